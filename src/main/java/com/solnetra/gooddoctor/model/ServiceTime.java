package com.solnetra.gooddoctor.model;

/**
 * One cell of the month calendar on the service time screen: day of month, the date in two
 * formats, day of week, info ("约" when the day is booked, empty otherwise) and times, the
 * dash-separated morning/afternoon/evening flags. Padding cells keep the empty day and info.
 */
public class ServiceTime extends Base {
    private String day = "";
    private String data;
    private String data2;
    private int week;
    private String info = "";
    private String times;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
