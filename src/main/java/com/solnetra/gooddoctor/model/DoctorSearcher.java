/*
 * Parses a doctor search response into a list of doctor entries plus paging numbers. The class
 * plays two roles: the object from getInfomation is a container whose mList and page fields are
 * set, while each element of mList is filled by getList with one doctor's profile, votes, newest
 * comment and service lists. getInfomation reads "list" and "page_info" straight from the object
 * returned by Result.parse, with no "result" wrapper. Keys that are missing or JSON null are
 * skipped, so their fields keep Java defaults.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查找医生
 */
public class DoctorSearcher extends Base {

	private static final long serialVersionUID = 1L;
	private int id;
	private int evalue_id;
	private int user_id;
	/**
	 * Set only on the container built by getInfomation; the per-doctor entries from getList leave
	 * it null.
	 */
	private List<DoctorSearcher> mList;
	private String user_name;
	private String real_name;
	private int good_vote;
	private int bad_vote;
	private int view_cnt;
	private int city_id;
	private String cure;
	private String self_desc;
	private String evalue_name;
	private Long evalue_time;
	private String evalue_info;
	/**
	 * Starts as an empty string rather than null, so a doctor whose JSON lacks evalue_flag still
	 * returns a non-null value from getEvalue_flag.
	 */
	private String evalue_flag = "";
	private String user_img;
	private String user_sex;
	private String city_name;
	private String licence_no;
	private int evlalue_count;
	private String type;
	/**
	 * An int here, read with getInt, whereas DoctorRegularDetailBean stores register_time as a
	 * String.
	 */
	private int register_time;
	private String type_name;
	private String type_key;

	public int getEvalue_id() {
		return evalue_id;
	}

	public void setEvalue_id(int evalue_id) {
		this.evalue_id = evalue_id;
	}

	public String getEvalue_flag() {
		return evalue_flag;
	}

