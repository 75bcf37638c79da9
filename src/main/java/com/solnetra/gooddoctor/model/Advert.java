/*
 * Serves two shapes of data. The first is an advert with a name and two image lists, which
 * fastjson maps from the object under "return". The second is a name and price pair, built by hand
 * from an org.json array. getDetail does the unwrapping and catches only org.json's JSONException,
 * returning null in that case. getList first unwraps a full server reply with Result.parse and
 * writes it back to text so that getDetail can read it. transList bypasses fastjson, copies only
 * the two keys and leaves the advert fields unset.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Advert extends Base {
    private String daver_name;
    private int img_count;
    /**
     * img_info holds plain strings and img_info_new holds AdvertDetail objects. Each list has its
     * own count field, and nothing here checks that a count matches the size of its list.
     */
    private List<String> img_info;

    public int getImg_count_new() {
        return img_count_new;
    }

    public void setImg_count_new(int img_count_new) {
        this.img_count_new = img_count_new;
    }

    public List<AdvertDetail> getImg_info_new() {
        return img_info_new;
    }

    public void setImg_info_new(List<AdvertDetail> img_info_new) {
        this.img_info_new = img_info_new;
    }

    private int img_count_new;
    private List<AdvertDetail>  img_info_new;

    public String getDaver_name() {
        return daver_name;
    }

    public void setDaver_name(String daver_name) {
        this.daver_name = daver_name;
    }

    public int getImg_count() {
        return img_count;
    }

    public void setImg_count(int img_count) {
        this.img_count = img_count;
    }

    public List<String> getImg_info() {
        return img_info;
    }

    public void setImg_info(List<String> img_info) {
        this.img_info = img_info;
    }

    public static Advert getDetail(String string){
        try {
            JSONObject jsonObject=new JSONObject(string);
            // getJSONObject throws JSONException when "return" is missing or is not an object,
            // which leads to the printed trace and the null return below.
            String r=jsonObject.getJSONObject("return").toString();
            return JSON.parseObject(r,Advert.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 旧版界面（System/getAdverInfo）：BIZDATA 与 getDetail 所读的相同，即 {return: Advert}
     */
    public static Advert getList(String result) throws AppException {
        return getDetail(Result.parse(result).toString());
    }

    /**
     * 旧版大夫主页的不上门服务（unvisit_service）也用本类表示一项服务：名称与价格。
     */
    private String name;
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * 不上门服务数组 [{name, price}]，按原顺序
     */
    public static List<Advert> transList(JSONArray array) throws JSONException {
        // An empty array yields an empty list, never null.
        List<Advert> list = new ArrayList<Advert>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            Advert item = new Advert();
            // isNull is true both for a missing key and for an explicit JSON null, so in either
            // case getString is not reached and the field stays null.
            if (!obj.isNull("name")) {
                item.setName(obj.getString("name"));
            }
            if (!obj.isNull("price")) {
                item.setPrice(obj.getString("price"));
            }
            list.add(item);
        }
        return list;
    }
}
