/*
 * Parses help-request records from server JSON into Help objects, which extend DoctorHelp. String
 * input passes through Result.parse, and then parseObject(JSONObject) copies each non-null key
 * into a newly created Help. parseHelpsinal applies that same per-record parse to every entry of a
 * "result" array. The static transObject methods create a throwaway Help only to reach the
 * instance parser and cast its result. Any failure while copying fields is rethrown as
 * AppException.data.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Help extends DoctorHelp {

  private static final long serialVersionUID = 1L;
	
	/**
	 * Delegates to transObject_2, so it returns null when Result.parse yields null, and otherwise
	 * a fully populated Help typed as DoctorHelp.
	 */
	public static DoctorHelp transObject(String jsonStr) throws AppException {
		return transObject_2(jsonStr);
	}
  private int help_id; //求助id
  /**
   * description starts as a fixed non-empty text, and that text survives when the JSON lacks
   * "description" or holds null for it.
   */
  private String description = "治疗症状"; //求助内容
  private String symptom_name; //问题类型
  private String name; //用户姓名
  private String user_name; //用户姓名
  private int depart_id; //科室id
  private int symptom_id; //症状ID
  private int reply_cnt; //评论次数
  private int user_id;
  private String add_time;
  private String user_img;
  private int ill_id;
  private int remind_flag;
  
  public String getSymptom_name() {
	return symptom_name;
}
public void setSymptom_name(String symptom_name) {
	this.symptom_name = symptom_name;
}
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
public int getHelp_id() {
	return help_id;
}
public void setHelp_id(int help_id) {
	this.help_id = help_id;
}
public int getDepart_id() {
	return depart_id;
}
public void setDepart_id(int depart_id) {
	this.depart_id = depart_id;
}
public String getDescription() {
	return description;
}
public void setDescription(String description) {
	this.description = description;
}
public int getUser_id() {
	return user_id;
}
public int getIll_id() {
	return ill_id;
}
public void setIll_id(int ill_id) {
	this.ill_id = ill_id;
}
public void setUser_id(int user_id) {
	this.user_id = user_id;
}
public String getUser_name() {
	return user_name;
}
public void setUser_name(String user_name) {
	this.user_name = user_name;
}
public String getAdd_time() {
	return add_time;
}
public void setAdd_time(String add_time) {
	this.add_time = add_time;
}
public int getReply_cnt() {
	return reply_cnt;
}
public void setReply_cnt(int reply_cnt) {
	this.reply_cnt = reply_cnt;
}
public int getSymptom_id() {
	return symptom_id;
}
public void setSymptom_id(int symptom_id) {
	this.symptom_id = symptom_id;
}
  /** 如果是加载成功，则返回help对象
   * @param result
   * @return
   * @throws AppException
   */
  public static Help transObject_2(String result) throws AppException {
  	 // The new instance only supplies the method: parseObject builds and returns another Help. The
  	 // cast holds because parseObject(JSONObject) only ever returns a Help or null.
  	 Help help = new Help();
     return (Help)help.parseObject(result);
    }
  public static Help transObject(JSONObject result) throws AppException {
 	 Help help = new Help();
    return (Help)help.parseObject(result);
   }
  
	@Override
	public Base parseObject(String jsonStr) throws AppException {
		// If Result.parse gives null, the overload below returns null instead of throwing.
		JSONObject bizdata = Result.parse(jsonStr);
		return parseObject(bizdata);
	}
	@Override
	public Base parseObject(JSONObject bizdata) throws AppException {
		Help help = null;
		if (bizdata != null) {
			help = new Help();
			try{
				// "user_name" is read twice, here into name and again further down into user_name,
				// so getName and getUser_name return the same text.
				if (!bizdata.isNull("user_name")) {
					help.setName(bizdata.getString("user_name"));
				}
				if (!bizdata.isNull("help_id")) {
					help.setHelp_id(bizdata.getInt("help_id"));
				}
				if (!bizdata.isNull("province_id")) {
					// Region ids are read as strings and converted with Integer.parseInt, so "12"
					// becomes 12. A non-numeric value throws NumberFormatException, which the
					// catch below turns into AppException.data.
					help.setProvince_id(Integer.parseInt(bizdata.getString("province_id")));
				}
				if (!bizdata.isNull("city_id")) {
					help.setCity_id(Integer.parseInt(bizdata.getString("city_id")));
				}
				if (!bizdata.isNull("county_id")) {
					help.setCounty_id(Integer.parseInt(bizdata.getString("county_id")));
				}
				if (!bizdata.isNull("depart_id")) {
					help.setDepart_id(bizdata.getInt("depart_id"));
				}
				if (!bizdata.isNull("symptom_id")) {
					help.setSymptom_id(bizdata.getInt("symptom_id"));
				}
				if (!bizdata.isNull("description")) {
					help.setDescription(bizdata.getString("description"));
				}
				if (!bizdata.isNull("user_id")) {
					help.setUser_id(bizdata.getInt("user_id"));
				}
				if (!bizdata.isNull("user_name")) {
					help.setUser_name(bizdata.getString("user_name"));
				}
				if (!bizdata.isNull("add_time")) {
					help.setAdd_time(bizdata.getString("add_time"));
				}
				if (!bizdata.isNull("reply_cnt")) {
					help.setReply_cnt(bizdata.getInt("reply_cnt"));
				}
				if (!bizdata.isNull("user_img")) {
					help.setUser_img(bizdata.getString("user_img"));
				}
				if (!bizdata.isNull("ill_id")) {
					help.setIll_id(bizdata.getInt("ill_id"));
				}
				if (!bizdata.isNull("remind_flag")) {
					help.setRemind_flag(bizdata.getInt("remind_flag"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw AppException.data(e);
			}
		}

		return help;
	}
	

	/**
	 * 解析求助列表
	 * @param resultString
	 * @return
	 * @throws AppException
	 */
	public static List<Base> parseHelpsinal(String resultString) throws AppException {
		// A null bizdata makes this return null rather than an empty list. An object without
		// "result" yields an empty list.
		JSONObject bizdata = Result.parse(resultString);
		// One Help serves as the parser for every element. Each parseObject call returns a
		// separate new object, so list entries share no state.
		Help help = new Help();
		new Doctor();
		List<Base> doctorsList = null;

		try {
			if (bizdata != null) {
				doctorsList = new ArrayList<Base>();
				if (bizdata.has("result")) {
					JSONArray jsonArray = bizdata.getJSONArray("result");
					for (int i = 0; i < jsonArray.length(); i++) {
						// The cast throws ClassCastException if an element is not a JSON object,
						// and that exception is not caught here.
						JSONObject json = (JSONObject) jsonArray.get(i);
						Base doctor2 = help.parseObject(json);
						doctorsList.add(doctor2);
					}
				}
			}
		} catch (JSONException e) {
			// Only JSONException from reading the array maps to AppException.json. Failures inside
			// a single record already arrive as AppException.data from parseObject.
			e.printStackTrace();
			throw AppException.json(e);
		}

		return doctorsList;
	}
public int getRemind_flag() {
	return remind_flag;
}
public void setRemind_flag(int remind_flag) {
	this.remind_flag = remind_flag;
}
public String getUser_img() {
	return user_img;
}
public void setUser_img(String user_img) {
	this.user_img = user_img;
}
}
