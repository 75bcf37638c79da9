/*
 * Holds one hospital entry of a registration hospital list. fastjson fills it by property name as
 * an element of GuahaoHospitalPage.hos_list, and parseObject returns null.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONObject;

/**
 * 挂号
 *
 */
public class GuahaoHospital extends Base {
	/**
	 * Stays 0 when the key is absent. The sample response in GuahaoPage shows this value as a JSON
	 * number.
	 */
	private int id;// ":"11902",
	private String hos_name;// ":"中国人民解放军第212医院",
	private String hos_name_short;// ":"C212医院V",(缩写)
	/**
	 * The sample response in GuahaoPage carries no hos_img or hos_info, so these can stay null.
	 */
	private String hos_img;
	/**
	 * Int flag kept as delivered. It stays 0 when the key is missing, the same as a zero value.
	 */
	private int is_minsurance;// 医保
	private String hos_level;// 三甲
	private String hos_addr;// 地址
	private String hos_info;// "简介",

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getHos_name() {
		return hos_name;
	}

	public void setHos_name(String hos_name) {
		this.hos_name = hos_name;
	}

	public String getHos_name_short() {
		return hos_name_short;
	}

	public void setHos_name_short(String hos_name_short) {
		this.hos_name_short = hos_name_short;
	}

	public String getHos_img() {
		return hos_img;
	}

	public void setHos_img(String hos_img) {
		this.hos_img = hos_img;
	}

	public int getIs_minsurance() {
		return is_minsurance;
	}

	public void setIs_minsurance(int is_minsurance) {
		this.is_minsurance = is_minsurance;
	}

	public String getHos_level() {
		return hos_level;
	}

	public void setHos_level(String hos_level) {
		this.hos_level = hos_level;
	}

	public String getHos_addr() {
		return hos_addr;
	}

	public void setHos_addr(String hos_addr) {
		this.hos_addr = hos_addr;
	}

	public String getHos_info() {
		return hos_info;
	}

	public void setHos_info(String hos_info) {
		this.hos_info = hos_info;
	}

	@Override
	public Base parseObject(JSONObject object) throws AppException {
		return null;
	}
}
