/*
 * Holds a doctor detail response made of three parts: doctor_info as a Doctor, evalue_info as a
 * DoctorEvalue and evalue_reply_list as a list of Reply. getDetail fills it, and parseObject
 * returns null.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuahaoDoctorsScalperBean extends Base {
	private Doctor doctor_info;
	private DoctorEvalue evalue_info;
	private List<Reply> evalue_reply_list;

	public Doctor getDoctor_info() {
		return doctor_info;
	}

	

	public void setDoctor_info(Doctor doctor_info) {
		this.doctor_info = doctor_info;
	}



	public DoctorEvalue getEvalue_info() {
		return evalue_info;
	}



	public void setEvalue_info(DoctorEvalue evalue_info) {
		this.evalue_info = evalue_info;
	}



	public List<Reply> getEvalue_reply_list() {
		return evalue_reply_list;
	}

	public void setEvalue_reply_list(List<Reply> evalue_reply_list) {
		this.evalue_reply_list = evalue_reply_list;
	}
	@Override
	public Base parseObject(JSONObject object) throws AppException {
		return null;
		
	}
	/**
	 * Hands the object from Result.parse back to fastjson in its string form, and fastjson fills
	 * the three properties by key. A missing key leaves its property null.
	 */
	public static GuahaoDoctorsScalperBean getDetail(String result) throws AppException,
	JSONException {
	GuahaoDoctorsScalperBean t = new GuahaoDoctorsScalperBean();
	JSONObject jsonObject = Result.parse(result);
	t = JSON.parseObject(jsonObject.toString(), GuahaoDoctorsScalperBean.class);

	return t;
 }

}
