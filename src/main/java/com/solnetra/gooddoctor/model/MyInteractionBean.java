/*
 * Parses a list of interaction messages from a raw response. parseObjectData runs the text through
 * Result.parse, reads the optional "list" array, and maps each element's keys onto a new
 * MyInteractionBean. The JSON key "content" is stored in interactionContent; the other keys match
 * their field names.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInteractionBean extends Base {
	/** 状态 */
	private int read_flag;
	/** 创建时间 */
	private String create_time;
	/** 消息类型 */
	private int msg_type;
	/** 圈子ID */
	private long circle_id;
	/** 帖子ID */
	private String thread_id;
	/** 回复ID */
	private long reply_id;
	private String interactionContent;// 互动-内容

	public String getInteractionContent() {
		return interactionContent;
	}

	public void setInteractionContent(String interactionContent) {
		this.interactionContent = interactionContent;
	}

	public int getRead_flag() {
		return read_flag;
	}

	public void setRead_flag(int read_flag) {
		this.read_flag = read_flag;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public int getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}

	public long getCircle_id() {
		return circle_id;
	}

	public void setCircle_id(long circle_id) {
		this.circle_id = circle_id;
	}

	public String getThread_id() {
		return thread_id;
	}

	public void setThread_id(String thread_id) {
		this.thread_id = thread_id;
	}

	public long getReply_id() {
		return reply_id;
	}

	public void setReply_id(long reply_id) {
		this.reply_id = reply_id;
	}

	@Override
	public Base parseObject(JSONObject data) throws AppException {
		return null;
	}

	/**
	 * Returns null when "list" is absent or JSON null, and an empty list when the array has no
	 * elements, so callers need to check for both.
	 */
	public static List<MyInteractionBean> parseObjectData(String result)
			throws AppException, JSONException {
		List<MyInteractionBean> list = null;
		JSONObject bizdate = Result.parse(result);
		if (!bizdate.isNull("list")) {
			JSONArray array = bizdate.getJSONArray("list");
			list = new ArrayList<MyInteractionBean>();
			for (int i = 0; i <array.length(); i++) {
				// Each element is cast to JSONObject, so a non-object entry in the array throws
				// ClassCastException instead of being skipped.
				JSONObject object=(JSONObject) array.get(i);
				MyInteractionBean bean = new MyInteractionBean();
				// Missing keys leave ints and longs at 0 and strings at null, so a stored 0 cannot
				// be told from an absent value.
				if(!object.isNull("read_flag")){
					bean.setRead_flag(object.getInt("read_flag"));
				}
				if(!object.isNull("create_time")){
					bean.setCreate_time(object.getString("create_time"));
				}
				if(!object.isNull("content")){
					bean.setInteractionContent(object.getString("content"));
				}
				if(!object.isNull("msg_type")){
					bean.setMsg_type(object.getInt("msg_type"));
				}
				// circle_id and reply_id are read as long, while thread_id is kept as a string.
				if(!object.isNull("circle_id")){
					bean.setCircle_id(object.getLong("circle_id"));
				}
				if(!object.isNull("thread_id")){
					bean.setThread_id(object.getString("thread_id"));
				}
				if(!object.isNull("reply_id")){
					bean.setReply_id(object.getLong("reply_id"));
				}
				list.add(bean);
			}
			return list;
		}
		return null;
	}
}
