/*
 * Holds one slot of the weekly visiting timetable as plain bean data: fields are only set and read
 * through the getters and setters, with no parsing or checks, so any value, null strings included,
 * passes through unchanged.
 */
package com.solnetra.gooddoctor.model;

/**
 * 一周出诊表中的一个时段：日期、星期、时段名称（上午、下午、晚上）、该时段在出诊时间位图中的值 mum，
 * 以及是否出诊（选中）。
 */
public class ServiceTimeBean extends Base {
	private static final long serialVersionUID = 1L;
	private String date;
	private String week;
	private String name;
	private int mum;
	/**
	 * A new slot starts with check false, so it counts as not chosen until setCheck(true) is
	 * called.
	 */
	private boolean check;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMum() {
		return mum;
	}

	public void setMum(int mum) {
		this.mum = mum;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
