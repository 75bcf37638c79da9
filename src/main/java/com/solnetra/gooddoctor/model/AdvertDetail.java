package com.solnetra.gooddoctor.model;

/**
 * One banner of Advert.img_info_new: the image to show and the link opened on a click
 * (an http URL or an app:// link).
 */
public class AdvertDetail extends Base {
    private String img_url;
    private String http_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getHttp_url() {
        return http_url;
    }

    public void setHttp_url(String http_url) {
        this.http_url = http_url;
    }
}
