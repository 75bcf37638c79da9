/*
 * Turns a server response string into one doctor detail record held in plain getter/setter fields.
 * The static getInfo hands the string to Result.parse, then reads up to three sections under
 * "result": "evalue_default" for the newest comment, "detail" for profile, prices, services,
 * votes, ranks and hospital ids, and "evalue_list" for a page of comments with its paging numbers.
 * Each field is set only when its key is present and not JSON null, so anything the response omits
 * keeps its Java default. Each call builds a fresh bean; nothing is shared between instances.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通医生详情
 * 
 */
public class DoctorRegularDetailBean extends Base {

	private static final long serialVersionUID = 1L;

	private String is_followed;// 是否已经收藏

	private int user_type;
	private String service_area;
	
	public String getService_area() {
		return service_area;
	}

	public void setService_area(String service_area) {
		this.service_area = service_area;
	}

	public int getUser_type() {
		return user_type;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

	public String getIs_followed() {
		return is_followed;
	}

	public void setIs_followed(String is_followed) {
		this.is_followed = is_followed;
	}

	// 评论列表
	private List<DoctorServiceMainBean> list_evalue;
	/**
	 * Paging numbers for list_evalue, filled from evalue_list.page_info; each stays 0 if its key
	 * is missing or null, so a page_total of 0 can mean no pages or no page_info at all.
	 */
	private int page_size;
	private int page_no;
	private int page_total;
	private int list_total;

	public List<DoctorServiceMainBean> getList_evalue() {
		return list_evalue;
	}

	public void setList_evalue(List<DoctorServiceMainBean> list_evalue) {
		this.list_evalue = list_evalue;
	}

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public int getPage_no() {
		return page_no;
	}

	public void setPage_no(int page_no) {
		this.page_no = page_no;
	}

	public int getPage_total() {
		return page_total;
	}

	public void setPage_total(int page_total) {
		this.page_total = page_total;
	}

	public int getList_total() {
		return list_total;
	}

	public void setList_total(int list_total) {
		this.list_total = list_total;
	}

	/** 最新评论 */
	private String evalue_name;// 评论
	/**
	 * A Long rather than an int, so it stays null when evalue_default has no usable evalue_time;
	 * code that unboxes it must handle that case.
	 */
	private Long evalue_time;// 评论时间
	private String evalue_info;

	public String getEvalue_name() {
		return evalue_name;
	}

	public void setEvalue_name(String evalue_name) {
		this.evalue_name = evalue_name;
	}

	public Long getEvalue_time() {
		return evalue_time;
	}

	public void setEvalue_time(Long evalue_time) {
		this.evalue_time = evalue_time;
	}

	public String getEvalue_info() {
		return evalue_info;
	}

	public void setEvalue_info(String evalue_info) {
		this.evalue_info = evalue_info;
	}

	private int udi_id;
	private String real_name;
	private String licence_no;
	private String register_time;// 医生就诊经验，多久之前开始从业
	/**
	 * Read with getInt, while normal_register_price below is read with getString, so the two
	 * prices come out as different types; a detail holding register_price 30 and
	 * normal_register_price "20" gives the int 30 and the String "20".
	 */
	private int register_price;// 在线预约价
	private String normal_register_price;// 线下挂号价

	public int getUdi_id() {
		return udi_id;
	}

	public void setUdi_id(int udi_id) {
		this.udi_id = udi_id;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getLicence_no() {
		return licence_no;
	}

	public void setLicence_no(String licence_no) {
		this.licence_no = licence_no;
	}

	public String getRegister_time() {
		return register_time;
	}

	public void setRegister_time(String register_time) {
		this.register_time = register_time;
	}

	public int getRegister_price() {
		return register_price;
	}

	public void setRegister_price(int register_price) {
		this.register_price = register_price;
	}

	public String getNormal_register_price() {
		return normal_register_price;
	}

	public void setNormal_register_price(String normal_register_price) {
		this.normal_register_price = normal_register_price;
	}

	// 我们的服务
	private List<DoctorServiceMainBean> visit_service;
	/**
	 * Filled through Advert.transList, while visit_service goes through
	 * DoctorServiceMainBean.transList, so the two service lists hold different element types.
	 */
	private List<Advert> unvisit_service;

	public List<DoctorServiceMainBean> getVisit_service() {
		return visit_service;
	}

	public void setVisit_service(List<DoctorServiceMainBean> visit_service) {
		this.visit_service = visit_service;
	}

	public List<Advert> getUnvisit_service() {
		return unvisit_service;
	}

	public void setUnvisit_service(List<Advert> unvisit_service) {
		this.unvisit_service = unvisit_service;
	}

	// “满意度”数据
	private int good_vote;
	/**
	 * Satisfaction counts copied one-for-one from detail; no total or ratio is computed here, so
	 * good_vote is not derived from the four goodvote_ parts.
	 */
	private int bad_vote;
	private int badvote_yishu;
	private int badvote_yide;
	private int badvote_taidu;
	private int badvote_zeren;
	private int goodvote_yishu;
	private int goodvote_yide;
	private int goodvote_taidu;
	private int goodvote_zeren;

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

	// 擅长
	private String cure;

	public String getCure() {
		return cure;
	}

	public void setCure(String cure) {
		this.cure = cure;
	}

	// 服务次数指数
	private int best_sk;
	private int normal_sk;
	private int small_sk;

	public int getBest_sk() {
		return best_sk;
	}

	public void setBest_sk(int best_sk) {
		this.best_sk = best_sk;
	}

	public int getNormal_sk() {
		return normal_sk;
	}

	public void setNormal_sk(int normal_sk) {
		this.normal_sk = normal_sk;
	}

	public int getSmall_sk() {
		return small_sk;
	}

	public void setSmall_sk(int small_sk) {
		this.small_sk = small_sk;
	}

	// 排名
	private int good_rank;
	private int bad_rank;

	public int getGood_rank() {
		return good_rank;
	}

	public void setGood_rank(int good_rank) {
		this.good_rank = good_rank;
	}

	public int getBad_rank() {
		return bad_rank;
	}

	public void setBad_rank(int bad_rank) {
		this.bad_rank = bad_rank;
	}

	// 地区
	private String city_name;

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	// 所属医院用户名，不是真实姓名
	private String user_name;

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	// 所属医院id
	private int user_id;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	@Override
	public Base parseObject(JSONObject jsonObject) throws AppException {
		return null;
	}

	/**
	 * Returns null only when Result.parse yields null; otherwise it returns a bean, which holds
	 * only defaults if the parsed object has no "result" key. A JSONException from any getter
	 * propagates to the caller, so one malformed value aborts the whole parse rather than skipping
	 * that field.
	 */
	public static DoctorRegularDetailBean getInfo(String response) throws AppException, JSONException {
		JSONObject jsonObject = Result.parse(response);
		DoctorRegularDetailBean bean = null;
		if (jsonObject != null) {
			bean = new DoctorRegularDetailBean();
			// has() is true even for a key mapped to JSON null, and getJSONObject then throws
			// JSONException; the inner fields instead use isNull, which skips both missing and
			// null keys.
			if (jsonObject.has("result")) {
				JSONObject results = jsonObject.getJSONObject("result");
				/** 最新评论 */
				if (results.has("evalue_default")) {
					JSONObject evalue_default = results.getJSONObject("evalue_default");
					// isNull is true for a missing key and for JSON null alike, so either case
					// leaves the field untouched.
					if (!evalue_default.isNull("evalue_name")) {
						bean.setEvalue_name(evalue_default.getString("evalue_name"));
					}
					if (!evalue_default.isNull("evalue_time")) {
						// getLong keeps the number as sent, so an evalue_time of 1500000000
						// becomes the Long 1500000000; no unit conversion happens here.
						bean.setEvalue_time(evalue_default.getLong("evalue_time"));
					}
					if (!evalue_default.isNull("evalue_info")) {
						bean.setEvalue_info(evalue_default.getString("evalue_info"));
					}
				}
				/** 基本属性 */
				if (results.has("detail")) {
					JSONObject detail = results.getJSONObject("detail");
					if (!detail.isNull("udi_id")) {
						bean.setUdi_id(detail.getInt("udi_id"));
					}
					if (!detail.isNull("user_type")) {
						bean.setUser_type(detail.getInt("user_type"));
					}
					if (!detail.isNull("real_name")) {
						bean.setReal_name(detail.getString("real_name"));
					}if (!detail.isNull("service_area")) {
						bean.setService_area(detail.getString("service_area"));
					}
					if (!detail.isNull("licence_no")) {
						bean.setLicence_no(detail.getString("licence_no"));
					}
					if (!detail.isNull("register_time")) {
						bean.setRegister_time(detail.getString("register_time"));
					}
					if (!detail.isNull("register_price")) {
						bean.setRegister_price(detail.getInt("register_price"));
					}// 医生在线挂号价
					if (!detail.isNull("normal_register_price")) {
						bean.setNormal_register_price(detail.getString("normal_register_price"));
					}// 医院线下价格

					if (!detail.isNull("visit_service")) {
						// Only a non-null value reaches transList; a key that holds something
						// other than an array makes getJSONArray throw.
						bean.setVisit_service(DoctorServiceMainBean.transList(detail.getJSONArray("visit_service")));
					}
					if (!detail.isNull("unvisit_service")) {
						bean.setUnvisit_service(Advert.transList(detail.getJSONArray("unvisit_service")));
					}
					if (!detail.isNull("good_vote")) {
						bean.setGood_vote(detail.getInt("good_vote"));
					}
					if (!detail.isNull("bad_vote")) {
						bean.setBad_vote(detail.getInt("bad_vote"));
					}
					if (!detail.isNull("badvote_yishu")) {
						bean.setBadvote_yishu(detail.getInt("badvote_yishu"));
					}// 专业能力
					if (!detail.isNull("badvote_yide")) {
						bean.setBadvote_yide(detail.getInt("badvote_yide"));
					}// 医德
					if (!detail.isNull("badvote_taidu")) {
						bean.setBadvote_taidu(detail.getInt("badvote_taidu"));
					}// 诊治态度
					if (!detail.isNull("badvote_zeren")) {
						bean.setBadvote_zeren(detail.getInt("badvote_zeren"));
					}// 责任心
					if (!detail.isNull("goodvote_yishu")) {
						bean.setGoodvote_yishu(detail.getInt("goodvote_yishu"));
					}
					if (!detail.isNull("goodvote_yide")) {
						bean.setGoodvote_yide(detail.getInt("goodvote_yide"));
					}
					if (!detail.isNull("goodvote_taidu")) {
						bean.setGoodvote_taidu(detail.getInt("goodvote_taidu"));
					}
					if (!detail.isNull("goodvote_zeren")) {
						bean.setGoodvote_zeren(detail.getInt("goodvote_zeren"));
					}
					if (!detail.isNull("cure")) {
						bean.setCure(detail.getString("cure"));
					}
					if (!detail.isNull("best_sk")) {
						bean.setBest_sk(detail.getInt("best_sk"));
					}
					if (!detail.isNull("normal_sk")) {
						bean.setNormal_sk(detail.getInt("normal_sk"));
					}
					if (!detail.isNull("small_sk")) {
						bean.setSmall_sk(detail.getInt("small_sk"));
					}
					if (!detail.isNull("good_rank")) {
						bean.setGood_rank(detail.getInt("good_rank"));
					}
					if (!detail.isNull("bad_rank")) {
						bean.setBad_rank(detail.getInt("bad_rank"));
					}
					if (!detail.isNull("city_name")) {
						bean.setCity_name(detail.getString("city_name"));
					}
					if (!detail.isNull("user_name")) {
						bean.setUser_name(detail.getString("user_name"));
					}
					if (!detail.isNull("user_id")) {
						bean.setUser_id(detail.getInt("user_id"));
					}
					if (!detail.isNull("is_followed")) {
						bean.setIs_followed(detail.getString("is_followed"));
					}

				}
				/** 评论列表 */
				if (results.has("evalue_list")) {
					// The list and its paging are parsed independently: a response with page_info
					// but a null list still sets the four paging numbers and leaves list_evalue
					// null.
					JSONObject evalue_list = results.getJSONObject("evalue_list");
					if (!evalue_list.isNull("list")) {
						// 解析所有的评论
						JSONArray list = null;
						list = evalue_list.getJSONArray("list");
						// Comments go through DoctorServiceMainBean.getEvalue rather than the
						// transList used for visit_service, though both fill a list of
						// DoctorServiceMainBean.
						bean.setList_evalue(DoctorServiceMainBean.getEvalue(list));
					}
					if (!evalue_list.isNull("page_info")) {
						JSONObject page_info = evalue_list.getJSONObject("page_info");
						// For example, page_info {"page_size":10,"page_no":2,"page_total":5} sets
						// 10, 2 and 5 and leaves list_total at 0 because that key is missing.
						if (!page_info.isNull("page_size")) {
							bean.setPage_size(page_info.getInt("page_size"));
						}
						if (!page_info.isNull("page_no")) {
							bean.setPage_no(page_info.getInt("page_no"));
						}
						if (!page_info.isNull("page_total")) {
							bean.setPage_total(page_info.getInt("page_total"));
						}
						if (!page_info.isNull("list_total")) {
							bean.setList_total(page_info.getInt("list_total"));
						}
					}
				}

			}
		}
		// The same bean comes back however many sections were found, so a missing section shows
		// only as default values in its getters.
		return bean;
	}
}
