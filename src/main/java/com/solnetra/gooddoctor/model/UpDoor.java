/*
 * Models service request entries read from server JSON, plus two request counts. The static
 * helpers each unwrap the status/data envelope through Result.parse or Result.parse2 and then read
 * keys from the business data. transObject maps every element of its "list" array to one UpDoor,
 * getCount and getCounts read a single count, and parses and parses2 return raw values.
 * parseObject returns null, so instances come only from these helpers or setters. Errors propagate
 * as plain Exception, not wrapped.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpDoor extends Base {

	private String text_name;
	private String text_xuqiu_content;
	private String price_content;
	private String othree_content;
	/**
	 * add_content receives both the add_content and address keys from transObject.
	 */
	private String add_content, mobile, object, date, time,introduce;
	private long no_content;
	private int user_id;// 用户的编号
	/**
	 * Both are filled from the same server key, myRequireCount; which one is set depends on
	 * calling getCount or getCounts.
	 */
	private int myRequireCount, myRequireCounts;
	private int certify, with_idendifier;// 医助是否有认证资质
	private String client_type;
	private int need_device;// 是否需要设备
	private String reward;// 打赏金额

	public int getMyRequireCounts() {
		return myRequireCounts;
	}

	public void setMyRequireCounts(int myRequireCounts) {
		this.myRequireCounts = myRequireCounts;
	}

	public int getMyRequireCount() {
		return myRequireCount;
	}

	public void setMyRequireCount(int myRequireCount) {
		this.myRequireCount = myRequireCount;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public int getNeed_device() {
		return need_device;
	}

	public void setNeed_device(int need_device) {
		this.need_device = need_device;
	}

	public String getClient_type() {
		return client_type;
	}

	public void setClient_type(String client_type) {
		this.client_type = client_type;
	}

	public int getCertify() {
		return certify;
	}

	public void setCertify(int certify) {
		this.certify = certify;
	}

	public int getWith_idendifier() {
		return with_idendifier;
	}

	public void setWith_idendifier(int with_idendifier) {
		this.with_idendifier = with_idendifier;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getText_name() {
		return text_name;
	}

	public void setText_name(String text_name) {
		this.text_name = text_name;
	}

	public String getText_xuqiu_content() {
		return text_xuqiu_content;
	}

	public void setText_xuqiu_content(String text_xuqiu_content) {
		this.text_xuqiu_content = text_xuqiu_content;
	}

	public String getPrice_content() {
		return price_content;
	}

	public void setPrice_content(String price_content) {
		this.price_content = price_content;
	}

	public String getOthree_content() {
		return othree_content;
	}

	public void setOthree_content(String othree_content) {
		this.othree_content = othree_content;
	}

	public long getNo_content() {
		return no_content;
	}

	public void setNo_content(long no_content) {
		this.no_content = no_content;
	}

	public String getAdd_content() {
		return add_content;
	}

	public void setAdd_content(String add_content) {
		this.add_content = add_content;
	}

	/**
	 * Requires business data holding a "list" array; an empty array gives an empty list, and
	 * output order follows the array.
	 */
	public static List<UpDoor> transObject(String bizdata) throws Exception {
		JSONObject bizdata1 = Result.parse(bizdata);
		List<UpDoor> mList = new ArrayList<UpDoor>();
		JSONArray array = bizdata1.getJSONArray("list");
		for (int i = 0; i < array.length(); i++) {
			UpDoor bean = new UpDoor();
			JSONObject object = array.getJSONObject(i);
			if (!object.isNull("user_name")) {
				bean.setText_name(object.getString("user_name"));
			}
			if (!object.isNull("service_type")) {
				// service_type is copied here and again into object further down, so both fields
				// hold the same text.
				bean.setText_xuqiu_content(object.getString("service_type"));
			}
			if (!object.isNull("add_content")) {
				bean.setAdd_content(object.getString("add_content"));
			}

			if (!object.isNull("offer_price")) {
				bean.setPrice_content(object.getString("offer_price"));
			}

			if (!object.isNull("user_id")) {
				bean.setUser_id(object.getInt("user_id"));
			}
			// Read after add_content, so address wins when both exist: add_content "A" and address
			// "B" leave "B".
			if (!object.isNull("address")) {
				bean.setAdd_content(object.getString("address"));
			}
			if (!object.isNull("order_no")) {
				// Read as long; digit-only strings are coerced, other text throws JSONException.
				bean.setNo_content(object.getLong("order_no"));
			}
			if (!object.isNull("service_date")) {
				bean.setDate(object.getString("service_date"));
			}
			if (!object.isNull("service_time")) {
				bean.setTime(object.getString("service_time"));
			}
			if (!object.isNull("service_type")) {
				bean.setObject(object.getString("service_type"));
			}
			if (!object.isNull("introduce")) {
				bean.setIntroduce(object.getString("introduce"));
			}
			if (!object.isNull("certify")) {
				bean.setCertify(object.getInt("certify"));
			}
			if (!object.isNull("with_idendifier")) {
				bean.setWith_idendifier(object.getInt("with_idendifier"));
			}
			if (!object.isNull("mobile")) {
				bean.setMobile(object.getString("mobile"));
			}

			if (!object.isNull("client_type")) {
				bean.setClient_type(object.getString("client_type"));
			}
			if (!object.isNull("need_device")) {
				bean.setNeed_device(object.getInt("need_device"));
			}
			if (!object.isNull("reward")) {
				bean.setReward(object.getString("reward"));
			}
			mList.add(bean);
		}

		return mList;
	}

	@Override
	public Base parseObject(JSONObject JSONObject) throws AppException {
		return null;
	}

	/**
	 * Returns services_id as text, so 105 comes back as "105"; a missing key throws JSONException.
	 */
	public static String parses(String bizdata) throws Exception {

		JSONObject bizdata1 = Result.parse(bizdata);
		return bizdata1.getString("services_id");

	}
	public static String parses2(String bizdata) throws Exception {

		// Requires BIZDATA as an array, since parse2 returns null without it; the result is the
		// array's compact JSON text.
		JSONArray bizdata1 = Result.parse2(bizdata);
		return bizdata1.toString();

	}

	/**
	 * An absent or null myRequireCount leaves the count at 0.
	 */
	public static UpDoor getCount(String bizdata) throws Exception {
		JSONObject bizdata1 = Result.parse(bizdata);
		UpDoor door = new UpDoor();
		if (!bizdata1.isNull("myRequireCount")) {
			door.setMyRequireCount(bizdata1.getInt("myRequireCount"));
		}
		return door;
	}

	public static UpDoor getCounts(String bizdata) throws Exception {
		JSONObject bizdata1 = Result.parse(bizdata);
		UpDoor door = new UpDoor();
		if (!bizdata1.isNull("myRequireCount")) {
			door.setMyRequireCounts(bizdata1.getInt("myRequireCount"));
		}
		return door;
	}

}
