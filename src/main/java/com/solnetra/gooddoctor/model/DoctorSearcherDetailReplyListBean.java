/*
 * Models one reply to a doctor review and turns a JSON array of replies into a list of such beans.
 * getEvelInfo walks the array in order, makes one bean per element and copies each known key only
 * when it is present and non-null, so absent ints stay 0 and absent strings and add_time stay
 * null. The detail bean's getInfo calls it for the evalue_reply_list array.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorSearcherDetailReplyListBean extends Base {
	
	private static final long serialVersionUID = 1L;
	private int doctor_id;
	private int reply_id;
	private int evalue_id;
	private String doctor_name;
	private int user_id;
	private String user_name;
	private String content;
	/**
	 * Boxed Long, so it stays null when add_time is absent and must be null-checked before
	 * unboxing.
	 */
	private Long add_time;

	public int getDoctor_id() {
		return doctor_id;
	}

	public void setDoctor_id(int doctor_id) {
		this.doctor_id = doctor_id;
	}

	public int getReply_id() {
		return reply_id;
	}

	public void setReply_id(int reply_id) {
		this.reply_id = reply_id;
	}

	public int getEvalue_id() {
		return evalue_id;
	}

	public void setEvalue_id(int evalue_id) {
		this.evalue_id = evalue_id;
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getAdd_time() {
		return add_time;
	}

	public void setAdd_time(Long add_time) {
		this.add_time = add_time;
	}


	/**
	 * A null array throws NullPointerException at array.length(); an empty array yields an empty,
	 * non-null list.
	 */
	public static List<DoctorSearcherDetailReplyListBean> getEvelInfo(JSONArray array) throws AppException, JSONException{
		List<DoctorSearcherDetailReplyListBean> seaarcher = new ArrayList<DoctorSearcherDetailReplyListBean>();
		for (int i = 0; i < array.length(); i++) {
			// A non-object element makes getJSONObject throw JSONException, which discards the
			// replies already parsed.
			JSONObject object = array.getJSONObject(i);
			DoctorSearcherDetailReplyListBean doctors = new DoctorSearcherDetailReplyListBean();

			// Fields are copied independently, so an element with only content set still gives a
			// bean, with its ids at 0.
			if(!object.isNull("reply_id")){
				doctors.setReply_id(object.getInt("reply_id"));
			}
			if(!object.isNull("evalue_id")){
				doctors.setEvalue_id(object.getInt("evalue_id"));
			}
			if(!object.isNull("doctor_id")){
				doctors.setDoctor_id(object.getInt("doctor_id"));
			}
			if(!object.isNull("doctor_name")){
				doctors.setDoctor_name(object.getString("doctor_name"));
			}
			if(!object.isNull("user_id")){
				doctors.setUser_id(object.getInt("user_id"));
			}
			if(!object.isNull("user_name")){
				doctors.setUser_name(object.getString("user_name"));
			}
			if(!object.isNull("content")){
				doctors.setContent(object.getString("content"));
			}
			if(!object.isNull("add_time")){
				doctors.setAdd_time(object.getLong("add_time"));
			}
			// Every element is added, even one with none of the keys, so the list size always
			// equals array.length().
			seaarcher.add(doctors);
		}
		return seaarcher;
	}
	@Override
	public Base parseObject(JSONObject bizdata) throws AppException {
		return null;
	}


}
