/*
 * Holds a companion option as two ints, hour and price; the one-argument constructor sets only
 * hour, leaving price 0 until set, and getList builds a list from a JSON array with fastjson.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * A full-time companion (全程陪护) option: hours per visit and its price.
 */
public class Peihu extends Base {
    private int hour;
    private int price;

    public Peihu() {
    }

    public Peihu(int hour) {
        this.hour = hour;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public static List<Peihu> getList(String jsonStr) {
        return JSON.parseArray(jsonStr, Peihu.class);
    }
}
