/*
 * Pulls plain text out of quiz responses. getRule returns the result value as a string, or null
 * when result is absent. getSure returns the array from Result.parse2 in its JSON text form.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthAnswerRule extends Base{
	private String str;//规则

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}
	
	public static String getRule(String result) throws AppException,JSONException{
		JSONObject jsonObject = Result.parse(result);
		String rule;
		// has() counts a key that holds JSON null as present, so that case still goes on to
		// getString.
		if(!jsonObject.has("result")){
			return null;
		}else{
			rule = jsonObject.getString("result");
		}
		return rule;
		
	}

	public static String getSure(String result) throws AppException,JSONException{
		JSONArray jsonArray = Result.parse2(result);
		String json = jsonArray.toString();
		return json;
	}
	@Override
	public Base parseObject(JSONObject object) throws AppException {
		return null;
	}
}
