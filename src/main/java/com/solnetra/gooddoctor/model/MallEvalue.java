/*
 * Holds one page of mall comments. getDetail reads the paging counters from result.page_info and
 * the entries from result.list_info through MallItemBean.getListTotal.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MallEvalue extends Base {

	private int page_size;
	private int page_no;
	private int page_total;
	private int list_total;
	private List<MallItemBean> list;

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
	public List<MallItemBean> getList() {
		return list;
	}
	public void setList(List<MallItemBean> list) {
		this.list = list;
	}
	@Override
	public Base parseObject(JSONObject jsonObject) throws AppException {
		 MallEvalue mallEvalue=null;
		return mallEvalue; 
	}

	/**
	 * result is required. page_info is checked with has, which is true even for a JSON null; once
	 * it is present, page_size, page_no, page_total and list_total must all be there, since any
	 * missing one makes getInt throw JSONException.
	 */
	public static MallEvalue getDetail(String bizData) throws AppException, JSONException {
		MallEvalue mallEvalue = new MallEvalue();
		JSONObject json = Result.parse(bizData);
		JSONObject subJson = json.getJSONObject("result");
		if(subJson.has("page_info")){
			JSONObject pageInfo = subJson.getJSONObject("page_info");
			mallEvalue.setPage_size(pageInfo.getInt("page_size"));
			mallEvalue.setPage_no(pageInfo.getInt("page_no"));
			mallEvalue.setPage_total(pageInfo.getInt("page_total"));
			mallEvalue.setList_total(pageInfo.getInt("list_total"));
		}
		if(subJson.has("list_info")){
			// Without list_info the list stays null, not empty.
			mallEvalue.setList(MallItemBean.getListTotal(subJson.getJSONArray("list_info")));
		}
		
		return mallEvalue;
	}

}
