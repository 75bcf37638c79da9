/*
 * A hospital offered in the doctor-list filter. id and hos_name come from the reply, while check
 * starts false and changes only through setCheck.
 */
package com.solnetra.gooddoctor.model;

/**
 * 挂号医生列表里可供筛选的医院（GuahaoDoctorsAll.hos_list 的元素，由 fastjson 填入）。
 * check 只在本地使用，记录筛选框中是否勾选了该医院。
 */
public class GuahaoDoctorsHospital extends Base {
	private static final long serialVersionUID = 1L;
	private String id;
	private String hos_name;
	private boolean check;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHos_name() {
		return hos_name;
	}

	public void setHos_name(String hos_name) {
		this.hos_name = hos_name;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
