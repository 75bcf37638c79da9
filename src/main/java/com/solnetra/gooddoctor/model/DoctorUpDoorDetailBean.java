/*
 * Builds one detail bean from a response string. The string is parsed with Result.parse, then four
 * optional sections are read: require_info becomes a DoctorOrderBean through that bean's own
 * parseObject, bid_count becomes an int, server_info becomes a DoctorsList via fastjson, and
 * evalued is taken from inside intent_info. getString and getStringObj just pass the string
 * through Result.parse2 or Result.parse and return the result as JSON text.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上门问诊--预约详情
 * 
 */
public class DoctorUpDoorDetailBean extends Base {

	private DoctorOrderBean doctorOrderBean;
	private int bid_count;
	private String evalued;
	private DoctorsList doctorsList;

	public DoctorUpDoorDetailBean() {
		super();
	}

	public DoctorOrderBean getDoctorOrderBean() {
		return doctorOrderBean;
	}

	public void setDoctorOrderBean(DoctorOrderBean doctorOrderBean) {
		this.doctorOrderBean = doctorOrderBean;
	}

	public int getBid_count() {
		return bid_count;
	}

	public void setBid_count(int bid_count) {
		this.bid_count = bid_count;
	}

	public String getEvalued() {
		return evalued;
	}

	public void setEvalued(String evalued) {
		this.evalued = evalued;
	}

	public DoctorsList getDoctorsList() {
		return doctorsList;
	}

	public void setDoctorsList(DoctorsList doctorsList) {
		this.doctorsList = doctorsList;
	}

	public static DoctorUpDoorDetailBean getDetail(String bizdata)
			throws AppException, JSONException {
		JSONObject obj = Result.parse(bizdata);
		DoctorUpDoorDetailBean dudd = new DoctorUpDoorDetailBean();

		// Sections are tested with has, which is true even when the key holds JSON null. Such a
		// value reaches getJSONObject or getInt and throws JSONException.
		if (obj.has("require_info")) {
			DoctorOrderBean doctorOrderBean = new DoctorOrderBean();
			JSONObject reObj = obj.getJSONObject("require_info");
			dudd.setDoctorOrderBean((DoctorOrderBean) doctorOrderBean
					.parseObject(reObj));
		}

		if (obj.has("bid_count"))
			dudd.setBid_count(obj.getInt("bid_count"));

		if (obj.has("server_info")) {
			JSONObject reObj = obj.getJSONObject("server_info");
			// server_info is turned back into text and re-read by fastjson, which maps its keys
			// onto DoctorsList properties by name.
			dudd.setDoctorsList(JSON.parseObject(reObj.toString(),
					DoctorsList.class));
		}

		if (obj.has("intent_info")) {
			JSONObject reObj = obj.getJSONObject("intent_info");
			// Within intent_info, isNull skips a missing or null evalued, leaving the field null.
			if (!reObj.isNull("evalued"))
				dudd.setEvalued(reObj.getString("evalued"));
		}

		return dudd;
	}

	public static String getString(String bizdata) throws AppException,
			JSONException {
		JSONArray obj = Result.parse2(bizdata);
		return obj.toString();
	}

	public static String getStringObj(String bizdata) throws AppException,
			JSONException {
		JSONObject obj = Result.parse(bizdata);
		return obj.toString();
	}

	@Override
	public Base parseObject(JSONObject bizdata) throws AppException {
		return null;
	}

}
