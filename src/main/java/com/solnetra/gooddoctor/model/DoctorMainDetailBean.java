/*
 * Holds one doctor's detail page as read from a JSON reply: the profile, vote counts, one default
 * evaluation, and a page of evaluations with its paging numbers. The static getInfo passes the raw
 * reply string to Result.parse and builds a new bean from three nested sections of its "result"
 * object: "evalue_default", "detail" and "evalue_list". Each key that is present and not JSON null
 * is copied in through its setter. A key that is missing or null leaves the field at its Java
 * default: null for objects, 0 for ints and 0.0 for evalue_avg. The instance parseObject override
 * returns null, so getInfo is the method that fills this class.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorMainDetailBean extends Base {
	private static final long serialVersionUID = 1L;
	private String evalue_name;// 评价人姓名
	/**
	 * Boxed Long rather than long, so it stays null when the reply has no evalue_time, while the
	 * int fields read 0 in that case.
	 */
	private Long evalue_time;// 评价时间戳
	private String evalue_info;// 评价内容
	private int udi_id;// 用户医生表id
	private String real_name;// 真实姓名
	private String licence_no;// 医生执业资格证
	private String register_time;// 出诊/预约时间
	/**
	 * The expert price is an int read with getInt, but normal_register_price below is a String
	 * read with getString, so callers must handle the two prices differently.
	 */
	private int register_price;// 专家号价格
	private String normal_register_price;// 普通号价格
	/**
	 * Filled by DoctorServiceMainBean.transList from the "visit_service" array in "detail".
	 */
	private List<DoctorServiceMainBean> visit_service;// 上门服务
	/**
	 * Holds Advert items built by Advert.transList, not DoctorServiceMainBean, even though it sits
	 * beside visit_service.
	 */
	private List<Advert> unvisit_service;// 门诊服务
	private int good_vote;// 好评 
	/**
	 * The vote counters below are plain copies of the reply's integers; getInfo never sums or
	 * checks them against each other.
	 */
	private int bad_vote;// 非常不满意
	private int badvote_yishu;// 不满意医术
	private int badvote_yide;// 不满意医德
	private int badvote_taidu;// 不满意态度
	private int badvote_zeren;// 不满意责任心
	private int goodvote_yishu;// 满意医术
	private int goodvote_yide;// 满意医德
	private int goodvote_taidu;// 满意态度
	private int goodvote_zeren;// 满意责任心
	private String cure;// 其他擅长
	/**
	 * The three *_sk fields and the two rank fields are ints read directly from "detail"; a
	 * missing key reads as 0, which cannot be told apart from a real 0.
	 */
	private int best_sk;// top三科室
	private int normal_sk;// 一般科室
	private int small_sk;// 附近科室
	private int good_rank;// 易医平台评好榜
	private int bad_rank;// 易医评差榜
	private String city_name;// 城市名称	
	private String user_name;// 用户名
	private int user_id;// 用户id
	private String city_id;// 城市id
	private String province_id;// 省份id
	private String service_area;// 服务区域
	/**
	 * Filled from its own "visit_service_time" key, separately from register_time, so the two can
	 * hold different text.
	 */
	private String visit_service_time;// 出诊/预约时间
	/**
	 * Kept as the raw text from the reply; no conversion to a boolean is done here.
	 */
	private String is_followed;// 是否加关注
	/**
	 * Built by DoctorServiceMainBean.getEvalue, a different converter from the transList used for
	 * visit_service, although both lists hold the same element type.
	 */
	private List<DoctorServiceMainBean> list_evalue;// 评价列表
	/**
	 * The four paging fields come only from "evalue_list" → "page_info" and stay 0 when that
	 * object is absent.
	 */
	private int page_size;// 每页条数
	private int page_no;// 当前页码
	private int page_total;// 总页码
	private int list_total;// 总条数
	private String user_sex;
	private int user_type;
	/**
	 * Read with getDouble, so a reply value of 4 becomes 4.0 and a value of 4.5 stays 4.5.
	 */
	private double evalue_avg;

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getService_area() {
        return service_area;
    }

    public void setService_area(String service_area) {
        this.service_area = service_area;
    }

    public String getVisit_service_time() {
        return visit_service_time;
    }

    public void setVisit_service_time(String visit_service_time) {
        this.visit_service_time = visit_service_time;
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

    public String getCure() {
        return cure;
    }

    public void setCure(String cure) {
        this.cure = cure;
    }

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

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public double getEvalue_avg() {
        return evalue_avg;
    }

    public void setEvalue_avg(double evalue_avg) {
        this.evalue_avg = evalue_avg;
    }

    /**
     * Returns null only when Result.parse returns null. Otherwise it returns a bean, and that bean
     * has all default fields when "result" is absent. AppException from Result.parse and
     * JSONException from any typed getter propagate. No partly filled bean is returned on failure:
     * for example, "register_price":"abc" makes getInt throw, and the caller gets only the
     * exception.
     */
    public static DoctorMainDetailBean getInfo(String result) throws AppException, JSONException {
        JSONObject bizdata = Result.parse(result);
        DoctorMainDetailBean bean = null;
        // The bean is created only after this check, so a null parse result gives a null return
        // rather than an empty bean.
        if(bizdata!=null){
            bean = new DoctorMainDetailBean();
            // The section keys are tested with has(), so when a section is present it must be a
            // JSON object; getJSONObject throws JSONException for any other value, including JSON
            // null.
            if (bizdata.has("result")) {
                JSONObject object = bizdata.getJSONObject("result");
                // This section fills only the three single-evaluation fields (name, time and
                // text). The list of evaluations comes from "evalue_list" further down.
                if(object.has("evalue_default")){
                    JSONObject obejct2 = object.getJSONObject("evalue_default");
                    if(!obejct2.isNull("evalue_name")){
                        bean.setEvalue_name(obejct2.getString("evalue_name"));
                    }
                    if(!obejct2.isNull("evalue_time")){
                        // getLong is autoboxed into the Long field; a numeric string that org.json
                        // can convert is also accepted here.
                        bean.setEvalue_time(obejct2.getLong("evalue_time"));
                    }
                    if(!obejct2.isNull("evalue_info")){
                        bean.setEvalue_info(obejct2.getString("evalue_info"));
                    }
                }
                // The doctor's profile, prices, service lists and vote counts all come from this
                // one object. Each key is guarded by isNull, so missing keys and JSON nulls are
                // both skipped.
                if(object.has("detail")){
                	JSONObject object3 = object.getJSONObject("detail");
                    if(!object3.isNull("udi_id")){
                        bean.setUdi_id(object3.getInt("udi_id"));
                    }
                    if(!object3.isNull("user_sex")){
                        bean.setUser_sex(object3.getString("user_sex"));
                    }
                    if(!object3.isNull("user_type")){
                        bean.setUser_type(object3.getInt("user_type"));
                    }
                    if(!object3.isNull("real_name")){
                        bean.setReal_name(object3.getString("real_name"));
                    }
                    if(!object3.isNull("service_area")){
                        bean.setService_area(object3.getString("service_area"));
                    }
                    if(!object3.isNull("visit_service_time")){
                        bean.setVisit_service_time(object3.getString("visit_service_time"));
                    }
                    if(!object3.isNull("licence_no")){
                        bean.setLicence_no(object3.getString("licence_no"));
                    }
                    if (!object3.isNull("city_id")) {
                        bean.setCity_id(object3.getString("city_id"));
                    }
                    if (!object3.isNull("province_id")) {
                        bean.setProvince_id(object3.getString("province_id"));
                    }
                    if(!object3.isNull("register_time")){
                        bean.setRegister_time(object3.getString("register_time"));
                    }
                    if(!object3.isNull("register_price")){
                        // getInt accepts a number, or a string that org.json can convert to one;
                        // any other value throws JSONException and aborts the whole parse.
                        bean.setRegister_price(object3.getInt("register_price"));
                    }
                    if(!object3.isNull("normal_register_price")){
                        bean.setNormal_register_price(object3.getString("normal_register_price"));
                    }
                    if(!object3.isNull("visit_service")){
                        // This must be a JSON array when non-null, because getJSONArray throws for
                        // any other type.
                        bean.setVisit_service(DoctorServiceMainBean.transList(object3.getJSONArray("visit_service")));
                    }
                    if(!object3.isNull("unvisit_service")){
                        // The result type differs from visit_service: the Advert converter decides
                        // how each element is read.
                        bean.setUnvisit_service(Advert.transList(object3.getJSONArray("unvisit_service")));
                    }
                    if(!object3.isNull("good_vote")){
                        bean.setGood_vote(object3.getInt("good_vote"));
                    }
                    if(!object3.isNull("bad_vote")){
                        bean.setBad_vote(object3.getInt("bad_vote"));
                    }
                    if(!object3.isNull("badvote_yishu")){
                        bean.setBadvote_yishu(object3.getInt("badvote_yishu"));
                    }
                    if(!object3.isNull("badvote_yide")){
                        bean.setBadvote_yide(object3.getInt("badvote_yide"));
                    }
                    if(!object3.isNull("badvote_taidu")){
                        bean.setBadvote_taidu(object3.getInt("badvote_taidu"));
                    }
                    if(!object3.isNull("badvote_zeren")){
                        bean.setBadvote_zeren(object3.getInt("badvote_zeren"));
                    }
                    if(!object3.isNull("goodvote_yishu")){
                        bean.setGoodvote_yishu(object3.getInt("goodvote_yishu"));
                    }
                    if(!object3.isNull("goodvote_yide")){
                        bean.setGoodvote_yide(object3.getInt("goodvote_yide"));
                    }
                    if(!object3.isNull("goodvote_taidu")){
                        bean.setGoodvote_taidu(object3.getInt("goodvote_taidu"));
                    }
                    if(!object3.isNull("goodvote_zeren")){
                        bean.setGoodvote_zeren(object3.getInt("goodvote_zeren"));
                    }
                    if(!object3.isNull("cure")){
                        bean.setCure(object3.getString("cure"));
                    }
                    if(!object3.isNull("best_sk")){
                        bean.setBest_sk(object3.getInt("best_sk"));
                    }
                    if(!object3.isNull("normal_sk")){
                        bean.setNormal_sk(object3.getInt("normal_sk"));
                    }
                    if(!object3.isNull("small_sk")){
                        bean.setSmall_sk(object3.getInt("small_sk"));
                    }
                    if(!object3.isNull("good_rank")){
                        bean.setGood_rank(object3.getInt("good_rank"));
                    }
                    if(!object3.isNull("bad_rank")){
                        bean.setBad_rank(object3.getInt("bad_rank"));
                    }
                    if(!object3.isNull("city_name")){
                        bean.setCity_name(object3.getString("city_name"));
                    }
                    if(!object3.isNull("user_name")){
                        bean.setUser_name(object3.getString("user_name"));
                    }
                    if(!object3.isNull("user_id")){
                        bean.setUser_id(object3.getInt("user_id"));
                    }
                    if(!object3.isNull("is_followed")){
                        bean.setIs_followed(object3.getString("is_followed"));
                    }
                    if(!object3.isNull("evalue_avg")){
                        // Stored as a double, so an average such as 4.25 keeps its fraction,
                        // unlike the int vote fields.
                        bean.setEvalue_avg(object3.getDouble("evalue_avg"));
                    }
                }
                // "list" and "page_info" are checked independently: a reply may carry evaluations
                // without paging, or paging without evaluations.
                if(object.has("evalue_list")){
                    JSONObject object4 = object.getJSONObject("evalue_list");
                    if(!object4.isNull("list")){
                        // The raw "list" array is handed to DoctorServiceMainBean.getEvalue, which
                        // decides how each evaluation is read.
                        bean.setList_evalue(DoctorServiceMainBean.getEvalue(object4.getJSONArray("list")));
                    }
                    // When page_info is absent, page_size, page_no, page_total and list_total all
                    // stay 0; for example, a caller comparing page_no to page_total then sees 0
                    // and 0.
                    if(!object4.isNull("page_info")){
                        JSONObject object5 = object4.getJSONObject("page_info");
                        if(!object5.isNull("page_size")){
                            bean.setPage_size(object5.getInt("page_size"));
                        }
                        if(!object5.isNull("page_no")){
                            bean.setPage_no(object5.getInt("page_no"));
                        }
                        if(!object5.isNull("page_total")){
                            bean.setPage_total(object5.getInt("page_total"));
                        }
                        if(!object5.isNull("list_total")){
                            bean.setList_total(object5.getInt("list_total"));
                        }
                    }
                }
            }
        }
        // The bean may be fully populated, partly populated, or all defaults, depending only on
        // which keys the reply carried.
        return bean;
    }

    /**
     * Always returns null, so a caller that reaches this class through Base.parseObject gets no
     * data; getInfo is the route that fills it.
     */
    @Override
    public Base parseObject(JSONObject bizdata) throws AppException {
        return null;
    }
}
