/*
 * Describes one housekeeping service of the service list. getList reads the whole array with
 * fastjson, while info stays raw JSON text for SujieServiceInfo to parse later.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * A housekeeping service of Ddsj/getAllSkill. info is JSON text: one SujieServiceInfo object
 * for type 1, an array of them for type 2.
 */
public class SujieService extends Base {
    private String id;
    private String name;
    private String icon;
    /**
     * info is a String, not an object, because its shape depends on type: type 1 text goes to
     * SujieServiceInfo.getDetail and type 2 text to SujieServiceInfo.getList.
     */
    private String info;
    /**
     * A type the JSON leaves out reads as 0, which matches neither shape of info.
     */
    private int type;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static List<SujieService> getList(String jsonStr) {
        return JSON.parseArray(jsonStr, SujieService.class);
    }
}
