/*
 * Builds one page from BIZDATA by hand: getDetail reads page_no and page_total from page_info and
 * hands the list array to DoctorHomeBean.getList. It always returns an object, never null; when
 * BIZDATA is null or a key is missing or null, the matching fields keep their defaults, 0 for the
 * numbers and null for list.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页大夫列表的一页（Udocinfo/getUdocList）：BIZDATA 为 {list: [...], page_info: {page_no, page_total}}，
 * 列表项按 DoctorHomeBean 解析。
 */
public class RegisterDoctorPage extends Base {
	private static final long serialVersionUID = 1L;
	private List<Base> list;
	private int page_no;
	private int page_total;

	public List<Base> getList() {
		return list;
	}

	public void setList(List<Base> list) {
		this.list = list;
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

	public static RegisterDoctorPage getDetail(String result) throws AppException {
		JSONObject object = Result.parse(result);
		RegisterDoctorPage page = new RegisterDoctorPage();
		try {
			if (object != null && !object.isNull("page_info")) {
				JSONObject info = object.getJSONObject("page_info");
				// getInt throws when page_no or page_total is missing or can't be read as an int;
				// that JSONException becomes AppException below, so one bad key fails the whole
				// call.
				page.setPage_no(info.getInt("page_no"));
				page.setPage_total(info.getInt("page_total"));
			}
			if (object != null && !object.isNull("list")) {
				page.setList(DoctorHomeBean.getList(object.getJSONArray("list")));
			}
		} catch (JSONException e) {
			throw AppException.json(e);
		}
		return page;
	}
}
