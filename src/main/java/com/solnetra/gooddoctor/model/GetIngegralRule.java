/*
 * Turns a response string into a list of point-rule entries. getRule takes the "result" array from
 * the object that Result.parse returns and copies six optional fields of each element into a new
 * instance, keeping array order. Only the static getRule builds instances, and parseObject returns
 * null.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取积分规则Bean
 *
 */
public class GetIngegralRule extends Base {
	/**
	 * Read with getInt, so a non-numeric value makes getRule throw. It stays 0 when the key is
	 * absent or JSON null.
	 */
	private int day_max; // 日常最高积分
	private int all_max; // 最高获取积分
	private String score_val;
	private String comment;
	private String url;
    private String info;
	
	
	public int getDay_max() {
		return day_max;
	}
	public void setDay_max(int day_max) {
		this.day_max = day_max;
	}
	public int getAll_max() {
		return all_max;
	}
	public void setAll_max(int all_max) {
		this.all_max = all_max;
	}
	public String getScore_val() {
		return score_val;
	}
	public void setScore_val(String score_val) {
		this.score_val = score_val;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	
	/**
	 * Returns an empty list when "result" is absent or JSON null. Each field check uses isNull,
	 * which is true in both cases, so such fields keep 0 or null. A "result" that is not an array,
	 * or an element that is not an object, throws JSONException to the caller.
	 */
	public static List<GetIngegralRule> getRule(String bizdata) throws Exception{
		JSONObject jsonObject = Result.parse(bizdata);
		GetIngegralRule tBeanInfo;
		JSONObject tempObject;
		List<GetIngegralRule> mList = new ArrayList<GetIngegralRule>();
		if (!jsonObject.isNull("result")) {
			JSONArray array = jsonObject.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				tBeanInfo = new GetIngegralRule();
				tempObject = array.getJSONObject(i);
			if (!tempObject.isNull("day_max")) {
				tBeanInfo.setDay_max(tempObject.getInt("day_max"));
            }
			if (!tempObject.isNull("all_max")) {
				tBeanInfo.setAll_max(tempObject.getInt("all_max"));
            }
			if (!tempObject.isNull("score_val")) {
				tBeanInfo.setScore_val(tempObject.getString("score_val"));
            }
			if (!tempObject.isNull("comment")) {
				tBeanInfo.setComment(tempObject.getString("comment"));
            }
			if (!tempObject.isNull("url")) {
				tBeanInfo.setUrl(tempObject.getString("url"));
            }
			if (!tempObject.isNull("info")) {
				tBeanInfo.setInfo(tempObject.getString("info"));
			}
			mList.add(tBeanInfo);
			}
			
		}
		return mList;
	}
	
	
	@Override
	public Base parseObject(JSONObject object) throws AppException {
		return null;
	}

}
