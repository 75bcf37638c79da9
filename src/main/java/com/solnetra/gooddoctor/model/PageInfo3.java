package com.solnetra.gooddoctor.model;

/**
 * 分页信息 {page_no, page_total}（挂号、护工等列表的 page_info、hos_page、doc_page），由 fastjson 填入：字段与 Page 相同。
 */
public class PageInfo3 extends Page {
	private static final long serialVersionUID = 1L;
}
