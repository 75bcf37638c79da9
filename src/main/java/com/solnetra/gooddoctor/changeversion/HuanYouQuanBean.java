/*
 * Parses a circle-list response into one bean whose sections are filled independently.
 * Result.parse turns the raw string into the business JSON object and may throw AppException. The
 * top, public_circle, vip_circle, recommend_circle and my_circle keys are each read only when
 * present and not null, so a missing section leaves its field null rather than empty. Each array
 * element becomes a Circle, with only its non-null fields copied. Instances are built by the
 * static parseObjectData, because the inherited parseObject override returns null.
 */
package com.solnetra.gooddoctor.changeversion;

import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.Circle;
import com.solnetra.gooddoctor.model.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuanYouQuanBean extends Base {
	private String title;
	/**
	 * Filled from my_circle.
	 */
	private List<Circle> circlesMyList;
	/**
	 * Filled from public_circle; it holds one Circle, not a list.
	 */
	private Circle circle_public;
	private List<Circle> circle_vip;
	/**
	 * Holds the title string of the top object, not the object itself.
	 */
	private String top;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<Circle> getCirclesMyList() {
		return circlesMyList;
	}
	public void setCirclesMyList(List<Circle> circlesMyList) {
		this.circlesMyList = circlesMyList;
	}
	public Circle getCircle_public() {
		return circle_public;
	}
	public void setCircle_public(Circle circle_public) {
		this.circle_public = circle_public;
	}
	public List<Circle> getCircle_vip() {
		return circle_vip;
	}
	public void setCircle_vip(List<Circle> circle_vip) {
		this.circle_vip = circle_vip;
	}
	public String getTop() {
		return top;
	}
	public void setTop(String top) {
		this.top = top;
	}
	public List<Circle> getCircles() {
		return circles;
	}
	public void setCircles(List<Circle> circles) {
		this.circles = circles;
	}
	/**
	 * Filled from recommend_circle.
	 */
	private List<Circle> circles;
	
	public static HuanYouQuanBean parseObjectData(String result) throws AppException, JSONException {
		JSONObject bizdate = Result.parse(result);
		HuanYouQuanBean HuanYouQuan = new HuanYouQuanBean();
		if (!bizdate.isNull("top")) {
			JSONObject object=bizdate.getJSONObject("top");
			if (!object.isNull("title")) {
				HuanYouQuan.setTop(object.getString("title"));
			}
		}
		if (!bizdate.isNull("public_circle")) {
			JSONArray array = bizdate.getJSONArray("public_circle");
			// Each element replaces circle_public, so after the loop it holds the last entry, and
			// an empty array leaves it null. A title inside an element goes to the bean's title
			// and is likewise overwritten by later elements.
			for (int i = 0; i < array.length(); i++) {
				Circle circle = new Circle();
				// The cast expects every element to be an object; any other value throws
				// ClassCastException.
				JSONObject jsonObject = (JSONObject) array.get(i);
				if (!jsonObject.isNull("circle_id")) {
					circle.set_id(jsonObject.getLong("circle_id"));
				}
				if (!jsonObject.isNull("circle_name")) {
					circle.setCicleName(jsonObject.getString("circle_name"));
				}
				if (!jsonObject.isNull("content")) {
					// Of the four sections, only this one reads content, which becomes the circle
					// description.
					circle.setCicle_description(jsonObject.getString("content"));
				}
				if (!jsonObject.isNull("role")) {
					circle.setRole(jsonObject.getInt("role"));
				}
				if (!jsonObject.isNull("title")) {
					HuanYouQuan.setTitle(jsonObject.getString("title"));
				}
				if (!jsonObject.isNull("remind_flag")) {
					circle.setRemind_flag(jsonObject.getInt("remind_flag"));
				}
				HuanYouQuan.setCircle_public(circle);
			}
		 }
		
		
		// VIP entries read only the id, name, role and remind flag; no logo or audit flag is read.
		if (!bizdate.isNull("vip_circle")) {
			JSONArray array = bizdate.getJSONArray("vip_circle");
			List<Circle> list = new ArrayList<Circle>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = (JSONObject) array.get(i);
				Circle circle = new Circle();
				if (!jsonObject.isNull("circle_id")) {
					circle.set_id(jsonObject.getLong("circle_id"));
				}
				if (!jsonObject.isNull("circle_name")) {
					circle.setCicleName(jsonObject.getString("circle_name"));
				}
				if (!jsonObject.isNull("role")) {
					circle.setRole(jsonObject.getInt("role"));
				}
				if (!jsonObject.isNull("remind_flag")) {
					circle.setRemind_flag(jsonObject.getInt("remind_flag"));
				}
				list.add(circle);
			}
			HuanYouQuan.setCircle_vip(list);
		}
		
		
		
		if (!bizdate.isNull("recommend_circle")) {
			List<Circle> list = new ArrayList<Circle>();
			JSONArray array = bizdate.getJSONArray("recommend_circle");
			for (int i = 0; i < array.length(); i++) {
				Circle circle = new Circle();
				JSONObject jsonObject = (JSONObject) array.get(i);
				if (!jsonObject.isNull("circle_id")) {
					circle.set_id(jsonObject.getLong("circle_id"));
				}
				if (!jsonObject.isNull("circle_name")) {
					circle.setCicleName(jsonObject.getString("circle_name"));
				}
				// Recommended and own circles also read circle_logo as the image path.
				if (!jsonObject.isNull("circle_logo")) {
					circle.setCicle_image_path(jsonObject
							.getString("circle_logo"));
				}
				if (!jsonObject.isNull("remind_flag")) {
					circle.setRemind_flag(jsonObject.getInt("remind_flag"));
				}
				if (!jsonObject.isNull("role")) {
					circle.setRole(jsonObject.getInt("role"));
				}
				if (!jsonObject.isNull("doc_audit_flag")) {
					String doc_audit_flag = jsonObject
							.getString("doc_audit_flag");
					// Any non-empty doc_audit_flag gives user_type 1, so "1" and even "0" both
					// give 1. An empty string gives 0, and an absent or null flag leaves user_type
					// unset.
					if (!doc_audit_flag.equals("") && doc_audit_flag != null) {
						circle.setUser_type(1);
					} else {
						circle.setUser_type(0);
					}

				}
				list.add(circle);
			}
			HuanYouQuan.setCircles(list);
		}
//		取得用户相关的圈子列表
		if (!bizdate.isNull("my_circle")) {
			List<Circle> list = new ArrayList<Circle>();
			JSONArray array = bizdate.getJSONArray("my_circle");
			for (int i = 0; i < array.length(); i++) {
				Circle circle = new Circle();
				JSONObject jsonObject = (JSONObject) array.get(i);
				if (!jsonObject.isNull("circle_id")) {
					circle.set_id(jsonObject.getLong("circle_id"));
				}
				if (!jsonObject.isNull("circle_name")) {
					circle.setCicleName(jsonObject.getString("circle_name"));
				}
				if (!jsonObject.isNull("circle_logo")) {
					circle.setCicle_image_path(jsonObject
							.getString("circle_logo"));
				}
				if (!jsonObject.isNull("role")) {
					circle.setRole(jsonObject.getInt("role"));
				}
				if (!jsonObject.isNull("remind_flag")) {
					circle.setRemind_flag(jsonObject.getInt("remind_flag"));
				}
				if (!jsonObject.isNull("doc_audit_flag")) {
					String doc_audit_flag = jsonObject
							.getString("doc_audit_flag");
					if (!doc_audit_flag.equals("") && doc_audit_flag != null) {
						circle.setUser_type(1);
					} else {
						circle.setUser_type(0);
					}
				}
				list.add(circle);
			}
			HuanYouQuan.setCirclesMyList(list);
		}
		return HuanYouQuan;
	}

	/**
	 * Always returns null, so callers must build this bean through parseObjectData.
	 */
	@Override
	public Base parseObject(JSONObject body) throws AppException {
		return null;
	}
}
