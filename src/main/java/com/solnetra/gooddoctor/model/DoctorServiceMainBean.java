/*
 * Parses three different JSON shapes into this same bean type, and each parser fills only its own
 * subset of fields. getSKinfo reads type and money from the result array of a raw response string,
 * getEvalue reads user, time and content entries, and transList reads price and name. Fields a
 * parser does not touch stay null or 0, so callers should read only the fields their parser
 * filled. getSKinfo runs the raw string through Result.parse itself, while the other two take an
 * array that has already been extracted.
 */
package com.solnetra.gooddoctor.model;

import android.annotation.SuppressLint;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class DoctorServiceMainBean extends Base {
	private static final long serialVersionUID = 1L;

	private String type;
	private String money;

	private int e_user_id;
	private String e_user_name;
	private Long add_time;
	private String content;

	private String price;
	private String name;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getE_user_id() {
		return e_user_id;
	}

	public void setE_user_id(int e_user_id) {
		this.e_user_id = e_user_id;
	}

	public String getE_user_name() {
		return e_user_name;
	}

	public void setE_user_name(String e_user_name) {
		this.e_user_name = e_user_name;
	}

	public Long getAdd_time() {
		return add_time;
	}

	public void setAdd_time(Long add_time) {
		this.add_time = add_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns null, not an empty list, when Result.parse yields null or the object has no result
	 * key. If result is present but is JSON null or not an array, getJSONArray throws
	 * JSONException.
	 */
	public static List<DoctorServiceMainBean> getSKinfo(String s)
			throws AppException, JSONException {
		JSONObject jsonObject = Result.parse(s);
		if (jsonObject != null) {
			if (jsonObject.has("result")) {
				JSONArray jarr = jsonObject.getJSONArray("result");
				List<DoctorServiceMainBean> mList = new ArrayList<DoctorServiceMainBean>();
				for (int i = 0; i < jarr.length(); i++) {
					DoctorServiceMainBean doc = new DoctorServiceMainBean();
					JSONObject obj = jarr.getJSONObject(i);

					// type and money are read as strings; org.json getString turns a numeric money
					// such as 30 into "30".
					if (!obj.isNull("type"))
						doc.setType(obj.getString("type"));

					if (!obj.isNull("money"))
						doc.setMoney(obj.getString("money"));

					mList.add(doc);
				}
				return mList;
			}
		}
		return null;
	}// end getSKinfo()

	/**
	 * Any JSONException raised while reading is printed and then rethrown as AppException.json(e),
	 * so callers receive AppException even though JSONException is declared. An empty array gives
	 * an empty list.
	 */
	public static List<DoctorServiceMainBean> getEvalue(JSONArray jarr) throws AppException, JSONException {
		List<DoctorServiceMainBean> mList = new ArrayList<DoctorServiceMainBean>();
		try{
			JSONArray array = jarr;
			for (int i = 0; i < array.length(); i++) {
				DoctorServiceMainBean doc = new DoctorServiceMainBean();
				JSONObject obj = array.getJSONObject(i);

				if (!obj.isNull("e_user_id"))
					doc.setE_user_id(obj.getInt("e_user_id"));

				if (!obj.isNull("e_user_name"))
					doc.setE_user_name(obj.getString("e_user_name"));
				
				// add_time is a boxed Long, so a missing value leaves getAdd_time returning null.
				if (!obj.isNull("add_time"))
					doc.setAdd_time(obj.getLong("add_time"));
				
				if (!obj.isNull("content"))
					doc.setContent(obj.getString("content"));

				mList.add(doc);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}
	
	/**
	 * Follows the same pattern and exception wrapping as getEvalue, but reads price and name.
	 * Price is kept as text, so 12.5 in the JSON arrives as "12.5".
	 */
	public static List<DoctorServiceMainBean> transList(JSONArray jarr) throws AppException, JSONException {
		List<DoctorServiceMainBean> mList = new ArrayList<DoctorServiceMainBean>();
		try{
			JSONArray array = jarr;

			for (int i = 0; i < array.length(); i++) {
				DoctorServiceMainBean doc = new DoctorServiceMainBean();
				JSONObject obj = array.getJSONObject(i);

				if (!obj.isNull("price"))
					doc.setPrice(obj.getString("price"));
				
				if (!obj.isNull("name"))
					doc.setName(obj.getString("name"));
				
				mList.add(doc);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}

	@Override
	public Base parseObject(JSONObject jsonObject) throws AppException {
		return null;
	}

}
