/*
 * Turns a JSON array of records, each of which may carry a nested replyInfo object, into a flat
 * list of beans. getOthersDoct walks the array in order and creates one bean per element. It
 * copies each top-level key through its setter only when the key is present and not JSON null, so
 * a missing key leaves the Java default. Values from the nested reply go into reply_id and the
 * rely_info_* fields, which keeps them apart from outer keys with the same names. No state is
 * shared between calls; each call builds new objects.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field can be left unset by the parser, so readers must expect 0 for ints and null for
 * Strings and for the boxed Long times.
 */
public class DoctorSearcherOthersBean extends Base {

	private int evalue_id;
	private int doctor_id;
	private String doctor_name;
	private String doctor_img;
	private int ill_id;
	private int symptom_id;
	/**
	 * update_time is a boxed Long, so a record without it gives null from getUpdate_time rather
	 * than 0. Unboxing that into a long without a check throws NullPointerException.
	 */
	private Long update_time;
	private String doctor_sex;
	private int hospital_id;
	private int remind_flag;
	private int view_cnt;
	private int reply_cnt;
	private int register_degree;
	private String ill_name;
	private String symptom_name;
	private String evalue_flag;
	/**
	 * add_time is also a boxed Long and stays null when the record lacks it.
	 */
	private Long add_time;
	private String reason;
	private String user_name;
	private int good_vote;
	private int bad_vote;
	private int good_sort;
	private int bad_sort;
	private String hos_name;
	private String hos_name_short;
	private String indications;

	/**
	 * reply_id and the rely_info_ fields below are filled only from the nested replyInfo object.
	 * When replyInfo is absent or null they stay 0 or null.
	 */
	private int reply_id;
	private int rely_info_evalue_id;
	private int rely_info_doctor_id;
	private String rely_info_doctor_name;
	private int rely_info_user_id;
	private String rely_info_user_name;
	private String rely_info_content;
	/**
	 * This field is a primitive long, unlike the outer add_time, so a missing reply time reads as
	 * 0 rather than null.
	 */
	private long rely_info_add_time;

