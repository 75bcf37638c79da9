/*
 * Holds one doctor entry of a registration doctor list. fastjson fills it when
 * GuahaoDoctorsAll.getDetail maps the doc_list array inside doc_info. Mapping goes by getter and
 * setter names, so each setter has to stay in step with its JSON key, for example setDoc_sex with
 * "doc_sex".
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONObject;

public class GuahaoDoctor extends Base {
	private static final long serialVersionUID = 1L;

	/**
	 * Int fields stay 0 when the key is missing, so a missing value looks the same as a real 0.
	 */
	private int doctor_id; // 医生id
	private String doc_sex;
	private String show_name; // 姓名
	private String doctor_img; // 医生头像
	private int good_vote;
	private int bad_vote;
	private int user_id;
	private int register_time;

	/**
	 * The element type is ServiceBean. fastjson fills the list from a JSON array under the same
	 * key, and the list stays null when the key is absent.
	 */
	private List<ServiceBean> visit_service;// (visit_caption='门诊', state,
											// price)
	private List<ServiceBean> unvisit_service;// (visit_caption='门诊', state, price)
	private String ill_name; // '肾病'
	private int view_cnt;
	private int reply_cnt;
	private String hos_name;
	private String city_name;
	private String doc_type;// "择优医生"

	public int getDoctor_id() {
		return doctor_id;
	}

	public void setDoctor_id(int doctor_id) {
		this.doctor_id = doctor_id;
	}

	public String getDoc_sex() {
		return doc_sex;
	}

	public void setDoc_sex(String doc_sex) {
		this.doc_sex = doc_sex;
	}

	public String getShow_name() {
		return show_name;
	}

	public void setShow_name(String show_name) {
		this.show_name = show_name;
	}

	public String getDoctor_img() {
		return doctor_img;
	}

	public void setDoctor_img(String doctor_img) {
		this.doctor_img = doctor_img;
	}

	public int getGood_vote() {
		return good_vote;
	}

	public void setGood_vote(int good_vote) {
		this.good_vote = good_vote;
	}

	public int getBad_vote() {
		return bad_vote;
	}

	public void setBad_vote(int bad_vote) {
		this.bad_vote = bad_vote;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getRegister_time() {
		return register_time;
	}

	public void setRegister_time(int register_time) {
		this.register_time = register_time;
	}

	public List<ServiceBean> getVisit_service() {
		return visit_service;
	}

	public void setVisit_service(List<ServiceBean> visit_service) {
		this.visit_service = visit_service;
	}

	public List<ServiceBean> getUnvisit_service() {
		return unvisit_service;
	}

	public void setUnvisit_service(List<ServiceBean> unvisit_service) {
		this.unvisit_service = unvisit_service;
	}

	public String getIll_name() {
		return ill_name;
	}

	public void setIll_name(String ill_name) {
		this.ill_name = ill_name;
	}

	public int getView_cnt() {
		return view_cnt;
	}

	public void setView_cnt(int view_cnt) {
		this.view_cnt = view_cnt;
	}

	public int getReply_cnt() {
		return reply_cnt;
	}

	public void setReply_cnt(int reply_cnt) {
		this.reply_cnt = reply_cnt;
	}

	public String getHos_name() {
		return hos_name;
	}

	public void setHos_name(String hos_name) {
		this.hos_name = hos_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getDoc_type() {
		return doc_type;
	}

	public void setDoc_type(String doc_type) {
		this.doc_type = doc_type;
	}

	/**
	 * Returns null, so code that goes through Base.parseObject gets no doctor from this class.
	 * Instances come only from the fastjson path.
	 */
	@Override
	public Base parseObject(JSONObject object) throws AppException {
		return null;
	}

}
