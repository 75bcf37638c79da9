package com.solnetra.gooddoctor.model;

import java.util.List;

/**
 * 医生数据
 */
public class QuyiwDoctor extends DoctorHelp{

	private static final long serialVersionUID = 1L;
	private String doctorCode;
	private String doctorDescription;
	private String hospitalName;
	private String doctorGender;
	private String hospitalID;
	private String deptCode;
	private String doctorName;
	/**
	 * Kept as a String, not a boolean. Its bean property is isOnlineDoctor, so the JSON key must
	 * carry the is prefix too.
	 */
	private String isOnlineDoctor;
	private String hasHID;
	private String doctorClinicType;
	private String doctorTitle;
	/**
	 * Starts as an empty string, so a doctor bound from JSON without this key, or made with the
	 * no-arg constructor, yields "" rather than null. The full constructor stores whatever it is
	 * given, null included.
	 */
	private String doctorImg = "";
	/**
	 * Stored as given, not copied, so changes made through the list from getChuzhen show in this
	 * object.
	 */
	private List<QuyiwChuzhen> chuzhen;
	/**
	 * Declared explicitly because the full constructor below removes Java's implicit default one.
	 * Reflective binding such as fastjson's, used for qyiw_data in QuyiwDoctorDetailBean, builds
	 * instances through it.
	 */
	public QuyiwDoctor(){}
	
	
	/**
	 * Arguments must line up field by field, with doctorImg twelfth and chuzhen last. All the
	 * others are Strings, so a swapped pair still compiles.
	 */
	public QuyiwDoctor(String doctorCode, String doctorDescription,
			String hospitalName, String doctorGender, String hospitalID,
			String deptCode, String doctorName, String isOnlineDoctor,
			String hasHID, String doctorClinicType, String doctorTitle,
			String doctorImg, List<QuyiwChuzhen> chuzhen) {
		super();
		this.doctorCode = doctorCode;
		this.doctorDescription = doctorDescription;
		this.hospitalName = hospitalName;
		this.doctorGender = doctorGender;
		this.hospitalID = hospitalID;
		this.deptCode = deptCode;
		this.doctorName = doctorName;
		this.isOnlineDoctor = isOnlineDoctor;
		this.hasHID = hasHID;
		this.doctorClinicType = doctorClinicType;
		this.doctorTitle = doctorTitle;
		this.doctorImg = doctorImg;
		this.chuzhen = chuzhen;
	}


	/**
	 * @return the doctorImg
	 */
	public String getDoctorImg() {
		return doctorImg;
	}


	/**
	 * @param doctorImg the doctorImg to set
	 */
	public void setDoctorImg(String doctorImg) {
		this.doctorImg = doctorImg;
	}

	


	/**
	 * @return the chuzhen
	 */
	public List<QuyiwChuzhen> getChuzhen() {
		return chuzhen;
	}
	/**
	 * @param chuzhen the chuzhen to set
	 */
	public void setChuzhen(List<QuyiwChuzhen> chuzhen) {
		this.chuzhen = chuzhen;
	}
	/**
	 * @return the doctorCode
	 */
	public String getDoctorCode() {
		return doctorCode;
	}
	/**
	 * @param doctorCode the doctorCode to set
	 */
	public void setDoctorCode(String doctorCode) {
		this.doctorCode = doctorCode;
	}
	/**
	 * @return the doctorDescription
	 */
	public String getDoctorDescription() {
		return doctorDescription;
	}
	/**
	 * @param doctorDescription the doctorDescription to set
	 */
	public void setDoctorDescription(String doctorDescription) {
		this.doctorDescription = doctorDescription;
	}
	/**
	 * @return the hospitalName
	 */
	public String getHospitalName() {
		return hospitalName;
	}
	/**
	 * @param hospitalName the hospitalName to set
	 */
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
	/**
	 * @return the doctorGender
	 */
	public String getDoctorGender() {
		return doctorGender;
	}
	/**
	 * @param doctorGender the doctorGender to set
	 */
	public void setDoctorGender(String doctorGender) {
		this.doctorGender = doctorGender;
	}
	/**
	 * @return the hospitalID
	 */
	public String getHospitalID() {
		return hospitalID;
	}
	/**
	 * @param hospitalID the hospitalID to set
	 */
	public void setHospitalID(String hospitalID) {
		this.hospitalID = hospitalID;
	}
	/**
	 * @return the deptCode
	 */
	public String getDeptCode() {
		return deptCode;
	}
	/**
	 * @param deptCode the deptCode to set
	 */
	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}
	/**
	 * @return the doctorName
	 */
	public String getDoctorName() {
		return doctorName;
	}
	/**
	 * @param doctorName the doctorName to set
	 */
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	/**
	 * @return the isOnlineDoctor
	 */
	public String getIsOnlineDoctor() {
		return isOnlineDoctor;
	}
	/**
	 * @param isOnlineDoctor the isOnlineDoctor to set
	 */
	public void setIsOnlineDoctor(String isOnlineDoctor) {
		this.isOnlineDoctor = isOnlineDoctor;
	}
	/**
	 * @return the hasHID
	 */
	public String getHasHID() {
		return hasHID;
	}
	/**
	 * @param hasHID the hasHID to set
	 */
	public void setHasHID(String hasHID) {
		this.hasHID = hasHID;
	}
	/**
	 * @return the doctorClinicType
	 */
	public String getDoctorClinicType() {
		return doctorClinicType;
	}
	/**
	 * @param doctorClinicType the doctorClinicType to set
	 */
	public void setDoctorClinicType(String doctorClinicType) {
		this.doctorClinicType = doctorClinicType;
	}
	/**
	 * @return the doctorTitle
	 */
	public String getDoctorTitle() {
		return doctorTitle;
	}
	/**
	 * @param doctorTitle the doctorTitle to set
	 */
	public void setDoctorTitle(String doctorTitle) {
		this.doctorTitle = doctorTitle;
	}
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


}
