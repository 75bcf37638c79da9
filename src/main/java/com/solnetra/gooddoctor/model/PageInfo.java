/*
 * Holds two page numbers with plain getters and setters; both read 0 until set, and nothing checks
 * that currentPage stays within totalPage.
 */
package com.solnetra.gooddoctor.model;

/**
 * 列表请求的分页情况：当前页与总页数，由请求方在收到一页后填入，界面据此判断是否还有下一页。
 */
public class PageInfo extends Base {
	private static final long serialVersionUID = 1L;
	private int currentPage;
	private int totalPage;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
