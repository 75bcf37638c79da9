/*
 * Parses three rental-mall lists from the server envelope. Each public method calls getResult,
 * which unwraps BIZDATA with Result.parse and returns the result array or null. It then makes one
 * bean per element and copies only the two keys for its kind, while the other fields keep their
 * defaults. A null envelope, or a missing or null result, gives an empty list; an element that is
 * not an object throws JSONException.
 */
package com.solnetra.gooddoctor.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.solnetra.gooddoctor.app.AppException;

/**
 * 租赁商城的筛选项与商品参数，按解析方法分为：商品分类（getString：id、name）、
 * 可选城市（getArea：city_id、city_name）和商品参数（getKey：key、value）。
 * 三个接口的 BIZDATA 都是 {result: [...]}，没有 result 时得到空列表。
 */
public class MallShuxing extends Base {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private int city_id;
	private String city_name;
	private String key;
	private String value;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 商品分类（Leasegoods/getAllClass）
	 */
	public static List<MallShuxing> getString(String result) throws AppException, JSONException {
		List<MallShuxing> list = new ArrayList<MallShuxing>();
		JSONArray array = getResult(result);
		// The null check sits in the loop condition, so a null array skips the loop and the method
		// returns the empty list.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			MallShuxing bean = new MallShuxing();
			// isNull covers both a missing key and a JSON null; in either case id stays 0 and name
			// stays null.
			if (!json.isNull("id")) {
				bean.setId(json.getInt("id"));
			}
			if (!json.isNull("name")) {
				bean.setName(json.getString("name"));
			}
			list.add(bean);
		}
		return list;
	}

	/**
	 * 可选城市（Leasegoods/getAreaInfo）
	 */
	public static List<MallShuxing> getArea(String result) throws AppException, JSONException {
		List<MallShuxing> list = new ArrayList<MallShuxing>();
		JSONArray array = getResult(result);
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			MallShuxing bean = new MallShuxing();
			// A city with no city_id keeps 0 from the default int, so such an entry cannot be told
			// apart from a city whose id is 0.
			if (!json.isNull("city_id")) {
				bean.setCity_id(json.getInt("city_id"));
			}
			if (!json.isNull("city_name")) {
				bean.setCity_name(json.getString("city_name"));
			}
			list.add(bean);
		}
		return list;
	}

	/**
	 * 商品参数（Leasegoods/getGoodsAttr），每项为参数名 key 与参数值 value
	 */
	public static List<MallShuxing> getKey(String result) throws AppException, JSONException {
		List<MallShuxing> list = new ArrayList<MallShuxing>();
		JSONArray array = getResult(result);
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			MallShuxing bean = new MallShuxing();
			// key and value are checked separately, so a parameter row may have one half filled
			// and the other null.
			if (!json.isNull("key")) {
				bean.setKey(json.getString("key"));
			}
			if (!json.isNull("value")) {
				bean.setValue(json.getString("value"));
			}
			list.add(bean);
		}
		return list;
	}

	/**
	 * All three parsers share this method. It returns null instead of throwing when the envelope
	 * or result is absent, but getJSONArray throws JSONException if result is present and is not
	 * an array.
	 */
	private static JSONArray getResult(String result) throws AppException, JSONException {
		JSONObject object = Result.parse(result);
		if (object == null || object.isNull("result")) {
			return null;
		}
		return object.getJSONArray("result");
	}
}
