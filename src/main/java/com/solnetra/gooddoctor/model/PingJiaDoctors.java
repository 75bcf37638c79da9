/*
 * Holds one review and parses a list of them. getList calls parseList on a new empty instance, and
 * parseObject overrides Base's version to build a PingJiaDoctors from one JSONObject by printing
 * it and parsing it with fastjson.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONObject;

/**
 * 用户对一位医护人员的一条评价（service/service/getEvalueList），add_time 为秒数。
 */
public class PingJiaDoctors extends Base {
	private static final long serialVersionUID = 1L;
	private String client_user_name;
	/**
	 * Boxed Long, so it stays null rather than 0 when the key is missing; unboxing it directly
	 * would then throw NullPointerException.
	 */
	private Long add_time;
	private String content;

	public String getClient_user_name() {
		return client_user_name;
	}

	public void setClient_user_name(String client_user_name) {
		this.client_user_name = client_user_name;
	}

	public Long getAdd_time() {
		return add_time;
	}

	public void setAdd_time(Long add_time) {
		this.add_time = add_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public Base parseObject(JSONObject json) throws AppException {
		return JSON.parseObject(json.toString(), PingJiaDoctors.class);
	}

	/**
	 * BIZDATA 为评价数组
	 */
	public static List<Base> getList(String result) throws AppException {
		return new PingJiaDoctors().parseList(result);
	}
}
