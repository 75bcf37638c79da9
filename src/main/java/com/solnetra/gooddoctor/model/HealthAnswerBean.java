/*
 * Parses quiz answer entries into one bean per element of a JSON array. transList digs result.info
 * out of a response string, and transList2 takes an array directly. Both call parseObject on a
 * single placeholder instance, which builds a fresh bean for each element, so the placeholder
 * itself never ends up in the list. Each field is copied only when its key is present.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthAnswerBean extends Base{
	
	private int id;
	private String title;
	private int score;
	private String reward;// 物品名字
	private String pic;// 物品图片
	private String is_challenge;
	private String q_result;
	private String get_ch;
	private String challenge_id;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getReward() {
		return reward;
	}
	public void setReward(String reward) {
		this.reward = reward;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getIs_challenge() {
		return is_challenge;
	}
	public void setIs_challenge(String is_challenge) {
		this.is_challenge = is_challenge;
	}
	public String getQ_result() {
		return q_result;
	}
	public void setQ_result(String q_result) {
		this.q_result = q_result;
	}
	public String getGet_ch() {
		return get_ch;
	}
	public void setGet_ch(String get_ch) {
		this.get_ch = get_ch;
	}
	public String getChallenge_id() {
		return challenge_id;
	}
	public void setChallenge_id(String challenge_id) {
		this.challenge_id = challenge_id;
	}
	
	@Override
	public Base parseObject(JSONObject object) throws AppException {
		// A null object, or any JSONException while reading, gives null. The calling list method
		// adds that null as it is, so the lists can hold null entries.
		if(object!=null){	
			HealthAnswerBean bean = new HealthAnswerBean();
			// has() is true for a key that holds JSON null, so for id and score getInt then
			// throws, and the whole element becomes null.
			try {
				if (object.has("id")) {
					bean.setId(object.getInt("id"));
				}
				if (object.has("title")) {
					bean.setTitle(object.getString("title"));
				}
				if (object.has("score")) {
					bean.setScore(object.getInt("score"));
				}
				if (object.has("reward")) {
					bean.setReward(object.getString("reward"));
				}
				if (object.has("pic")) {
					bean.setPic(object.getString("pic"));
				}
				if (object.has("is_challenge")) {
					bean.setIs_challenge(object.getString("is_challenge"));
				}
				if (object.has("q_result")) {
					bean.setQ_result(object.getString("q_result"));
				}
				if (object.has("get_ch")) {
					bean.setGet_ch(object.getString("get_ch"));
				}
				if (object.has("challenge_id")) {
					bean.setChallenge_id(object.getString("challenge_id"));
				}
				
				return bean;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
		
	}
	/**
	 * Returns an empty list when result or result.info is missing. result must be an object and
	 * info an array, or JSONException reaches the caller.
	 */
	public static List<Base> transList(String result) throws AppException,
			JSONException {
		JSONObject jsonObject = Result.parse(result);
		List<Base> list = new ArrayList<Base>();
		HealthAnswerBean bean = new HealthAnswerBean();
		JSONObject object;
		if (jsonObject.has("result") ){
			object = jsonObject.getJSONObject("result");
			if(object.has("info")){
				JSONArray array = object.getJSONArray("info");
				for (int i = 0; i < array.length(); i++) {
					JSONObject mobject = array.getJSONObject(i);
					list.add(bean.parseObject(mobject));
				}

			}	
		}
			
		
	    return list;
	
}
 
	/**
	 * Needs a non-null array. An element that is not an object throws, while a failing field read
	 * inside an element gives a null entry instead.
	 */
	public static List<Base> transList2(JSONArray array) throws Exception {
		List<Base> list = new ArrayList<Base>();
		HealthAnswerBean bean = new HealthAnswerBean();
		for (int i = 0; i < array.length(); i++) {
			JSONObject mobject = array.getJSONObject(i);
			list.add(bean.parseObject(mobject));
		}
		return list;

	}
}
