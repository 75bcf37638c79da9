/*
 * A bookable day holding display text, the date used on submit, the offset from today and that
 * day's time slots.
 */
package com.solnetra.gooddoctor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 可挂号的一天：星期、显示用日期、提交用日期（date_num）、距今天数（num）及当天可选的时段。
 * 由挂号页按大夫的出诊时间在本地生成。
 */
public class GuahaoTime extends Base {
	private static final long serialVersionUID = 1L;
	private String week;
	private String date;
	private String date_num;
	private int num;
	/**
	 * Starts as an empty list and has no setter, so slots are added to the list that getTimes
	 * returns, which is this object's own list.
	 */
	private List<String> times = new ArrayList<String>();

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate_num() {
		return date_num;
	}

	public void setDate_num(String date_num) {
		this.date_num = date_num;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public List<String> getTimes() {
		return times;
	}
}
