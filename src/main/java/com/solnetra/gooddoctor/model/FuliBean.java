/*
 * A welfare entry read from the server envelope. getList passes the whole reply to the inherited
 * parseList. getDetail first unwraps it with Result.parse and, unless that gives null, maps the
 * object with the overridden parseObject, where fastjson fills the fields by key name.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONObject;

/**
 * 一条福利（Welfare/getWelfareList、Welfare/getWelfareDetail），logo 为图片编号。
 */
public class FuliBean extends Base {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String logo;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public Base parseObject(JSONObject json) throws AppException {
		// The org.json object is turned back into text because fastjson cannot read an org.json
		// object directly; a key missing from the reply leaves its field null.
		return JSON.parseObject(json.toString(), FuliBean.class);
	}

	/**
	 * 福利列表：BIZDATA 为数组
	 */
	public static List<Base> getList(String result) throws AppException {
		return new FuliBean().parseList(result);
	}

	/**
	 * 福利详情：BIZDATA 为该福利
	 */
	public static FuliBean getDetail(String result) throws AppException {
		JSONObject object = Result.parse(result);
		// A null envelope gives null, not an empty bean, so the caller must check before showing
		// the detail.
		if (object == null) {
			return null;
		}
		return (FuliBean) new FuliBean().parseObject(object);
	}
}
