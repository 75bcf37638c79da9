/*
 * Holds one order or help request read from a JSON payload, with mostly string fields and some
 * integer flags and counters. parseObject builds a fresh instance from a JSONObject by copying
 * each key that is present, and it shortens the two time strings on the way. The static helpers
 * feed it from raw response text or a JSONArray: transDetail and getList go through parseObject,
 * while transJoin and transNull only return the JSON text that Result produces. Fields missing
 * from the payload keep their Java defaults, which are null for strings (except is_mybid) and 0
 * for numbers.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 * 
 */
public class DoctorOrderBean extends Base {
	
	/**
	 * Starts as an empty string rather than null, so getIs_mybid returns "" when the payload has
	 * no is_mybid key.
	 */
	private String is_mybid="";
	
	/**
	 * Returns 0 unless parseObject found a non-null show_button value.
	 */
	public int getShowButton() {
		return showButton;
	}

	public void setShowButton(int showButton) {
		this.showButton = showButton;
	}


	private String service_do;



	private int service_times;
	
	private String service_last_time;
	
	private String durgs_ppic;
	
	private String dn_tmp_price;
	
	private String carer_days;
	
	private String carer_type;
	
	private String sex;
	
	private String reward;
	
	/**
	 * Stays 0 when the payload lacks order_no or sends it as an empty string, because parseObject
	 * skips both cases.
	 */
	private long  order_no;
	/**
	 * 求助id·
	 */
	private String id;
	/**
	 * 用户id
	 */
	private String user_id;
	/**
	 * 姓名
	 */
	private String user_name;
	/**
	 * 用户电话
	 */
	private String mobile;
	/**
	 * 问诊类型
	 */
	private String service_type;
	/**
	 * 悬赏金额 fu
	 */
	private String offer_price;
	/**
	 * 接单时间日期
	 */
	private String service_date;
	/**
	 * 接单时间
	 */
	private String service_time;
	/**
	 * 用户角色
	 */
	private String client_type;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 是否加v
	 */
	private String certify;
	/**
	 * 是否带仪器
	 */
	private String with_idendifier;
	/**
	 * 需要的仪器类型
	 */
	private String need_device;
	/**
	 * 求助状态
	 */
	private int status;

	private String evalued;

	private String server_user_id;
	/**
	 * 添加时间
	 */
	private String add_time;

	private String update_time;

	private String introduce;
	
	/**
	 * 端口：服务者重新竞标
	 */

	private String server_intent_id;
	
	private String intent_id;
	
	

	public String getIs_mybid() {
		return is_mybid;
	}

	public void setIs_mybid(String is_mybid) {
		this.is_mybid = is_mybid;
	}

	public int getIs_entrust() {
		return is_entrust;
	}

	public void setIs_entrust(int is_entrust) {
		this.is_entrust = is_entrust;
	}

	private int is_entrust;
	
	private int cancel_status;
	
	private int is_dnagree;
	
	private String dn_msg;
	
	public int getTime_float() {
		return time_float;
	}

	public void setTime_float(int time_float) {
		this.time_float = time_float;
	}

	private int time_float;//0代表固定时间类型 ，1是浮动时间 

	private int is_republish;
	
	/**
	 * Filled from the show_button key, not from a key spelled like the field.
	 */
	private int showButton;

	public String getService_do() {
		return service_do;
	}

	public void setService_do(String service_do) {
		this.service_do = service_do;
	}

	public int getService_times() {
		return service_times;
	}

	public void setService_times(int service_times) {
		this.service_times = service_times;
	}

	public String getService_last_time() {
		return service_last_time;
	}

	public void setService_last_time(String service_last_time) {
		this.service_last_time = service_last_time;
	}

	public String getDurgs_ppic() {
		return durgs_ppic;
	}

	public void setDurgs_ppic(String durgs_ppic) {
		this.durgs_ppic = durgs_ppic;
	}

	public String getDn_tmp_price() {
		return dn_tmp_price;
	}

	public void setDn_tmp_price(String dn_tmp_price) {
		this.dn_tmp_price = dn_tmp_price;
	}

