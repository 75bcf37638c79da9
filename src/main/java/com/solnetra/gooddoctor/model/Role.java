/*
 * Integer constants for circle member roles and membership-review states; parseObject returns
 * null, so this type carries no parsed data.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONObject;

/**
 * 用户角色状态
 */
public class Role extends Base {
	/**
	 * 圈成员状态获取(被删除状态)
	 */
	public static final int CICLE_ROLE_NULL = 0;
	/**
	 * 圈成员状态获取(角色：圈主)
	 */
	public static final int CIRCLE_ROLE_MAIN = 1;
	/**
	 * 圈成员状态获取(角色：隶属)
	 */
	public static final int CIRCLE_ROLE_MEMBER = 10;
	
	/**
	 * 圈成员审核申请状态(-1:不同意,0:待审核,1:同意)
	 */
	public static final int MEMBER_REFUSE = -1;
	/**
	 * Shares value 0 with CICLE_ROLE_NULL, so compare against each group only in its own context.
	 */
	public static final int MEMBER_TOAUDIT = 0;
	public static final int MEMBER_ACCEPT = 1;
	
	
	@Override
	public Base parseObject(JSONObject JSONObject) throws AppException {
		return null;
	}
}
