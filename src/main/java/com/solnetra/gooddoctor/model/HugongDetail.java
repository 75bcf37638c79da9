/*
 * Holds one person's detail record as fastjson fills it in getDetail. This includes a nested
 * HugongEvaluePage under eval_info, with its own list and PageInfo3 paging data. Result.parse
 * produces the JSONObject, which is converted back to text before fastjson reads it.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONObject;

public class HugongDetail extends Base {
	private int user_sex;
	private String user_name;
	/**
	 * age is a string, while sex and the region ids are ints. Age text is therefore shown as
	 * given, and missing ints read as 0.
	 */
	private String age;
	private int ox_type;
	/**
	 * Region ids are ints here, unlike the string ids in GuahaoOrder.
	 */
	private int province_id;
	private int city_id;
	private int county_id;
	private String self_desc;
	private String licence_img;
	private String id_card_img;
	private String visit_service_time;
	/**
	 * fastjson builds this nested page from an eval_info object in the same JSON; it stays null if
	 * that key is absent.
	 */
	private HugongEvaluePage eval_info;

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public int getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(int user_sex) {
		this.user_sex = user_sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public int getOx_type() {
		return ox_type;
	}

	public void setOx_type(int ox_type) {
		this.ox_type = ox_type;
	}

	public int getProvince_id() {
		return province_id;
	}

	public void setProvince_id(int province_id) {
		this.province_id = province_id;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public int getCounty_id() {
		return county_id;
	}

	public void setCounty_id(int county_id) {
		this.county_id = county_id;
	}

	public String getSelf_desc() {
		return self_desc;
	}

	public void setSelf_desc(String self_desc) {
		this.self_desc = self_desc;
	}

	public String getLicence_img() {
		return licence_img;
	}

	public void setLicence_img(String licence_img) {
		this.licence_img = licence_img;
	}

	public String getId_card_img() {
		return id_card_img;
	}

	public void setId_card_img(String id_card_img) {
		this.id_card_img = id_card_img;
	}

	public String getVisit_service_time() {
		return visit_service_time;
	}

	public void setVisit_service_time(String visit_service_time) {
		this.visit_service_time = visit_service_time;
	}

	public HugongEvaluePage getEval_info() {
		return eval_info;
	}

	public void setEval_info(HugongEvaluePage eval_info) {
		this.eval_info = eval_info;
	}

	@Override
	public Base parseObject(JSONObject json) throws AppException {
		return null;
	}

	/**
	 * Declares fastjson's JSONException, which is unchecked, unlike getDetail methods that declare
	 * org.json's checked one. Callers therefore need no catch for it.
	 */
	public static HugongDetail getDetail(String json)
			throws AppException, JSONException {
		HugongDetail detail = new HugongDetail();
		JSONObject object = Result.parse(json);
		detail = JSON.parseObject(object.toString(), HugongDetail.class);

		return detail;
	}

}
