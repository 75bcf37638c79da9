/*
 * Holds one pushed article as fastjson fills it inside ArticleAll.getAll. Each JSON key is matched
 * to the setter of the same name, and the getters feed the list and detail screens.
 */
package com.solnetra.gooddoctor.model;

/**
 * A pushed health article (Pusharticle/getList, Pusharticle/myCollectList): title, summary
 * (thumb_info), cover (head_img), image and voice clip URLs, time added and the web page that
 * shows it in full.
 */
public class Article extends Base {
    private String title;
    private String thumb_info;
    private String head_img;
    /**
     * Starts as an empty array, so an article whose data has no imgs key leaves a zero-length
     * array for callers to loop over instead of null. Calling setImgs(null) would still store
     * null.
     */
    private String[] imgs = new String[0];
    /**
     * Has the same empty-array default as imgs, here for the voice clip URLs.
     */
    private String[] voice = new String[0];
    private String add_time;
    private String detail_web_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb_info() {
        return thumb_info;
    }

    public void setThumb_info(String thumb_info) {
        this.thumb_info = thumb_info;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String[] getImgs() {
        return imgs;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }

    public String[] getVoice() {
        return voice;
    }

    public void setVoice(String[] voice) {
        this.voice = voice;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getDetail_web_url() {
        return detail_web_url;
    }

    public void setDetail_web_url(String detail_web_url) {
        this.detail_web_url = detail_web_url;
    }
}
