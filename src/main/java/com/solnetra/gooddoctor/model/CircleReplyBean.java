/*
 * Holds one page of circle replies plus its paging counters, filled by getDetail from a server
 * response. getDetail reads the page_info block field by field with org.json and hands the
 * reply_info array to fastjson, which maps each element onto CircleReply. The two getString
 * helpers only run Result.parse or Result.parse2 and return the result serialized back to text.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleReplyBean extends Base {

	private int page_size;
	private int page_no;
	private int page_total;
	private int list_total;
	private List<CircleReply> reply_info;
	public int getPage_size() {
		return page_size;
	}
	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}
	public int getPage_no() {
		return page_no;
	}
	public void setPage_no(int page_no) {
		this.page_no = page_no;
	}
	public int getPage_total() {
		return page_total;
	}
	public void setPage_total(int page_total) {
		this.page_total = page_total;
	}
	public int getList_total() {
		return list_total;
	}
	public void setList_total(int list_total) {
		this.list_total = list_total;
	}
	public List<CircleReply> getReply_info() {
		return reply_info;
	}
	public void setReply_info(List<CircleReply> reply_info) {
		this.reply_info = reply_info;
	}
	@Override
	public Base parseObject(JSONObject object) throws AppException {
		//无
		return null;
	}
	
	public static CircleReplyBean getDetail(String result) throws AppException,JSONException{
		CircleReplyBean replyinfo = new CircleReplyBean();
		JSONObject object = Result.parse(result);
		// When page_info is present, all four counters must be there or getInt throws
		// JSONException; when it is absent they stay 0.
		if(object.has("page_info")){
			JSONObject infoObject = object.getJSONObject("page_info");
			replyinfo.setPage_size(infoObject.getInt("page_size"));
			replyinfo.setPage_no(infoObject.getInt("page_no"));
			replyinfo.setPage_total(infoObject.getInt("page_total"));
			replyinfo.setList_total(infoObject.getInt("list_total"));
		}
		// The array is turned back into text so fastjson can bind it to CircleReply; without
		// reply_info the list stays null.
		if(object.has("reply_info")){
			replyinfo.setReply_info(JSON.parseArray(object.getJSONArray("reply_info").toString(),
					CircleReply.class));
		}
		return replyinfo;
	}
	
	public static String getString(String result) throws AppException,JSONException{
		JSONObject object = Result.parse(result);
		return object.toString();
	}
	
	public static String getString2(String result) throws AppException,JSONException{
		JSONArray array = Result.parse2(result);
		return array.toString();
	}
	
	
}
