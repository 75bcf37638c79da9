package com.solnetra.gooddoctor.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <code>QuyiwUser.java</code>
 * 
 */
public class QuyiwUser extends Base{
	
	private String id;
	
	private String name;
	
	private String idcard_num;
	
	private String idcard_img;
	
	private String tel;
	
	private String gender;
	
	/**
	 * checkid and is_used are ints, so they read 0 when never set.
	 */
	private int checkid;
	
	private int is_used;
	
	public QuyiwUser(){}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the idcard_num
	 */
	public String getIdcard_num() {
		return idcard_num;
	}

	/**
	 * @param idcard_num the idcard_num to set
	 */
	public void setIdcard_num(String idcard_num) {
		this.idcard_num = idcard_num;
	}

	/**
	 * @return the idcard_img
	 */
	public String getIdcard_img() {
		return idcard_img;
	}

	/**
	 * @param idcard_img the idcard_img to set
	 */
	public void setIdcard_img(String idcard_img) {
		this.idcard_img = idcard_img;
	}

	/**
	 * @return the tel
	 */
	public String getTel() {
		return tel;
	}

	/**
	 * @param tel the tel to set
	 */
	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * @return the gender
	 */
	public String getGender() {
		return gender;
	}

	/**
	 * @param gender the gender to set
	 */
	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * @return the checkid
	 */
	public int getCheckid() {
		return checkid;
	}

	/**
	 * @param checkid the checkid to set
	 */
	public void setCheckid(int checkid) {
		this.checkid = checkid;
	}

	/**
	 * @return the is_used
	 */
	public int getIs_used() {
		return is_used;
	}

	/**
	 * @param is_used the is_used to set
	 */
	public void setIs_used(int is_used) {
		this.is_used = is_used;
	}

	@Override
	public Base parseObject(JSONObject bizdata) throws AppException {
		return null;
	}
	
	
	/**
	 * Binds each element of the array from Result.parse2 into a QuyiwUser with fastjson. An empty
	 * array gives an empty list.
	 */
	public static List<QuyiwUser> getList(String json) throws AppException, JSONException {
		List<QuyiwUser> userlist = new ArrayList<QuyiwUser>();
		JSONArray array =  Result.parse2(json);
		userlist = com.alibaba.fastjson.JSON.parseArray(array.toString(), QuyiwUser.class);
		return userlist;
	}

	/**
	 * Hands back the array re-serialized as text, "[]" when it is empty. checkUser, checkIdcard
	 * and orderCancel do the same.
	 */
	public static String saveInfo(String json) throws AppException, JSONException {
		JSONArray result = Result.parse2(json);
		return result.toString();
	}

	/**
	 * Returns "" when code is absent or JSON null, since isNull covers both cases.
	 */
	public static String getCode(String json) throws AppException, JSONException {
		JSONObject object = Result.parse(json);
		String code = "";
		if(!object.isNull("code"))
		{
			code = object.getString("code");
		}
		return code;
	}

	public static String checkUser(String json) throws AppException, JSONException {
		JSONArray result = Result.parse2(json);
		return result.toString();
	}
	
	public static String checkIdcard(String json) throws AppException, JSONException {
		JSONArray result = Result.parse2(json);
		return result.toString();
	}
	
	/**
	 * Unlike getCode there is no default: a missing regid makes getString throw JSONException. The
	 * value is logged at verbose level under tag regid before it is returned.
	 */
	public static String getRelease(String json) throws AppException, JSONException {
		JSONObject result = Result.parse(json);
		Log.v("regid", result.getString("regid"));
		return result.getString("regid");
	}
	
	public static String orderCancel(String json) throws AppException, JSONException {
		JSONArray result = Result.parse2(json);
		return result.toString();
	}

}
