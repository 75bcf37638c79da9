/*
 * Holds one page of evaluation items plus its paging info. It is filled from a JSON response by
 * getEvalueList, not by parseObject, which returns null here.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuyiwEvalueBean extends Base {

	private static final long serialVersionUID = 1L;
	
	private List<QuyiwEvalueItem> list;
	
	private PageInfo3 page_info;

	
	/**
	 * @return the list
	 */
	public List<QuyiwEvalueItem> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(List<QuyiwEvalueItem> list) {
		this.list = list;
	}

	/**
	 * @return the page_info
	 */
	public PageInfo3 getPage_info() {
		return page_info;
	}

	/**
	 * @param page_info the page_info to set
	 */
	public void setPage_info(PageInfo3 page_info) {
		this.page_info = page_info;
	}

	@Override
	public Base parseObject(JSONObject bizdata)
			throws AppException {
		return null;
	}


	public static QuyiwEvalueBean getEvalueList(String json) throws AppException {
		QuyiwEvalueBean book = new QuyiwEvalueBean();
		List<QuyiwDoctorEvalue> evaluelist = new ArrayList<QuyiwDoctorEvalue>();
		JSONObject res = Result.parse(json);
		JSONArray array = Result.parse2(json);
		// Fastjson maps JSON keys onto the bean through its setters, so the response object's
		// "list" and "page_info" keys fill the two fields. Absent keys leave those fields null.
		book = com.alibaba.fastjson.JSON.parseObject(res.toString(), QuyiwEvalueBean.class);
		return book;
	}
	
}
