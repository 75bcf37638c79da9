/*
 * Holds a doctor's detail data and builds it from a server response string in one static call,
 * getInfo. getInfo passes the string to Result.parse, then copies fields from three JSON sections:
 * evalue_info into the reviewer fields, doctor_info into the doctor, hospital, vote and service
 * fields, and the top-level evalue_reply_list and other_list arrays into two lists built by the
 * list beans' own parsers. Each key is read only when it is present and non-null, so anything the
 * server leaves out keeps its Java default: 0 for int fields, and null for String, Long and List
 * fields. The rest of the class is plain getters and setters with no checks.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生详情
 * 
 */
public class DoctorSearcherDetailBean extends Base {
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed Long rather than long, so it stays null when evalue_info has no add_time, and callers
	 * must null-check before unboxing.
	 */
	private Long add_time;

	public Long getAdd_time() {
		return add_time;
	}

	public void setAdd_time(Long add_time) {
		this.add_time = add_time;
	}

	public List<Advert> getUnvisit_service() {
		return unvisit_service;
	}

	public void setUnvisit_service(List<Advert> unvisit_service) {
		this.unvisit_service = unvisit_service;
	}

	public List<DoctorServiceMainBean> getVisit_service() {
		return visit_service;
	}

	public void setVisit_service(List<DoctorServiceMainBean> visit_service) {
		this.visit_service = visit_service;
	}

	/**
	 * Both service lists are filled only from keys nested inside doctor_info, not from the top
	 * level of the response, and stay null when those keys are absent.
	 */
	private List<DoctorServiceMainBean> visit_service;//上门服务
	private List<Advert> unvisit_service;//不上门服务

	/**
	 * Like every int field here, this reads 0 both when the server sent 0 and when the key was
	 * missing or null, so the two cases cannot be told apart.
	 */
	private int city_id;
	private int  user_id;	//用户id
	private String user_img;	//患者头像
	private String user_name;	//患者用户名
	private String reason;	//点评内容
	private String register_degree;	//就诊疗程度
	/**
	 * Kept as the raw comma-joined string; nothing in this class splits it into separate ids.
	 */
	private String img_ids;	//评价上传的图片id多个用逗号（,）隔开
	private String audio_ids;	//评价上传的语音id多个用逗号（,）隔开

	private String out_call_time;	//来电时间
	private String used_medicines;	//用药清单
	private String audio_time;	//语音播放时间

	/**
	 * Stored as a String and read with getString, while the reply list bean keeps its doctor_id as
	 * an int, so comparing the two needs a conversion.
	 */
	private String doctor_id;	//医生id
	private String doctor_name;	//医生名称
	private int hospital_id;	//所属医院

	private int symptom_id;	//所属科室
	private String doctor_img;	//医生头像
	private int depart_id;	//所属医院科室id
	private String hos_depart_name;	//所属医院科室

	private int badvote_yishu;	//差评医术
	private int badvote_yide;	//差评医德
	private int badvote_taidu;	//差评态度
	private int badvote_zeren;//差评责任心

	private int goodvote_yishu;	//好评医术
	private int goodvote_yide;	//好评医德
	private int goodvote_taidu;	//好评态度
	private int goodvote_zeren;	//好评责任心

	private int ill_id;	//所属心科室
	private String hospital_name;	//医院名称
	private String hospital_city;	// 	所在城市
	private String hospital_provice;	// 	所在省份
	private int follow_num;	//	关注人数
	private int is_follow;	//	是否关注医生
	private String evalue_id;	

	/**
	 * Filled from the top-level evalue_reply_list array, keeping the array's order; null if that
	 * key is absent, and an empty list if the array is empty.
	 */
	private List<DoctorSearcherDetailReplyListBean> mList;//回复
	/**
	 * Filled from the top-level key other_list, not from a key named others_doctors.
	 */
	private List<DoctorSearcherOthersBean> others_doctors;//猜你喜欢

	public List<DoctorSearcherOthersBean> getOthers_doctors() {
		return others_doctors;
	}