	public DoctorSearcherOthersBean() {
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

	public String getDoctor_img() {
		return doctor_img;
	}

	public void setDoctor_img(String doctor_img) {
		this.doctor_img = doctor_img;
	}

	public int getIll_id() {
		return ill_id;
	}

	public void setIll_id(int ill_id) {
		this.ill_id = ill_id;
	}

	public int getSymptom_id() {
		return symptom_id;
	}

	public void setSymptom_id(int symptom_id) {
		this.symptom_id = symptom_id;
	}

	public Long getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(Long update_time) {
		this.update_time = update_time;
	}

	public String getDoctor_sex() {
		return doctor_sex;
	}

	public void setDoctor_sex(String doctor_sex) {
		this.doctor_sex = doctor_sex;
	}

	public int getHospital_id() {
		return hospital_id;
	}

	public void setHospital_id(int hospital_id) {
		this.hospital_id = hospital_id;
	}

	public int getRemind_flag() {
		return remind_flag;
	}

	public void setRemind_flag(int remind_flag) {
		this.remind_flag = remind_flag;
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

	public int getRegister_degree() {
		return register_degree;
	}

	public void setRegister_degree(int register_degree) {
		this.register_degree = register_degree;
	}

	public String getIll_name() {
		return ill_name;
	}

	public void setIll_name(String ill_name) {
		this.ill_name = ill_name;
	}

	public String getSymptom_name() {
		return symptom_name;
	}

	public void setSymptom_name(String symptom_name) {
		this.symptom_name = symptom_name;
	}

	public String getEvalue_flag() {
		return evalue_flag;
	}

	public void setEvalue_flag(String evalue_flag) {
		this.evalue_flag = evalue_flag;
	}

	public Long getAdd_time() {
		return add_time;
	}

	public void setAdd_time(Long add_time) {
		this.add_time = add_time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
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

	public int getGood_sort() {
		return good_sort;
	}

	public void setGood_sort(int good_sort) {
		this.good_sort = good_sort;
	}

	public int getBad_sort() {
		return bad_sort;
	}

	public void setBad_sort(int bad_sort) {
		this.bad_sort = bad_sort;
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

	public String getIndications() {
		return indications;
	}

	public void setIndications(String indications) {
		this.indications = indications;
	}

	public int getReply_id() {
		return reply_id;
	}

	public void setReply_id(int reply_id) {
		this.reply_id = reply_id;
	}

	public int getRely_info_evalue_id() {
		return rely_info_evalue_id;
	}

	public void setRely_info_evalue_id(int rely_info_evalue_id) {
		this.rely_info_evalue_id = rely_info_evalue_id;
	}

	public int getRely_info_doctor_id() {
		return rely_info_doctor_id;
	}

	public void setRely_info_doctor_id(int rely_info_doctor_id) {
		this.rely_info_doctor_id = rely_info_doctor_id;
	}

	public String getRely_info_doctor_name() {
		return rely_info_doctor_name;
	}

	public void setRely_info_doctor_name(String rely_info_doctor_name) {
		this.rely_info_doctor_name = rely_info_doctor_name;
	}

	public int getRely_info_user_id() {
		return rely_info_user_id;
	}

	public void setRely_info_user_id(int rely_info_user_id) {
		this.rely_info_user_id = rely_info_user_id;
	}

	public String getRely_info_user_name() {
		return rely_info_user_name;
	}

	public void setRely_info_user_name(String rely_info_user_name) {
		this.rely_info_user_name = rely_info_user_name;
	}

	public String getRely_info_content() {
		return rely_info_content;
	}

	public void setRely_info_content(String rely_info_content) {
		this.rely_info_content = rely_info_content;
	}

	public long getRely_info_add_time() {
		return rely_info_add_time;
	}

	public void setRely_info_add_time(long rely_info_add_time) {
		this.rely_info_add_time = rely_info_add_time;
	}

	/**
	 * Builds one bean per element, in array order, so list index i matches array index i, and an
	 * empty array gives an empty list. Nothing is caught here: a JSONException from a non-object
	 * element or an uncoercible value propagates, and no partial list is returned.
	 */
	public static List<DoctorSearcherOthersBean> getOthersDoct(JSONArray array)
			throws AppException, JSONException {
		List<DoctorSearcherOthersBean> mList = new ArrayList<DoctorSearcherOthersBean>();

		for (int i = 0; i < array.length(); i++) {
			// getJSONObject throws JSONException if element i is not a JSON object.
			JSONObject obj = array.getJSONObject(i);
			DoctorSearcherOthersBean others = new DoctorSearcherOthersBean();

			// isNull is true both for a missing key and for a JSON null value, so either case
			// skips the setter. For example, {"doctor_id":null} leaves doctor_id at 0.
			if (!obj.isNull("evalue_id"))
				others.setEvalue_id(obj.getInt("evalue_id"));

			if (!obj.isNull("doctor_id"))
				others.setDoctor_id(obj.getInt("doctor_id"));

			if (!obj.isNull("doctor_name"))
				others.setDoctor_name(obj.getString("doctor_name"));

			if (!obj.isNull("doctor_img"))
				others.setDoctor_img(obj.getString("doctor_img"));

			if (!obj.isNull("ill_id"))
				others.setIll_id(obj.getInt("ill_id"));

			if (!obj.isNull("symptom_id"))
				others.setSymptom_id(obj.getInt("symptom_id"));

			// org.json getLong and getInt accept numbers and numeric strings, so "1400" becomes
			// 1400. Any other value throws JSONException and ends the whole call.
			if (!obj.isNull("update_time"))
				others.setUpdate_time(obj.getLong("update_time"));

			if (!obj.isNull("doctor_sex"))
				others.setDoctor_sex(obj.getString("doctor_sex"));

			if (!obj.isNull("hospital_id"))
				others.setHospital_id(obj.getInt("hospital_id"));

			if (!obj.isNull("remind_flag"))
				others.setRemind_flag(obj.getInt("remind_flag"));

			if (!obj.isNull("view_cnt"))
				others.setView_cnt(obj.getInt("view_cnt"));

			if (!obj.isNull("reply_cnt"))
				others.setReply_cnt(obj.getInt("reply_cnt"));

			if (!obj.isNull("register_degree"))
				others.setRegister_degree(obj.getInt("register_degree"));

			if (!obj.isNull("ill_name"))
				others.setIll_name(obj.getString("ill_name"));

			if (!obj.isNull("symptom_name"))
				others.setSymptom_name(obj.getString("symptom_name"));

			if (!obj.isNull("evalue_flag"))
				others.setEvalue_flag(obj.getString("evalue_flag"));

			if (!obj.isNull("add_time"))
				others.setAdd_time(obj.getLong("add_time"));

			if (!obj.isNull("reason"))
				others.setReason(obj.getString("reason"));

			if (!obj.isNull("user_name"))
				others.setUser_name(obj.getString("user_name"));

			if (!obj.isNull("good_vote"))
				others.setGood_vote(obj.getInt("good_vote"));

			if (!obj.isNull("bad_vote"))
				others.setBad_vote(obj.getInt("bad_vote"));

			if (!obj.isNull("good_sort"))
				others.setGood_sort(obj.getInt("good_sort"));

			if (!obj.isNull("bad_sort"))
				others.setBad_sort(obj.getInt("bad_sort"));

			if (!obj.isNull("hos_name"))
				others.setHos_name(obj.getString("hos_name"));

			if (!obj.isNull("hos_name_short"))
				others.setHos_name_short(obj.getString("hos_name_short"));

			if (!obj.isNull("indications"))
				others.setIndications(obj.getString("indications"));

			// replyInfo is read with getJSONObject, so when it is present and non-null it must be
			// an object. A string or array there throws JSONException.
			if (!obj.isNull("replyInfo")) {
				JSONObject obj1 = obj.getJSONObject("replyInfo");

				if (!obj1.isNull("reply_id"))
					others.setReply_id(obj1.getInt("reply_id"));

				// The inner evalue_id is stored in rely_info_evalue_id, so the outer evalue_id
				// read above is not overwritten. The same applies to doctor_id, doctor_name,
				// user_name and add_time below.
				if (!obj1.isNull("evalue_id"))
					others.setRely_info_evalue_id(obj1.getInt("evalue_id"));

				if (!obj1.isNull("doctor_id"))
					others.setRely_info_doctor_id(obj1.getInt("doctor_id"));

				if (!obj1.isNull("doctor_name"))
					others.setRely_info_doctor_name(obj1
							.getString("doctor_name"));

				if (!obj1.isNull("user_id"))
					others.setRely_info_user_id(obj1.getInt("user_id"));

				if (!obj1.isNull("user_name"))
					others.setRely_info_user_name(obj1.getString("user_name"));

				if (!obj1.isNull("content"))
					others.setRely_info_content(obj1.getString("content"));

				// The reply time goes into the primitive field. A reply without add_time therefore
				// leaves 0, which getRely_info_add_time cannot tell apart from a real zero.
				if (!obj1.isNull("add_time"))
					others.setRely_info_add_time(obj1.getLong("add_time"));

			}

			// The bean is added even when no key matched, so an element {} yields a bean with all
			// default values.
			mList.add(others);
		}

		return mList;
	}

	@Override
	public Base parseObject(JSONObject bizdata) throws AppException {
		return null;
	}

}
