/*
 * Holds one circle member and builds it from a JSON object. parseObject copies the id, nickname,
 * avatar and role keys into a fresh Member. The static transObject and transList helpers create an
 * empty Member only to call the parsing methods inherited from Base.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Member extends Base {
	
	public Member() {
		
	}
	
	public Member(String member_id) {
		super();
		this.member_id = member_id;
	}
	
	/**用户*/
	private TbUser user;

	/**圈子*/
	private Circle circle;
	/**成员Id*/
	private String member_id;
	/**成员名称*/
	private String member_name;
	/**成员头像*/
	private String member_image;
	/**用户id*/
	private String tb_user;
	/**角色*/
	private int role;
	
	
	public TbUser getUser() {
		return user;
	}

	public void setUser(TbUser user) {
		this.user = user;
	}

	public Circle getCircle() {
		return circle;
	}

	public void setCircle(Circle circle) {
		this.circle = circle;
	}
	
	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getMember_image() {
		return member_image;
	}

	public void setMember_image(String member_image) {
		this.member_image = member_image;
	}

	public String getTb_user() {
		return tb_user;
	}

	public void setTb_user(String tb_user) {
		this.tb_user = tb_user;
	}
	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public static Member transObject(String result) throws AppException {
		Member obj = new Member();
		return (Member) obj.parseObject(result);
	}
	
	public static Member transObject(JSONObject bizdata) throws AppException {
		Member obj = new Member();
		return (Member) obj.parseObject(bizdata);
	}
	
	public static List<Base> transList(String _post) throws AppException {
		Member obj = new Member();
		return obj.parseList(_post);
	}
	
	/**
	 * Two members are equal when both hold the same member_id string, or both hold null; the other
	 * fields are ignored.
	 */
	@Override
	public boolean equals(Object o) {
	    return (o instanceof Member ) && 
	            (this.getMember_id() == null ? ((Member) o).getMember_id() == null
	                    : this.getMember_id().equals(((Member) o).getMember_id()));
	}

	/**
	 * Builds a new Member rather than filling this one. Absent keys leave their fields null or 0,
	 * and user, circle and tb_user are never set here.
	 */
	@Override
	public Base parseObject(JSONObject data) throws AppException {
		Member member = null;
		try {
			member = new Member();
			if (data.has("member_id"))
				member.setMember_id(data.getString("member_id"));
			if(data.has("nick_name"))
				member.setMember_name(data.getString("nick_name"));
			if(data.has("user_img"))
				member.setMember_image(data.getString("user_img"));
			// role is read as a string and converted, so {"role":"2"} gives 2, while a non-numeric
			// string raises NumberFormatException, which the JSONException catch does not handle.
			if(data.has("role"))
				member.setRole(Integer.parseInt(data.getString("role")));
		} catch (JSONException e) {
			// Any JSONException discards the partly filled member, so callers get null instead.
			e.printStackTrace();
			member = null;
		}
		return member;
	}
	
}
