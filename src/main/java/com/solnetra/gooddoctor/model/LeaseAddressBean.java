/*
 * An address entry parsed from server JSON. getList reads the "reset" array of the Result.parse
 * output into beans and logs the list with the umeng socialize Log utility. getString returns the
 * array from Result.parse2 serialized back to JSON text. The single-object parseObject returns
 * null, so getList is the only way beans are built here.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaseAddressBean extends Base{
	private int id;
	private String add_name;
	private String add_dress;
	private String add_tel;
	private String add_fix_tel;
	private String used;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getAdd_name() {
		return add_name;
	}
	public void setAdd_name(String add_name) {
		this.add_name = add_name;
	}
	public String getAdd_dress() {
		return add_dress;
	}
	public void setAdd_dress(String add_dress) {
		this.add_dress = add_dress;
	}
	public String getAdd_tel() {
		return add_tel;
	}
	public void setAdd_tel(String add_tel) {
		this.add_tel = add_tel;
	}
	public String getAdd_fix_tel() {
		return add_fix_tel;
	}
	public void setAdd_fix_tel(String add_fix_tel) {
		this.add_fix_tel = add_fix_tel;
	}
	public String getUsed() {
		return used;
	}
	public void setUsed(String used) {
		this.used = used;
	}
	/**
	 * A missing or null "reset" key gives an empty list. A null result from Result.parse throws
	 * NullPointerException. Within each entry, a missing key leaves its default (0 for id, null
	 * for the strings). A wrong-typed value throws JSONException, which reaches the caller and
	 * discards the whole list.
	 */
	public static List<LeaseAddressBean> getList(String data)throws AppException, JSONException{
		List<LeaseAddressBean> list = new ArrayList<LeaseAddressBean>();
		JSONObject result = Result.parse(data);
		if(!result.isNull("reset")){
			JSONArray ja = result.getJSONArray("reset");
			for(int i=0 ; i < ja.length() ; i++){
				JSONObject js = ja.getJSONObject(i);
				LeaseAddressBean lddb = new LeaseAddressBean();
				if(!js.isNull("id")){
					lddb.setId(js.getInt("id"));
				}
				if(!js.isNull("add_name")){
					lddb.setAdd_name(js.getString("add_name"));
				}
				if(!js.isNull("add_tel")){
					lddb.setAdd_tel(js.getString("add_tel"));
				}
				if(!js.isNull("add_dress")){
					lddb.setAdd_dress(js.getString("add_dress"));
				}
				if(!js.isNull("add_fix_tel")){
					lddb.setAdd_fix_tel(js.getString("add_fix_tel"));
				}
				if(!js.isNull("used")){
					lddb.setUsed(js.getString("used"));
				}
				list.add(lddb);
			}
		}
		// The logged text is the list's toString, so each entry appears in the bracketed form
		// built by toString below.
		Log.v("list_1", list.toString());
		return list;
	}
	/**
	 * Does no field parsing. The JSONArray from Result.parse2 is re-serialized as compact JSON
	 * text, and a null array throws NullPointerException.
	 */
	public static String getString(String data) throws AppException, JSONException{
		JSONArray ja = Result.parse2(data);
		return ja.toString();
	}
	@Override
	public Base parseObject(JSONObject bizdata) throws AppException {
		return null;
	}
	@Override
	public String toString() {
		return "LeaseAddressBean [id=" + id + ", add_name=" + add_name
				+ ", add_dress=" + add_dress + ", add_tel=" + add_tel
				+ ", add_fix_tel=" + add_fix_tel + ", used=" + used + "]";
	}
	
}
