/*
 * Small rental-mall items that org.json parses by hand. Each static method reads one kind of array
 * into a list of beans, sets only the fields for that kind, and leaves the rest at their defaults.
 * Day tiers come in two forms: getDayPriList keeps the price as a double in day2 and price2, and
 * getCarDayPrice keeps it as text in day_car and price_car. Every method walks its array in order
 * and makes one bean per element, so an empty array gives an empty list.
 */
package com.solnetra.gooddoctor.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租赁商城里的小条目，按解析它的方法分为几种：
 * 商品评价（getListTotal：user_name、add_time、content），
 * 商品的按天租金档（getDayPriList、getPriceList：{day, price} 填入 day2、price2；
 * 购物车里的 getCarDayPrice：填入 day_car、price_car），
 * 配送方式（getSendType：文字填入 send_type_str）和商品图片（getPicList：图片编号填入 pic_id）。
 * 租金档表示累计租期不超过 day 天时每天 price 元。
 */
public class MallItemBean extends Base {
	private static final long serialVersionUID = 1L;
	private String user_name;
	private String add_time;
	private String content;
	/**
	 * day2 and price2 are set only by getDayPriList and getPriceList; beans of any other kind keep
	 * 0 here.
	 */
	private int day2;
	private double price2;
	private int day_car;
	/**
	 * Kept as the text that getString returns, unlike price2, so the cart shows the price as the
	 * reply gave it.
	 */
	private String price_car;
	private String send_type_str;
	private String pic_id;

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getDay2() {
		return day2;
	}

	public void setDay2(int day2) {
		this.day2 = day2;
	}

	public double getPrice2() {
		return price2;
	}

	public void setPrice2(double price2) {
		this.price2 = price2;
	}

	public int getDay_car() {
		return day_car;
	}

	public void setDay_car(int day_car) {
		this.day_car = day_car;
	}

	public String getPrice_car() {
		return price_car;
	}

	public void setPrice_car(String price_car) {
		this.price_car = price_car;
	}

	public String getSend_type_str() {
		return send_type_str;
	}

	public void setSend_type_str(String send_type_str) {
		this.send_type_str = send_type_str;
	}

	public String getPic_id() {
		return pic_id;
	}

	public void setPic_id(String pic_id) {
		this.pic_id = pic_id;
	}

	/**
	 * 商品评价列表（list_info）
	 */
	public static List<MallItemBean> getListTotal(JSONArray array) throws JSONException {
		List<MallItemBean> list = new ArrayList<MallItemBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			MallItemBean bean = new MallItemBean();
			// isNull is true for a missing key and also for an explicit JSON null, so in either
			// case the field stays null.
			if (!json.isNull("user_name")) {
				bean.setUser_name(json.getString("user_name"));
			}
			if (!json.isNull("add_time")) {
				bean.setAdd_time(json.getString("add_time"));
			}
			if (!json.isNull("content")) {
				bean.setContent(json.getString("content"));
			}
			list.add(bean);
		}
		return list;
	}

	/**
	 * 商品下单页的按天租金档（pri_info.day_pri），按天数从小到大
	 */
	public static List<MallItemBean> getDayPriList(JSONArray array) throws JSONException {
		List<MallItemBean> list = new ArrayList<MallItemBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			MallItemBean bean = new MallItemBean();
			// There are no isNull checks here: a tier missing day or price throws JSONException,
			// and the whole list is lost.
			bean.setDay2(json.getInt("day"));
			bean.setPrice2(json.getDouble("price"));
			list.add(bean);
		}
		return list;
	}

	/**
	 * 商品详情页展示的租金档（price）
	 */
	public static List<MallItemBean> getPriceList(JSONArray array) throws JSONException {
		// Uses the same parsing as getDayPriList; the two names serve different keys of the reply.
		return getDayPriList(array);
	}

	/**
	 * 购物车中一件商品的按天租金档（day_price），按天数从小到大
	 */
	public static List<MallItemBean> getCarDayPrice(JSONArray array) throws JSONException {
		List<MallItemBean> list = new ArrayList<MallItemBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			MallItemBean bean = new MallItemBean();
			// For example, [{day:7, price:"5"}, {day:30, price:"4"}] gives two beans, first
			// day_car 7 with price_car "5", then 30 with "4".
			bean.setDay_car(json.getInt("day"));
			bean.setPrice_car(json.getString("price"));
			list.add(bean);
		}
		return list;
	}

	/**
	 * 商品支持的配送方式（send_info.send_type），如 "仅支持自取货"、"仅支持配送"
	 */
	public static List<MallItemBean> getSendType(JSONArray array) throws JSONException {
		List<MallItemBean> list = new ArrayList<MallItemBean>();
		for (int i = 0; i < array.length(); i++) {
			MallItemBean bean = new MallItemBean();
			// The elements are plain strings, not objects, so each one becomes a bean that carries
			// only send_type_str.
			bean.setSend_type_str(array.getString(i));
			list.add(bean);
		}
		return list;
	}

	/**
	 * 商品图片编号（pics）
	 */
	public static List<MallItemBean> getPicList(JSONArray array) throws JSONException {
		List<MallItemBean> list = new ArrayList<MallItemBean>();
		for (int i = 0; i < array.length(); i++) {
			MallItemBean bean = new MallItemBean();
			// Each element is an image number read as a string; the bean carries only pic_id.
			bean.setPic_id(array.getString(i));
			list.add(bean);
		}
		return list;
	}
}
