/*
 * Models a forum list entry in a simpler shape than BbsBean, with no base class, and parses a
 * response into a list of such entries. parseBbsList walks the "resinfo" array, maps each
 * element's keys onto a new instance and turns any "reply" array into ArticalBean items. It stores
 * the finished list in the receiver's bbsListBeans field and also returns it.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsListBean{

	/**
	 * Each parseBbsList call replaces this field, and the method returns that same list object; it
	 * stays null until a call gets a non-null result from Result.parse.
	 */
	private List<BbsListBean> bbsListBeans;

	/**
	 * Filled from the "circle_id" key by parseBbsList.
	 */
	private String _id;
	private String face_img;
	private int top;
	private String time;
	private String content;
	private String talker_name;
	private String audio;	
	private String[] picture;
	private List<ArticalBean> textlist;
	private Boolean isShow = false;
	
	public Boolean getIsShow() {
		return isShow;
	}

	public void setIsShow(Boolean isShow) {
		this.isShow = isShow;
	}

	public String getFace_img() {
		return face_img;
	}

	public void setFace_img(String face_img) {
		this.face_img = face_img;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getTalker_name() {
		return talker_name;
	}

	public void setTalker_name(String talker_name) {
		this.talker_name = talker_name;
	}

	public String getAudio() {
		return audio;
	}

	public String[] getPicture() {
		return picture;
	}

	public void setPicture(String[] picture) {
		this.picture = picture;
	}

	public List<ArticalBean> getTextlist() {
		return textlist;
	}

	public void setTextlist(List<ArticalBean> textlist) {
		this.textlist = textlist;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}
	
	/**
	 * Returns null when Result.parse yields null, an empty list when "resinfo" is missing, and
	 * otherwise one entry per element. Each "reply" array also reassigns the receiver's textlist
	 * field, so afterwards the receiver holds the last parsed element's reply list.
	 */
	public List<BbsListBean> parseBbsList(String result) throws AppException,
			JSONException {

		List<BbsListBean> bbsListBeans = null;
		JSONObject bizdata;
		bizdata = Result.parse(result);
		System.out.println("进行了jason解析");
		if (bizdata != null) {
			this.bbsListBeans = new ArrayList<BbsListBean>();
			if(!bizdata.isNull("resinfo")){
				JSONArray resinfo = bizdata.getJSONArray("resinfo");
				for(int i = 0;i < resinfo.length();i++){
					JSONObject object = resinfo.getJSONObject(i);
					BbsListBean bbsListBean = new BbsListBean();
					if(!object.isNull("circle_id")){
						bbsListBean.set_id(object.getString("circle_id"));
					}
					if(!object.isNull("content")){
						bbsListBean.setContent(object.getString("content"));
						System.out.println(object.getString("content"));
					}
					// Split without an empty check: "" gives a one-element array holding "", and
					// "7,8" gives {"7","8"}.
					if(!object.isNull("img_ids")){
						String picture = object.getString("img_ids");
						String[] pictures = picture.split(",");
						bbsListBean.setPicture(pictures);
					}
					if(!object.isNull("audio_ids")){
						bbsListBean.setAudio(object.getString("audio_ids"));
					}
					if(!object.isNull("member_name")){
						bbsListBean.setTalker_name(object.getString("member_name"));
					}
					if(!object.isNull("add_time")){
						bbsListBean.setTime(object.getString("add_time"));
					}
					if(!object.isNull("top")){
						bbsListBean.setTop(object.getInt("top"));
						System.out.println(object.getInt("top"));
					}
					if(!object.isNull("user_img")){
						bbsListBean.setFace_img(object.getString("user_img"));
					}
					if(!object.isNull("reply")){
						JSONArray replyJsonArray = object.getJSONArray("reply");
						// A new list for each element, so entries never share a reply list even
						// though the same field is reused.
						textlist = new ArrayList<ArticalBean>();
						for(int j = 0; j < replyJsonArray.length(); j++){
							JSONObject replyJson = replyJsonArray.getJSONObject(j);
							ArticalBean ret = new ArticalBean();
							if(!replyJson.isNull("user_name")){
								// The reply author's name is stored as the ArticalBean title.
								ret.setTitle(replyJson.getString("user_name"));
							}
							if(!replyJson.isNull("content")){
								ret.setContent(replyJson.getString("content"));
							}	
							textlist.add(ret);
						}
						
						bbsListBean.setTextlist(textlist);
					}
					
					this.bbsListBeans.add(bbsListBean);
				}
			}
			bbsListBeans = this.bbsListBeans;
			
		}

		return bbsListBeans;
	}
}
