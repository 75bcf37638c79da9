/*
 * Holds three text fields with plain getters and setters. add_time is text, not a number, so it
 * must be parsed before use as a time, and it is null when absent.
 */
package com.solnetra.gooddoctor.model;

/**
 * 对趣医网大夫的一条评价（评价列表 list 的元素，由 fastjson 填入）：评价人、内容、时间（毫秒数）。
 */
public class QuyiwEvalueItem extends Base {
	private static final long serialVersionUID = 1L;
	private String user_name;
	private String info;
	private String add_time;

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
