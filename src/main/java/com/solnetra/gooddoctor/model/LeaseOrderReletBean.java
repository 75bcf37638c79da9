/*
 * Holds the details for renewing a lease order, filled from a response string by the static
 * getDetail. It takes the "result" object and copies each scalar key that is present as a string.
 * The two day-price arrays become lists of LeaseUnitPriceBean through getMap. Absent keys leave
 * their fields null, and a response without "result" yields null instead of a bean.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：续租时的信息bean
 */
public class LeaseOrderReletBean extends Base{

	private String order_index;
	private String renew_total_days;
	private String renew_total_price;
	/**
	 * Entries parsed by getMap from old_day_price. Null when the key is absent, and empty when no
	 * array element has both day and price.
	 */
	private List<LeaseUnitPriceBean> old_day_price;
	private List<LeaseUnitPriceBean> new_day_price;
	private String goods_name;
	private String goods_id;
	private String area_id;

	public String getOrder_index() {
		return order_index;
	}

	public void setOrder_index(String order_index) {
		this.order_index = order_index;
	}

	public String getRenew_total_days() {
		return renew_total_days;
	}

	public void setRenew_total_days(String renew_total_days) {
		this.renew_total_days = renew_total_days;
	}

	public String getRenew_total_price() {
		return renew_total_price;
	}

	public void setRenew_total_price(String renew_total_price) {
		this.renew_total_price = renew_total_price;
	}

	public List<LeaseUnitPriceBean> getOld_day_price() {
		return old_day_price;
	}

	public void setOld_day_price(List<LeaseUnitPriceBean> old_day_price) {
		this.old_day_price = old_day_price;
	}

	public List<LeaseUnitPriceBean> getNew_day_price() {
		return new_day_price;
	}

	public void setNew_day_price(List<LeaseUnitPriceBean> new_day_price) {
		this.new_day_price = new_day_price;
	}

	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	@Override
	public Base parseObject(JSONObject jsonObject) throws AppException {
		return null;
	}

	/**
	 * Each key is checked with has: an absent key leaves its field null, and a present key is read
	 * with getString. For example, {"result":{"order_index":"12"}} gives a bean whose only set
	 * field is order_index.
	 */
	public static LeaseOrderReletBean getDetail(String bizdata) throws AppException, JSONException {
		LeaseOrderReletBean bean = new LeaseOrderReletBean();

		JSONObject json = Result.parse(bizdata);
		if(json.has("result")){
			JSONObject subJson = json.getJSONObject("result");

			if(subJson.has("order_index")){
				bean.setOrder_index(subJson.getString("order_index"));
			}
			if(subJson.has("renew_total_days")){
				bean.setRenew_total_days(subJson.getString("renew_total_days"));
			}
			if(subJson.has("renew_total_price")){
				bean.setRenew_total_price(subJson.getString("renew_total_price"));
			}
			if(subJson.has("old_day_price")){
				bean.setOld_day_price(getMap(subJson.getJSONArray("old_day_price")));
			}
			if(subJson.has("new_day_price")){
				bean.setNew_day_price(getMap(subJson.getJSONArray("new_day_price")));
			}
			if(subJson.has("goods_name")){
				bean.setGoods_name(subJson.getString("goods_name"));
			}
			if(subJson.has("goods_id")){
				bean.setGoods_id(subJson.getString("goods_id"));
			}
			if(subJson.has("area_id")){
				bean.setArea_id(subJson.getString("area_id"));
			}
		}else{
			// Callers must handle null here, since no "result" key means no bean at all.
			bean=null;
		}
		return bean;
	}
	/**
	 * Builds a new list on every call and skips elements missing either day or price, so
	 * [{"day":"1","price":"5"},{"day":"2"}] yields one entry. An element that is not an object
	 * makes getJSONObject throw.
	 */
	private static List<LeaseUnitPriceBean> getMap(JSONArray list) throws AppException, JSONException {
		List<LeaseUnitPriceBean> mList = new ArrayList<LeaseUnitPriceBean>();
		for(int i=0;i<list.length();i++){
			JSONObject json = list.getJSONObject(i);
			if(json.has("day")&&json.has("price")){
				mList.add(LeaseUnitPriceBean.getBean(json));
			}
		}
		return mList;
	}

	public static String getString(String bizdata) throws AppException, JSONException {

		// Returns its argument unchanged, without parsing.
		return bizdata;
	}

}
