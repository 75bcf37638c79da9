/*
 * One parsed page of account flow: a float field, the Account entries under "data" and the Page
 * info under "page_info". getAll maps the whole text in one fastjson call, which also builds the
 * nested Account list and Page object.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class AccountAll extends Base {
    private float account_free;

    public float getAccount_free() {
        return account_free;
    }

    public void setAccount_free(float account_free) {
        this.account_free = account_free;
    }

    public List<Account> getData() {
        return data;
    }

    public void setData(List<Account> data) {
        this.data = data;
    }

    public Page getPage_info() {
        return page_info;
    }

    public void setPage_info(Page page_info) {
        this.page_info = page_info;
    }

    private List<Account> data;
    private Page page_info;

    /**
     * The whole string goes to JSON.parseObject, with no wrapper key removed first.
     */
    public static AccountAll getAll(String string){
        return JSON.parseObject(string,AccountAll.class);
    }
}
