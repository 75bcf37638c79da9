/*
 * A carer entry that fastjson fills from the carer list, plus getPay, which reads the reply to a
 * carer order. getPay unwraps BIZDATA with Result.parse and puts services_id and offer_price into
 * a two-element array, with the order number first and the amount second.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 护工列表中的一位护工（HugongPage.list 的元素，由 fastjson 填入）。
 * e_avg 为评分（满分 10），f_count 为已完成单数，view_cnt 为浏览次数。
 */
public class HugongBean extends Base {
	private static final long serialVersionUID = 1L;
	private String user_id;
	private String user_name;
	private String age;
	private int province_id;
	private int city_id;
	private String service_area;
	private int view_cnt;
	private int e_avg;
	private int f_count;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public int getProvince_id() {
		return province_id;
	}

	public void setProvince_id(int province_id) {
		this.province_id = province_id;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public String getService_area() {
		return service_area;
	}

	public void setService_area(String service_area) {
		this.service_area = service_area;
	}

	public int getView_cnt() {
		return view_cnt;
	}

	public void setView_cnt(int view_cnt) {
		this.view_cnt = view_cnt;
	}

	public int getE_avg() {
		return e_avg;
	}

	public void setE_avg(int e_avg) {
		this.e_avg = e_avg;
	}

	public int getF_count() {
		return f_count;
	}

	public void setF_count(int f_count) {
		this.f_count = f_count;
	}

	/**
	 * 护工下单（service/service/newPublishCarerOrder）的返回：{services_id, offer_price}，
	 * 得到 [订单编号, 应付金额]，供支付页使用
	 */
	public static String[] getPay(String result) throws AppException {
		JSONObject object = Result.parse(result);
		try {
			// Both keys are required: if either one is missing, getString throws JSONException, so
			// the payment page never gets a half-filled array.
			return new String[] { object.getString("services_id"), object.getString("offer_price") };
		} catch (JSONException e) {
			// Wrapping the error in AppException leaves the method with one checked exception, so
			// callers catch a single type for envelope errors and key errors alike.
			throw AppException.json(e);
		}
	}
}
