/*
 * Extracts payment details from server responses. getMypay fills an order summary from the
 * "result" object, and getPrepay_id pulls a single prepay_id string from it, both after
 * Result.parse.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPayBean extends Base {
	private String order_index;// 订单编号
	private double price_total;// 订单总金额
	private String goods_name;// 订单描述
	/**
	 * topup_count is filled only from getMypay's "topup_count" key, with the same 0.0 default as
	 * price_total.
	 */
	private double topup_count;

	public double getTopup_count() {
		return topup_count;
	}

	public void setTopup_count(double topup_count) {
		this.topup_count = topup_count;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getOrder_index() {
		return order_index;
	}

	public void setOrder_index(String order_index) {
		this.order_index = order_index;
	}

	public double getPrice_total() {
		return price_total;
	}

	public void setPrice_total(double price_total) {
		this.price_total = price_total;
	}

	/**
	 * Always returns a bean; without a "result" key its strings stay null and its amounts 0.0.
	 */
	public static MyPayBean getMypay(String result) throws AppException,
			JSONException {
		MyPayBean bean = new MyPayBean();
		JSONObject object = Result.parse(result);
		if (object.has("result")) {
			object = object.getJSONObject("result");
			if (object.has("order_index")) {
				bean.setOrder_index(object.getString("order_index"));
			}
			if (object.has("goods_name")) {
				bean.setGoods_name(object.getString("goods_name"));
			}
			if (object.has("price_total")) {
				// Amounts are read as doubles, so an integer JSON value such as 100 comes back as
				// 100.0.
				bean.setPrice_total(object.getDouble("price_total"));
			}
			if (object.has("topup_count")) {
				bean.setTopup_count(object.getDouble("topup_count"));
			}
		}
		return bean;
	}

	public static MyPayBean getInfo(String result) {
		return null;
	}

	@Override
	public Base parseObject(JSONObject data) throws AppException {
		return null;
	}

	public static String getString(String bizdata) throws Exception {
		return bizdata;
	}

	/**
	 * Returns null when "result" is absent, but once "result" exists a missing prepay_id throws
	 * JSONException instead.
	 */
	public static String getPrepay_id(String result) throws AppException,
			JSONException {

		JSONObject object = Result.parse(result);
		String prepay_id = null;
		if (object.has("result")) {
			object = object.getJSONObject("result");
			prepay_id = object.getString("prepay_id");
		}
		return prepay_id;
	}

}
