/*
 * Holds one page of orders together with its paging counts. The static getDetail passes the reply
 * string to Result.parse and reads four ints from "page_info". It then turns the "list" array into
 * Base items through DoctorOrderBean.getList. Missing sections leave the paging ints at 0 and the
 * list null.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorOrder extends Base {
    private int current_page;// 当前页
    private int page_total;// 总页数
    private int record_total;// 总记录数
    private List<Base> list;
    private int page_size;// ページングサイズ

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public int getRecord_total() {
        return record_total;
    }

    public void setRecord_total(int record_total) {
        this.record_total = record_total;
    }

    public List<Base> getList() {
        return list;
    }

    public void setList(List<Base> list) {
        this.list = list;
    }

    @Override
    public Base parseObject(JSONObject object) throws AppException {
        return null;
    }

    /**
     * Unlike the other parsers, the four page_info keys are not guarded, so a page_info missing
     * any of them makes getInt throw JSONException. No null check is made on the parsed object
     * before has() is called.
     */
    public static DoctorOrder getDetail(String result) throws AppException, JSONException {
        DoctorOrder doctorOrder = new DoctorOrder();
        JSONObject object = Result.parse(result);
        if (object.has("page_info")) {
            JSONObject object2 = object.getJSONObject("page_info");
            doctorOrder.setPage_size(object2.getInt("page_size"));
            doctorOrder.setCurrent_page(object2.getInt("current_page"));
            doctorOrder.setPage_total(object2.getInt("page_total"));
            doctorOrder.setRecord_total(object2.getInt("record_total"));
        }
        if (object.has("list")) {
            doctorOrder.setList(DoctorOrderBean.getList(object.getJSONArray("list")));
        }
        return doctorOrder;
    }
}
