/*
 * fastjson parses one reply text straight into this object: the list key becomes the Article list
 * and the page key the Page.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * One page of articles with its Page info.
 */
public class ArticleAll extends Base {
    private List<Article> list;
    private Page page;

    public List<Article> getList() {
        return list;
    }

    public void setList(List<Article> list) {
        this.list = list;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * Expects list and page at the top level of string, and a missing key leaves that field null.
     */
    public static ArticleAll getAll(String string) {
        return JSON.parseObject(string, ArticleAll.class);
    }
}