	public void setEvalue_flag(String evalue_flag) {
		this.evalue_flag = evalue_flag;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getType_key() {
		return type_key;
	}

	public void setType_key(String type_key) {
		this.type_key = type_key;
	}

	/**
	 * Filled only on the container object from page_info; per-doctor entries keep 0.
	 */
	private int page_size;
	private int page_no;
	private int page_total;
	private int list_total;

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public int getPage_no() {
		return page_no;
	}

	public void setPage_no(int page_no) {
		this.page_no = page_no;
	}

	public int getPage_total() {
		return page_total;
	}

	public void setPage_total(int page_total) {
		this.page_total = page_total;
	}

	public int getList_total() {
		return list_total;
	}

	public void setList_total(int list_total) {
		this.list_total = list_total;
	}

	public String getSelf_desc() {
		return self_desc;
	}

	public void setSelf_desc(String self_desc) {
		this.self_desc = self_desc;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public List<DoctorSearcher> getmList() {
		return mList;
	}

	public void setmList(List<DoctorSearcher> mList) {
		this.mList = mList;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public int getGood_vote() {
		return good_vote;
	}

	public void setGood_vote(int good_vote) {
		this.good_vote = good_vote;
	}

	public int getBad_vote() {
		return bad_vote;
	}

	public void setBad_vote(int bad_vote) {
		this.bad_vote = bad_vote;
	}

	public int getView_cnt() {
		return view_cnt;
	}

	public void setView_cnt(int view_cnt) {
		this.view_cnt = view_cnt;
	}

	public String getCure() {
		return cure;
	}

	public void setCure(String cure) {
		this.cure = cure;
	}

	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getLicence_no() {
		return licence_no;
	}

	public void setLicence_no(String licence_no) {
		this.licence_no = licence_no;
	}

	public String getEvalue_name() {
		return evalue_name;
	}

	public void setEvalue_name(String evalue_name) {
		this.evalue_name = evalue_name;
	}

	public Long getEvalue_time() {
		return evalue_time;
	}

	public void setEvalue_time(Long evalue_time) {
		this.evalue_time = evalue_time;
	}

	public String getEvalue_info() {
		return evalue_info;
	}

	public void setEvalue_info(String evalue_info) {
		this.evalue_info = evalue_info;
	}

	public int getEvlalue_count() {
		return evlalue_count;
	}

	public void setEvlalue_count(int evlalue_count) {
		this.evlalue_count = evlalue_count;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getRegister_time() {
		return register_time;
	}

	public void setRegister_time(int register_time) {
		this.register_time = register_time;
	}

	/**
	 * Both lists are built by fastjson from the raw array text, not by the org.json getters used
	 * for the other fields.
	 */
	private List<ServiceBean> visit_service;
	private List<ServiceBean> unvisit_service;

	public List<ServiceBean> getVisit_service() {
		return visit_service;
	}

	public void setVisit_service(List<ServiceBean> visit_service) {
		this.visit_service = visit_service;
	}

	public List<ServiceBean> getUnvisit_service() {
		return unvisit_service;
	}

	public void setUnvisit_service(List<ServiceBean> unvisit_service) {
		this.unvisit_service = unvisit_service;
	}

	private int user_type;

	public int getUser_type() {
		return user_type;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

	@Override
	public Base parseObject(JSONObject jsonObject) throws AppException {
		return null;
	}

	/**
	 * Always returns a non-null container; if Result.parse yields null, mList stays null and every
	 * page field stays 0. A JSONException from a malformed list entry or paging value propagates
	 * instead of returning a partial result.
	 */
	public static DoctorSearcher getInfomation(String response) throws AppException, JSONException {
		DoctorSearcher doctorSearcher = new DoctorSearcher();
		// The container exists before parsing starts, so the caller gets an object back even when
		// nothing could be read.
		JSONObject jsonObject = Result.parse(response);
		if (jsonObject != null) {
			if (!jsonObject.isNull("list")) {
				// getList is only called with a non-null array, so an empty JSON array gives an
				// empty list, not null.
				doctorSearcher.setmList(getList(jsonObject.getJSONArray("list")));
			}
			if (!jsonObject.isNull("page_info")) {
				// The page numbers are read from inside the page_info object. They are read only
				// when page_info itself is non-null.
				JSONObject pageInfo = jsonObject.getJSONObject("page_info");
				if (!pageInfo.isNull("page_size")) {
					doctorSearcher.setPage_size(pageInfo.getInt("page_size"));
				}
				if (!pageInfo.isNull("page_no")) {
					doctorSearcher.setPage_no(pageInfo.getInt("page_no"));
				}
				if (!pageInfo.isNull("page_total")) {
					doctorSearcher.setPage_total(pageInfo.getInt("page_total"));
				}
				if (!pageInfo.isNull("list_total")) {
					doctorSearcher.setList_total(pageInfo.getInt("list_total"));
				}
			}
		}
		return doctorSearcher;
	}

	/**
	 * Builds one new DoctorSearcher per array element, in array order, into a fresh ArrayList; a
	 * zero-length array yields an empty list. Each element must be a JSON object, since
	 * getJSONObject throws for anything else.
	 */
	public static List<DoctorSearcher> getList(JSONArray array) throws AppException, JSONException {
		List<DoctorSearcher> doctorList = new ArrayList<DoctorSearcher>();
		DoctorSearcher doctor = null;
		for (int i = 0; i < array.length(); i++) {
			doctor = new DoctorSearcher();
			JSONObject jsonObject = array.getJSONObject(i);
			if (!jsonObject.isNull("id")) {
				doctor.setId(jsonObject.getInt("id"));
			}
			if (!jsonObject.isNull("user_id")) {
				doctor.setUser_id(jsonObject.getInt("user_id"));
			}
			if (!jsonObject.isNull("real_name")) {
				doctor.setReal_name(jsonObject.getString("real_name"));
			}
			if (!jsonObject.isNull("licence_no")) {
				doctor.setLicence_no(jsonObject.getString("licence_no"));
			}
			if (!jsonObject.isNull("good_vote")) {
				doctor.setGood_vote(jsonObject.getInt("good_vote"));
			}
			if (!jsonObject.isNull("bad_vote")) {
				doctor.setBad_vote(jsonObject.getInt("bad_vote"));
			}
			if (!jsonObject.isNull("view_cnt")) {
				doctor.setView_cnt(jsonObject.getInt("view_cnt"));
			}
			if (!jsonObject.isNull("city_id")) {
				doctor.setCity_id(jsonObject.getInt("city_id"));
			}
			if (!jsonObject.isNull("cure")) {
				doctor.setCure(jsonObject.getString("cure"));
			}
			if (!jsonObject.isNull("self_desc")) {
				doctor.setSelf_desc(jsonObject.getString("self_desc"));
			}
			if(!jsonObject.isNull("evalue_id")){
				doctor.setEvalue_id(jsonObject.getInt("evalue_id"));
			}
			if(!jsonObject.isNull("evalue_flag")){
				doctor.setEvalue_flag(jsonObject.getString("evalue_flag"));
			}

			if (!jsonObject.isNull("user_sex")) {
				doctor.setUser_sex(jsonObject.getString("user_sex"));
			}
			if (!jsonObject.isNull("user_name")) {
				doctor.setUser_name(jsonObject.getString("user_name"));
			}
			if (!jsonObject.isNull("city_name")) {
				doctor.setCity_name(jsonObject.getString("city_name"));
			}
			if (!jsonObject.isNull("user_name")) {
				doctor.setUser_name(jsonObject.getString("user_name"));
			}
			/** 最新评论 */
			if (!jsonObject.isNull("new_evalue")) {
				// The new_evalue fields are flattened onto the doctor itself, so each entry
				// carries only its newest comment's name, time and info.
				JSONObject new_evalue = jsonObject.getJSONObject("new_evalue");
				if (!new_evalue.isNull("evalue_name")) {
					doctor.setEvalue_name(new_evalue.getString("evalue_name"));
				}
				if (!new_evalue.isNull("evalue_time")) {
					doctor.setEvalue_time(new_evalue.getLong("evalue_time"));
				}
				if (!new_evalue.isNull("evalue_info")) {
					doctor.setEvalue_info(new_evalue.getString("evalue_info"));
				}
			}
			// The key is read with exactly this spelling, so a response that spells it any other
			// way leaves the count at 0.
			if (!jsonObject.isNull("evlalue_count")) {
				doctor.setEvlalue_count(jsonObject.getInt("evlalue_count"));
			}
			if (!jsonObject.isNull("user_img")) {
				doctor.setUser_img(jsonObject.getString("user_img"));
			}
			if (!jsonObject.isNull("type")) {
				doctor.setType(jsonObject.getString("type"));
			}
			if (!jsonObject.isNull("type_name")) {
				doctor.setType_name(jsonObject.getString("type_name"));
			}
			if (!jsonObject.isNull("type_key")) {
				doctor.setType_key(jsonObject.getString("type_key"));
			}
			if (!jsonObject.isNull("register_time")) {
				// For register_time 5 this stores 5; a value getInt cannot read throws
				// JSONException and aborts the whole list.
				doctor.setRegister_time(jsonObject.getInt("register_time"));
			}
			if (!jsonObject.isNull("visit_service")) {
				JSONArray visit_service = jsonObject.getJSONArray("visit_service");
				// The array is turned back into text and handed to fastjson, which maps each
				// element's keys onto ServiceBean properties; an array of two objects gives a
				// two-element list.
				doctor.setVisit_service(JSON.parseArray(visit_service.toString(), ServiceBean.class));
			}
			if (!jsonObject.isNull("unvisit_service")) {
				JSONArray unvisit_service = jsonObject.getJSONArray("unvisit_service");
				doctor.setUnvisit_service(JSON.parseArray(unvisit_service.toString(), ServiceBean.class));
			}
			if (!jsonObject.isNull("user_type")) {
				doctor.setUser_type(jsonObject.getInt("user_type"));
			}
			// Added even when none of its keys were present, so a normal return always holds
			// exactly array.length() entries.
			doctorList.add(doctor);
		}
		return doctorList;
	}
}
