/*
 * A holder with no logic of its own for one way to earn points. Each field matches a reply key by
 * name and is set only through its setter.
 */
package com.solnetra.gooddoctor.model;

/**
 * 一种赚积分的方式（MyScoreBean 的每日、一次性两个列表的元素）：类型 flow_type、每次得分 score_val、
 * 总上限 all_max、每日上限 day_max、说明 comment、去完成的地址 url、是否已完成 is_ok、剩余次数 remain_times。
 */
public class MyScoreDetailBean extends Base {
	private static final long serialVersionUID = 1L;
	private int flow_type;
	private int score_val;
	private int all_max;
	private int day_max;
	private String comment;
	private String url;
	/**
	 * is_ok is a string, not a boolean, so any check against it compares text.
	 */
	private String is_ok;
	/**
	 * remain_times is kept apart from the caps all_max and day_max; nothing here works it out from
	 * them, so the reply must supply it.
	 */
	private int remain_times;

	public int getFlow_type() {
		return flow_type;
	}

	public void setFlow_type(int flow_type) {
		this.flow_type = flow_type;
	}

	public int getScore_val() {
		return score_val;
	}

	public void setScore_val(int score_val) {
		this.score_val = score_val;
	}

	public int getAll_max() {
		return all_max;
	}

	public void setAll_max(int all_max) {
		this.all_max = all_max;
	}

	public int getDay_max() {
		return day_max;
	}

	public void setDay_max(int day_max) {
		this.day_max = day_max;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIs_ok() {
		return is_ok;
	}

	public void setIs_ok(String is_ok) {
		this.is_ok = is_ok;
	}

	public int getRemain_times() {
		return remain_times;
	}

	public void setRemain_times(int remain_times) {
		this.remain_times = remain_times;
	}
}
