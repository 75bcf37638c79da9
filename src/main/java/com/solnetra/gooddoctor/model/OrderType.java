/*
 * Holds one service-order status entry, made of a text label and a numeric code, plus a local
 * selection flag, and turns a JSON array into a list of them with fastjson.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 服务单-服务状态 对象
 * <p>
 * st : 待确认
 * stc : 1
 */

public class OrderType extends Base {

    private String status;
    private int statusCode;
    /**
     * Starts false on every new instance, and only setIs_check changes it.
     */
    private boolean is_check = false;

    public String getSt() {
        return status;
    }

    public void setSt(String st) {
        this.status = st;
    }

    public int getStc() {
        return statusCode;
    }

    public void setStc(int stc) {
        this.statusCode = stc;
    }

    public boolean is_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }

    public static List<OrderType> getList(String jsonStr) {
        List<OrderType> list = JSON.parseArray(jsonStr, OrderType.class);
        return list;
    }
}
