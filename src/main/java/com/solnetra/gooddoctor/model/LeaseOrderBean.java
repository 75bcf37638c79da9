/*
 * Turns order JSON into LeaseOrderBean objects. Each bean holds a payment status, an order number,
 * a payment parameter string and its goods as LeaseGoodsBean items parsed by
 * LeaseGoodsBean.getGoodsList. getList starts from the raw response and walks result.goods_list,
 * while getOrderList takes an extracted array and is called by LeaseOrder.getDetail. Both apply
 * the same rules to each element. parseObject returns null, so instances come from the static
 * methods.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaseOrderBean extends Base {
    private int is_payed;
    private String order_index;
    /**
     * Copied as the raw string from the key of the same name, with no parsing.
     */
    private String alipay_param;
    /**
     * Filled by getGoodsList, which leaves is_payed and order_index unset on each goods bean;
     * those values live on this order bean instead.
     */
    private List<LeaseGoodsBean> goods_info;

    public String getAlipay_param() {
        return alipay_param;
    }

    public void setAlipay_param(String alipay_param) {
        this.alipay_param = alipay_param;
    }

    public String getOrder_index() {
        return order_index;
    }

    public void setOrder_index(String order_index) {
        this.order_index = order_index;
    }

    public int getIs_payed() {
        return is_payed;
    }

    public void setIs_payed(int is_payed) {
        this.is_payed = is_payed;
    }

    public List<LeaseGoodsBean> getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(List<LeaseGoodsBean> goods_info) {
        this.goods_info = goods_info;
    }

    @Override
    public Base parseObject(JSONObject jsonObject) throws AppException {
        return null;
    }

    public static LeaseOrderBean parseObjectDel(String jsonString) throws AppException {
        Result.parse2(jsonString);


        return null;
    }

    /**
     * Returns null rather than an empty list when result or result.goods_list is absent. Otherwise
     * it returns one order bean per array element, even for elements that have none of the known
     * keys.
     */
    public static List<Base> getList(String jsonString) throws AppException, JSONException {
        List<Base> list = new ArrayList<Base>();
        JSONObject jsonObject = Result.parse(jsonString);
        if (jsonObject.has("result")) {
            jsonObject = jsonObject.getJSONObject("result");
            if (jsonObject.has("goods_list")) {

                JSONArray arr = jsonObject.getJSONArray("goods_list");
                for (int i = 0; i < arr.length(); i++) {
                    LeaseOrderBean leaseOrderBean = new LeaseOrderBean();
                    JSONObject jsonObjectLeaseOrderBean = arr.getJSONObject(i);
                    if (jsonObjectLeaseOrderBean.has("is_payed")) {

                        leaseOrderBean.setIs_payed(jsonObjectLeaseOrderBean.getInt("is_payed"));
                    }
                    if (jsonObjectLeaseOrderBean.has("order_index")) {

                        leaseOrderBean.setOrder_index(jsonObjectLeaseOrderBean.getString("order_index"));
                    }
                    if (jsonObjectLeaseOrderBean.has("goods_info")) {
                        // An order whose goods_info is an empty array gets an empty list, while an
                        // order without the key keeps goods_info null.
                        leaseOrderBean.setGoods_info(LeaseGoodsBean.getGoodsList(jsonObjectLeaseOrderBean.getJSONArray("goods_info")));
                    }
                    if (jsonObjectLeaseOrderBean.has("alipay_param")) {

                        leaseOrderBean.setAlipay_param(jsonObjectLeaseOrderBean.getString("alipay_param"));
                    }
                    list.add(leaseOrderBean);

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
     * Never returns null: an empty array gives an empty list. For example, with an array of two
     * orders where the first holds two goods, the result has two beans, and the first bean's
     * goods_info has two LeaseGoodsBean items.
     */
    public static List<Base> getOrderList(JSONArray arr) throws AppException, JSONException {
        List<Base> list = new ArrayList<Base>();
        for (int i = 0; i < arr.length(); i++) {
            LeaseOrderBean leaseOrderBean = new LeaseOrderBean();

            JSONObject jsonObjectLeaseOrderBean = arr.getJSONObject(i);
            // getInt throws JSONException for an is_payed value it cannot read as an int, which
            // fails the whole array, not just this order.
            if (jsonObjectLeaseOrderBean.has("is_payed")) {

                leaseOrderBean.setIs_payed(jsonObjectLeaseOrderBean.getInt("is_payed"));
            }
            if (jsonObjectLeaseOrderBean.has("order_index")) {

                leaseOrderBean.setOrder_index(jsonObjectLeaseOrderBean.getString("order_index"));
            }
            if (jsonObjectLeaseOrderBean.has("goods_info")) {
                leaseOrderBean.setGoods_info(LeaseGoodsBean.getGoodsList(jsonObjectLeaseOrderBean.getJSONArray("goods_info")));
            }
            if (jsonObjectLeaseOrderBean.has("alipay_param")) {

                leaseOrderBean.setAlipay_param(jsonObjectLeaseOrderBean.getString("alipay_param"));
            }
            list.add(leaseOrderBean);


        }

        return list;
    }

    public static LeaseOrderBean getListDel(String jsonString) throws AppException {
        LeaseOrderBean leaseOrderBean = new LeaseOrderBean();

        return leaseOrderBean;
    }
}
