/*
 * Holds a page of HugongBean records with PageInfo3 paging data. This is the kind of list
 * HugongPersonalAdapter displays, filled by fastjson in getDetail.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONObject;

public class HugongPage extends Base {
	private List<HugongBean> list;
	private PageInfo3 page_info;

	public List<HugongBean> getList() {
		return list;
	}

	public void setList(List<HugongBean> list) {
		this.list = list;
	}

	public PageInfo3 getPage_info() {
		return page_info;
	}

	public void setPage_info(PageInfo3 page_info) {
		this.page_info = page_info;
	}

	@Override
	public Base parseObject(JSONObject json) throws AppException {
		return null;
	}

	/**
	 * Throws fastjson's unchecked JSONException, as imported, rather than org.json's checked one.
	 */
	public static HugongPage getDetail(String json)
			throws AppException, JSONException {
		HugongPage detail = new HugongPage();
		JSONObject object = Result.parse(json);
		detail = JSON.parseObject(object.toString(), HugongPage.class);

		return detail;
	}
}
