package com.solnetra.gooddoctor.model;

/**
 * One package of a rehabilitation service (an entry of Kangfu.times_price): a number of sessions
 * and the price of the whole package in yuan.
 */
public class KangfuPrice extends Base {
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
}
