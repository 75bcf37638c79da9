/*
 * Describes the outcome of releasing a service order: order number, goods name, an order key, the
 * total to pay and the top-up amount. It offers two parse paths, one that unwraps a "result"
 * envelope and one that reads the object directly.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseResult extends Base {

    private String service_id; //服务单号
    private String goods_name; //商品名
    private String order_index; //获取下单的唯一标识信息
    private float price_total; //支付总金额
    private float topup_count; //已充值网点币金额

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getOrder_index() {
        return order_index;
    }

    public void setOrder_index(String order_index) {
        this.order_index = order_index;
    }

    public float getPrice_total() {
        return price_total;
    }

    public void setPrice_total(float price_total) {
        this.price_total = price_total;
    }

    public float getTopup_count() {
        return topup_count;
    }

    public void setTopup_count(float topup_count) {
        this.topup_count = topup_count;
    }

    public static ReleaseResult getDetail(String jsonStr) {
        ReleaseResult j = null;
        try {
            JSONObject jp = new JSONObject(jsonStr);
            // getJSONObject throws JSONException when "result" is absent or is not an object. The
            // catch below then prints the trace and null is returned, so callers must check for
            // null.
            JSONObject result_data = jp.getJSONObject("result");
            j = JSON.parseObject(result_data.toString(), ReleaseResult.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j;
    }

    public static ReleaseResult getPriceAdd(String jsonStr) {
        // This path has no envelope and no catch: the top level must already hold the fields, and
        // a fastjson parse failure propagates to the caller.
        return JSON.parseObject(jsonStr, ReleaseResult.class);
    }

}
