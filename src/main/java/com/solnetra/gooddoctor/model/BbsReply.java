/*
 * Maps server JSON for forum replies into BbsReply objects, and reuses the same class to carry
 * weight records and check-in counters. parseObject is the core: it copies each present, non-null
 * key into a fresh instance and goes through parseList for the nested reply_info array. The static
 * helpers first pass the raw response text through Result.parse (or parse2). They then either
 * delegate to parseObject and parseList or read the list array and signInfo block by hand. JSON
 * errors inside parseObject, parseList and parseBbsReplyList are printed and rethrown as
 * AppException, while getWeightList and parseTimesValus let JSONException escape.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//文章回复
public class BbsReply extends Base {
	private static final long serialVersionUID = 1L;
	private String user_name;
	private String content;
	/**
	 * Stays 0 when the JSON has no usable add_time, so callers see 0 when the server sent none.
	 */
	private long add_time = 0;
	private String cite_content;
	/**
	 * Filled from the JSON key reply_id, not replay_id.
	 */
	private String replay_id;
	private int floor_no;
	private int reply_floor_no;
	private int original_reply_id;
	private int may_evalue;
	/**
	 * All three coordinates stay 0 when their keys are absent or JSON null.
	 */
	private double longitude = 0;
	private double latitude = 0;
	private double altitude = 0;
	/**
	 * Nested replies, each parsed by parseObject into a BbsReply; stays null when the JSON lacks
	 * reply_info.
	 */
	private List<Base> reply_info;
	
	private int user_type;
	private String reply_floor_user_name;
	
	/**
	 * today_sign, continue_times and total_times are check-in counters, read by parseObject from a
	 * reply object; getWeightList also reads continue_times from list items.
	 */
	private int today_sign;
	private int continue_times;
	private int total_times;
	
	/**
	 * parseObject never reads weight or weight_date; getWeightList and parseTimesValus fill them
	 * from list items.
	 */
	private int weight;
	private String weight_date;
	

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}
	public String getWeight_date() {
		return weight_date;
	}
	public void setWeight_date(String weight_date) {
		this.weight_date = weight_date;
	}
	
	public int getToday_sign() {
		return today_sign;
	}
	public void setToday_sign(int today_sign) {
		this.today_sign = today_sign;
	}
	public int getContinue_times() {
		return continue_times;
	}
	public void setContinue_times(int continue_times) {
		this.continue_times = continue_times;
	}
	public int getTotal_times() {
		return total_times;
	}
	public void setTotal_times(int total_times) {
		this.total_times = total_times;
	}
	public String getReply_floor_user_name() {
		return reply_floor_user_name;
	}

	public void setReply_floor_user_name(String reply_floor_user_name) {
		this.reply_floor_user_name = reply_floor_user_name;
	}
	
	public int getUser_type() {
		return user_type;
	}
	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}
	public String getReplay_id() {
		return replay_id;
	}
	public void setReplay_id(String replay_id) {
		this.replay_id = replay_id;
	}
	public String getCite_content() {
		return cite_content;
	}
	public void setCite_content(String cite_content) {
		this.cite_content = cite_content;
	}
	public int getFloor_no() {
		return floor_no;
	}
	public void setFloor_no(int floor_no) {
		this.floor_no = floor_no;
	}
	public int getReply_floor_no() {
		return reply_floor_no;
	}
	public void setReply_floor_no(int reply_floor_no) {
		this.reply_floor_no = reply_floor_no;
	}
	public int getOriginal_reply_id() {
		return original_reply_id;
	}
	public void setOriginal_reply_id(int original_reply_id) {
		this.original_reply_id = original_reply_id;
	}
	public int getMay_evalue() {
		return may_evalue;
	}
	public void setMay_evalue(int may_evalue) {
		this.may_evalue = may_evalue;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public long getAdd_time() {
		return add_time;
	}
	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getAltitude() {
		return altitude;
	}
	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public List<Base> getReply_info() {
		return reply_info;
	}
	public void setReply_info(List<Base> reply_info) {
		this.reply_info = reply_info;
	}
	
	@Override
	public Base parseObject(JSONObject object) throws AppException {
		// Builds a new instance rather than filling this one, so the receiver only serves as a
		// parser; a null object gives null.
		BbsReply bbsReply = null;
		if (object != null) {
			try {
				bbsReply = new BbsReply();
				// Each key is copied only when present and not JSON null; otherwise the field
				// keeps its default. Example: {"user_name":"a","floor_no":3} yields user_name a,
				// floor_no 3, content null, add_time 0 and reply_info null.
				if (!object.isNull("user_name")) {
					bbsReply.setUser_name(object.getString("user_name"));
				}
				if (!object.isNull("content")) {
					bbsReply.setContent(object.getString("content"));
				}
				if (!object.isNull("add_time")) {
					bbsReply.setAdd_time(object.getLong("add_time"));
				}
				if (!object.isNull("reply_id")) {
					bbsReply.setReplay_id(object.getString("reply_id"));
				}
				if (!object.isNull("cite_content")) {
					bbsReply.setCite_content(object.getString("cite_content"));
				}
				if (!object.isNull("floor_no")) {
					bbsReply.setFloor_no(object.getInt("floor_no"));
				}
				if (!object.isNull("reply_floor_no")) {
					bbsReply.setReply_floor_no(object.getInt("reply_floor_no"));
				}
				if (!object.isNull("reply_floor_user_name")) {
					bbsReply.setReply_floor_user_name(object.getString("reply_floor_user_name"));
				}
				if (!object.isNull("original_reply_id")) {
					bbsReply.setOriginal_reply_id(object.getInt("original_reply_id"));
				}
				if (!object.isNull("may_evalue")) {
					bbsReply.setMay_evalue(object.getInt("may_evalue"));
				}
				if (!object.isNull("longitude")) {
					bbsReply.setLongitude(object.getDouble("longitude"));
				}
				if (!object.isNull("latitude")) {
					bbsReply.setLatitude(object.getDouble("latitude"));
				}
				if (!object.isNull("altitude")) {
					bbsReply.setAltitude(object.getDouble("altitude"));
				}
				if (!object.isNull("user_type")) {
					bbsReply.setUser_type(object.getInt("user_type"));
				}
				if (!object.isNull("today_sign")) {
					bbsReply.setToday_sign(object.getInt("today_sign"));
				}
				if (!object.isNull("continue_times")) {
					bbsReply.setContinue_times(object.getInt("continue_times"));
				}
				if (!object.isNull("total_times")) {
					bbsReply.setTotal_times(object.getInt("total_times"));
				}
				if (!object.isNull("reply_info")) {
					// Recurses: parseList calls parseObject for each element, so replies nested at
					// any depth become BbsReply objects.
					bbsReply.setReply_info(bbsReply.parseList(object.getJSONArray("reply_info")));
				}
			} catch (JSONException e) {
				// A value that cannot be read as the requested type ends the whole parse; the
				// partly filled object is dropped and AppException.json wraps the cause.
				e.printStackTrace();
				throw AppException.json(e);
			}
		}
		return bbsReply;
	}
	
	/**
	 * Runs Result.parse on the response text and maps the result with parseObject; the weight
	 * fields are not read here.
	 */
	public Base getWeight(String result) throws AppException {
		JSONObject json = Result.parse(result);
		BbsReply bbsReply = new BbsReply();
		return bbsReply.parseObject(json);
		
	}
	/**
	 * Needs both signInfo and list in the parsed response; getJSONObject and getJSONArray throw
	 * JSONException when either is absent, and that exception reaches the caller unwrapped.
	 */
	public static List getWeightList(String result) throws AppException,
	JSONException{
		JSONObject json = Result.parse(result);
		List<BbsReply> list = new ArrayList<BbsReply>();
		JSONObject signInfo = json.getJSONObject("signInfo");
		BbsReply bbsReply = new BbsReply();
		bbsReply.parseObject(signInfo);
		JSONArray array = json.getJSONArray("list");
		for (int i = 0; i < array.length(); i++) {
			JSONObject firstObject = array.getJSONObject(i);
			// Each list item becomes a BbsReply holding only weight, weight_date and
			// continue_times; e.g. {"weight":60} gives weight 60, weight_date null and
			// continue_times 0.
			BbsReply bean = new BbsReply();
			if (!firstObject.isNull("weight")) {
				bean.setWeight(firstObject.getInt("weight"));
			}
			if (!firstObject.isNull("weight_date")) {
				bean.setWeight_date(firstObject.getString("weight_date"));
			}
			if (!firstObject.isNull("continue_times")) {
				bean.setContinue_times(firstObject.getInt("continue_times"));
			}
			list.add(bean);
		}
		return list;
		
	}
	
	/**
	 * Parses a whole response body as a single reply: Result.parse, then parseObject.
	 */
	public static Base transObject(String result) throws AppException {
		JSONObject json = Result.parse(result);
		BbsReply bbsReply = new BbsReply();
		return bbsReply.parseObject(json);
	}
	
	/**
	 * Returns a BbsReply with every field at its default; the text only goes through
	 * Result.parse2, whose array is not kept.
	 */
	public static Base transObject2(String result) throws AppException {
		Result.parse2(result);
		BbsReply bbsReply = new BbsReply();
		return bbsReply;
	}
	
	/**
	 * Maps array elements in order through parseObject; an empty array gives an empty list, and
	 * the first failing element aborts with AppException.
	 */
	public List<Base> parseList(JSONArray array) throws AppException {
		try {
			List<Base> list = new ArrayList<Base>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				list.add(this.parseObject(object));
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		
	}
	
	/**
	 * Static entry that supplies a throwaway instance to call parseList on.
	 */
	public static List<Base> transList(JSONArray array) throws AppException {
		BbsReply bbsReply = new BbsReply();
		return bbsReply.parseList(array);
	}
	
	
	/**
	 * Returns null, not an empty list, when reply_info is absent or JSON null, so callers must
	 * check for null before iterating.
	 */
	public static List<Base> parseBbsReplyList(String result) throws AppException {
		JSONObject json = Result.parse(result);
		List<Base> list = null;
		try {
			if (!json.isNull("reply_info")) {
				JSONArray array = json.getJSONArray("reply_info");
				BbsReply bbsReply = new BbsReply();
				list = bbsReply.parseList(array);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return list;
		
	}
	
	/**
	 * Splits the response into a WeightBean: the list array becomes BbsReply items carrying
	 * weight_date and weight, and signInfo supplies the three counters. Both keys must exist or
	 * JSONException escapes to the caller.
	 */
	public static WeightBean parseTimesValus(String result) throws AppException, JSONException{
		WeightBean bean = new WeightBean();
		JSONObject json = Result.parse(result);
		List<BbsReply> list = new ArrayList<BbsReply>();
		JSONArray array = json.getJSONArray("list");
		for (int i = 0; i < array.length(); i++) {
			JSONObject objects = array.getJSONObject(i);
			BbsReply replie = new BbsReply();
			if (!objects.isNull("weight_date")) {
				replie.setWeight_date(objects.getString("weight_date"));
			}
			if (!objects.isNull("weight")) {
				replie.setWeight(objects.getInt("weight"));
			}
			
			list.add(replie);
		}
		JSONObject signInfo = json.getJSONObject("signInfo");
		if (!signInfo.isNull("today_sign")) {
			bean.setToday_sign(signInfo.getInt("today_sign"));
		}
		if (!signInfo.isNull("continue_times")) {
			bean.setContinue_times(signInfo.getInt("continue_times"));
		}
		if (!signInfo.isNull("total_times")) {
			bean.setTotal_times(signInfo.getInt("total_times"));
		}
		// The item list is stored even when the list array was empty.
		bean.setFirtTypeList(list);
		return bean;
	}
	 
}
