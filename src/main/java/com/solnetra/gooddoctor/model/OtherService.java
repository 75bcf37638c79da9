package com.solnetra.gooddoctor.model;

/**
 * A service offered besides nursing (rehabilitation, registration, stroke care): its name, a
 * one-line info, the image shown in the list and its detail with the price packages.
 */
public class OtherService extends Base {
    private String name;
    private String info;
    private String detail_img;
    private Kangfu detail;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDetail_img() {
        return detail_img;
    }

    public void setDetail_img(String detail_img) {
        this.detail_img = detail_img;
    }

    public Kangfu getDetail() {
        return detail;
    }

    public void setDetail(Kangfu detail) {
        this.detail = detail;
    }
}
