/*
 * Parses one page of reviews: getEvalueList unwraps BIZDATA with Result.parse, returns null when
 * that gives null, and otherwise lets fastjson map the "result" key onto the result field.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONObject;

/**
 * 趣医网大夫评价的一页（Qyiw/getQyiwEvalue）：BIZDATA 为 {result: {list, page_info}}。
 */
public class QuYiWangEvalueEndBean extends Base {
	private static final long serialVersionUID = 1L;
	private QuyiwEvalueBean result;

	public QuyiwEvalueBean getResult() {
		return result;
	}

	public void setResult(QuyiwEvalueBean result) {
		this.result = result;
	}

	public static QuYiWangEvalueEndBean getEvalueList(String json) throws AppException {
		JSONObject object = Result.parse(json);
		if (object == null) {
			return null;
		}
		return JSON.parseObject(object.toString(), QuYiWangEvalueEndBean.class);
	}
}
