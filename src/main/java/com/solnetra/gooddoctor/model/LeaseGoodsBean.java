/*
 * Maps rental goods JSON into LeaseGoodsBean objects, one bean per array element. getList starts
 * from the raw response, runs it through Result.parse and walks result.goods_list. getGoodsList
 * takes an array the caller has already extracted, and LeaseOrderBean uses it for each order's
 * goods_info. Both copy only the keys that are present, so absent keys leave String fields null
 * and is_payed at 0. The two loops differ in one way: getGoodsList does not read is_payed or
 * order_index. parseObject returns null, so beans come only from these static methods.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaseGoodsBean extends  Base {

//    "goods_name":"商品1",
//            "goods_logo":"商品logo",
//            "days":"租赁天数",
//            "price":"租金",
//            "detail_id":"订单详情id",
//            "is_payed":"当前状态",
//            "order_index":"订单号",
//            "goods_id":"租赁商品id",
//            "area_id":"租赁商品areaid",
//            "is_com":"是否已经评论"
    private String goods_name;
    private String goods_logo;
    private String days;
    private String price;
    private String detail_id;
    /**
     * Read with getInt, the only numeric field here; a bean whose JSON lacks is_payed also reports
     * 0, the int default.
     */
    private int is_payed;
    private String order_index;
    private String goods_id;
    private String area_id;
    /**
     * Kept as the raw string from JSON; nothing here turns it into a boolean.
     */
    private String is_com;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_logo() {
        return goods_logo;
    }

    public void setGoods_logo(String goods_logo) {
        this.goods_logo = goods_logo;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
    }

    public int getIs_payed() {
        return is_payed;
    }

    public void setIs_payed(int is_payed) {
        this.is_payed = is_payed;
    }

    public String getOrder_index() {
        return order_index;
    }

    public void setOrder_index(String order_index) {
        this.order_index = order_index;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getIs_com() {
        return is_com;
    }

    public void setIs_com(String is_com) {
        this.is_com = is_com;
    }

    @Override
    public Base parseObject(JSONObject jsonObject) throws AppException {
        return null;
    }


    /**
     * Returns null rather than an empty list when result or result.goods_list is absent, while an
     * empty goods_list yields an empty list. The elements are LeaseGoodsBean instances typed as
     * Base.
     */
    public static List<Base> getList(String jsonString) throws AppException, JSONException {
        List<Base> list = new ArrayList<Base>();
        JSONObject jsonObject = Result.parse(jsonString);
        if (jsonObject.has("result")) {
            // Replaces the envelope reference with the inner result object, so every later lookup,
            // including goods_list, is made relative to result.
            jsonObject = jsonObject.getJSONObject("result");
            if (jsonObject.has("goods_list")) {

                JSONArray arr = jsonObject.getJSONArray("goods_list");
                for (int i = 0; i < arr.length(); i++) {
                    LeaseGoodsBean leaseGoodsBean = new LeaseGoodsBean();
                    // getJSONObject throws JSONException if an element of goods_list is not an
                    // object, which aborts the whole list instead of skipping that entry.
                    JSONObject jsonObjectLeaseGoodsBean = arr.getJSONObject(i);
                    if (jsonObjectLeaseGoodsBean.has("goods_name")) {
                        leaseGoodsBean.setGoods_name(jsonObjectLeaseGoodsBean.getString("goods_name"));
                    }

                    if (jsonObjectLeaseGoodsBean.has("goods_logo")) {
                        leaseGoodsBean.setGoods_logo(jsonObjectLeaseGoodsBean.getString("goods_logo"));
                    }
                    if (jsonObjectLeaseGoodsBean.has("days")) {
                        leaseGoodsBean.setDays(jsonObjectLeaseGoodsBean.getString("days"));
                    }
                    if (jsonObjectLeaseGoodsBean.has("price")) {
                        leaseGoodsBean.setPrice(jsonObjectLeaseGoodsBean.getString("price"));
                    }
                    if (jsonObjectLeaseGoodsBean.has("detail_id")) {
                        leaseGoodsBean.setDetail_id(jsonObjectLeaseGoodsBean.getString("detail_id"));
                    }
                    // getInt throws JSONException when is_payed holds a value it cannot read as an
                    // int, and that fails the whole call.
                    if (jsonObjectLeaseGoodsBean.has("is_payed")) {
                        leaseGoodsBean.setIs_payed(jsonObjectLeaseGoodsBean.getInt("is_payed"));
                    }
                    if (jsonObjectLeaseGoodsBean.has("order_index")) {
                        leaseGoodsBean.setOrder_index(jsonObjectLeaseGoodsBean.getString("order_index"));
                    }
                    if (jsonObjectLeaseGoodsBean.has("goods_id")) {
                        leaseGoodsBean.setGoods_id(jsonObjectLeaseGoodsBean.getString("goods_id"));
                    }
                    if (jsonObjectLeaseGoodsBean.has("area_id")) {
                        leaseGoodsBean.setArea_id(jsonObjectLeaseGoodsBean.getString("area_id"));
                    }
                    if (jsonObjectLeaseGoodsBean.has("is_com")) {
                        leaseGoodsBean.setIs_com(jsonObjectLeaseGoodsBean.getString("is_com"));
                    }
                    // Added on every iteration, even when no known key was present, so the list
                    // length always equals the array length.
                    list.add(leaseGoodsBean);
                }
            } else {
                list = null;
            }


        } else {
            list = null;
        }


        return list;
    }


    /**
     * Unlike getList, this method expects the caller to have pulled the array out already, and it
     * never returns null. It skips is_payed and order_index, so those stay 0 and null on every
     * bean it makes. For an array of three goods objects it returns three beans in array order.
     */
    public static List<LeaseGoodsBean> getGoodsList(JSONArray arr) throws AppException, JSONException {
        List<LeaseGoodsBean> list = new ArrayList<LeaseGoodsBean>();
        for (int i = 0; i < arr.length(); i++) {
            LeaseGoodsBean leaseGoodsBean = new LeaseGoodsBean();
            JSONObject jsonObjectLeaseGoodsBean = arr.getJSONObject(i);
            if (jsonObjectLeaseGoodsBean.has("goods_name")) {
                leaseGoodsBean.setGoods_name(jsonObjectLeaseGoodsBean.getString("goods_name"));
            }
            if (jsonObjectLeaseGoodsBean.has("goods_logo")) {
                leaseGoodsBean.setGoods_logo(jsonObjectLeaseGoodsBean.getString("goods_logo"));
            }
            if (jsonObjectLeaseGoodsBean.has("days")) {
                leaseGoodsBean.setDays(jsonObjectLeaseGoodsBean.getString("days"));
            }
            if (jsonObjectLeaseGoodsBean.has("price")) {
                leaseGoodsBean.setPrice(jsonObjectLeaseGoodsBean.getString("price"));
            }
            if (jsonObjectLeaseGoodsBean.has("detail_id")) {
                leaseGoodsBean.setDetail_id(jsonObjectLeaseGoodsBean.getString("detail_id"));
            }
            if (jsonObjectLeaseGoodsBean.has("goods_id")) {
                leaseGoodsBean.setGoods_id(jsonObjectLeaseGoodsBean.getString("goods_id"));
            }
            if (jsonObjectLeaseGoodsBean.has("area_id")) {
                leaseGoodsBean.setArea_id(jsonObjectLeaseGoodsBean.getString("area_id"));
            }
            if (jsonObjectLeaseGoodsBean.has("is_com")) {
                leaseGoodsBean.setIs_com(jsonObjectLeaseGoodsBean.getString("is_com"));
            }
            list.add(leaseGoodsBean);
        }

        return list;
    }
}
