/*
 * Holds a user's sign-in counters: whether today is signed, the current streak and the all-time
 * total. It also carries a list of BbsReply items. It has only getters and setters; nothing here
 * fills the fields, and the inherited parseObject returns null.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONObject;

/**
 * 关注签到
 */

public class WeightBean extends Base {
    /**
     * Each counter is a separate int. Nothing here keeps continue_times at or below total_times.
     */
    private int today_sign;//今日是否签到
    private int continue_times;//连续签到天数
    private int total_times;//总共签到天数
    private List<BbsReply> firtTypeList;

    @Override
    public Base parseObject(JSONObject obj) throws AppException {
        return null;
    }

    public int getToday_sign() {
        return today_sign;
    }

    public void setToday_sign(int today_sign) {
        this.today_sign = today_sign;
    }

    public int getContinue_times() {
        return continue_times;
    }

    public void setContinue_times(int continue_times) {
        this.continue_times = continue_times;
    }

    public int getTotal_times() {
        return total_times;
    }

    public void setTotal_times(int total_times) {
        this.total_times = total_times;
    }

    public List<BbsReply> getFirtTypeList() {
        return firtTypeList;
    }

    public void setFirtTypeList(List<BbsReply> firtTypeList) {
        this.firtTypeList = firtTypeList;
    }
}
