/*
 * Holds a WeChat Pay prepay id and an extra string, both read from one JSON object by fastjson.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

public class WechatPay extends Base {

    private String prepay_id;
    /**
     * When its key is absent this reads as an empty string, while prepay_id reads as null.
     */
    private String str = "";

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public static WechatPay getDetail(String jsonStr) {
        WechatPay wpay = JSON.parseObject(jsonStr, WechatPay.class);
        return wpay;
    }
}
