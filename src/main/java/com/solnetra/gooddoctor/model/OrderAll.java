/*
 * Wraps one page of orders and its paging data; getAll fills both from a JSON string with
 * fastjson, matching the keys list and page_info to the fields, and a missing key leaves that
 * field null.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * One page of orders with its Page info.
 */
public class OrderAll extends Base {
    private List<Order> list;
    private Page page_info;

    public List<Order> getList() {
        return list;
    }

    public void setList(List<Order> list) {
        this.list = list;
    }

    public Page getPage_info() {
        return page_info;
    }

    public void setPage_info(Page page_info) {
        this.page_info = page_info;
    }

    public static OrderAll getAll(String jsonStr) {
        return JSON.parseObject(jsonStr, OrderAll.class);
    }
}
