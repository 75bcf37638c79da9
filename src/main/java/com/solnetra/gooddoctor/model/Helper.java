/*
 * Serializable holder for one help request's details, filled from a JSON string by parseObject.
 * The public overload builds a JSONObject and passes it to the private overload, which copies each
 * non-null key into a new Helper. The first five keys each catch their own JSONException, so a bad
 * value only leaves that field at its default. The keys after them let the exception reach the
 * public overload, which wraps it as AppException.json. Several JSON keys differ from the field
 * names: "user_name" fills use_name, "add_time" fills time, "img_ids" fills imager_ids and
 * "county_id" fills country_id.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Helper implements Serializable {
	private int help_id;
	private String audio_ids;
	private String use_name;
	private String description;
	private String imager_ids;
	private String time;
	private int symptom_id;
	private int ill_id;
	private int province_id;
	private int city_id;
	private int country_id;
	private String user_img;
	public String getUser_img() {
		return user_img;
	}
	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}
	public int getSymptom_id() {
		return symptom_id;
	}
	public void setSymptom_id(int symptom_id) {
		this.symptom_id = symptom_id;
	}
	public int getHelp_id() {
		return help_id;
	}
	public void setHelp_id(int help_id) {
		this.help_id = help_id;
	}
	public String getAudio_ids() {
		return audio_ids;
	}
	public void setAudio_ids(String audio_ids) {
		this.audio_ids = audio_ids;
	}
	public String getImager_ids() {
		return imager_ids;
	}
	public void setImager_ids(String imager_ids) {
		this.imager_ids = imager_ids;
	}
	public String getUse_name() {
		return use_name;
	}
	public void setUse_name(String use_name) {
		this.use_name = use_name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	
	/**
	 * Returns a new Helper and never modifies this one. Malformed JSON text, or a wrong-typed
	 * value in one of the later keys, ends as AppException.json.
	 */
	public Helper parseObject(String jsonStr) throws AppException {
		try {
			JSONObject obj = new JSONObject(jsonStr);
			return parseObject(obj);
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}
	/**
	 * Returns null only for a null bizdata. The public overload always passes an object it has
	 * just built.
	 */
	private Helper parseObject(JSONObject bizdata) throws JSONException {
		Helper helper = null;
		if (bizdata != null) {

			helper = new Helper();
			/*用户名字*/
			if (!bizdata.isNull("user_name")) {
				// For user_name, help_id, description, add_time and symptom_id, a wrong-typed
				// value is printed and skipped, and parsing carries on. For example, "help_id":"x"
				// leaves help_id at 0.
				try {
					helper.setUse_name(bizdata.getString("user_name"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			/*求助id*/
			if (!bizdata.isNull("help_id")) {
				try {
					helper.setHelp_id(bizdata.getInt("help_id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			/*描述*/
			if (!bizdata.isNull("description")) {
				try {
					helper.setDescription(bizdata.getString("description"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			/*时间*/
			if (!bizdata.isNull("add_time")) {
				try {
					helper.setTime(bizdata.getString("add_time"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			/*问题类型id*/
			if (!bizdata.isNull("symptom_id")) {
				try {
					helper.setSymptom_id(bizdata.getInt("symptom_id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			/*声音路径*/
			if (!bizdata.isNull("audio_ids")) {
				// From here on there is no local catch. For example, "ill_id":"abc" makes getInt
				// throw, the whole parse fails, and the fields already copied are discarded with
				// the object.
				helper.setAudio_ids(bizdata.getString("audio_ids"));
			}
			/*用户头像*/
			if (!bizdata.isNull("user_img")) {
				helper.setUser_img(bizdata.getString("user_img"));
			}
			/*图片路径*/
			if (!bizdata.isNull("img_ids")) {
				// The JSON key is "img_ids", but the value is stored in imager_ids.
				helper.setImager_ids(bizdata.getString("img_ids"));
			}
			if (!bizdata.isNull("ill_id")) {
				helper.setIll_id(bizdata.getInt("ill_id"));
			}
			/*省*/
			if (!bizdata.isNull("province_id")) {
				helper.setProvince_id(bizdata.getInt("province_id"));
			}
			/*市*/
			if (!bizdata.isNull("city_id")) {
				helper.setCity_id(bizdata.getInt("city_id"));
			}
			/*县*/
			if (!bizdata.isNull("county_id")) {
				// The JSON key "county_id" is stored in the field named country_id.
				helper.setCountry_id(bizdata.getInt("county_id"));
			}
			System.out.println("执行到这里jason");
		}
		return helper;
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
	public int getCountry_id() {
		return country_id;
	}
	public void setCountry_id(int country_id) {
		this.country_id = country_id;
	}
	public int getIll_id() {
		return ill_id;
	}
	public void setIll_id(int ill_id) {
		this.ill_id = ill_id;
	}
}
