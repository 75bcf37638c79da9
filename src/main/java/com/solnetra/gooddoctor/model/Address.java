package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * One address of a patient. A list of these travels as the JSON text used_addr_info: it is
 * written with JSON.toJSONString, so every field has a getter, and read back by getList.
 * is_checked 1 marks the address currently in use.
 */
public class Address extends Base {
    private int pro_id;
    private String pro_name;
    private int city_id;
    private String city_name;
    private int county_id;
    private String county_name;
    private String addr_f;
    private String addr_s;
    private int is_checked;

    public int getPro_id() {
        return pro_id;
    }

    public void setPro_id(int pro_id) {
        this.pro_id = pro_id;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getCounty_id() {
        return county_id;
    }

    public void setCounty_id(int county_id) {
        this.county_id = county_id;
    }

    public String getCounty_name() {
        return county_name;
    }

    public void setCounty_name(String county_name) {
        this.county_name = county_name;
    }

    public String getAddr_f() {
        return addr_f;
    }

    public void setAddr_f(String addr_f) {
        this.addr_f = addr_f;
    }

    public String getAddr_s() {
        return addr_s;
    }

    public void setAddr_s(String addr_s) {
        this.addr_s = addr_s;
    }

    public int getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(int is_checked) {
        this.is_checked = is_checked;
    }

    public static List<Address> getList(String jsonStr) {
        return JSON.parseArray(jsonStr, Address.class);
    }
}
