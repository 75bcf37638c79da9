/*
 * Holds one doctor evaluation record and builds it from server JSON. The static entry points
 * transObject, transList and parseRecommend each create a spare instance only to reach the parsing
 * methods. parseObject(String) turns text into a JSONObject and hands it to
 * parseObject(JSONObject), which copies each present key into a fresh instance. parseRecommend
 * first unwraps the response through Result.parse and then does the same field copy. JSON and
 * number errors are printed and rethrown as AppException, so callers see a single exception type.
 */
package com.solnetra.gooddoctor.model;

import android.util.Log;

import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorEvalue extends Base {

	private static final long serialVersionUID = 1L;
	/**
	 * The parser sets a field only after an isNull check, so integer fields stay 0 and string
	 * fields stay null when the matching JSON key is missing or null.
	 */
	private int evalue_id;
	private int doctor_id;
	private String doctor_name;
	private String reason;
	private int doctor_img_id;
	private int evalue_flag;
	private int register_degree;
	private int user_id;
	private String user_name;
	private String add_time;
	private int reply_cnt;
	private Doctor doctor;
	private String circle_id;
	private String used_medicines;
	private String hos_depart_name;
	private int symptom_id;
	private int ill_id;
	private int out_call_time;
	private String user_img;
	private String audio_ids;
	private String file_ids;
	private String img_ids;

	public Doctor getDoctor() {
		return doctor;
	}

	public void setDoctor(Doctor doctor) {
		this.doctor = doctor;
	}

	public int getEvalue_id() {
		return evalue_id;
	}

	public void setEvalue_id(int evalue_id) {
		this.evalue_id = evalue_id;
	}

	public int getDoctor_id() {
		return doctor_id;
	}

	public void setDoctor_id(int doctor_id) {
		this.doctor_id = doctor_id;
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getDoctor_img_id() {
		return doctor_img_id;
	}

	public void setDoctor_img_id(int doctor_img_id) {
		this.doctor_img_id = doctor_img_id;
	}

	public int getEvalue_flag() {
		return evalue_flag;
	}

	public void setEvalue_flag(int evalue_flag) {
		this.evalue_flag = evalue_flag;
	}

	public int getRegister_degree() {
		return register_degree;
	}

	public void setRegister_degree(int register_degree) {
		this.register_degree = register_degree;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public int getReply_cnt() {
		return reply_cnt;
	}

	public void setReply_cnt(int reply_cnt) {
		this.reply_cnt = reply_cnt;
	}

	public String getCircle_id() {
		return circle_id;
	}

	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
	}

	public String getHos_depart_name() {
		return hos_depart_name;
	}

	public void setHos_depart_name(String hos_depart_name) {
		this.hos_depart_name = hos_depart_name;
	}

	public int getSymptom_id() {
		return symptom_id;
	}

	public void setSymptom_id(int symptom_id) {
		this.symptom_id = symptom_id;
	}

	public int getIll_id() {
		return ill_id;
	}

	public void setIll_id(int ill_id) {
		this.ill_id = ill_id;
	}

	public String getUsed_medicines() {
		return used_medicines;
	}

	public void setUsed_medicines(String used_medicines) {
		this.used_medicines = used_medicines;
	}

	public int getOut_call_time() {
		return out_call_time;
	}

	public void setOut_call_time(int out_call_time) {
		this.out_call_time = out_call_time;
	}

	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}


	public String getAudio_ids() {
		return audio_ids;
	}

	public void setAudio_ids(String audio_ids) {
		this.audio_ids = audio_ids;
	}

	public String getFile_ids() {
		return file_ids;
	}

	public void setFile_ids(String file_ids) {
		this.file_ids = file_ids;
	}

	public String getImg_ids() {
		return img_ids;
	}

	public void setImg_ids(String img_ids) {
		this.img_ids = img_ids;
	}

	/**
	 * The new instance exists only as the receiver for parseList inherited from Base, so what the
	 * list holds is decided by that inherited method.
	 */
	public static List<Base> transList(String result) throws AppException {
		DoctorEvalue doc = new DoctorEvalue();
		return doc.parseList(result);
	}

	/**
	 * The cast holds because parseObject(String) below returns what parseObject(JSONObject)
	 * builds, which is always a new DoctorEvalue.
	 */
	public static DoctorEvalue transObject(String result) throws AppException {
		DoctorEvalue doc = new DoctorEvalue();

		return (DoctorEvalue) doc.parseObject(result);
	}

	@Override
	public Base parseObject(String result) throws AppException {
		// Text that is not a JSON object makes the JSONObject constructor throw JSONException,
		// which is reported to the caller as AppException.json.
		try {
			JSONObject object = new JSONObject(result);
			return parseObject(object);
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}

	}

	/**
	 * Unlike parseObject(String), the text passes through Result.parse first, so the fields are
	 * read from the object it returns rather than from the top level of the response.
	 */
	public static Base parseRecommend(String js) throws NumberFormatException,
			AppException {
		JSONObject bizdata = Result.parse(js);
		// bizdata must be non-null here, because toString is called on it to build the debug log
		// message.
		Log.d("cicle", "bizdata  is " + bizdata.toString());

		DoctorEvalue evalue = new DoctorEvalue();
		return evalue.parseObject(bizdata);

	}

	@Override
	public Base parseObject(JSONObject bizdata) throws AppException {
		// A new instance is filled instead of this one, so the receiver is never modified and one
		// parser object can serve many calls.
		DoctorEvalue obj = new DoctorEvalue();
		try {
			// A null bizdata yields an instance that keeps every default value rather than
			// throwing.
			if (bizdata != null) {
				// isNull is true both for a missing key and for a JSON null, so each optional
				// field is copied only when an actual value exists.
				if (!bizdata.isNull("used_medicines")) 
				obj.setUsed_medicines(bizdata.getString("used_medicines"));

				// getInt accepts numbers and numeric strings, so "12" gives 12; a value such as
				// "abc" throws JSONException, which the catch below converts.
				if (!bizdata.isNull("doctor_id")) {
					obj.setDoctor_id(bizdata.getInt("doctor_id"));
				}
				if (!bizdata.isNull("doctor_img_id")) {
					obj.setDoctor_img_id(bizdata.getInt("doctor_img_id"));
				}
				if (!bizdata.isNull("evalue_flag")) {
					obj.setEvalue_flag(bizdata.getInt("evalue_flag"));
				}
				if (!bizdata.isNull("register_degree")) {
					obj.setRegister_degree(bizdata.getInt("register_degree"));
				}
				if (!bizdata.isNull("user_id")) {
					obj.setUser_id(bizdata.getInt("user_id"));
				}
				if (!bizdata.isNull("reply_cnt")) {
					obj.setReply_cnt(bizdata.getInt("reply_cnt"));
				}
				if (!bizdata.isNull("audio_ids")) {
					obj.setAudio_ids(bizdata.getString("audio_ids"));
				}
				if (!bizdata.isNull("img_ids")) {
					obj.setFile_ids(bizdata.getString("img_ids"));
				}
				if (!bizdata.isNull("user_name")) {
					obj.setUser_name(bizdata.getString("user_name"));
				}
				if (!bizdata.isNull("add_time")) {
					obj.setAdd_time(bizdata.getString("add_time"));
				}
				if (!bizdata.isNull("doctor_name")) {
					obj.setDoctor_name(bizdata.getString("doctor_name"));
				}
				if (!bizdata.isNull("reason")) {
					obj.setReason(bizdata.getString("reason"));
				}
				if (!bizdata.isNull("user_img")) {
					obj.setUser_img(bizdata.getString("user_img"));
				}
				if (!bizdata.isNull("circle_id")) {
					obj.setCircle_id(bizdata.getString("circle_id"));
				}
				if (!bizdata.isNull("ill_id")) {
					obj.setIll_id(bizdata.getInt("ill_id"));
				}
				if (!bizdata.isNull("symptom_id")) {
					obj.setSymptom_id(bizdata.getInt("symptom_id"));
				}
				if (!bizdata.isNull("hos_depart_name")) {
					obj.setHos_depart_name(bizdata.getString("hos_depart_name"));
				}
				if (!bizdata.isNull("out_call_time")) {
					obj.setOut_call_time(bizdata.getInt("out_call_time"));
				}
			}
		} catch (NumberFormatException e) {
			// Number conversion failures become AppException.data and JSON structure failures
			// become AppException.json, so callers can tell bad values from bad JSON.
			e.printStackTrace();
			throw AppException.data(e);
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}

		return obj;
	}

}