	public void setOthers_doctors(List<DoctorSearcherOthersBean> others_doctors) {
		this.others_doctors = others_doctors;
	}

	public List<DoctorSearcherDetailReplyListBean> getmList() {
		return mList;
	}

	public void setmList(List<DoctorSearcherDetailReplyListBean> mList) {
		this.mList = mList;
	}
	
	public String getEvalue_id() {
		return evalue_id;
	}

	public void setEvalue_id(String evalue_id) {
		this.evalue_id = evalue_id;
	}


	private int evalue_flag;
	
	public int getEvalue_flag() {
		return evalue_flag;
	}

	public void setEvalue_flag(int evalue_flag) {
		this.evalue_flag = evalue_flag;
	}


	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getRegister_degree() {
		return register_degree;
	}

	public void setRegister_degree(String register_degree) {
		this.register_degree = register_degree;
	}
	

	public String getImg_ids() {
		return img_ids;
	}

	public void setImg_ids(String img_ids) {
		this.img_ids = img_ids;
	}

	public String getAudio_ids() {
		return audio_ids;
	}

	public void setAudio_ids(String audio_ids) {
		this.audio_ids = audio_ids;
	}

	public String getOut_call_time() {
		return out_call_time;
	}

	public void setOut_call_time(String out_call_time) {
		this.out_call_time = out_call_time;
	}

	public String getUsed_medicines() {
		return used_medicines;
	}

	public void setUsed_medicines(String used_medicines) {
		this.used_medicines = used_medicines;
	}

	public String getAudio_time() {
		return audio_time;
	}

