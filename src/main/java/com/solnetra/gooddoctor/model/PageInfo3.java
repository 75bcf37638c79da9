package com.solnetra.gooddoctor.model;

/**
 * 分页信息 {page_no, page_total}（挂号、护工等列表的 page_info、hos_page、doc_page），由 fastjson 填入。
 */
public class PageInfo3 extends Base {
	private static final long serialVersionUID = 1L;
	private int page_no;
	private int page_total;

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
}
