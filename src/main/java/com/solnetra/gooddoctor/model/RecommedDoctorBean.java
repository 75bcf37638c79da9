/*
 * Plain holder that pairs a doctor's face image view with a name and a count. It has no parsing
 * and no base class, only getters and setters.
 */
package com.solnetra.gooddoctor.model;

import android.widget.ImageView;

public class RecommedDoctorBean {

	private ImageView doctorFace;
	private String doctorName;
	private int count;

	public ImageView getDoctorFace() {
		return doctorFace;
	}

	public void setDoctorFace(ImageView doctorFace) {
		this.doctorFace = doctorFace;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
