/*
 * Holds goods attribute data and two static parsers that turn a response string into it. Both
 * parsers first pass the string to Result.parse and then read only the keys that are present and
 * non-null, so an absent key leaves the field null instead of failing. getString builds one
 * instance per element of the "result" array and fills only key and value. getGoodShow builds a
 * single instance with a title plus picture and price lists produced by MallItemBean.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallGoodsShuxing extends Base {

    public String title;
    public List<MallItemBean> pic_ids;
    public String key;
    public String value;
    public List<MallItemBean> price_list;

    public List<MallItemBean> getPrice_list() {
        return price_list;
    }

    public void setPrice_list(List<MallItemBean> price_list) {
        this.price_list = price_list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MallItemBean> getPic_ids() {
        return pic_ids;
    }

    public void setPic_ids(List<MallItemBean> pic_ids) {
        this.pic_ids = pic_ids;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns an empty list, not null, when "result" is missing or JSON null. Each array element
     * becomes one instance in the same order, so [{"key":"a","value":"b"},{"key":"c"}] gives two
     * items, the second with a null value.
     */
    public static List<MallGoodsShuxing> getString(String bizdata) throws Exception {
        JSONObject jsonObject = Result.parse(bizdata);
        List<MallGoodsShuxing>mList = new ArrayList<>();
        if(!jsonObject.isNull("result")){
            JSONArray result = jsonObject.getJSONArray("result");
            for(int i=0;i<result.length();i++){
                MallGoodsShuxing goodsShuxing = new MallGoodsShuxing();
                JSONObject bean = result.getJSONObject(i);
                if(!bean.isNull("key")){
                    goodsShuxing.setKey(bean.getString("key"));
                }
                if(!bean.isNull("value")){
                    goodsShuxing.setValue(bean.getString("value"));
                }
                mList.add(goodsShuxing);
            }
          return   mList;
        }
        return mList;
    }

    @Override
    public Base parseObject(JSONObject object) throws AppException {
        return null;
    }

    /**
     * Reads top-level keys with no "result" wrapper. A fresh instance is returned even when pics,
     * title and price are all absent, so callers must handle null fields.
     */
    public static MallGoodsShuxing getGoodShow(String bizdata) throws Exception {
        JSONObject jsonObject = Result.parse(bizdata);
        MallGoodsShuxing goodsShuxing = new MallGoodsShuxing();
        if(!jsonObject.isNull("pics")){
            goodsShuxing.setPic_ids(MallItemBean.getPicList(jsonObject.getJSONArray("pics")));
        }
        if(!jsonObject.isNull("title")){
            goodsShuxing.setTitle(jsonObject.getString("title"));
        }
        if(!jsonObject.isNull("price")){
            goodsShuxing.setPrice_list(MallItemBean.getPriceList(jsonObject.getJSONArray("price")));
        }
        return goodsShuxing;
    }
}
