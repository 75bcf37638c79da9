package com.solnetra.gooddoctor.model;

/**
 * 旧版列表返回的分页信息 {page_size, page_no, page_total, list_total}，由 fastjson 填入。
 */
public class PageInfo2 extends Base {
	private static final long serialVersionUID = 1L;
	private int page_size;
	private int page_no;
	private int page_total;
	private int list_total;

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
}
