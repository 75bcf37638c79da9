package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

/**
 * An image uploaded to the partner (raw JSON answer of its upload): data is where the partner
 * keeps it. data starts empty, which the release screen reads as "not uploaded yet".
 */
public class HongyeImg extends Base {
    private String data = "";

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public static HongyeImg getDetail(String string) {
        return JSON.parseObject(string, HongyeImg.class);
    }
}
