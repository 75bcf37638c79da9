/*
 * Reads a friends response into one list of MyFriendBean entries, with pending friend requests
 * first and accepted friends after them. translist calls Result.parse on the raw text and walks
 * the optional "apply_friend" and "friends" arrays. Friends_flag tells the two groups apart inside
 * the shared list.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MyFriendBean实体类
 */
public class MyFriendBean extends Base {
	private String nick_name;// 昵称,
	private  long user_id;// 用户ID
	private String user_name;// 用户名称
	private String user_img;// 用户头像
	private int Friends_flag;//1 申请好友 2 好友
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public long getUser_id() {
		return user_id;
	}
	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_img() {
		return user_img;
	}
	
	public int getFriends_flag() {
		return Friends_flag;
	}

	public void setFriends_flag(int friends_flag) {
		Friends_flag = friends_flag;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}

	@Override
	public Base parseObject(JSONObject data) throws AppException {
		return null;
	}
	
	
	/**
	 * Returns an empty list, never null, when both arrays are missing. Example: one apply_friend
	 * entry and two friends entries give three beans, the first with flag 1 and the other two with
	 * flag 2.
	 */
	public static  List<Base>  translist(String result)throws AppException,JSONException{
		// Debug text goes to standard output on every call.
		System.out.println("解析到这里了dddd");
		JSONObject object=Result.parse(result);
		List<Base>  myFriendList=new ArrayList<Base>();
		if(!object.isNull("apply_friend")){
		JSONArray array=object.getJSONArray("apply_friend");
		for (int i = 0; i < array.length(); i++) {
			JSONObject object_info =array.getJSONObject(i);
			MyFriendBean bean=new MyFriendBean();
			// The flag is set only together with user_id, so an entry without user_id keeps flag 0
			// and cannot be placed in either group by its flag.
			if(!object_info.isNull("user_id")){
				bean.setFriends_flag(1);
				bean.setUser_id(object_info.getLong("user_id"));
				System.out.println("bean.getuser_id"+bean.getUser_id());
			}
			if(!object_info.isNull("nick_name")){
				bean.setNick_name(object_info.getString("nick_name"));
			}
			if(!object_info.isNull("user_name")){
				bean.setUser_name(object_info.getString("user_name"));
			}
			if(!object_info.isNull("user_img")){
				bean.setUser_img(object_info.getString("user_img"));
			}
			// Every array element yields a bean, even one with none of the keys set.
			myFriendList.add(bean);
			}}
		if(!object.isNull("friends")){
			JSONArray array=object.getJSONArray("friends");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object_info =array.getJSONObject(i);
				MyFriendBean bean=new MyFriendBean();
				if(!object_info.isNull("user_id")){
					bean.setFriends_flag(2);
					bean.setUser_id(object_info.getLong("user_id"));
				}
				if(!object_info.isNull("user_name")){
					bean.setUser_name(object_info.getString("user_name"));
				    // This print sits inside the user_name check, so it runs only when user_name
				    // is present.
				    System.out.println("bean.getuser_id"+bean.getUser_id());
				}
				
				if(!object_info.isNull("nick_name")){
					bean.setNick_name(object_info.getString("nick_name"));
				}
				if(!object_info.isNull("user_img")){
					bean.setUser_img(object_info.getString("user_img"));
				}
				myFriendList.add(bean);
				}
			}

			return myFriendList;
		
	
	}
	

}
