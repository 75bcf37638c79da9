/*
 * Describes one ordering option of a housekeeping service, parsed out of SujieService.info.
 * getDetail reads a single object and getList reads an array, so the caller picks one by the
 * service's type. pay_info carries the pricing that applies to this option.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * One way of ordering a housekeeping service, shown as a tab. Only pay_type 1 can be ordered.
 */
public class SujieServiceInfo extends Base {
    private String name;
    private String info_type;
    private String second_id;
    private String pay_name;
    /**
     * Only 1 makes the tab orderable, and a pay_type the JSON leaves out reads as 0, not 1.
     */
    private int pay_type;
    /**
     * Filled as a nested object by fastjson, and null when the key is absent.
     */
    private SujieServicePayInfo pay_info;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo_type() {
        return info_type;
    }

    public void setInfo_type(String info_type) {
        this.info_type = info_type;
    }

    public String getSecond_id() {
        return second_id;
    }

    public void setSecond_id(String second_id) {
        this.second_id = second_id;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public SujieServicePayInfo getPay_info() {
        return pay_info;
    }

    public void setPay_info(SujieServicePayInfo pay_info) {
        this.pay_info = pay_info;
    }

    /**
     * Used for type 1 services, whose info is one object and so yields a single tab.
     */
    public static SujieServiceInfo getDetail(String jsonStr) {
        return JSON.parseObject(jsonStr, SujieServiceInfo.class);
    }

    /**
     * Used for type 2 services, whose info is an array: each element becomes one tab, in array
     * order.
     */
    public static List<SujieServiceInfo> getList(String jsonStr) {
        return JSON.parseArray(jsonStr, SujieServiceInfo.class);
    }
}
