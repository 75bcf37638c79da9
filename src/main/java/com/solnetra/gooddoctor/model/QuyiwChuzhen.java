/*
 * Holds one visit slot as plain fields with getters and setters. clinicDate starts as an empty
 * string, so an instance that is never filled reads "" rather than null; the other text fields
 * start null and appointmentCount starts at 0.
 */
package com.solnetra.gooddoctor.model;

/**
 * 趣医网大夫的一次出诊（QuyiwDoctor.chuzhen 的元素，由 fastjson 填入）：日期、上午/下午、挂号费、余号数。
 * 出诊表中没有出诊的格子也用本类占位，其日期为空串。
 */
public class QuyiwChuzhen extends Base {
	private static final long serialVersionUID = 1L;
	private String clinicDate = "";
	private String clinicDuration;
	private String amount;
	private int appointmentCount;

	public String getClinicDate() {
		return clinicDate;
	}

	public void setClinicDate(String clinicDate) {
		this.clinicDate = clinicDate;
	}

	public String getClinicDuration() {
		return clinicDuration;
	}

	public void setClinicDuration(String clinicDuration) {
		this.clinicDuration = clinicDuration;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public int getAppointmentCount() {
		return appointmentCount;
	}

	public void setAppointmentCount(int appointmentCount) {
		this.appointmentCount = appointmentCount;
	}
}
