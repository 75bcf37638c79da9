/*
 * Holds one quiz-style question (title, the int r_answer, an explanation text and a list of answer
 * strings) and builds lists of them from a JSON array. parseList is the only working parse path
 * here, because the single-object parseObject returns null. It copies whichever keys are present
 * into a new bean per element and logs each one through toString.
 */
package com.solnetra.gooddoctor.model;

import android.util.Log;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthQuestionBean extends Base{
	private String title;
	private int r_answer;
	private String r_explain;
	private List<String> answer_list;
	
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getR_answer() {
		return r_answer;
	}
	public void setR_answer(int r_answer) {
		this.r_answer = r_answer;
	}
	public String getR_explain() {
		return r_explain;
	}
	public void setR_explain(String r_explain) {
		this.r_explain = r_explain;
	}
	public List<String> getAnswer_list() {
		return answer_list;
	}
	public void setAnswer_list(List<String> answer_list) {
		this.answer_list = answer_list;
	}
	
	
	/**
	 * Each key is copied only when present, so a missing key leaves its default: null for the
	 * strings and the list, 0 for r_answer. A non-object element or a wrong-typed value makes the
	 * org.json getter throw JSONException. That exception escapes the method, so the caller gets
	 * no partial list.
	 */
	public static List<HealthQuestionBean> parseList(JSONArray jsonArray) throws AppException, JSONException{
		List<HealthQuestionBean> list = new ArrayList<HealthQuestionBean>();
		for(int i = 0 ; i < jsonArray.length() ; i++){
			JSONObject obj = jsonArray.getJSONObject(i);
			HealthQuestionBean question = new HealthQuestionBean();
			if(obj.has("title")){
				question.setTitle(obj.getString("title"));
			}
			if(obj.has("r_answer")){
				question.setR_answer(obj.getInt("r_answer"));
			}
			if(obj.has("r_explain")){
				question.setR_explain(obj.getString("r_explain"));
			}
			// Answer choices are copied into a fresh ArrayList in array order, so index j here is
			// index j in the bean's answer_list.
			if(obj.has("answer_list")){
				JSONArray answer = obj.getJSONArray("answer_list");
				List<String> list_str = new ArrayList<String>();
				for(int j = 0 ; j < answer.length() ; j++){
					list_str.add(answer.getString(j));
				}
				question.setAnswer_list(list_str);
			}
			list.add(question);
			Log.v("question", i+"-----"+question.toString());
		}
		return list;
	}
	@Override
	public Base parseObject(JSONObject bizdata) throws AppException {
		return null;
	}
	@Override
	public String toString() {
		return "HealthQuestionBean [title=" + title + ", r_answer="
				+ r_answer + ", r_explain=" + r_explain + ", answer_list="
				+ answer_list + "]";
	}
	
}
