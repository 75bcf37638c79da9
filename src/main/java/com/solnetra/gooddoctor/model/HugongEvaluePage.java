/*
 * Holds a page of HugongEvalue items with PageInfo3 paging data. It is filled either by its own
 * getDetail or by fastjson as the nested eval_info of a HugongDetail.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HugongEvaluePage extends Base {
	private List<HugongEvalue> list;
	private PageInfo3 page_info;

	public List<HugongEvalue> getList() {
		return list;
	}

	public void setList(List<HugongEvalue> list) {
		this.list = list;
	}

	public PageInfo3 getPage_info() {
		return page_info;
	}

	public void setPage_info(PageInfo3 page_info) {
		this.page_info = page_info;
	}

	/**
	 * Returns null; fastjson builds instances instead.
	 */
	@Override
	public Base parseObject(JSONObject json) throws AppException {
		return null;
	}

	public static HugongEvaluePage getDetail(String json)
			throws AppException, JSONException {
		HugongEvaluePage detail = new HugongEvaluePage();
		JSONObject object = Result.parse(json);
		detail = JSON.parseObject(object.toString(), HugongEvaluePage.class);

		return detail;
	}

}
