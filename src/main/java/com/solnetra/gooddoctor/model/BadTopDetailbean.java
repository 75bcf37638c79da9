/*
 * Parses one bad-review ranking detail: the entry title, the previous and next entries' ids and
 * titles, and a list of doctors built from the doc_info array. parseObjectData is the only working
 * parser, because parseObject always returns null. The parse steps run in a fixed order, and each
 * present key fills its matching field.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 差评榜详情
 * 
 */
	  
public class BadTopDetailbean extends Base {
	private String title;
	/**
	 * Stays 0, with prev_title null, when the response has no prev object. The same holds for
	 * next_id and next_title.
	 */
	private long prev_id;
	private String prev_title;
	private long next_id;
	private String next_title;
	/**
	 * Stays null when the response has no doc_info, and is an empty list when doc_info is an empty
	 * array.
	 */
	private List<BadTopDetailListBean> doctor_list;

	public List<BadTopDetailListBean> getDoctor_list() {
		return doctor_list;
	}

	public void setDoctor_list(List<BadTopDetailListBean> doctor_list) {
		this.doctor_list = doctor_list;
	}

	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getPrev_id() {
		return prev_id;
	}

	public void setPrev_id(long prev_id) {
		this.prev_id = prev_id;
	}

	public String getPrev_title() {
		return prev_title;
	}

	public void setPrev_title(String prev_title) {
		this.prev_title = prev_title;
	}

	public long getNext_id() {
		return next_id;
	}

	public void setNext_id(long next_id) {
		this.next_id = next_id;
	}

	public String getNext_title() {
		return next_title;
	}

	public void setNext_title(String next_title) {
		this.next_title = next_title;
	}

	@Override
	public Base parseObject(JSONObject jsonObject) throws AppException {
		// Always null; use the static parseObjectData instead.
		return null;
	}

	public static BadTopDetailbean parseObjectData(String result)
			throws AppException, JSONException {
		// Unlike BadTopBean, a JSONException here propagates out unwrapped, as the throws clause
		// declares.
		JSONObject bizdate = Result.parse(result);
		BadTopDetailbean bean=new BadTopDetailbean();
		if (!bizdate.isNull("title")) {
			bean.setTitle(bizdate.getString("title"));
		}
		if (!bizdate.isNull("prev")) {
			JSONObject object=bizdate.getJSONObject("prev");
			if (!object.isNull("id")) {
				bean.setPrev_id(object.getLong("id"));
			}
			if (!object.isNull("title")) {
				bean.setPrev_title(object.getString("title"));
			}
		}
		if (!bizdate.isNull("next")) {
			JSONObject object=bizdate.getJSONObject("next");
			if (!object.isNull("id")) {
				bean.setNext_id(object.getLong("id"));
			}
			if (!object.isNull("title")) {
				bean.setNext_title(object.getString("title"));
			}
		}
		if (!bizdate.isNull("doc_info")) {
			JSONArray array=bizdate.getJSONArray("doc_info");
			List<BadTopDetailListBean> beans = new ArrayList<BadTopDetailListBean>() ;
			// Doctors are added in array order. sort_num is stored on each item but not used to
			// reorder the list.
			for (int i = 0; i < array.length(); i++) {
				BadTopDetailListBean listBean=new BadTopDetailListBean();
				// Each entry must be a JSON object, or the cast raises ClassCastException.
				JSONObject object=(JSONObject) array.get(i);
				if (!object.isNull("doctor_name")) {
					listBean.setDoctor_name(object.getString("doctor_name"));
				}
				if (!object.isNull("doctor_img")) {
					listBean.setDoctor_img(object.getString("doctor_img"));
				}
				if (!object.isNull("hos_name")) {
					listBean.setHos_name(object.getString("hos_name"));
				}
				// bad_vote is read as a long while sort_num and doctor_sex are read as ints.
				// Absent or null fields leave the item's defaults unchanged.
				if (!object.isNull("bad_vote")) {
					listBean.setBad_vote(object.getLong("bad_vote"));
				}
				if (!object.isNull("reason")) {
					listBean.setReason(object.getString("reason"));
				}
				if (!object.isNull("sort_num")) {
					listBean.setSort_num(object.getInt("sort_num"));
				}
				if (!object.isNull("doctor_sex")) {
					listBean.setDoctor_sex(object.getInt("doctor_sex"));
				}
				beans.add(listBean);
			}
			bean.setDoctor_list(beans);
		}
		return bean;
	}
}
