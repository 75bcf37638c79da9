/*
 * Assembles the detail of one evaluation from a JSON object: the evaluation itself, the doctor,
 * its replies and a list of other entries. parseObject builds a fresh instance and fills each part
 * only when its key is present and not null, delegating to DoctorEvalue, Doctor, Reply.transList
 * and DoctorHelp.parseList. transObject is the string entry point, through the String overload
 * inherited from Base.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <code>RecommendDetailHelper.java</code>
 * 
 */
public class RecommendDetailHelper extends Base{
	
	private DoctorEvalue doctorEvalue;
	
	private Doctor doctor;
	
	private List<Reply> reply_list;
	
	/**
	 * Typed as Base because DoctorHelp.parseList returns a list of Base, so readers may need to
	 * cast the elements.
	 */
	private List<Base> other_list;
	

	public RecommendDetailHelper() {
	}

	/**
	 * @return the doctorEvalue
	 */
	public DoctorEvalue getDoctorEvalue() {
		return doctorEvalue;
	}

	/**
	 * @param doctorEvalue the doctorEvalue to set
	 */
	public void setDoctorEvalue(DoctorEvalue doctorEvalue) {
		this.doctorEvalue = doctorEvalue;
	}

	/**
	 * @return the doctor
	 */
	public Doctor getDoctor() {
		return doctor;
	}

	/**
	 * @param doctor the doctor to set
	 */
	public void setDoctor(Doctor doctor) {
		this.doctor = doctor;
	}

	/**
	 * @return the reply_list
	 */
	public List<Reply> getReply_list() {
		return reply_list;
	}

	/**
	 * @param reply_list the reply_list to set
	 */
	public void setReply_list(List<Reply> reply_list) {
		this.reply_list = reply_list;
	}
	
	/**
	 * @return the other_list
	 */
	public List<Base> getOther_list() {
		return other_list;
	}

	/**
	 * @param other_list the other_list to set
	 */
	public void setOther_list(List<Base> other_list) {
		this.other_list = other_list;
	}



	@Override
	public Base parseObject(JSONObject bizdata) throws AppException{
		// The result is a new object, not the receiver, so this call never changes the instance it
		// is called on.
		RecommendDetailHelper recommendhelper = new RecommendDetailHelper();
		if(bizdata !=null){
			try {
				if(!bizdata.isNull("evalue_info")){
					DoctorEvalue doctorevalue = new DoctorEvalue();
					// The nested object is turned back into text and parsed through the String
					// overload. The cast requires that overload to return a DoctorEvalue.
					doctorevalue = (DoctorEvalue)doctorevalue.parseObject(bizdata.getJSONObject("evalue_info").toString());
					recommendhelper.setDoctorEvalue(doctorevalue);
				}
				if(!bizdata.isNull("doctor_info")){
					Doctor doctor = new Doctor();
					doctor = (Doctor)doctor.parseObject(bizdata.getJSONObject("doctor_info").toString());
					recommendhelper.setDoctor(doctor);
				}
				if(!bizdata.isNull("evalue_reply_list")){
					List<Reply> reply_list = Reply.transList(bizdata.getJSONArray("evalue_reply_list"));
					recommendhelper.setReply_list(reply_list);
				}
				if(!bizdata.isNull("other_list"))
				{
					List<Base> dList = DoctorHelp.parseList(bizdata.getJSONArray("other_list"));
					recommendhelper.setOther_list(dList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Any malformed part aborts the whole parse, and the partly filled object is
				// discarded.
				throw AppException.json(e);
			}
		}else{
			recommendhelper = null;
		}
		return recommendhelper;
	}
	 

	public static RecommendDetailHelper transObject(String json) throws AppException{
		RecommendDetailHelper recommendhelper = new RecommendDetailHelper();
		return (RecommendDetailHelper) recommendhelper.parseObject(json);
	}
	
	

}
