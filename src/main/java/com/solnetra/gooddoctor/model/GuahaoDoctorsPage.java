/*
 * Holds one page of doctors: doc_page with the paging data as a PageInfo3, and doc_list with the
 * doctors. fastjson fills both as the doc_info part of GuahaoDoctorsAll, and parseObject returns
 * null.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONObject;

/** 医生列表页
 * 
 *
 */
public class GuahaoDoctorsPage extends Base {

	private PageInfo3 doc_page;

	private List<GuahaoDoctor> doc_list;

	public List<GuahaoDoctor> getDoc_list() {
		return doc_list;
	}

	public void setDoc_list(List<GuahaoDoctor> doc_list) {
		this.doc_list = doc_list;

	}

	public PageInfo3 getDoc_page() {
		return doc_page;
	}

	public void setDoc_page(PageInfo3 doc_page) {
		this.doc_page = doc_page;
	}

	@Override
	public Base parseObject(JSONObject object) throws AppException {
		return null;
	}
}
