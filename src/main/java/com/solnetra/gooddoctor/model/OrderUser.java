/*
 * Carries the customer side of one service order: identity, profile, purchase terms, rating
 * counters and two Impress lists. getDetail hands the whole JSON object to fastjson, which fills
 * each field through its matching setter. The JSON keys therefore have to equal the snake_case
 * names, such as user_id or ser_times.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 服务单用户 对象
 */

public class OrderUser extends Base {

    private String user_id;
    private String user_name;
    private String gender;
    /**
     * Age is kept as text, so it passes through exactly as the server sends it, and no numeric
     * check or arithmetic happens here.
     */
    private String age;
    private String address;
    private String ill_log;

    private String ser_type; //服务类型

    private int ser_times; //购买次数
    /**
     * The price is a String rather than a number, so callers that need to calculate with it must
     * parse it themselves.
     */
    private String ser_price; //购买价
    private String ser_date; //购买日期
    private int time_float; //时间浮动

    private int stimes_good; //好评次数
    /**
     * Both counters are independent ints, and nothing here keeps stimes_good at or below
     * total_stimes.
     */
    private int total_stimes; //总共次数

    /**
     * This is an int rather than a boolean, so it holds whatever number the server sends, and 0
     * when the key is missing.
     */
    private int user_exist_albc; //是否存在体检报告

    private List<Impress> g_impress;
    private List<Impress> b_impress;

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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIll_log() {
        return ill_log;
    }

    public void setIll_log(String ill_log) {
        this.ill_log = ill_log;
    }

    public String getSer_type() {
        return ser_type;
    }

    public void setSer_type(String ser_type) {
        this.ser_type = ser_type;
    }

    public int getSer_times() {
        return ser_times;
    }

    public void setSer_times(int ser_times) {
        this.ser_times = ser_times;
    }

    public String getSer_price() {
        return ser_price;
    }

    public void setSer_price(String ser_price) {
        this.ser_price = ser_price;
    }

    public String getSer_date() {
        return ser_date;
    }

    public void setSer_date(String ser_date) {
        this.ser_date = ser_date;
    }

    public int getTime_float() {
        return time_float;
    }

    public void setTime_float(int time_float) {
        this.time_float = time_float;
    }

    public int getStimes_good() {
        return stimes_good;
    }

    public void setStimes_good(int stimes_good) {
        this.stimes_good = stimes_good;
    }

    public int getTotal_stimes() {
        return total_stimes;
    }

    public void setTotal_stimes(int total_stimes) {
        this.total_stimes = total_stimes;
    }

    public int getUser_exist_albc() {
        return user_exist_albc;
    }

    public void setUser_exist_albc(int user_exist_albc) {
        this.user_exist_albc = user_exist_albc;
    }

    public List<Impress> getG_impress() {
        return g_impress;
    }

    public void setG_impress(List<Impress> g_impress) {
        this.g_impress = g_impress;
    }

    public List<Impress> getB_impress() {
        return b_impress;
    }

    public void setB_impress(List<Impress> b_impress) {
        this.b_impress = b_impress;
    }

    /**
     * A key that is absent from the JSON leaves the field's default: null for the Strings and the
     * two lists, 0 for the ints. Callers must therefore null-check g_impress and b_impress before
     * iterating them.
     */
    public static OrderUser getDetail(String jsonStr) {
        OrderUser user = JSON.parseObject(jsonStr, OrderUser.class);
        return user;
    }

}
