package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONObject;

/**
 * <code>QuyiwRule.java</code>
 * 
 */
public class QuyiwRule extends Base{
	
	private String appointNotification;
	
	/**
	 * Kept as text, not a number, unlike stopTime; compare or convert it as a String.
	 */
	private String undoApplyNumDeadlineAppoint;
	
	private String appointmentType;
	
	private int stopTime;
	
	/**
	 * The int flags start at 0 and keep it when the response omits their key, since fastjson only
	 * calls setters for keys that are present. stopTime gets the same 0 from Java's default.
	 */
	private int isSupportCancelAppoint = 0;
	
	private int isCanAppointCurDay = 0;
	
	private int doesAppointNeedPay = 0;
	
	private String takeNumCredentialZeroAppoint;
	
	/**
	 * Public no-arg constructor, used when fastjson builds the hos_rule object of
	 * QuyiwDoctorDetailBean.
	 */
	public QuyiwRule(){}

	/**
	 * @return the doesAppointNeedPay
	 */
	public int getDoesAppointNeedPay() {
		return doesAppointNeedPay;
	}
	/**
	 * @param doesAppointNeedPay the doesAppointNeedPay to set
	 */
	public void setDoesAppointNeedPay(int doesAppointNeedPay) {
		this.doesAppointNeedPay = doesAppointNeedPay;
	}

	/**
	 * @return the appointmentType
	 */
	public String getAppointmentType() {
		return appointmentType;
	}

	/**
	 * @param appointmentType the appointmentType to set
	 */
	public void setAppointmentType(String appointmentType) {
		this.appointmentType = appointmentType;
	}
	
	/**
	 * @return the stopTime
	 */
	public int getStopTime() {
		return stopTime;
	}

	/**
	 * @param stopTime the stopTime to set
	 */
	public void setStopTime(int stopTime) {
		this.stopTime = stopTime;
	}

	/**
	 * @return the appointNotification
	 */
	public String getAppointNotification() {
		return appointNotification;
	}

	/**
	 * @param appointNotification the appointNotification to set
	 */
	public void setAppointNotification(String appointNotification) {
		this.appointNotification = appointNotification;
	}

	/**
	 * @return the isSupportCancelAppoint
	 */
	public int getIsSupportCancelAppoint() {
		return isSupportCancelAppoint;
	}

	/**
	 * @param isSupportCancelAppoint the isSupportCancelAppoint to set
	 */
	public void setIsSupportCancelAppoint(int isSupportCancelAppoint) {
		this.isSupportCancelAppoint = isSupportCancelAppoint;
	}

	/**
	 * @return the isCanAppointCurDay
	 */
	public int getIsCanAppointCurDay() {
		return isCanAppointCurDay;
	}

	/**
	 * @param isCanAppointCurDay the isCanAppointCurDay to set
	 */
	public void setIsCanAppointCurDay(int isCanAppointCurDay) {
		this.isCanAppointCurDay = isCanAppointCurDay;
	}

	/**
	 * @return the undoApplyNumDeadlineAppoint
	 */
	public String getUndoApplyNumDeadlineAppoint() {
		return undoApplyNumDeadlineAppoint;
	}

	/**
	 * @param undoApplyNumDeadlineAppoint the undoApplyNumDeadlineAppoint to set
	 */
	public void setUndoApplyNumDeadlineAppoint(String undoApplyNumDeadlineAppoint) {
		this.undoApplyNumDeadlineAppoint = undoApplyNumDeadlineAppoint;
	}

	/**
	 * @return the takeNumCredentialZeroAppoint
	 */
	public String getTakeNumCredentialZeroAppoint() {
		return takeNumCredentialZeroAppoint;
	}

	/**
	 * @param takeNumCredentialZeroAppoint the takeNumCredentialZeroAppoint to set
	 */
	public void setTakeNumCredentialZeroAppoint(String takeNumCredentialZeroAppoint) {
		this.takeNumCredentialZeroAppoint = takeNumCredentialZeroAppoint;
	}

	/**
	 * Rules are bound by fastjson through the setters, not by this method, which always returns
	 * null.
	 */
	@Override
	public Base parseObject(JSONObject bizdata) throws AppException {
		return null;
	}

}
