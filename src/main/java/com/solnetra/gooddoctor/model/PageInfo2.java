package com.solnetra.gooddoctor.model;

/**
 * 旧版列表返回的分页信息 {page_size, page_no, page_total, list_total}，由 fastjson 填入：字段与 Page 相同。
 */
public class PageInfo2 extends Page {
	private static final long serialVersionUID = 1L;
}
