/*
 * Turns the replies of the order-bid requests into DoctorsList objects. getList hands the bidder
 * array to parseList, inherited from Base, and parseObject is overridden here to bind one JSON
 * object to this class. getList2 returns the reply array as raw text, and getPayNo reads a single
 * object for its pay_no_order.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对一个上门服务订单投标（接单意向）的医护人员。字段名即接口返回的键名，由 fastjson 填入。
 * user_sex 为 "1" 男、"2" 女。
 */
public class DoctorsList extends Base {
	private static final long serialVersionUID = 1L;
	/**
	 * intent_id is the only numeric field. The rest stay text even when they hold numbers, such as
	 * age or evalue_score.
	 */
	private int intent_id;
	private String user_id;
	private String user_name;
	private String user_sex;
	private String age;
	private String contact_phone;
	private String self_desc;
	private String licence_img;
	private String service_times;
	private String evalue_score;
	private String pay_no_order;

	public int getIntent_id() {
		return intent_id;
	}

	public void setIntent_id(int intent_id) {
		this.intent_id = intent_id;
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

	public String getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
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

	public String getService_times() {
		return service_times;
	}

	public void setService_times(String service_times) {
		this.service_times = service_times;
	}

	public String getEvalue_score() {
		return evalue_score;
	}

	public void setEvalue_score(String evalue_score) {
		this.evalue_score = evalue_score;
	}

	public String getPay_no_order() {
		return pay_no_order;
	}

	public void setPay_no_order(String pay_no_order) {
		this.pay_no_order = pay_no_order;
	}

	@Override
	public Base parseObject(JSONObject json) throws AppException {
		return JSON.parseObject(json.toString(), DoctorsList.class);
	}

	/**
	 * service/service/getBidList：BIZDATA 为投标人数组
	 */
	public static List<Base> getList(String result) throws AppException {
		// A new instance is built only to call the inherited parseList, on an object whose
		// parseObject binds DoctorsList.
		return new DoctorsList().parseList(result);
	}

	/**
	 * service/service/confirmBid：返回 BIZDATA 数组的原文
	 */
	public static String getList2(String result) throws AppException {
		JSONArray array = Result.parse2(result);
		// A null array from Result.parse2 gives an empty string, not null.
		return array == null ? "" : array.toString();
	}

	/**
	 * service/service/payForConfirmBid：BIZDATA 中的 pay_no_order 为支付单号
	 */
	public static DoctorsList getPayNo(String result) throws AppException {
		JSONObject object = Result.parse(result);
		// A null object gives null, so callers must check it before reading pay_no_order. Any
		// other key in the object that matches a field is bound as well.
		if (object == null) {
			return null;
		}
		return JSON.parseObject(object.toString(), DoctorsList.class);
	}
}
