/*
 * Represents a department as an id/name pair and builds lists of them from a JSON array through
 * getSonList.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//我的科室
public class DepartmentSon extends Base {
	private int id;
	private String name;
	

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

	/**
	 * Keeps array order; an id or name that is absent or JSON null stays 0 or null, and a
	 * non-object element throws JSONException to the caller.
	 */
	public static List<DepartmentSon> getSonList(JSONArray array) throws JSONException {
		List<DepartmentSon> list = new ArrayList<DepartmentSon>();
		for (int i = 0; i < array.length(); i++) {
			DepartmentSon bean = new DepartmentSon();
			JSONObject object = array.getJSONObject(i);
			if (!object.isNull("id")) {
				bean.setId(object.getInt("id"));
			}
			if (!object.isNull("name")) {
				bean.setName(object.getString("name"));
			}
			list.add(bean);
		}
		return list;
	}

	// 禁用此方法
	@Override
	public Base parseObject(JSONObject object) throws AppException {
		return null;
	}

}
