package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * A patient of the user (Service/getUinfo). used_addr is the address in use and used_addr_info
 * the JSON text of all the patient's addresses (see Address); ilog lists the ticked illnesses,
 * comma-separated.
 */
public class UserInfo extends Base {
    private String id;
    private String name;
    private String age;
    private String gender;
    private String idnum;
    private String tel;
    private String used_addr;
    private String used_addr_info;
    private String iname;
    private String ilog;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdnum() {
        return idnum;
    }

    public void setIdnum(String idnum) {
        this.idnum = idnum;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUsed_addr() {
        return used_addr;
    }

    public void setUsed_addr(String used_addr) {
        this.used_addr = used_addr;
    }

    public String getUsed_addr_info() {
        return used_addr_info;
    }

    public void setUsed_addr_info(String used_addr_info) {
        this.used_addr_info = used_addr_info;
    }

    public String getIname() {
        return iname;
    }

    public void setIname(String iname) {
        this.iname = iname;
    }

    public String getIlog() {
        return ilog;
    }

    public void setIlog(String ilog) {
        this.ilog = ilog;
    }

    public static List<UserInfo> getList(String jsonStr) {
        return JSON.parseArray(jsonStr, UserInfo.class);
    }
}
