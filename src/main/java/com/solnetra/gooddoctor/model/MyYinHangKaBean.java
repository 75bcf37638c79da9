/*
 * A bound bank card or Alipay account, and also a bank offered for selection. getUnions and
 * getBankInfo both pass the reply to the inherited parseList, and addUnion only checks the
 * envelope through Result.parse2. fastjson fills the fields by key name through parseObject, so
 * the fields an entry does not carry stay null.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONObject;

/**
 * 绑定的一张银行卡或一个支付宝账户（User/getCardTypeList）：发卡行 card_from、户名 card_name、
 * 卡号或账号 card_num、卡类型 card_type；可选银行（User/getBankInfo）的每一项也用本类，
 * 银行名在 bank_name_first。字段名即接口返回的键名，由 fastjson 填入。
 */
public class MyYinHangKaBean extends Base {
	private static final long serialVersionUID = 1L;
	private String id;
	private String card_from;
	private String card_name;
	private String card_num;
	private String card_type;
	private String bank_name_first;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCard_from() {
		return card_from;
	}

	public void setCard_from(String card_from) {
		this.card_from = card_from;
	}

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

	public String getCard_num() {
		return card_num;
	}

	public void setCard_num(String card_num) {
		this.card_num = card_num;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getBank_name_first() {
		return bank_name_first;
	}

	public void setBank_name_first(String bank_name_first) {
		this.bank_name_first = bank_name_first;
	}

	@Override
	public Base parseObject(JSONObject json) throws AppException {
		// The object is turned back into text so fastjson can map keys to fields; keys with no
		// matching field are ignored, and fields with no key stay null.
		return JSON.parseObject(json.toString(), MyYinHangKaBean.class);
	}

	/**
	 * 已绑定的卡或支付宝（User/getCardTypeList）：BIZDATA 为数组
	 */
	public static List<Base> getUnions(String result) throws AppException {
		return new MyYinHangKaBean().parseList(result);
	}

	/**
	 * 可选的银行（User/getBankInfo）：BIZDATA 为数组
	 */
	public static List<Base> getBankInfo(String result) throws AppException {
		// Parses exactly like getUnions; the only difference is which reply it reads and therefore
		// which fields end up filled.
		return new MyYinHangKaBean().parseList(result);
	}

	/**
	 * 绑定银行卡、支付宝或申请提现：只确认成功（BIZDATA 为空数组），出错时抛出 AppException
	 */
	public static MyYinHangKaBean addUnion(String result) throws AppException {
		// The value from parse2 is discarded and null is returned; success shows only in that no
		// AppException was thrown.
		Result.parse2(result);
		return null;
	}
}
