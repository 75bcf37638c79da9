/*
 * Holds the data for confirming a mall order, filled by getGoodsSend from a response string. It
 * reads result.send_info for address, area, shipping text, send_price and the delivery options,
 * and result.pri_info for deposit, credit and per-day rental prices. It also reads the top-level
 * min_day and is_addr, while list values are built by MallItemBean.getSendType and getDayPriList.
 * Every key is tested with isNull first, so absent or null keys leave fields at their defaults,
 * and a response without result still gives a non-null model with nothing set.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONObject;

/**
 * @类名: MallGoodsSendInfoModel 
 * @描述: 和决定订单相关的实体类 
 * 
 */
public class MallGoodsSendInfoModel extends Base {
	/**
	 * Not filled by getGoodsSend; user_address, goods_info and order_index are set only through
	 * their setters.
	 */
	public String user_address;// 用户地址id
	private String goods_info;// 订单
	public String address;// 收货地址
	public String area;// 收货地区
	public String send_price_info;// 快递信息文字说明
	/**
	 * getGoodsSend leaves this string null and stores the parsed send_type array in
	 * send_type_object instead.
	 */
	public String send_type;// 送货方式
	public String deposit_pri_new;// 押金费
	/**
	 * Read with getInt, unlike deposit_pri_new, which is kept as a string.
	 */
	public int deposit_pri_old;// 押金折扣
	public int credit_level;// 信用分
	public String credit_level_percent;//信用分抵
	public List<MallItemBean> day_pri;// 按天的租金
	public int min_day;//按天日租中提供的最小日期数量
	public String is_addr;//是否有地址,0为没有
	public List<MallItemBean> send_type_object;
	/**
	 * Stays 0 when send_info or its send_price key is absent.
	 */
	private	int send_price;//邮费
	public double order_index;//订单id
	public double getOrder_index() {
		return order_index;
	}

	public void setOrder_index(double order_index) {
		this.order_index = order_index;
	}

	public List<MallItemBean> getSend_type_object() {
		return send_type_object;
	}

	public void setSend_type_object(List<MallItemBean> send_type_object) {
		this.send_type_object = send_type_object;
	}

	public List<MallItemBean> getDay_pri() {
		return day_pri;
	}

	public void setDay_pri(List<MallItemBean> day_pri) {
		this.day_pri = day_pri;
	}

	public String getUser_address() {
		return user_address;
	}

	public void setUser_address(String user_address) {
		this.user_address = user_address;
	}

	public String getGoods_info() {
		return goods_info;
	}

