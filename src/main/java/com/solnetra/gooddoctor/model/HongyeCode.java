package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

/**
 * The partner's answer to an SMS code check (raw JSON): status "0000" when the code is right,
 * otherwise msg says why.
 */
public class HongyeCode extends Base {
    private String status;
    private String msg;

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

    public static HongyeCode getDetail(String string) {
        return JSON.parseObject(string, HongyeCode.class);
    }
}
