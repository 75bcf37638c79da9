package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * A package of visits (Service/getMBZinfo): how many times, and the package price.
 */
public class Times extends Base {
    private int times;
    private int price;

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public static List<Times> getList(String jsonStr) {
        return JSON.parseArray(jsonStr, Times.class);
    }
}
