/*
 * Plain holder of one doctor's entry in the exposure list details. A parser fills it through the
 * setters, and the screens read it back through the getters.
 */
package com.solnetra.gooddoctor.model;

/**
 * 曝光榜详情中的一位大夫（BadTopDetailbean 解析 doc_info 时逐个填入）。
 */
public class BadTopDetailListBean extends Base {
	private static final long serialVersionUID = 1L;
	private String doctor_name;
	private String doctor_img;
	private String hos_name;
	/**
	 * Kept as a long, so a vote count beyond the int range still fits without overflow.
	 */
	private long bad_vote;
	private String reason;
	private int sort_num;
	private int doctor_sex;

	public String getDoctor_name() {
		return doctor_name;
	}

	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}

	public String getDoctor_img() {
		return doctor_img;
	}

	public void setDoctor_img(String doctor_img) {
		this.doctor_img = doctor_img;
	}

	public String getHos_name() {
		return hos_name;
	}

	public void setHos_name(String hos_name) {
		this.hos_name = hos_name;
	}

	public long getBad_vote() {
		return bad_vote;
	}

	public void setBad_vote(long bad_vote) {
		this.bad_vote = bad_vote;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getSort_num() {
		return sort_num;
	}

	public void setSort_num(int sort_num) {
		this.sort_num = sort_num;
	}

	public int getDoctor_sex() {
		return doctor_sex;
	}

	public void setDoctor_sex(int doctor_sex) {
		this.doctor_sex = doctor_sex;
	}
}