	public String getCarer_days() {
		return carer_days;
	}

	public void setCarer_days(String carer_days) {
		this.carer_days = carer_days;
	}

	public String getCarer_type() {
		return carer_type;
	}

	public void setCarer_type(String carer_type) {
		this.carer_type = carer_type;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public long getOrder_no() {
		return order_no;
	}

	public void setOrder_no(long order_no) {
		this.order_no = order_no;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getService_type() {
		return service_type;
	}

	public void setService_type(String service_type) {
		this.service_type = service_type;
	}

	public String getOffer_price() {
		return offer_price;
	}

	public void setOffer_price(String offer_price) {
		this.offer_price = offer_price;
	}

	public String getService_date() {
		return service_date;
	}

	public void setService_date(String service_date) {
		this.service_date = service_date;
	}

	public String getService_time() {
		return service_time;
	}

	public void setService_time(String service_time) {
		this.service_time = service_time;
	}

	public String getClient_type() {
		return client_type;
	}

	public void setClient_type(String client_type) {
		this.client_type = client_type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCertify() {
		return certify;
	}

	public void setCertify(String certify) {
		this.certify = certify;
	}

	public String getWith_idendifier() {
		return with_idendifier;
	}

	public void setWith_idendifier(String with_idendifier) {
		this.with_idendifier = with_idendifier;
	}

	public String getNeed_device() {
		return need_device;
	}

	public void setNeed_device(String need_device) {
		this.need_device = need_device;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getEvalued() {
		return evalued;
	}

	public void setEvalued(String evalued) {
		this.evalued = evalued;
	}

	public String getServer_user_id() {
		return server_user_id;
	}

	public void setServer_user_id(String server_user_id) {
		this.server_user_id = server_user_id;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getServer_intent_id() {
		return server_intent_id;
	}

	public void setServer_intent_id(String server_intent_id) {
		this.server_intent_id = server_intent_id;
	}

	public String getIntent_id() {
		return intent_id;
	}

	public void setIntent_id(String intent_id) {
		this.intent_id = intent_id;
	}


	
	public int getCancel_status() {
		return cancel_status;
	}

	public void setCancel_status(int cancel_status) {
		this.cancel_status = cancel_status;
	}

	

	public int getIs_dnagree() {
		return is_dnagree;
	}

	public void setIs_dnagree(int is_dnagree) {
		this.is_dnagree = is_dnagree;
	}

	public String getDn_msg() {
		return dn_msg;
	}

	public void setDn_msg(String dn_msg) {
		this.dn_msg = dn_msg;
	}


	public int getIs_republish() {
		return is_republish;
	}

	public void setIs_republish(int is_republish) {
		this.is_republish = is_republish;
	}

	/**
	 * Never fills the receiver: it creates a new instance and returns it, so callers must use the
	 * return value. A null object gives null. Every key is optional and checked with has before it
	 * is read. If a present value has the wrong type, the getter throws JSONException, which is
	 * caught and printed. The method then returns null and drops every field it has already read.
	 */
	@Override
	public Base parseObject(JSONObject object) throws AppException {
		if (object != null) {
			DoctorOrderBean doctorOrderBean = new DoctorOrderBean();

			try {

				if (object.has("id")) {
					doctorOrderBean.setId(object.getString("id"));
				}
				if (object.has("user_id")) {
					doctorOrderBean.setUser_id(object.getString("user_id"));
				}
				if (object.has("user_name")) {
					doctorOrderBean.setUser_name(object
							.getString("user_name"));
				}
				if (object.has("mobile")) {
					doctorOrderBean.setMobile(object.getString("mobile"));
				}
				if (object.has("service_type")) {
					doctorOrderBean.setService_type(object
							.getString("service_type"));
				}
				if (object.has("offer_price")) {
					doctorOrderBean
							.setOffer_price(object.getString("offer_price"));
				}
				if (object.has("service_date")) {
					doctorOrderBean.setService_date(object
							.getString("service_date"));
				}
				if (object.has("service_time")) {
					// Values longer than five characters lose their last three. For example,
					// "08:30:00" (length 8) becomes "08:30", while "08:30" (length 5) is kept
					// unchanged.
					String time = object.getString("service_time");
					if (time.length() > 5)
						time = time.substring(0, time.length()-3);
				
					doctorOrderBean
							.setService_time(time);
				}
				if (object.has("service_last_time")) {
					// Trimmed the same way as service_time, so both time fields come out in the
					// same shape.
					String time = object.getString("service_last_time");
					if (time.length() > 5)
						time = time.substring(0, time.length()-3);
				
					doctorOrderBean
							.setService_last_time(time);
				}
				

				if (object.has("client_type")) {
					doctorOrderBean.setClient_type(object
							.getString("client_type"));
				}
				if (object.has("address")) {
					doctorOrderBean.setAddress(object.getString("address"));
				}
				if (object.has("certify")) {
					doctorOrderBean.setCertify(object.getString("certify"));
				}
				if (object.has("with_idendifier")) {
					doctorOrderBean.setWith_idendifier(object
							.getString("with_idendifier"));
				}
				if (object.has("need_device")) {
					doctorOrderBean.setNeed_device(object
							.getString("need_device"));
				}
				// getInt also accepts a numeric string. Any other value throws, and the whole
				// parse returns null.
				if (object.has("status")) {
					doctorOrderBean.setStatus(object.getInt("status"));
				}
				if (object.has("evalued")) {
					doctorOrderBean.setEvalued(object.getString("evalued"));
				}
				if (object.has("server_user_id")) {
					doctorOrderBean.setServer_user_id(object
							.getString("server_user_id"));
				}
				if (object.has("add_time")) {
					doctorOrderBean.setAdd_time(object.getString("add_time"));
				}
				

				if (object.has("update_time")) {
					doctorOrderBean.setUpdate_time(object.getString("update_time"));
				}
				if (object.has("introduce")) {
					doctorOrderBean.setIntroduce(object.getString("introduce"));
				}
				if (object.has("server_intent_id")) {
					doctorOrderBean.setServer_intent_id(object.getString("server_intent_id"));
				}
				if (object.has("dn_tmp_price")) {
					doctorOrderBean.setDn_tmp_price(object.getString("dn_tmp_price"));
				}
				// Read as an int like status, so a non-numeric value aborts the parse.
				if (object.has("service_times")) {
					doctorOrderBean.setService_times(object.getInt("service_times"));
				}
				// The payload key is drug_pics, and it is stored in the field spelled durgs_ppic.
				if (object.has("drug_pics")) {
					doctorOrderBean.setDurgs_ppic(object.getString("drug_pics"));
				}
				// An empty string is skipped because getLong cannot parse it, so order_no keeps 0
				// in that case.
				if (object.has("order_no") && !object.getString("order_no").equals("")) {
					doctorOrderBean.setOrder_no(object.getLong("order_no"));
				}
				if (object.has("intent_id")) {
					doctorOrderBean.setIntent_id(object.getString("intent_id"));
				}

				if (object.has("reward")) {
					doctorOrderBean.setReward(object.getString("reward"));
				}
				// The payload key user_sex fills the sex field.
				if (object.has("user_sex")) {
					doctorOrderBean.setSex(object.getString("user_sex"));
				}
				if (object.has("is_mybid")) {
					doctorOrderBean.setIs_mybid(object.getString("is_mybid"));
				}
				if (object.has("carer_type")) {
					doctorOrderBean.setCarer_type(object.getString("carer_type"));
				}
				if (object.has("carer_days")) {
					doctorOrderBean.setCarer_days(object.getString("carer_days"));
				}
				if (object.has("service_do")) {
					doctorOrderBean.setService_do(object.getString("service_do"));
				}
				// is_entrust, cancel_status, is_dnagree, time_float and is_republish are all read
				// with getInt, so a non-numeric value in any of them makes the method return null.
				if (object.has("is_entrust")) {
					doctorOrderBean.setIs_entrust(object.getInt("is_entrust"));
				}
				if (object.has("cancel_status")) {
					doctorOrderBean.setCancel_status(object.getInt("cancel_status"));
				}
				if (object.has("is_dnagree")) {
					doctorOrderBean.setIs_dnagree(object.getInt("is_dnagree"));
				}
				if (object.has("dn_msg")) {
					doctorOrderBean.setDn_msg(object.getString("dn_msg"));
				}
				// Uses isNull instead of has. isNull is true both for a missing key and for JSON
				// null, so either case leaves showButton at 0.
				if (!object.isNull("show_button")) {
					doctorOrderBean.setShowButton(object.getInt("show_button"));
				}
				if (object.has("time_float")) {
					doctorOrderBean.setTime_float(object.getInt("time_float"));
				}
				if (object.has("is_republish")) {
					doctorOrderBean.setIs_republish(object.getInt("is_republish"));
				}
				
				return doctorOrderBean;

			} catch (JSONException e) {
				// The exception is only printed, and control falls through to return null.
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Delegates to parseList on a throwaway instance; the shape of the result is decided there.
	 */
	public static List<Base> transList(String content) throws AppException {
		DoctorOrderBean bean = new DoctorOrderBean();
		return bean.parseList(content);
	}

	/**
	 * Produces one entry per array element, in order, by calling parseObject on a new instance
	 * each time. An element whose fields fail to parse is added as null, so the list keeps the
	 * array's length but can hold nulls. A non-object element makes getJSONObject throw
	 * JSONException to the caller.
	 */
	public static List<Base> getList(JSONArray arr) throws AppException,
			JSONException {
		List<Base> list = new ArrayList<Base>();
		for (int i = 0; i < arr.length(); i++) {
			DoctorOrderBean bean = new DoctorOrderBean();
			list.add(bean.parseObject(arr.getJSONObject(i)));
		}
		return list;
	}
	
	/**
	 * Parses the response through Result.parse. When the result holds a require_info object, that
	 * nested object is parsed; otherwise the top-level object is parsed directly. Returns null
	 * when parseObject fails.
	 */
	public static DoctorOrderBean transDetail(String content) throws AppException, JSONException {
		DoctorOrderBean bean = new DoctorOrderBean();
		JSONObject obj = Result.parse(content);
		if (obj.has("require_info")) {
			obj = obj.getJSONObject("require_info");
		}
		return (DoctorOrderBean) bean.parseObject(obj);
	}

	/**
	 * Builds no bean: it returns the JSONObject from Result.parse serialized back to text.
	 */
	public static String transJoin(String content)
			throws AppException, JSONException {
		JSONObject arr = Result.parse(content);
		return arr.toString();
	}
	
	/**
	 * Works like transJoin but takes the JSONArray from Result.parse2 and returns its text.
	 */
	public static String transNull(String content)
			throws AppException, JSONException {
		JSONArray arr = Result.parse2(content);
		return arr.toString();
	}

	

	

	/**
	 * Prints only part of the state. reward, sex, service_times, service_last_time, the carer and
	 * drug fields, dn_msg, is_mybid, showButton and the int flags other than status are not
	 * included.
	 */
	@Override
	public String toString() {
		return "DoctorOrderBean [id=" + id + ", user_id=" + user_id
				+ ", user_name=" + user_name + ", mobile=" + mobile
				+ ", service_type=" + service_type + ", offer_price="
				+ offer_price + ", service_date=" + service_date
				+ ", service_time=" + service_time + ", client_type="
				+ client_type + ", address=" + address + ", certify=" + certify
				+ ", with_idendifier=" + with_idendifier + ", need_device="
				+ need_device + ", status=" + status + ", evalued=" + evalued
				+ ", server_user_id=" + server_user_id + ", add_time="
				+ add_time + ", update_time=" + update_time + ", introduce="
				+ introduce + ", server_intent_id=" + server_intent_id
				+ ", order_no=" + order_no + ", intent_id=" + intent_id + "]";
	}

}
