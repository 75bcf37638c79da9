package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * One set of MyMessage items plus its Page info. getAll passes the whole string to JSON.parseObject.
 */
public class MyMessageAll extends Base {
    private List<MyMessage> list;
    private Page page_info;

    public List<MyMessage> getList() {
        return list;
    }

    public void setList(List<MyMessage> list) {
        this.list = list;
    }

    public Page getPage_info() {
        return page_info;
    }

    public void setPage_info(Page page_info) {
        this.page_info = page_info;
    }

    public static MyMessageAll getAll(String string){
        return JSON.parseObject(string,MyMessageAll.class);
    }
}
