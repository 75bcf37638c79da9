/*
 * Plain holder of one department id and name. fastjson fills it through the setters when the
 * enclosing page is parsed.
 */
package com.solnetra.gooddoctor.model;

/**
 * 挂号科室（Department2.son 的元素，随 GuahaoPage 由 fastjson 填入）。
 */
public class DepartmentSon2 extends Base {
	private static final long serialVersionUID = 1L;
	private int depart_id;
	private String depart_name;

	public int getDepart_id() {
		return depart_id;
	}

	public void setDepart_id(int depart_id) {
		this.depart_id = depart_id;
	}

	public String getDepart_name() {
		return depart_name;
	}

	public void setDepart_name(String depart_name) {
		this.depart_name = depart_name;
	}
}
