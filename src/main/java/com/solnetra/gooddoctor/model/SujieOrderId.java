package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

/**
 * Reply of Ddsj/addOrder: the number of the new order.
 */
public class SujieOrderId extends Base {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public static SujieOrderId getDetail(String jsonStr) {
        return JSON.parseObject(jsonStr, SujieOrderId.class);
    }
}
