/*
 * Builds one LeaseOrder page from a response. The page counters come from result.page_info, and
 * the orders come from result.goods_list, parsed by LeaseOrderBean.getOrderList into
 * LeaseOrderBean items stored as Base. parseObject returns null, so getDetail is the method that
 * fills the page.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaseOrder extends Base {

//    "page_info": {
//        "page_size": "",
//                "page_no":2,
//                "page_total":"页总数",
//                "list_total":"条总数"
//    },
    private  int page_size;
    private  int page_no;
    private  int page_total;
    private  int list_total;
    /**
     * Holds LeaseOrderBean objects typed as Base; null when goods_list is absent.
     */
    private List<Base> list;

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public int getList_total() {
        return list_total;
    }

    public void setList_total(int list_total) {
        this.list_total = list_total;
    }

    public List<Base> getList() {
        return list;
    }

    public void setList(List<Base> list) {
        this.list = list;
    }

    @Override
    public Base parseObject(JSONObject jsonObject) throws AppException {
        return null;
    }

    public  static LeaseOrder getDetail(String jsonString) throws AppException, JSONException {
        LeaseOrder leaseOrder = new LeaseOrder();
        JSONObject jsonObject = Result.parse(jsonString);
        // getJSONObject throws JSONException when result is missing, so this method fails rather
        // than returning an empty order page.
        JSONObject jsonObject_result = jsonObject.getJSONObject("result");
        if (jsonObject_result.has("page_info")){
            JSONObject jsonObject_page_info = jsonObject_result.getJSONObject("page_info");
            // Once page_info exists, all four keys are required: a missing or non-integer one
            // throws JSONException, and no LeaseOrder is returned.
            leaseOrder.setPage_size(jsonObject_page_info.getInt("page_size"));
            leaseOrder.setPage_no(jsonObject_page_info.getInt("page_no"));
            leaseOrder.setPage_total(jsonObject_page_info.getInt("page_total"));
            leaseOrder.setList_total(jsonObject_page_info.getInt("list_total"));
        }

        if (jsonObject_result.has("goods_list")){
            leaseOrder.setList(LeaseOrderBean.getOrderList(jsonObject_result.getJSONArray("goods_list")));
        }
        return leaseOrder;
    }


}
