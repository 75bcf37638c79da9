package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * One set of Nurse items plus its Page info. getAll passes the whole string to JSON.parseObject.
 */
public class NurseAll extends Base {
    private List<Nurse> list;
    private Page page_info;

    public List<Nurse> getList() {
        return list;
    }

    public void setList(List<Nurse> list) {
        this.list = list;
    }

    public Page getPage_info() {
        return page_info;
    }

    public void setPage_info(Page page_info) {
        this.page_info = page_info;
    }

    public static NurseAll getAll(String string){
        return JSON.parseObject(string,NurseAll.class);
    }
}
