/*
 * Holds the paging metadata that the server returns alongside a list, with plain getters and
 * setters and a toString for logging. Every field starts at 0, so a missing key or a missing page
 * object reads as zeros.
 */
package com.solnetra.gooddoctor.model;

/**
 * 分页 对象
 * <p>
 * page_size : 每页显示条数
 * page_no : 当前页码
 * page_total : 总共页数
 * list_total : 当前页总共条数
 * current_page : 上下页里面的第1、2、3.....
 * record_total : 总共记录数
 */
public class Page extends Base {
    /**
     * No value here is derived from another: page_total, list_total and record_total are stored
     * exactly as set, and nothing checks that page_no stays between 1 and page_total.
     */
    private int page_size = 0;
    private int page_no = 0;
    private int page_total = 0;
    private int list_total = 0;
    private int current_page = 0; //上下页里面的第1、2、3.....
    private int record_total = 0;

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public int getList_total() {
        return list_total;
    }

    public void setList_total(int list_total) {
        this.list_total = list_total;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getRecord_total() {
        return record_total;
    }

    public void setRecord_total(int record_total) {
        this.record_total = record_total;
    }

    @Override
    public String toString() {
        // Prints all six fields on one line, for example Page{page_size=10, page_no=1, ...}, which
        // helps when tracing paged requests in the log.
        return "Page{" +
                "page_size=" + page_size +
                ", page_no=" + page_no +
                ", page_total=" + page_total +
                ", list_total=" + list_total +
                ", current_page=" + current_page +
                ", record_total=" + record_total +
                '}';
    }
}
