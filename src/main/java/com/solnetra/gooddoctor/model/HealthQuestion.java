/*
 * Holds one set of quiz questions read from a response. getQuestion copies cache_id, challenge_id
 * and pic_id from result and hands the info array to HealthQuestionBean.parseList. parseObject
 * returns null, so getQuestion is the way to build an instance.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题
 * 
 */
public class HealthQuestion extends Base {

	private String pic_id;
	private String challenge_id;
	private String cache_id;
	private List<HealthQuestionBean> info;

	public String getCache_id() {
		return cache_id;
	}

	public void setCache_id(String cache_id) {
		this.cache_id = cache_id;
	}

	public String getPic_id() {
		return pic_id;
	}

	public void setPic_id(String pic_id) {
		this.pic_id = pic_id;
	}

	public String getChallenge_id() {
		return challenge_id;
	}

	public void setChallenge_id(String challenge_id) {
		this.challenge_id = challenge_id;
	}

	public List<HealthQuestionBean> getInfo() {
		return info;
	}

	public void setInfo(List<HealthQuestionBean> info) {
		this.info = info;
	}

	/**
	 * Without result, the returned object has every field null. result must be an object, and
	 * info, when present, must be an array, or JSONException reaches the caller.
	 */
	public static HealthQuestion getQuestion(String result)
			throws AppException, JSONException {
		JSONObject jsonObject = Result.parse(result);
		HealthQuestion qusetion = new HealthQuestion();
		JSONObject object;
		if (jsonObject.has("result")) {
			object = jsonObject.getJSONObject("result");
			if (object.has("cache_id")) {
				qusetion.setCache_id(object.getString("cache_id"));
			}
			if (object.has("challenge_id")) {
				qusetion.setChallenge_id(object.getString("challenge_id"));
			}
			if (object.has("pic_id")) {
				qusetion.setPic_id(object.getString("pic_id"));
			}
			// An info key that is present but JSON null makes getJSONArray throw, since has() is
			// true for it.
			if (object.has("info")) {
				qusetion.setInfo(HealthQuestionBean.parseList(object
						.getJSONArray("info")));
			}

		}
		return qusetion;
	}

	@Override
	public Base parseObject(JSONObject object) throws AppException {
		return null;
	}

}
