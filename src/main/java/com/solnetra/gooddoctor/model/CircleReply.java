/*
 * Holds one top-level reply to a post together with its nested replies. fastjson fills it by key
 * name, either as part of a larger reply or through getDetail for a single reply.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONObject;

/**
 * 帖子的一层回复及其楼中回复（CircleReplyBean 由 fastjson 填入，Bbs/getReplyRepy 由 getDetail 解析）。
 * num 是列表里展开显示的楼中回复条数，只在本地使用：先显示 2 条，点“更多”后为 10 条。
 */
public class CircleReply extends Base {
	private static final long serialVersionUID = 1L;
	private String reply_id;
	private String user_id;
	private String user_name;
	private String user_type;
	private String content;
	private String add_time;
	private int reply_count;
	/**
	 * Stays null when the reply has no reply_info key, so readers of getReply_info must allow for
	 * null as well as an empty list.
	 */
	private List<CircleReplyInfo> reply_info;
	/**
	 * The field initializer runs before fastjson fills the object, so a reply that has no num key
	 * still starts at 2.
	 */
	private int num = 2;

	public String getReply_id() {
		return reply_id;
	}

	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public int getReply_count() {
		return reply_count;
	}

	public void setReply_count(int reply_count) {
		this.reply_count = reply_count;
	}

	public List<CircleReplyInfo> getReply_info() {
		return reply_info;
	}

	public void setReply_info(List<CircleReplyInfo> reply_info) {
		this.reply_info = reply_info;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * 一层回复：BIZDATA 即该回复对象
	 */
	public static CircleReply getDetail(String result) throws AppException {
		JSONObject object = Result.parse(result);
		// A null object from Result.parse makes this method return null instead of an empty reply.
		// AppException thrown while parsing passes on to the caller.
		if (object == null) {
			return null;
		}
		// The org.json object is turned back into text and parsed again by fastjson. fastjson
		// binds reply_info as a list of CircleReplyInfo through the generic type of its setter.
		return JSON.parseObject(object.toString(), CircleReply.class);
	}
}
