/*
 * Wraps one page of SujieOrder entries together with its Page metadata, parsed in a single
 * fastjson call from an object with "list" and "page_info" keys.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class SujieOrderAll extends Base {

    private List<SujieOrder> list;
    private Page page_info;

    public List<SujieOrder> getList() {
        return list;
    }

    public void setList(List<SujieOrder> list) {
        this.list = list;
    }

    public Page getPage_info() {
        return page_info;
    }

    public void setPage_info(Page page_info) {
        this.page_info = page_info;
    }

    public static SujieOrderAll getAll(String jsonStr) {
        // Either field stays null when its key is absent.
        SujieOrderAll order = JSON.parseObject(jsonStr, SujieOrderAll.class);
        return order;
    }

}
