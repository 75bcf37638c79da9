/*
 * One daily price tier for a lease renewal, built by getBean from a {day, price} object.
 */
package com.solnetra.gooddoctor.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租赁续租的一档日单价：租期累计不超过 day 天时按每天 price 元计。
 */
public class LeaseUnitPriceBean extends Base {
	private static final long serialVersionUID = 1L;
	private int day;
	private double price;

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * 由 {day, price} 一项得到一档单价
	 */
	public static LeaseUnitPriceBean getBean(JSONObject json) throws JSONException {
		LeaseUnitPriceBean bean = new LeaseUnitPriceBean();
		// getInt and getDouble throw JSONException when a key is missing or cannot be read as a
		// number, so one bad tier stops the caller's parsing.
		bean.setDay(json.getInt("day"));
		bean.setPrice(json.getDouble("price"));
		return bean;
	}
}
