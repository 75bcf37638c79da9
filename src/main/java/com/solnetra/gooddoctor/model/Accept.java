/*
 * Models one accepted entry: two ids, a count, a nested Doctor, an add time and a selection flag.
 * fastjson fills these through the setters. getDetail reads a single entry and getList an array of
 * entries. Any reply wrapper must be stripped from the text before either is called.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class Accept extends Base {
    private String intent_id;
    private String sevice_id;
    private int count;
    /**
     * fastjson builds this nested object with Doctor's own key mapping, so the keys that
     * Doctor.getDetail reads apply here too.
     */
    private Doctor doc_info;
    private String add_time;
    /**
     * The initializer runs for each new instance, including those that fastjson creates, so an
     * entry starts unselected until setIs_select changes it.
     */
    private boolean is_select=false;

    public Doctor getDoc_info() {
        return doc_info;
    }

    public void setDoc_info(Doctor doc_info) {
        this.doc_info = doc_info;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getIntent_id() {
        return intent_id;
    }

    public void setIntent_id(String intent_id) {
        this.intent_id = intent_id;
    }

    public String getSevice_id() {
        return sevice_id;
    }

    public void setSevice_id(String sevice_id) {
        this.sevice_id = sevice_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public boolean is_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    /**
     * The whole string goes to JSON.parseObject with Accept.class, with no wrapper key removed first.
     */
    public static Accept getDetail(String string) {
        return JSON.parseObject(string, Accept.class);
    }

    /**
     * The whole string goes to JSON.parseArray, and its result is returned as is.
     */
    public static List<Accept> getList(String string) {
        return JSON.parseArray(string, Accept.class);
    }
}
