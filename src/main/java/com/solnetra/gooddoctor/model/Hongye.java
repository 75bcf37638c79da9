package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

/**
 * The partner's answer to a stroke-care order (raw JSON, not the app's envelope): status "0" when
 * the order was taken, then orderid is its number; otherwise msg says why.
 */
public class Hongye extends Base {
    private String status;
    private String msg;
    private String orderid;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public static Hongye getDetail(String string) {
        return JSON.parseObject(string, Hongye.class);
    }
}
