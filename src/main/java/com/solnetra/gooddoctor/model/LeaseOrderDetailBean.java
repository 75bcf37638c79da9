/*
 * Parses one rental order detail response into a single LeaseOrderDetailBean. getDetail runs the
 * raw string through Result.parse, copies each known key of the result object into the matching
 * String field, and hands the shop_keep_info array to ShopKeepInfoBean.getList. Every key inside
 * result is optional, but the whole method returns null when result itself is absent. Totals,
 * deposits, days and times are all kept as the strings the server sent, and nothing here converts
 * or checks them. parseObject returns null, so the bean is filled through getDetail.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaseOrderDetailBean extends Base {
//    "order_index":"订单号",
//            "user_mes":"留言",
//            "price_total":"总金额",
//            "order_time":"下单时间",
//            "user_addr_name":"姓名",
//            "user_addr_dress":"收货地址",
//            "user_addr_tel":"联系电话",
//            "user_addr_fix_tel":"固定电话",
//            "shop_addr":"商圈地址",
//            "shop_name":"商圈名称",
//            "shop_price":"营业时间",
//            "goods_name":"商品名称",
//            "goods_logo":"封面图",
//            "goods_days":"租赁天数",
//            "goods_send_type":"配送方式",
//            "goods_deposit_total":"押金",


    private String order_index;
    private String user_mes;
    /**
     * Kept as text exactly as received, so any arithmetic on it needs parsing by the caller.
     */
    private String price_total;
    /**
     * Stored as the raw string from the server; no date parsing happens in this class.
     */
    private String order_time;
    private String user_addr_name;
    private String user_addr_dress;
    /**
     * Read independently of user_addr_fix_tel, so either one can be null while the other is set.
     */
    private String user_addr_tel;
    private String user_addr_fix_tel;
    private String shop_addr;
    private String shop_name;
    private String shop_price;
    private String goods_name;
    private String goods_logo;
    private String goods_days;
    private String goods_send_type;
    /**
     * A string like the other amounts; it is never combined with price_total here.
     */
    private String goods_deposit_total;
    /**
     * Built by ShopKeepInfoBean.getList from the shop_keep_info array; null when the key is
     * absent.
     */
    private List<ShopKeepInfoBean> shop_keep_info;

    public String getOrder_index() {
        return order_index;
    }

    public void setOrder_index(String order_index) {
        this.order_index = order_index;
    }

    public String getUser_mes() {
        return user_mes;
    }

    public void setUser_mes(String user_mes) {
        this.user_mes = user_mes;
    }

    public String getPrice_total() {
        return price_total;
    }

    public void setPrice_total(String price_total) {
        this.price_total = price_total;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getUser_addr_name() {
        return user_addr_name;
    }

    public void setUser_addr_name(String user_addr_name) {
        this.user_addr_name = user_addr_name;
    }

    public String getUser_addr_dress() {
        return user_addr_dress;
    }

    public void setUser_addr_dress(String user_addr_dress) {
        this.user_addr_dress = user_addr_dress;
    }

    public String getUser_addr_tel() {
        return user_addr_tel;
    }

    public void setUser_addr_tel(String user_addr_tel) {
        this.user_addr_tel = user_addr_tel;
    }

    public String getUser_addr_fix_tel() {
        return user_addr_fix_tel;
    }

    public void setUser_addr_fix_tel(String user_addr_fix_tel) {
        this.user_addr_fix_tel = user_addr_fix_tel;
    }

    public String getShop_addr() {
        return shop_addr;
    }

    public void setShop_addr(String shop_addr) {
        this.shop_addr = shop_addr;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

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

    public String getGoods_days() {
        return goods_days;
    }

    public void setGoods_days(String goods_days) {
        this.goods_days = goods_days;
    }

    public String getGoods_send_type() {
        return goods_send_type;
    }

    public void setGoods_send_type(String goods_send_type) {
        this.goods_send_type = goods_send_type;
    }

    public String getGoods_deposit_total() {
        return goods_deposit_total;
    }

    public void setGoods_deposit_total(String goods_deposit_total) {
        this.goods_deposit_total = goods_deposit_total;
    }

    public List<ShopKeepInfoBean> getShop_keep_info() {
        return shop_keep_info;
    }

    public void setShop_keep_info(List<ShopKeepInfoBean> shop_keep_info) {
        this.shop_keep_info = shop_keep_info;
    }

    @Override
    public Base parseObject(JSONObject jsonObject) throws AppException {
        return null;
    }

    /**
     * Returns null when the parsed response has no result key. Otherwise it returns a bean whose
     * fields are set only for the keys present in result. For example, if result holds just
     * order_index and price_total, every other String field and shop_keep_info stay null.
     */
    public static LeaseOrderDetailBean getDetail(String jsonString) throws AppException, JSONException {
        LeaseOrderDetailBean leaseOrderDetailBean = new LeaseOrderDetailBean();
        JSONObject jsonObject = Result.parse(jsonString);
        if (jsonObject.has("result")) {
            // Reassigns jsonObject to the inner result, so every key below is looked up there and
            // not in the envelope.
            jsonObject = jsonObject.getJSONObject("result");
            if (jsonObject.has("order_index")){
               // has also accepts a key explicitly set to JSON null, unlike the isNull checks used
               // in other beans, so these guards filter out only keys that are absent.
               leaseOrderDetailBean.setOrder_index(jsonObject.getString("order_index"));
            }
            if (jsonObject.has("user_mes")){
                leaseOrderDetailBean.setUser_mes(jsonObject.getString("user_mes"));
            }
            if (jsonObject.has("price_total")){
                leaseOrderDetailBean.setPrice_total(jsonObject.getString("price_total"));
            }
            if (jsonObject.has("order_time")){
                leaseOrderDetailBean.setOrder_time(jsonObject.getString("order_time"));
            }
            if (jsonObject.has("user_addr_name")){
                leaseOrderDetailBean.setUser_addr_name(jsonObject.getString("user_addr_name"));
            }
            if (jsonObject.has("user_addr_dress")){
                leaseOrderDetailBean.setUser_addr_dress(jsonObject.getString("user_addr_dress"));
            }
            if (jsonObject.has("user_addr_tel")){
                leaseOrderDetailBean.setUser_addr_tel(jsonObject.getString("user_addr_tel"));
            }
            if (jsonObject.has("user_addr_fix_tel")){
                leaseOrderDetailBean.setUser_addr_fix_tel(jsonObject.getString("user_addr_fix_tel"));
            }
            if (jsonObject.has("shop_addr")){
                leaseOrderDetailBean.setShop_addr(jsonObject.getString("shop_addr"));
            }
            if (jsonObject.has("shop_name")){
                leaseOrderDetailBean.setShop_name(jsonObject.getString("shop_name"));
            }
            if (jsonObject.has("shop_price")){
                leaseOrderDetailBean.setShop_price(jsonObject.getString("shop_price"));
            }
            if (jsonObject.has("goods_name")){
                leaseOrderDetailBean.setGoods_name(jsonObject.getString("goods_name"));
            }
            if (jsonObject.has("goods_logo")){
                leaseOrderDetailBean.setGoods_logo(jsonObject.getString("goods_logo"));
            }
            if (jsonObject.has("goods_days")){
                leaseOrderDetailBean.setGoods_days(jsonObject.getString("goods_days"));
            }
            if (jsonObject.has("goods_send_type")){
                leaseOrderDetailBean.setGoods_send_type(jsonObject.getString("goods_send_type"));
            }
            if (jsonObject.has("goods_deposit_total")){
                leaseOrderDetailBean.setGoods_deposit_total(jsonObject.getString("goods_deposit_total"));
            }
            if (jsonObject.has("shop_keep_info")){
                // getJSONArray throws JSONException when shop_keep_info is present but not an
                // array, and the whole detail parse then fails.
                leaseOrderDetailBean.setShop_keep_info(ShopKeepInfoBean.getList(jsonObject.getJSONArray("shop_keep_info")));
            }

        }else {
            // Callers get null here, not an empty bean, when the response lacks result.
            leaseOrderDetailBean=null;
        }

        return leaseOrderDetailBean;
    }

}
