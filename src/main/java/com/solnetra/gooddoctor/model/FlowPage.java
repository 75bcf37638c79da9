/*
 * Holds a page of FlowBean records with PageInfo3 paging data, which getDetail fills with
 * fastjson.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowPage extends Base {
	private List<FlowBean> list;
	private PageInfo3 page_info;

	public List<FlowBean> getList() {
		return list;
	}

	public void setList(List<FlowBean> list) {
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

	public static FlowPage getDetail(String json)
			throws AppException, JSONException {
		FlowPage detail = new FlowPage();

		JSONObject object = Result.parse(json);
		// Unlike the other page types, the list and page_info are read from a nested result
		// object. org.json's getJSONObject throws JSONException when that key is absent.
		JSONObject jsonObject = object.getJSONObject("result");
		detail = JSON.parseObject(jsonObject.toString(), FlowPage.class);

		return detail;
	}

}
