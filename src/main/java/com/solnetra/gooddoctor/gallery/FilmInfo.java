/*
 * Holds one doctor entry and turns a server JSON reply into a list of them. parsrJson reads the
 * top-level status and data object. On status 0 it copies user_info.remind_flag into the shared
 * MessageManager.current_messege and builds one FilmInfo per BIZDATA element. A nonzero status
 * carrying an ERROR object becomes an AppException, and JSON errors are rethrown through
 * AppException.json.
 */
package com.solnetra.gooddoctor.gallery;

import android.util.Log;

import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.MessageManager;
import com.solnetra.gooddoctor.model.Base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilmInfo extends Base {

	private String doctor_id;
	private String doctor_name;
	private String doctor_img;
	private int evalue_flag;
	private int evalua_id;
	private String ill_name;

	public String getDoctor_id() {
		return doctor_id;
	}

	public String getIll_name() {
		return ill_name;
	}

	public void setIll_name(String ill_name) {
		this.ill_name = ill_name;
	}

	public void setDoctor_id(String doctor_id) {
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

	public int getEvalue_flag() {
		return evalue_flag;
	}

	public void setEvalue_flag(int evalue_flag) {
		this.evalue_flag = evalue_flag;
	}

	public int getEvalua_id() {
		return evalua_id;
	}

	public void setEvalua_id(int evalua_id) {
		this.evalua_id = evalua_id;
	}

	/**
	 * Always returns null; FilmInfo objects are built from JSON by the static parsrJson.
	 */
	@Override
	public Base parseObject(JSONObject object) throws AppException {
		return null;
	}

	/**
	 * 解析json
	 */
	public static List<FilmInfo> parsrJson(String result) throws AppException {

		// Stays null, and is returned as null, when the status is 0 without BIZDATA or nonzero
		// without ERROR; an empty BIZDATA array yields an empty list.
		FilmInfo bean = null;
		List<FilmInfo> list = null;

		try {
			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.getInt("status");
			// Read before the status check, so a reply with no data object fails as a JSON error
			// whatever its status.
			JSONObject JObj = jsonObject.getJSONObject("data");
			if (status == 0) {
				if (JObj.has("user_info")) {
					JSONObject jsoUser = JObj.getJSONObject("user_info");
					MessageManager.current_messege = jsoUser
							.getInt("remind_flag");
					Log.v("FilmInfo_remind_flag", MessageManager.current_messege
							+ "");
				}
				if (JObj.has("BIZDATA")) {
					JSONArray JAr = JObj.getJSONArray("BIZDATA");
					list = new ArrayList<FilmInfo>();
					for (int i = 0; i < JAr.length(); i++) {
						JSONObject obj = JAr.getJSONObject(i);
						bean = new FilmInfo();
						// Each field is copied only when present and not JSON null, so missing
						// keys leave nulls and zeros; for example {"doctor_id":"7"} gives a bean
						// with id "7", null name and image, and evalue_flag 0.
						if (!obj.isNull("doctor_id")) {
							bean.setDoctor_id(obj.getString("doctor_id"));
							System.out.println(bean.getDoctor_id());
						}
						if (!obj.isNull("doctor_name")) {
							bean.setDoctor_name(obj.getString("doctor_name"));
						}
						if (!obj.isNull("doctor_img")) {
							bean.setDoctor_img(obj.getString("doctor_img"));
						}
						if (!obj.isNull("evalue_flag")) {
							bean.setEvalue_flag(obj.getInt("evalue_flag"));
						}
						if (!obj.isNull("ill_name")) {
							bean.setIll_name(obj.getString("ill_name"));
						}
						// The reply key is evalue_id while the field it fills is evalua_id.
						if (!obj.isNull("evalue_id")) {
							bean.setEvalua_id(obj.getInt("evalue_id"));
						}
						list.add(bean);
					}
					return list;
				}

			} else {
				if (JObj.has("ERROR")) {
					JSONObject JErr = JObj.getJSONObject("ERROR");
					JErr.getString("error_code");

					// Code and info are joined with no separator, so code "E1" and info "bad" give
					// the message "E1bad".
					throw AppException.data(new Exception(JErr
							.getString("error_code")
							+ JErr.getString("error_info")));
				}
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();

			throw AppException.json(e);
		}

	}
}