	public void setAudio_time(String audio_time) {
		this.audio_time = audio_time;
	}

	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}

	public String getDoctor_id() {
		return doctor_id;
	}

	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}

	public int getHospital_id() {
		return hospital_id;
	}

	public void setHospital_id(int hospital_id) {
		this.hospital_id = hospital_id;
	}

	public int getSymptom_id() {
		return symptom_id;
	}

	public void setSymptom_id(int symptom_id) {
		this.symptom_id = symptom_id;
	}

	public String getDoctor_img() {
		return doctor_img;
	}

	public void setDoctor_img(String doctor_img) {
		this.doctor_img = doctor_img;
	}

	public int getDepart_id() {
		return depart_id;
	}

	public void setDepart_id(int depart_id) {
		this.depart_id = depart_id;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public String getHos_depart_name() {
		return hos_depart_name;
	}

	public void setHos_depart_name(String hos_depart_name) {
		this.hos_depart_name = hos_depart_name;
	}

	public int getBadvote_yishu() {
		return badvote_yishu;
	}

	public void setBadvote_yishu(int badvote_yishu) {
		this.badvote_yishu = badvote_yishu;
	}

	public int getBadvote_yide() {
		return badvote_yide;
	}

	public void setBadvote_yide(int badvote_yide) {
		this.badvote_yide = badvote_yide;
	}

	public int getBadvote_taidu() {
		return badvote_taidu;
	}

	public void setBadvote_taidu(int badvote_taidu) {
		this.badvote_taidu = badvote_taidu;
	}

	public int getBadvote_zeren() {
		return badvote_zeren;
	}

	public void setBadvote_zeren(int badvote_zeren) {
		this.badvote_zeren = badvote_zeren;
	}

	public int getGoodvote_yishu() {
		return goodvote_yishu;
	}

	public void setGoodvote_yishu(int goodvote_yishu) {
		this.goodvote_yishu = goodvote_yishu;
	}

	public int getGoodvote_yide() {
		return goodvote_yide;
	}

	public void setGoodvote_yide(int goodvote_yide) {
		this.goodvote_yide = goodvote_yide;
	}

	public int getGoodvote_taidu() {
		return goodvote_taidu;
	}

	public void setGoodvote_taidu(int goodvote_taidu) {
		this.goodvote_taidu = goodvote_taidu;
	}

	public int getGoodvote_zeren() {
		return goodvote_zeren;
	}

	public void setGoodvote_zeren(int goodvote_zeren) {
		this.goodvote_zeren = goodvote_zeren;
	}

	public int getIll_id() {
		return ill_id;
	}

	public void setIll_id(int ill_id) {
		this.ill_id = ill_id;
	}

	public String getHospital_name() {
		return hospital_name;
	}

	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}

	public String getHospital_city() {
		return hospital_city;
	}

	public void setHospital_city(String hospital_city) {
		this.hospital_city = hospital_city;
	}

	public String getHospital_provice() {
		return hospital_provice;
	}

	public void setHospital_provice(String hospital_provice) {
		this.hospital_provice = hospital_provice;
	}

	public int getFollow_num() {
		return follow_num;
	}

	public void setFollow_num(int follow_num) {
		this.follow_num = follow_num;
	}

	public int getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(int is_follow) {
		this.is_follow = is_follow;
	}
	
	/**
	 * These four counts are read from doctor_info together with the per-category vote fields above
	 * and default to 0 when absent.
	 */
	private int good_vote;
	private int bad_vote;
	private int bad_sort;
	private int good_sort;

	public int getGood_vote() {
		return good_vote;
	}

	public void setGood_vote(int good_vote) {
		this.good_vote = good_vote;
	}

	public int getBad_vote() {
		return bad_vote;
	}

	public void setBad_vote(int bad_vote) {
		this.bad_vote = bad_vote;
	}

	public int getGood_sort() {
		return good_sort;
	}

	public void setGood_sort(int good_sort) {
		this.good_sort = good_sort;
	}

	public int getBad_sort() {
		return bad_sort;
	}

	public void setBad_sort(int bad_sort) {
		this.bad_sort = bad_sort;
	}

	/**
	 * 解析医生详情（评价、医生信息、回复列表、其他医生）
	 */
	public static DoctorSearcherDetailBean getInfo(String result) throws AppException, JSONException {
		// Any AppException or JSONException from Result.parse is not caught here and propagates to
		// the caller.
		JSONObject bizdata = Result.parse(result);
		// The bean is created before the null check, so when bizdata is null the caller still gets
		// a non-null bean with every field at its default.
		DoctorSearcherDetailBean bean = new DoctorSearcherDetailBean();
		if(bizdata != null){

			// org.json's isNull is true both for a missing key and for an explicit JSON null, so
			// either case skips the whole evalue_info block.
			if(!bizdata.isNull("evalue_info")){
				// getJSONObject throws JSONException if evalue_info holds something other than an
				// object, for example a string, which aborts the whole parse.
				JSONObject object = bizdata.getJSONObject("evalue_info");
				if(!object.isNull("user_name")){
					bean.setUser_name(object.getString("user_name"));
				}
				if(!object.isNull("reason")){
					bean.setReason(object.getString("reason"));
				}
				if(!object.isNull("add_time")){
					// getLong also accepts a numeric string, so both 1234 and "1234" give 1234L.
					bean.setAdd_time(object.getLong("add_time"));
				}
				if(!object.isNull("user_img")){
					bean.setUser_img(object.getString("user_img"));
				}
			}
			// Each field below gets its own isNull guard, so one missing key leaves only that
			// field at its default and the rest are still read.
			if(!bizdata.isNull("doctor_info")){
				JSONObject object = bizdata.getJSONObject("doctor_info");
				if(!object.isNull("doctor_id")){
					bean.setDoctor_id(object.getString("doctor_id"));
				}
				if(!object.isNull("doctor_name")){
					bean.setDoctor_name(object.getString("doctor_name"));
				}
				if(!object.isNull("hospital_id")){
					// getInt throws JSONException for a value that is not numeric, such as "abc",
					// so one bad field fails the entire call rather than being skipped.
					bean.setHospital_id(object.getInt("hospital_id"));
				}
				if(!object.isNull("symptom_id")){
					bean.setSymptom_id(object.getInt("symptom_id"));
				}
				if(!object.isNull("doctor_img")){
					bean.setDoctor_img(object.getString("doctor_img"));
				}
				if(!object.isNull("depart_id")){
					bean.setDepart_id(object.getInt("depart_id"));
				}
				if(!object.isNull("city_id")){
					bean.setCity_id(object.getInt("city_id"));
				}
				if(!object.isNull("hos_depart_name")){
					bean.setHos_depart_name(object.getString("hos_depart_name"));
				}
				if(!object.isNull("badvote_yishu")){
					bean.setBadvote_yishu(object.getInt("badvote_yishu"));
				}
				if(!object.isNull("badvote_yide")){
					bean.setBadvote_yide(object.getInt("badvote_yide"));
				}
				if(!object.isNull("badvote_taidu")){
					bean.setBadvote_taidu(object.getInt("badvote_taidu"));
				}
				if(!object.isNull("badvote_zeren")){
					bean.setBadvote_zeren(object.getInt("badvote_zeren"));
				}
				if(!object.isNull("goodvote_yishu")){
					bean.setGoodvote_yishu(object.getInt("goodvote_yishu"));
				}
				if(!object.isNull("goodvote_yide")){
					bean.setGoodvote_yide(object.getInt("goodvote_yide"));
				}
				if(!object.isNull("goodvote_taidu")){
					bean.setGoodvote_taidu(object.getInt("goodvote_taidu"));
				}
				if(!object.isNull("goodvote_zeren")){
					bean.setGoodvote_zeren(object.getInt("goodvote_zeren"));
				}
				if(!object.isNull("ill_id")){
					bean.setIll_id(object.getInt("ill_id"));
				}
				if(!object.isNull("hospital_name")){
					bean.setHospital_name(object.getString("hospital_name"));
				}
				if(!object.isNull("hospital_city")){
					bean.setHospital_city(object.getString("hospital_city"));
				}
				if(!object.isNull("hospital_provice")){
					bean.setHospital_provice(object.getString("hospital_provice"));
				}
				if(!object.isNull("follow_num")){
					bean.setFollow_num(object.getInt("follow_num"));
				}
				if(!object.isNull("is_follow")){
					bean.setIs_follow(object.getInt("is_follow"));
				}
				if(!object.isNull("good_vote")){
					bean.setGood_vote(object.getInt("good_vote"));
				}
				if(!object.isNull("bad_vote")){
					bean.setBad_vote(object.getInt("bad_vote"));
				}
				if(!object.isNull("good_sort")){
					bean.setGood_sort(object.getInt("good_sort"));
				}
				if(!object.isNull("bad_sort")){
					bean.setBad_sort(object.getInt("bad_sort"));
				}
				if(!object.isNull("visit_service")){
					// Building the list is left to DoctorServiceMainBean.transList; any exception
					// it throws propagates out of getInfo.
					bean.setVisit_service(DoctorServiceMainBean.transList(object.getJSONArray("visit_service")));
				}
				if(!object.isNull("unvisit_service")){
					// Unlike visit_service, this list is built from Advert items by
					// Advert.transList.
					bean.setUnvisit_service(Advert.transList(object.getJSONArray("unvisit_service")));
				}
			}	
			// The reply list is a sibling of doctor_info at the top level of bizdata, parsed
			// element by element by DoctorSearcherDetailReplyListBean.getEvelInfo.
			if(!bizdata.isNull("evalue_reply_list")){
				bean.setmList(DoctorSearcherDetailReplyListBean.getEvelInfo(bizdata.getJSONArray("evalue_reply_list")));
			}

			if(!bizdata.isNull("other_list")){
				// Building the list is left to DoctorSearcherOthersBean.getOthersDoct.
				bean.setOthers_doctors(DoctorSearcherOthersBean.getOthersDoct(bizdata.getJSONArray("other_list")));
			}
		}
		// Non-null whenever the method returns normally; a field that is still empty means its key
		// was missing, null or zero.
		return bean;
	}
	@Override
	public Base parseObject(JSONObject bizdata) throws AppException {
		return null;
	}


}
