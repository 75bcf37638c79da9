package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * How many of the user's orders are in one status (Service/gUorderSta): ser_status, the count and
 * their ids joined with commas ("id1,id2").
 */
public class OrderRemind extends Base {
    private int ser_status;
    private int count;
    private String ids = "";

    public int getSer_status() {
        return ser_status;
    }

    public void setSer_status(int ser_status) {
        this.ser_status = ser_status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public static List<OrderRemind> getList(String string) {
        return JSON.parseArray(string, OrderRemind.class);
    }
}
