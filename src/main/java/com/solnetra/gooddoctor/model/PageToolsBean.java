/*
 * Holds one recommended app's text fields and turns BIZDATA into a list of them. transList
 * delegates to parseList on Base, while parseObject overrides Base's version to build a
 * PageToolsBean from a single JSONObject.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONObject;

/**
 * 工具页推荐的一个应用（tools/getTools）：名称、图标、介绍、下载地址和包名（用来判断是否已安装）。
 * 字段名即接口返回的键名，由 fastjson 填入。
 */
public class PageToolsBean extends Base {
	private static final long serialVersionUID = 1L;
	private String tools_name;
	private String tools_img;
	private String tools_content;
	private String download_path;
	private String app_package;

	public String getTools_name() {
		return tools_name;
	}

	public void setTools_name(String tools_name) {
		this.tools_name = tools_name;
	}

	public String getTools_img() {
		return tools_img;
	}

	public void setTools_img(String tools_img) {
		this.tools_img = tools_img;
	}

	public String getTools_content() {
		return tools_content;
	}

	public void setTools_content(String tools_content) {
		this.tools_content = tools_content;
	}

	public String getDownload_path() {
		return download_path;
	}

	public void setDownload_path(String download_path) {
		this.download_path = download_path;
	}

	public String getApp_package() {
		return app_package;
	}

	public void setApp_package(String app_package) {
		this.app_package = app_package;
	}

	@Override
	public Base parseObject(JSONObject json) throws AppException {
		// Round-trips through text: the object is printed with toString, then parsed by fastjson,
		// so keys with no matching field are ignored and missing keys leave fields null.
		return JSON.parseObject(json.toString(), PageToolsBean.class);
	}

	/**
	 * BIZDATA 为应用数组
	 */
	public static List<Base> transList(String result) throws AppException {
		// A fresh instance serves only as the receiver for parseList; the list comes back typed as
		// Base, so callers cast each element.
		return new PageToolsBean().parseList(result);
	}
}
