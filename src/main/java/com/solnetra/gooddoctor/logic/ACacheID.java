/*
 * Collects fixed string keys for page caches; each value is a different numeric string, so no two
 * constants share a key.
 */
package com.solnetra.gooddoctor.logic;

public class ACacheID {

	// 用于医圈的缓存。
	public static final String PAGE_CIRCLE = "2";

	public static final String EVALUE_DOCTOR = "3";

	public static final String PAGE_DOCTOR_NEW = "4";
	
	// 挂号 界面cache
	public static final String GUAHAO_PAGE = "20";
	public static final String GUAHAO_DOCTORS_PAGE = "21";
	
	/**
	 * Values jump from 21 to 30, and 10 and 11 are declared further down, so check every value
	 * before adding a key.
	 */
	public static final String GUAHAO_HOSPITAL_PAGE = "30";
	public static final String REGISTER_SEARCHDOC_PAGE = "31";
	// 保密细则与法律声明的页面cache
	public static final String ANSWER_RULE = "10";

	// 第~个医生的个人页
	public static final String DOCTOR_DETAIL_NAME = "11";

}
