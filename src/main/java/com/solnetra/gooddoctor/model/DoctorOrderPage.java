/*
 * Holds a page of DoctorOrderBean items with PageInfo2 paging data. getDetail passes the response
 * through Result.parse, serializes the resulting JSONObject back to text, and lets fastjson map
 * its list and page_info keys onto the fields.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorOrderPage extends Base {
	private List<DoctorOrderBean> list;
	private PageInfo2 page_info;

	public List<DoctorOrderBean> getList() {
		return list;
	}

	public void setList(List<DoctorOrderBean> list) {
		this.list = list;
	}

	public PageInfo2 getPage_info() {
		return page_info;
	}

	public void setPage_info(PageInfo2 page_info) {
		this.page_info = page_info;
	}

	/**
	 * Returns null; getDetail builds instances.
	 */
	@Override
	public Base parseObject(JSONObject json) throws AppException {
		return null;
	}

	public static DoctorOrderPage getDetail(String json)
			throws AppException, JSONException {
		DoctorOrderPage detail = new DoctorOrderPage();
		JSONObject object = Result.parse(json);
		detail = JSON.parseObject(object.toString(), DoctorOrderPage.class);

		return detail;
	}

}
