package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

/**
 * The logged-in user, as sent in the login reply and in data.user_info.
 * user_type "0" and "3" are users not certified as staff; audit_flag is the certification review
 * state (0 pending, 1 passed, 2 failed).
 */
public class User extends Base {
    private String user_id;
    private String user_name;
    private String user_phone;
    private String user_type;
    private int audit_flag;
    private int service_good_vote;
    private int service_times;
    private int invoice_price;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public int getAudit_flag() {
        return audit_flag;
    }

    public void setAudit_flag(int audit_flag) {
        this.audit_flag = audit_flag;
    }

    public int getService_good_vote() {
        return service_good_vote;
    }

    public void setService_good_vote(int service_good_vote) {
        this.service_good_vote = service_good_vote;
    }

    public int getService_times() {
        return service_times;
    }

    public void setService_times(int service_times) {
        this.service_times = service_times;
    }

    public int getInvoice_price() {
        return invoice_price;
    }

    public void setInvoice_price(int invoice_price) {
        this.invoice_price = invoice_price;
    }

    public static User getDetail(String jsonStr) {
        return JSON.parseObject(jsonStr, User.class);
    }
}
