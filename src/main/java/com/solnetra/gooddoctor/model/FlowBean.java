/*
 * Holds one record with an amount, a description, a time and an int type code, stored exactly as
 * set. Amount and time stay strings, so no number or date parsing happens here.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONObject;

public class FlowBean extends Base {
	private String flow_account;// 金额
	private String flow_desc;// 描述
	private String create_time;// 发生时间
	private int flow_type;// 收支方式
	
	public String getFlow_account() {
		return flow_account;
	}
	public void setFlow_account(String flow_account) {
		this.flow_account = flow_account;
	}
	public String getFlow_desc() {
		return flow_desc;
	}
	public void setFlow_desc(String flow_desc) {
		this.flow_desc = flow_desc;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public int getFlow_type() {
		return flow_type;
	}
	public void setFlow_type(int flow_type) {
		this.flow_type = flow_type;
	}
	/**
	 * Returns null. FlowPage.getDetail fills these objects through their setters with fastjson
	 * instead.
	 */
	@Override
	public Base parseObject(JSONObject json) throws AppException {
		
		return null;
	}
	
	
}
