/*
 * Maps a doctor-list response into two parts: doc_info, a GuahaoDoctorsPage with paging data and
 * doctors, and hos_list, a list of GuahaoDoctorsHospital.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**医生列表页
 */


public class GuahaoDoctorsAll extends Base {
	
	private GuahaoDoctorsPage doc_info;
    private List<GuahaoDoctorsHospital> hos_list;

	public GuahaoDoctorsPage getDoc_info() {
		return doc_info;
	}

	public void setDoc_info(GuahaoDoctorsPage doc_info) {
		this.doc_info = doc_info;
	}

	

	public List<GuahaoDoctorsHospital> getHos_list() {
		return hos_list;
	}

	public void setHos_list(List<GuahaoDoctorsHospital> hos_list) {
		this.hos_list = hos_list;
	}

	@Override
	public Base parseObject(JSONObject object) throws AppException {
		return null;
		
	}
	/**
	 * Passes the string form of the object from Result.parse to fastjson, which builds the
	 * returned instance by property name. A missing doc_info or hos_list key leaves that property
	 * null.
	 */
	public static GuahaoDoctorsAll getDetail(String result) throws AppException,
	JSONException {
	GuahaoDoctorsAll t = new GuahaoDoctorsAll();
	JSONObject jsonObject = Result.parse(result);
	t = JSON.parseObject(jsonObject.toString(), GuahaoDoctorsAll.class);

	return t;
 }

	

	 
	}
