/*
 * Represents one cart or order line and parses lists of them from response JSON. sureOder unwraps
 * result.goods_info from a response string, while getMyCar takes an array that is already
 * extracted. Both copy the same keys and then derive real_price from prices and send_price with
 * the shared df formatter. getPrepay_id and getLevel read single values from the result object of
 * other responses, and getLevel uses this type only as a holder for percentage and credit_level.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallJoinCarItemBean extends Base {
	private String goods_logo;
	private String goods_name;
	private int days;
	private String prices;
	private String deposit_pri;
	/**
	 * An int here, while MallRightBuyBean keeps the same key as a String, so values from the two
	 * parsers are not interchangeable without conversion.
	 */
	private int send_type;
	private String send_price;
	private int goods_id;
	private int id;
	private List<MallItemBean> day_price;
	private int from_id;
	/**
	 * Derived and never read from JSON: prices minus send_price, formatted to two decimals.
	 */
	private String real_price;
	private int min_day;
	private int credit_level;
	private double percentage;

	/**
	 * The pattern #0.00 keeps at least one integer digit and exactly two decimals, so 0.5 prints
	 * as 0.50 and 99.999 rounds to 100.00.
	 */
	static DecimalFormat df = new DecimalFormat("#0.00");

	public List<MallItemBean> getDay_price() {
		return day_price;
	}

	public void setDay_price(List<MallItemBean> day_price) {
		this.day_price = day_price;
	}

	public String getGoods_logo() {
		return goods_logo;
	}

	public void setGoods_logo(String goods_logo) {
		this.goods_logo = goods_logo;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public String getPrices() {
		return prices;
	}

	public void setPrices(String prices) {
		this.prices = prices;
	}

	public String getDeposit_pri() {
		return deposit_pri;
	}

	public void setDeposit_pri(String deposit_pri) {
		this.deposit_pri = deposit_pri;
	}

	public int getSend_type() {
		return send_type;
	}

	public void setSend_type(int send_type) {
		this.send_type = send_type;
	}

	public String getSend_price() {
		return send_price;
	}

	public void setSend_price(String send_price) {
		this.send_price = send_price;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFrom_id() {
		return from_id;
	}

	public void setFrom_id(int from_id) {
		this.from_id = from_id;
	}

	public String getReal_price() {
		return real_price;
	}

	public void setReal_price(String real_price) {
		this.real_price = real_price;
	}

	public int getMin_day() {
		return min_day;
	}

	public void setMin_day(int min_day) {
		this.min_day = min_day;
	}

	public double getPercentage() {
		return percentage;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}

	public int getCredit_level() {
		return credit_level;
	}

	public void setCredit_level(int credit_level) {
		this.credit_level = credit_level;
	}

	/**
	 * Returns an empty list when result or goods_info is absent or JSON null; otherwise it gives
	 * one bean per array element, in array order.
	 */
	public static List<MallJoinCarItemBean> sureOder(String bizdata)
			throws Exception {
		JSONObject jsonObject = Result.parse(bizdata);
		List<MallJoinCarItemBean> mList = new ArrayList<>();
		if (!jsonObject.isNull("result")) {
			JSONObject object = jsonObject.getJSONObject("result");
			if (!object.isNull("goods_info")) {
				JSONArray array = object.getJSONArray("goods_info");
				for (int i = 0; i < array.length(); i++) {
					MallJoinCarItemBean joinBean = new MallJoinCarItemBean();
					JSONObject bean = array.getJSONObject(i);
					if (!bean.isNull("goods_logo")) {
						joinBean.setGoods_logo("" + bean.getString("goods_logo"));
					}
					if (!bean.isNull("goods_name")) {
						joinBean.setGoods_name("" + bean.getString("goods_name"));
					}
					
					if(!bean.isNull("days")){
						// getInt accepts a JSON number or a numeric string and throws
						// JSONException otherwise; a missing key leaves the int at 0.
						joinBean.setDays(bean.getInt("days"));
					}
					if(!bean.isNull("min_day")){
						joinBean.setMin_day(bean.getInt("min_day"));
					}

					if (!bean.isNull("prices")) {
						joinBean.setPrices("" + bean.getString("prices"));
					}

					if (!bean.isNull("deposit_pri")) {
						joinBean.setDeposit_pri("" + bean
								.getString("deposit_pri"));
					}

					if (!bean.isNull("send_type")) {
						joinBean.setSend_type(bean.getInt("send_type"));
					}

					if (!bean.isNull("send_price")) {
						joinBean.setSend_price("" + bean.getString("send_price"));
					}

					if (!bean.isNull("goods_id")) {
						joinBean.setGoods_id(bean.getInt("goods_id"));
					}

					if (!bean.isNull("id")) {
						joinBean.setId(bean.getInt("id"));
					}
					
					if (!bean.isNull("from_id")) {
						joinBean.setFrom_id(bean.getInt("from_id"));
					}
					
					if (!bean.isNull("day_price")) {
						// Day prices are parsed by MallItemBean; when the key is absent the list
						// stays null, not empty.
						joinBean.setDay_price(MallItemBean.getCarDayPrice(bean.getJSONArray("day_price")));
					}
					
					// Both strings must hold numbers. If prices or send_price was absent, its
					// setter never ran, so parseDouble gets null and throws, ending the parse for
					// the whole list. For example, prices "128.5" and send_price "8" give 120.5,
					// stored as "120.50".
					joinBean.setReal_price(df.format(Double.parseDouble(joinBean.getPrices())-Double.parseDouble(joinBean.getSend_price())));
					mList.add(joinBean);
				}
				return mList;
			}
		}
		return mList;
	}
	
	/**
	 * Uses the same field mapping and real_price rule as sureOder but works on the goods_info
	 * array directly, so MallJoinCarBean.getDetail can pass its array in. An empty array gives an
	 * empty list.
	 */
	public static List<MallJoinCarItemBean> getMyCar(JSONArray array) throws Exception{
		List<MallJoinCarItemBean> mList = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				MallJoinCarItemBean joinBean = new MallJoinCarItemBean();
				JSONObject bean = array.getJSONObject(i);
				if (!bean.isNull("goods_logo")) {
					joinBean.setGoods_logo("" + bean.getString("goods_logo"));
				}
				if (!bean.isNull("goods_name")) {
					joinBean.setGoods_name("" + bean.getString("goods_name"));
				}
				
				if(!bean.isNull("days")){
					joinBean.setDays(bean.getInt("days"));
				}
				if(!bean.isNull("min_day")){
					joinBean.setMin_day(bean.getInt("min_day"));
				}

				if (!bean.isNull("prices")) {
					joinBean.setPrices("" + bean.getString("prices"));
				}

				if (!bean.isNull("deposit_pri")) {
					joinBean.setDeposit_pri("" + bean
							.getString("deposit_pri"));
				}

				if (!bean.isNull("send_type")) {
					joinBean.setSend_type(bean.getInt("send_type"));
				}

				if (!bean.isNull("send_price")) {
					joinBean.setSend_price("" + bean.getString("send_price"));
				}

				if (!bean.isNull("goods_id")) {
					joinBean.setGoods_id(bean.getInt("goods_id"));
				}

				if (!bean.isNull("id")) {
					joinBean.setId(bean.getInt("id"));
				}
				
				if (!bean.isNull("from_id")) {
					joinBean.setFrom_id(bean.getInt("from_id"));
				}
				
				if (!bean.isNull("day_price")) {
					joinBean.setDay_price(MallItemBean.getCarDayPrice(bean.getJSONArray("day_price")));
				}
				
				joinBean.setReal_price(df.format(Double.parseDouble(joinBean.getPrices())-Double.parseDouble(joinBean.getSend_price())));
				mList.add(joinBean);
			}
			
		return mList;
	}

	public static List<MallJoinCarItemBean> deleteOneItem(String bizdata) {
		return null;
	}

	public static String getString(String bizdata) throws Exception {
		return bizdata;
	}

	/**
	 * Returns null when the response has no result key. It checks with has rather than isNull, so
	 * a result set to JSON null makes getJSONObject throw JSONException. A result without
	 * prepay_id makes getString throw as well.
	 */
	public static String getPrepay_id(String bizdata) throws AppException,
			JSONException {
		JSONObject jObject = Result.parse(bizdata);
		String prepay_id = null;
		if (jObject.has("result")) {
			JSONObject jObject2 = jObject.getJSONObject("result");
			prepay_id = jObject2.getString("prepay_id");
		}
		return prepay_id;
	}

	public static List<MallJoinCarItemBean> deleteAllItem(String bizdata) {
		return null;
	}
	
	@Override
	public Base parseObject(JSONObject object) throws AppException {
		return null;
	}

	/**
	 * Fields that are not present keep Java defaults, so a missing percentage reads as 0.0 and a
	 * missing credit_level as 0. The bean is returned even when result is absent.
	 */
	public static MallJoinCarItemBean getLevel(String bizdata)
			throws AppException, JSONException {
		MallJoinCarItemBean mJoinCarItemBean = new MallJoinCarItemBean();
		JSONObject jObject = Result.parse(bizdata);
		if (!jObject.isNull("result")) {
			JSONObject object = jObject.getJSONObject("result");
			if(object.has("percentage")){
				mJoinCarItemBean.setPercentage(object.getDouble("percentage"));
			}
			if(object.has("credit_level")){
				mJoinCarItemBean.setCredit_level(object.getInt("credit_level"));
			}
		}
		return mJoinCarItemBean;
	}
	
	@Override
	public String toString() {
		return "MallJoinCarItemBean [goods_logo=" + goods_logo
				+ ", goods_name=" + goods_name + ", days=" + days + ", prices="
				+ prices + ", deposit_pri=" + deposit_pri + ", send_type="
				+ send_type + ", send_price=" + send_price + ", goods_id="
				+ goods_id + ", id=" + id + ", day_price=" + day_price + "]";
	}
}
