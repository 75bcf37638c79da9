package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * One page of orders; unlike OrderAll its Page info comes under "page".
 */
public class OrderNewAll extends Base {
    private List<Order> list;
    private Page page;

    public List<Order> getList() {
        return list;
    }

    public void setList(List<Order> list) {
        this.list = list;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public static OrderNewAll getAll(String jsonStr) {
        return JSON.parseObject(jsonStr, OrderNewAll.class);
    }
}
