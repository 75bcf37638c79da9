/*
 * Holds one goods line of a confirmed order, including shipping, deposit and pricing text, and
 * converts a JSONArray of goods objects into a list of them. getSureOder is called by MallRightBuy
 * for both the array and the single-object response shapes. Each element is read key by key,
 * skipping keys that are absent or JSON null, so unset strings stay null and unset ints stay 0.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallRightBuyBean extends Base {
    private String goods_logo;
    private String goods_name;
    private int days;
    private String prices;
    /**
     * Kept as a String here, while MallJoinCarItemBean stores the same key as an int.
     */
    private String send_type;
    private String send_price;
    private int goods_id;
    private List<MallItemBean> day_price;
    private String deposit_total;
    private String from_shop;
    private String send_add;
    private int area_id;
    private String message;
    private String order_index;
    private String price_str_info;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public String getSend_add() {
        return send_add;
    }

    public void setSend_add(String send_add) {
        this.send_add = send_add;
    }

    public String getFrom_shop() {
        return from_shop;
    }

    public void setFrom_shop(String from_shop) {
        this.from_shop = from_shop;
    }

    public String getOrder_index() {
        return order_index;
    }

    public void setOrder_index(String order_index) {
        this.order_index = order_index;
    }

    public String getDeposit_total() {
        return deposit_total;
    }

    public void setDeposit_total(String deposit_total) {
        this.deposit_total = deposit_total;
    }

    public List<MallItemBean> getDay_price() {
        return day_price;
    }

    public void setDay_price(List<MallItemBean> day_price) {
        this.day_price = day_price;
    }

    public String getGoods_logo() {
        return goods_logo;
    }

    public void setGoods_logo(String goods_logo) {
        this.goods_logo = goods_logo;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getPrices() {
        return prices;
    }

    public void setPrices(String prices) {
        this.prices = prices;
    }

    public String getSend_type() {
        return send_type;
    }

    public void setSend_type(String send_type) {
        this.send_type = send_type;
    }

    public String getSend_price() {
        return send_price;
    }

    public void setSend_price(String send_price) {
        this.send_price = send_price;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getPrice_str_info() {
        return price_str_info;
    }

    public void setPrice_str_info(String price_str_info) {
        this.price_str_info = price_str_info;
    }

    /**
     * Returns an empty list for an empty array. Elements must be JSON objects or getJSONObject
     * throws, and the list keeps array order, so index i matches goods_info element i.
     */
    public static List<MallRightBuyBean> getSureOder(JSONArray array) throws Exception {
        List<MallRightBuyBean> mList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            MallRightBuyBean joinBean = new MallRightBuyBean();
            JSONObject bean = array.getJSONObject(i);
            // Each key is looked up on its own, so the order of these reads has no effect on the
            // result.
            if (!bean.isNull("send_add")) {
                joinBean.setSend_add("" + bean.getString("send_add"));
            }
            if (!bean.isNull("from_shop")) {
                joinBean.setFrom_shop("" + bean.getString("from_shop"));
            }
            if (!bean.isNull("goods_logo")) {
                joinBean.setGoods_logo("" + bean.getString("goods_logo"));
            }
            if (!bean.isNull("goods_name")) {
                joinBean.setGoods_name("" + bean.getString("goods_name"));
            }
            // days stays 0 when missing; getInt throws JSONException for a non-numeric value,
            // which aborts the whole list.
            if(!bean.isNull("days")){
                joinBean.setDays(bean.getInt("days"));
            }
            // The JSON key is price, singular, but it fills the prices field, unlike
            // MallJoinCarItemBean, which reads prices.
            if (!bean.isNull("price")) {
                joinBean.setPrices("" + bean.getString("price"));
            }
            // Only deposit_total is read here; there is no per-item deposit_pri as in the cart
            // parser.
            if (!bean.isNull("deposit_total")) {
                joinBean.setDeposit_total("" + bean
                        .getString("deposit_total"));
            }
            if (!bean.isNull("send_type")) {
                joinBean.setSend_type(bean.getString("send_type"));
            }
            if (!bean.isNull("send_price")) {
                joinBean.setSend_price("" + bean.getString("send_price"));
            }
            if (!bean.isNull("goods_id")) {
                joinBean.setGoods_id(bean.getInt("goods_id"));
            }
            // area_id and order_index are filled per goods line from this element, separately from
            // MallRightBuy's own order_index.
            if (!bean.isNull("area_id")) {
                joinBean.setArea_id(bean.getInt("area_id"));
            }
            if (!bean.isNull("order_index")) {
                joinBean.setOrder_index(bean.getString("order_index"));
            }
            // Stored as given with no numeric parsing. Unlike the cart parser, no real_price is
            // derived, so a non-numeric price cannot throw here.
            if (!bean.isNull("price_str_info")) {
                joinBean.setPrice_str_info(bean.getString("price_str_info"));
            }
            mList.add(joinBean);
        }
        return mList;
    }

    @Override
    public Base parseObject(JSONObject object) throws AppException {
        return null;
    }
}
