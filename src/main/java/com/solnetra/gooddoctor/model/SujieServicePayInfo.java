package com.solnetra.gooddoctor.model;

/**
 * Pricing of a housekeeping service: price per unit, the least amount (num units) per time,
 * the hours one unit takes and the number of workers needed.
 */
public class SujieServicePayInfo extends Base {
    private int num;
    private String unit;
    private int price;
    private Float hour;
    private int req_skill_num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public Float getHour() {
        return hour;
    }

    public void setHour(Float hour) {
        this.hour = hour;
    }

    public int getReq_skill_num() {
        return req_skill_num;
    }

    public void setReq_skill_num(int req_skill_num) {
        this.req_skill_num = req_skill_num;
    }
}
