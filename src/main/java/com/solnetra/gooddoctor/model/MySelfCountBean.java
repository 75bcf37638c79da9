/*
 * Account data parsed with fastjson in three ways. getMySelf unwraps BIZDATA with Result.parse and
 * maps it through the overridden parseObject. getDelMySelf passes the reply to the inherited
 * parseList for the detail rows. getDelMySelf2 only checks the envelope with Result.parse2 and
 * then returns null. Because the class extends FlowBean, one class holds both the account summary
 * and a detail row.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的账户：余额（acc_total，其中冻结 acc_lock）、已绑定的银行卡数（uni_nums）与支付宝数（ali_nums）
 * 及账户本人（User/getSelfAccountInfo）；账户明细（User/getMyAccountList）的每一条也用本类，
 * 明细字段（金额 flow_account、说明 flow_desc、时间 create_time、类型 flow_type）来自 FlowBean。
 * 字段名即接口返回的键名，由 fastjson 填入。
 */
public class MySelfCountBean extends FlowBean {
	private static final long serialVersionUID = 1L;
	/**
	 * Amounts are stored as strings, so any arithmetic on the balance or the frozen part must
	 * parse them first.
	 */
	private String acc_total;
	private String acc_lock;
	private int ali_nums;
	private int uni_nums;
	private String user_id;
	private String user_name;
	private String user_phone;

	public String getAcc_total() {
		return acc_total;
	}

	public void setAcc_total(String acc_total) {
		this.acc_total = acc_total;
	}

	public String getAcc_lock() {
		return acc_lock;
	}

	public void setAcc_lock(String acc_lock) {
		this.acc_lock = acc_lock;
	}

	public int getAli_nums() {
		return ali_nums;
	}

	public void setAli_nums(int ali_nums) {
		this.ali_nums = ali_nums;
	}

	public int getUni_nums() {
		return uni_nums;
	}

	public void setUni_nums(int uni_nums) {
		this.uni_nums = uni_nums;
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

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	@Override
	public Base parseObject(JSONObject json) throws AppException {
		// The object is turned back into text so fastjson can fill, by key name, both this class's
		// fields and those inherited from FlowBean.
		return JSON.parseObject(json.toString(), MySelfCountBean.class);
	}

	/**
	 * 我的账户（User/getSelfAccountInfo）：BIZDATA 即账户信息
	 */
	public static MySelfCountBean getMySelf(String result) throws AppException {
		JSONObject object = Result.parse(result);
		// When Result.parse gives null, this method returns null, so the account screen must check
		// before using the result.
		if (object == null) {
			return null;
		}
		return (MySelfCountBean) new MySelfCountBean().parseObject(object);
	}

	/**
	 * 账户明细（User/getMyAccountList）：BIZDATA 为明细数组
	 */
	public static List<Base> getDelMySelf(String result) throws AppException {
		return new MySelfCountBean().parseList(result);
	}

	/**
	 * 解除绑定（User/delMyCardInfo）：只确认成功（BIZDATA 为空数组），出错时抛出 AppException
	 */
	public static MySelfCountBean getDelMySelf2(String result) throws AppException {
		// The value from parse2 is ignored and only its exception matters; this method returns
		// null in every case.
		Result.parse2(result);
		return null;
	}
}
