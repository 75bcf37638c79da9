/*
 * Holds one bookable time slot and parses a list of them: getReset unwraps BIZDATA as an array
 * with Result.parse2, and fastjson maps each element's keys onto hid and htime.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 趣医网一次出诊中可预约的一个时段（Qyiw/getDocSource）：号源编号 hid 与时间 htime。
 */
public class QuyiwChuzhenTime extends Base {
	private static final long serialVersionUID = 1L;
	private String hid;
	private String htime;

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getHtime() {
		return htime;
	}

	public void setHtime(String htime) {
		this.htime = htime;
	}

	/**
	 * BIZDATA 为时段数组
	 */
	public static List<QuyiwChuzhenTime> getReset(String result) throws AppException {
		JSONArray array = Result.parse2(result);
		List<QuyiwChuzhenTime> list = new ArrayList<QuyiwChuzhenTime>();
		// A null array gives an empty list instead of null, so callers can iterate without
		// checking first.
		if (array != null) {
			list.addAll(JSON.parseArray(array.toString(), QuyiwChuzhenTime.class));
		}
		return list;
	}
}
