/*
 * Carries one parent department's id and name with its list of DepartmentSon2 children.
 * parseObject builds nothing and returns null, so values enter through the setters.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONObject;

//我的科室
public class Department2 extends Base {

	private int super_depart_id;
	private String super_depart_name;
	/**
	 * Stays null until setSon is called.
	 */
	private List<DepartmentSon2> son;
	public int getSuper_depart_id() {
		return super_depart_id;
	}
	public void setSuper_depart_id(int super_depart_id) {
		this.super_depart_id = super_depart_id;
	}
	public String getSuper_depart_name() {
		return super_depart_name;
	}
	public void setSuper_depart_name(String super_depart_name) {
		this.super_depart_name = super_depart_name;
	}
	public List<DepartmentSon2> getSon() {
		return son;
	}
	public void setSon(List<DepartmentSon2> son) {
		this.son = son;
	}
	
	
	@Override
	public Base parseObject(JSONObject object) throws AppException {
		return null;
	}
	
}
