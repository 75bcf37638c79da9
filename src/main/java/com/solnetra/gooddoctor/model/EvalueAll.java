package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

public class EvalueAll extends Base {
    private EvalueInfo e_info;
    private Doctor d_info;

    public EvalueInfo getE_info() {
        return e_info;
    }

    public void setE_info(EvalueInfo e_info) {
        this.e_info = e_info;
    }

    public Doctor getD_info() {
        return d_info;
    }

    public void setD_info(Doctor d_info) {
        this.d_info = d_info;
    }

    /**
     * The whole string goes to JSON.parseObject. e_info and d_info stay null until set.
     */
    public static EvalueAll getDetail(String string) {
        return JSON.parseObject(string, EvalueAll.class);
    }
}
