/*
 * Carries one page of results plus its paging counters, filled only through the static getDetail
 * from response text. parseObject is not used for this type.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorPage extends Base {
	/**
	 * 每页条数
	 */
	private int page_size;
	/**
	 * 当前第几页
	 */
	private int current_page;
	/**
	 * 页面总数
	 */
	private int page_total;

	private int record_total;
	/**
	 * 求助列表
	 */
	private List<Base> list;

	

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public void setCurrent_page(int current_page) {
		this.current_page = current_page;
	}

	public int getPage_total() {
		return page_total;
	}

	public void setPage_total(int page_total) {
		this.page_total = page_total;
	}

	public int getRecord_total() {
		return record_total;
	}

	public void setRecord_total(int record_total) {
		this.record_total = record_total;
	}



	public List<Base> getList() {
		return list;
	}

	public void setList(List<Base> list) {
		this.list = list;
	}

	/**
	 * Always returns null; pages are built by getDetail instead.
	 */
	@Override
	public Base parseObject(JSONObject object) throws AppException {

		return null;
	}


	/**
	 * Reads page_info and result from the object Result.parse returns. Both are optional, but
	 * inside page_info all four counters must be present and integer-valued, or getInt throws
	 * JSONException. Without result the list stays null, and its entries are built by
	 * DoctorHelp.getList.
	 */
	public static DoctorPage getDetail(String content) throws AppException, JSONException {
		DoctorPage doctorPage = new DoctorPage();

		JSONObject obj = Result.parse(content);

		if (obj.has("page_info")) {
			JSONObject objPage = obj.getJSONObject("page_info");
			
			doctorPage.setPage_size(objPage.getInt("page_size"));
			doctorPage.setCurrent_page(objPage.getInt("current_page"));
			doctorPage.setPage_total(objPage.getInt("page_total"));
			doctorPage.setRecord_total(objPage.getInt("record_total"));
		}

		if (obj.has("result")) {
			JSONArray arr;

			arr = obj.getJSONArray("result");

			doctorPage.setList(DoctorHelp.getList(arr));
		}
		return doctorPage;

	}


}
