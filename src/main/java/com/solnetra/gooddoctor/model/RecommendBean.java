/*
 * Carries one recommendation-style entry: evaluation and doctor ids, issue time, images, vote
 * count, text and optional sound details. Values are set through setters, and the JSON parse hook
 * returns null, so filling must happen elsewhere.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONObject;

public class RecommendBean extends Base {
	/**
	 * Values meant for the type field. The three kinds share one bean and are told apart only by
	 * this number.
	 */
	public static final int TYPE_RECOMMEND = 1;
	public static final int TYPE_EXPOSURE = 2;
	public static final int TYPE_HELP = 3;

	private String evalue_id;
	private String doctor_id;
	private String issue_time;
	private String doctor_img;
	private int vote_num;
	private int resourse_img;
	private String intruduce_info;
	private String doctorname;
	private String net_name;
	private String description;
	/**
	 * Starts at 0, which matches none of the TYPE_ constants, so an entry whose type was never set
	 * belongs to no kind.
	 */
	private int type = 0;
	/**
	 * Defaults to false and is set separately from soundTime, so a caller must keep the two
	 * consistent.
	 */
	private boolean haveSound = false;
	private String soundTime;

	public String getEvalue_id() {
		return evalue_id;
	}

	public void setEvalue_id(String evalue_id) {
		this.evalue_id = evalue_id;
	}

	public String getDoctor_id() {
		return doctor_id;
	}

	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}

	public String getDoctor_img() {
		return doctor_img;
	}

	public void setDoctor_img(String doctor_img) {
		this.doctor_img = doctor_img;
	}

	public int getVote_num() {
		return vote_num;
	}

	public void setVote_num(int vote_num) {
		this.vote_num = vote_num;
	}

	public int getResourse_img() {
		return resourse_img;
	}

	public void setResourse_img(int resourse_img) {
		this.resourse_img = resourse_img;
	}

	public String getIntruduce_info() {
		return intruduce_info;
	}

	public void setIntruduce_info(String intruduce_info) {
		this.intruduce_info = intruduce_info;
	}

	public String getDoctorname() {
		return doctorname;
	}

	public void setDoctorname(String doctorname) {
		this.doctorname = doctorname;
	}

	public String getNet_name() {
		return net_name;
	}

	public void setNet_name(String net_name) {
		this.net_name = net_name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isHaveSound() {
		return haveSound;
	}

	public void setHaveSound(boolean haveSound) {
		this.haveSound = haveSound;
	}

	public String getSoundTime() {
		return soundTime;
	}

	public void setSoundTime(String soundTime) {
		this.soundTime = soundTime;
	}

	public String getIssue_time() {
		return issue_time;
	}

	public void setIssue_time(String issue_time) {
		this.issue_time = issue_time;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns null for any input, including a non-null object.
	 */
	@Override
	public Base parseObject(JSONObject bizdata) throws AppException {
		return null;
	}

}
