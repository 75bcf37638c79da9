package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

/**
 * Reply of the Alipay app-pay requests: str is the signed order string handed to PayTask.payV2.
 */
public class AlipayDetail extends Base {
    private String str;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public static AlipayDetail getDetail(String jsonStr) {
        return JSON.parseObject(jsonStr, AlipayDetail.class);
    }
}
