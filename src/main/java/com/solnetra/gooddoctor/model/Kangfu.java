/*
 * One service type with its description text and a list of KangfuPrice entries under times_price.
 * getList maps a JSON array whose elements each have that shape, and fastjson builds the nested
 * KangfuPrice lists in the same pass. The text is passed as is, so any reply wrapper must be
 * removed first.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class Kangfu extends Base {
    private String service_type;
    private String service_type_info;
    private List<KangfuPrice> times_price;

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getService_type_info() {
        return service_type_info;
    }

    public void setService_type_info(String service_type_info) {
        this.service_type_info = service_type_info;
    }

    public List<KangfuPrice> getTimes_price() {
        return times_price;
    }

    public void setTimes_price(List<KangfuPrice> times_price) {
        this.times_price = times_price;
    }


    /**
     * Returns exactly what JSON.parseArray gives for the string and Kangfu.class.
     */
    public static List<Kangfu> getList(String string){
        List<Kangfu> list=new ArrayList<>();

        list=JSON.parseArray(string, Kangfu.class);
        return list;
    }
}
