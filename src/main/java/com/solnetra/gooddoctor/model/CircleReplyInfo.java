/*
 * Plain holder of one nested reply, filled by fastjson through its setters. It carries the author
 * and, in re_user_name, the user being answered.
 */
package com.solnetra.gooddoctor.model;

/**
 * 帖子某楼层下的一条楼中回复（CircleReply.reply_info 的元素，由 fastjson 按字段名填入）。
 * user_type：1、2 为医护（可被送锦旗），其余为普通用户；is_show_re_name 为 "yes" 时显示“回复 某某”。
 */
public class CircleReplyInfo extends Base {
	private static final long serialVersionUID = 1L;
	private String reply_id;
	private String user_id;
	private String user_name;
	/**
	 * This is an int here, while CircleReply keeps user_type as a String. Checks against 1 and 2
	 * are numeric on this class and textual on that one.
	 */
	private int user_type;
	private String re_user_name;
	/**
	 * Compared as text against "yes", so case and exact spelling matter.
	 */
	private String is_show_re_name;
	private String evalue_flag;
	private String content;
	private String add_time;

	public String getReply_id() {
		return reply_id;
	}

	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public int getUser_type() {
		return user_type;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

	public String getRe_user_name() {
		return re_user_name;
	}

	public void setRe_user_name(String re_user_name) {
		this.re_user_name = re_user_name;
	}

	public String getIs_show_re_name() {
		return is_show_re_name;
	}

	public void setIs_show_re_name(String is_show_re_name) {
		this.is_show_re_name = is_show_re_name;
	}

	public String getEvalue_flag() {
		return evalue_flag;
	}

	public void setEvalue_flag(String evalue_flag) {
		this.evalue_flag = evalue_flag;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
