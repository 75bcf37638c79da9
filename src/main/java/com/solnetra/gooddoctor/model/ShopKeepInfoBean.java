/*
 * Holds three string values (days, time, price) for one keep option. Instances come from getList,
 * which turns each element of a JSON array into one bean in order; parseObject returns null, so
 * getList is the only builder shown. Every field is optional and stays null when its key is
 * absent.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopKeepInfoBean extends Base {
	
	
	private String keep_days;
	private String keep_time;
	private String keep_price;

	
	public String getKeep_days() {
		return keep_days;
	}
	public void setKeep_days(String keep_days) {
		this.keep_days = keep_days;
	}
	public String getKeep_time() {
		return keep_time;
	}
	public void setKeep_time(String keep_time) {
		this.keep_time = keep_time;
	}
	public String getKeep_price() {
		return keep_price;
	}
	public void setKeep_price(String keep_price) {
		this.keep_price = keep_price;
	}
	
	@Override
	public Base parseObject(JSONObject ss) throws AppException {
		return null;
	}
	
	/**
	 * An empty array yields an empty list. A non-object element throws JSONException, which
	 * propagates unwrapped instead of becoming AppException.
	 */
	public static List<ShopKeepInfoBean> getList(JSONArray jArray) throws AppException,
	JSONException {
		List<ShopKeepInfoBean> list = new ArrayList<ShopKeepInfoBean>();			
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jb1 = jArray.getJSONObject(i);
			ShopKeepInfoBean shop = new ShopKeepInfoBean();
			if (jb1.has("keep_days")) {
				// Android's getString coerces numbers, so 30 is stored as "30".
				shop.setKeep_days(jb1.getString("keep_days"));
			}
			if (jb1.has("keep_time")) {
				shop.setKeep_time(jb1.getString("keep_time"));
			}
			if (jb1.has("keep_price")) {
				shop.setKeep_price(jb1.getString("keep_price"));
			}
			list.add(shop);
		}
		return list;
	}
   
}
