/*
 * Models the description page of one housekeeping service, read in one step by getDetail. fastjson
 * fills the nested Top and Content objects by matching JSON keys to their setters. The two nested
 * classes are static, so fastjson can create them without an enclosing SujieDescribe instance.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Description page of a housekeeping service (Ddsj/getSkillInfo): header, detail image and
 * text sections.
 */
public class SujieDescribe extends Base {
    private Top top;
    /**
     * Detail image of the page, a separate value from the header image in Top.img.
     */
    private String img;
    /**
     * Sections keep the order of the JSON array, and the list is null when the key is absent.
     */
    private List<Content> list;

    public Top getTop() {
        return top;
    }

    public void setTop(Top top) {
        this.top = top;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<Content> getList() {
        return list;
    }

    public void setList(List<Content> list) {
        this.list = list;
    }

    public static SujieDescribe getDetail(String jsonStr) {
        // Nothing is caught here, so malformed text makes fastjson's exception reach the caller.
        return JSON.parseObject(jsonStr, SujieDescribe.class);
    }

    /**
     * Header of the page: image, price, unit and the price note (jgbz).
     */
    public static class Top extends Base {
        private String img;
        /**
         * price and unit are kept as text, so they appear exactly as sent, with no number
         * formatting.
         */
        private String price;
        private String unit;
        private String jgbz;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getJgbz() {
            return jgbz;
        }

        public void setJgbz(String jgbz) {
            this.jgbz = jgbz;
        }
    }

    /**
     * One titled section of the description.
     */
    public static class Content extends Base {
        private String name;
        private String content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