	public void setGoods_info(String goods_info) {
		this.goods_info = goods_info;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getSend_price_info() {
		return send_price_info;
	}

	public void setSend_price_info(String send_price_info) {
		this.send_price_info = send_price_info;
	}

	public String getSend_type() {
		return send_type;
	}

	public void setSend_type(String send_type) {
		this.send_type = send_type;
	}

	public String getDeposit_pri_new() {
		return deposit_pri_new;
	}

	public void setDeposit_pri_new(String deposit_pri_new) {
		this.deposit_pri_new = deposit_pri_new;
	}

	public int getDeposit_pri_old() {
		return deposit_pri_old;
	}

	public void setDeposit_pri_old(int deposit_pri_old) {
		this.deposit_pri_old = deposit_pri_old;
	}

	public int getCredit_level() {
		return credit_level;
	}

	public void setCredit_level(int credit_level) {
		this.credit_level = credit_level;
	}

	public String getCredit_level_percent() {
		return credit_level_percent;
	}

	public void setCredit_level_percent(String credit_level_percent) {
		this.credit_level_percent = credit_level_percent;
	}

	public int getMin_day() {
		return min_day;
	}

	public void setMin_day(int min_day) {
		this.min_day = min_day;
	}

	public String getIs_addr() {
		return is_addr;
	}

	public void setIs_addr(String is_addr) {
		this.is_addr = is_addr;
	}

	
	public int getSend_price() {
		return send_price;
	}

	public void setSend_price(int send_price) {
		this.send_price = send_price;
	}

	/**
	 * The sections are independent: a missing send_info skips only the shipping fields, and a
	 * missing pri_info skips only the price fields. min_day and is_addr are read either way.
	 */
	public static MallGoodsSendInfoModel getGoodsSend (String bizData)throws Exception{
		JSONObject jsonDataObject=Result.parse(bizData);
		MallGoodsSendInfoModel mMallGoodsSendInfoModel=new MallGoodsSendInfoModel();

		if(!jsonDataObject.isNull("result")){
			JSONObject jsonResult=jsonDataObject.getJSONObject("result");
			if(!jsonResult.isNull("send_info")){
				JSONObject jsonSendInfo=jsonResult.getJSONObject("send_info");
				if (!jsonSendInfo.isNull("address")) {
					mMallGoodsSendInfoModel.setAddress(jsonSendInfo.getString("address"));
				}
				if (!jsonSendInfo.isNull("area")) {
					mMallGoodsSendInfoModel.setArea(jsonSendInfo.getString("area"));
				}
				if (!jsonSendInfo.isNull("send_price_info")) {
					mMallGoodsSendInfoModel.setSend_price_info(jsonSendInfo.getString("send_price_info"));
				}
				if (!jsonSendInfo.isNull("send_price")) {
					mMallGoodsSendInfoModel.setSend_price(jsonSendInfo.getInt("send_price"));
				}
				if (!jsonSendInfo.isNull("send_type")) {
					// The array is handed whole to MallItemBean.getSendType, and the resulting
					// list is stored as is.
					List<MallItemBean> sendTypeList =MallItemBean.getSendType(jsonSendInfo.getJSONArray("send_type"));
                    mMallGoodsSendInfoModel.setSend_type_object(sendTypeList);
				}

			}
			if(!jsonResult.isNull("pri_info")){
				JSONObject jPriInfoObject=jsonResult.getJSONObject("pri_info");
				if (!jPriInfoObject.isNull("deposit_pri_new")) {
					mMallGoodsSendInfoModel.setDeposit_pri_new(jPriInfoObject.getString("deposit_pri_new"));
				}
				if (!jPriInfoObject.isNull("deposit_pri_old")) {
					mMallGoodsSendInfoModel.setDeposit_pri_old(jPriInfoObject.getInt("deposit_pri_old"));
				}
				if (!jPriInfoObject.isNull("credit_level")) {
					mMallGoodsSendInfoModel.setCredit_level(jPriInfoObject.getInt("credit_level"));
				}
				if (!jPriInfoObject.isNull("credit_level_percent")) {
					mMallGoodsSendInfoModel.setCredit_level_percent(jPriInfoObject.getString("credit_level_percent"));
				}
				if (!jPriInfoObject.isNull("day_pri")) {
					// Per-day prices are built by MallItemBean.getDayPriList from the raw day_pri
					// array.
					List<MallItemBean> dayPriList=MallItemBean.getDayPriList(jPriInfoObject.getJSONArray("day_pri"));
					mMallGoodsSendInfoModel.setDay_pri(dayPriList);
				}
			}
			// min_day and is_addr sit directly under result, not inside pri_info or send_info.
			if (!jsonResult.isNull("min_day")) {
				mMallGoodsSendInfoModel.setMin_day(jsonResult.getInt("min_day"));
			}
			if (!jsonResult.isNull("is_addr")) {
				mMallGoodsSendInfoModel.setIs_addr(jsonResult.getString("is_addr"));
			}
		}

		return mMallGoodsSendInfoModel;
	}
	//结算订单
	public static MallGoodsSendInfoModel getSendOrder(String bizData)throws Exception{
		// Only Result.parse2 is run on the input. Any exception it throws propagates, and
		// otherwise the caller receives null.
		Result.parse2(bizData);
		MallGoodsSendInfoModel mModel=null;
		return mModel;
	}

	@Override
	public Base parseObject(JSONObject jsonObject) throws AppException {

		return null;
	}
	

	

}
