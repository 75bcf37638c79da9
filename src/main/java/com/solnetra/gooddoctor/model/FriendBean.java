/*
 * Plain holder for a friend name, an int icon value and title_pinyin, with no parsing of its own.
 * Its values are filled only through the setters, except title_pinyin, which is public and can
 * also be read or set directly.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONObject;

public class FriendBean extends Base {

	private String friend_name;
	private int friend_icon;
	public String title_pinyin;

	public FriendBean() {
	}

	public String getTitle_pinyin() {
		return title_pinyin;
	}

	public void setTitle_pinyin(String title_pinyin) {
		this.title_pinyin = title_pinyin;
	}

	public String getFriend_name() {
		return friend_name;
	}

	public void setFriend_name(String friend_name) {
		this.friend_name = friend_name;
	}

	public int getFriend_icon() {
		return friend_icon;
	}

	public void setFriend_icon(int friend_icon) {
		this.friend_icon = friend_icon;
	}

	@Override
	public Base parseObject(JSONObject bizdata) throws AppException {
		return null;
	}

}
