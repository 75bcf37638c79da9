package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * One staff member around an order being dispatched (Service/gDnPostion): is_participant 1
 * means that staff member has bid for the order.
 */
public class DoctorPosition extends Base {
    private String uid;
    private int is_participant;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getIs_participant() {
        return is_participant;
    }

    public void setIs_participant(int is_participant) {
        this.is_participant = is_participant;
    }

    public static List<DoctorPosition> getList(String jsonStr) {
        return JSON.parseArray(jsonStr, DoctorPosition.class);
    }
}
