/*
 * Holds an update-check response: the raw response text in all, plus an info string and a Version;
 * UpdateOnlineTask's parse builds one from the raw text only.
 */
package com.solnetra.gooddoctor.upgrade;

import com.solnetra.gooddoctor.model.Version;

/**
 * 更新信息
 */
public class UpdateInfo {
	private String all;
	private String info;
	private Version data;
	
	public UpdateInfo(){
		
	}
	public String getAll() {
		return all;
	}
	public void setAll(String all) {
		this.all = all;
	}

	public UpdateInfo(String all){
		this.all=all;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public Version getData() {
		return data;
	}
	public void setData(Version data) {
		this.data = data;
	}
}
