/*
 * Holds one service type with plain getters and setters; getList parses a JSON array into a list
 * with fastjson. type has a setter but no getter, so it can be written but not read back through
 * this class. extra and top_img start as empty strings, so a missing key leaves "" rather than
 * null, while price and top start at 0.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * A service type (Service/getServiceType), or one built on the device from the text catalogs.
 * top is the drawable resource of the header image, used when top_img (a URL) is empty; extra
 * and top_img start empty because the catalog-built services never set them.
 */
public class Service extends Base {
    private String type;
    private String name;
    private String description;
    /**
     * price is a whole-number int, unlike the text prices in other models.
     */
    private int price;
    private String times;
    private String remark_new;
    private String equipment;
    private String extra = "";
    /**
     * 0, the default, means no drawable was set.
     */
    private int top;
    private String top_img = "";
    private String url_new;

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getRemark_new() {
        return remark_new;
    }

    public void setRemark_new(String remark_new) {
        this.remark_new = remark_new;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getTop_img() {
        return top_img;
    }

    public void setTop_img(String top_img) {
        this.top_img = top_img;
    }

    public String getUrl_new() {
        return url_new;
    }

    public void setUrl_new(String url_new) {
        this.url_new = url_new;
    }

    /**
     * Each array element is mapped by key name; an element that omits extra or top_img keeps the
     * empty default.
     */
    public static List<Service> getList(String jsonStr) {
        return JSON.parseArray(jsonStr, Service.class);
    }
}
