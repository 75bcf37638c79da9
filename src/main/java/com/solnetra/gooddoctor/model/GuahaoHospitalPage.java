/*
 * Holds one page of hospitals: hos_page as a PageInfo3 and hos_list as GuahaoHospital entries. It
 * is filled either by its own getDetail or as the hos_info part of GuahaoPage.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挂号
 *
 */
public class GuahaoHospitalPage extends Base {
	private PageInfo3 hos_page;
	private List<GuahaoHospital> hos_list;

	public PageInfo3 getHos_page() {
		return hos_page;
	}

	public void setHos_page(PageInfo3 hos_page) {
		this.hos_page = hos_page;
	}

	public List<GuahaoHospital> getHos_list() {
		return hos_list;
	}

	public void setHos_list(List<GuahaoHospital> hos_list) {
		this.hos_list = hos_list;
	}

	@Override
	public Base parseObject(JSONObject object) throws AppException {
		return null;

	}

	/**
	 * Builds the page by handing the string form of the object from Result.parse to fastjson.
	 * hos_page and hos_list are read from the top level of that object, not from inside a hos_info
	 * key.
	 */
	public static GuahaoHospitalPage getDetail(String result)
			throws AppException, JSONException {
		GuahaoHospitalPage t = new GuahaoHospitalPage();
		JSONObject jsonObject = Result.parse(result);
		t = JSON
				.parseObject(jsonObject.toString(), GuahaoHospitalPage.class);

		return t;
	}
}
