/*
 * Describes a doctor in two shapes that share one class. The first is a profile with service lists
 * and impressions, built by fastjson from a whole object. The second is a flat record with vote
 * counts, rankings, follow state and registration details. Keys without a matching field are
 * skipped by fastjson, and fields absent from the input keep their defaults, which is why either
 * shape can be read into the same class. Base.parseList calls parseObject(JSONObject) for each
 * array element, and on a Doctor that reaches the override below. That override writes the element
 * back to text, maps it with fastjson and turns fastjson's unchecked error into AppException.
 * parseFollow and parseVotes only return the BIZDATA text of a reply.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONObject;

import java.util.List;

public class Doctor extends DoctorHelp {
    /**
     * The ids in this profile part are strings, but doctor_id, hospital_id, depart_id and ill_id
     * further down are ints.
     */
    private String user_id;
    private String real_name;
    private String age;
    private String contact_phone;
    private String licence_no;
    private String user_sex;
    /**
     * These counts are ints, so an absent key reads as 0.
     */
    private int service_good_vote;
    private int service_times;
    private String profession_title;
    private String depart_name;
    /**
     * fastjson builds these nested values as DoctorService, Impress and DoctorServiceDetail
     * instances. An absent key leaves them null rather than empty.
     */
    private List<DoctorService> visit_service;
    private List<Impress> service_good_impress;
    private List<Impress> service_bad_impress;
    private DoctorServiceDetail visit_service_detail;

    /**
     * Starts at 1, so a record without this key reads as 1 instead of the int default of 0.
     */
    private int is_exist_albc = 1;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getLicence_no() {
        return licence_no;
    }

    public void setLicence_no(String licence_no) {
        this.licence_no = licence_no;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public int getService_good_vote() {
        return service_good_vote;
    }

    public void setService_good_vote(int service_good_vote) {
        this.service_good_vote = service_good_vote;
    }

    public int getService_times() {
        return service_times;
    }

    public void setService_times(int service_times) {
        this.service_times = service_times;
    }

    public String getProfession_title() {
        return profession_title;
    }

    public void setProfession_title(String profession_title) {
        this.profession_title = profession_title;
    }

    public String getDepart_name() {
        return depart_name;
    }

    public void setDepart_name(String depart_name) {
        this.depart_name = depart_name;
    }

    public int getIs_exist_albc() {
        return is_exist_albc;
    }

    public void setIs_exist_albc(int is_exist_albc) {
        this.is_exist_albc = is_exist_albc;
    }

    public List<DoctorService> getVisit_service() {
        return visit_service;
    }

    public void setVisit_service(List<DoctorService> visit_service) {
        this.visit_service = visit_service;
    }

    public List<Impress> getService_good_impress() {
        return service_good_impress;
    }

    public void setService_good_impress(List<Impress> service_good_impress) {
        this.service_good_impress = service_good_impress;
    }

    public List<Impress> getService_bad_impress() {
        return service_bad_impress;
    }

    public void setService_bad_impress(List<Impress> service_bad_impress) {
        this.service_bad_impress = service_bad_impress;
    }

    public DoctorServiceDetail getVisit_service_detail() {
        return visit_service_detail;
    }

    public void setVisit_service_detail(DoctorServiceDetail visit_service_detail) {
        this.visit_service_detail = visit_service_detail;
    }

    /**
     * The whole string goes to JSON.parseObject with no key unwrapped. Authentication.getDetail, by contrast,
     * first takes the object under "result".
     */
    public static Doctor getDetail(String string) {
        return JSON.parseObject(string, Doctor.class);
    }

    /*
     * 旧版界面（推荐、曝光、挂号大夫）所用的大夫：它是一条推荐/曝光记录（DoctorHelp），字段名即接口返回的键名。
     * good_vote/bad_vote 为好评/差评数，goodvote_*、badvote_* 为医德、医术、态度、责任四项的好评/差评数，
     * good_sort/bad_sort 为好评/差评排名（0 为未上榜），is_follow 为 1 时已关注；
     * gh_* 为挂号服务：总价、取号地址、规则、出诊时间（逗号分隔，每项两位：星期 1-7 与时段 0-2）、折扣。
     */
    private int doctor_id;
    private String doctor_name;
    private String doctor_img;
    private int doctor_sex;
    /**
     * hos_name and hospital_name are separate keys with separate fields, and neither is filled
     * from the other.
     */
    private String hos_name;
    private String hospital_name;
    private String hos_depart_name;
    private int hospital_id;
    private int depart_id;
    private int ill_id;
    private int symptom_id;
    private String symptom_name;
    private String indications;
    private String used_medicines;
    private int out_call_time;
    private int evalue_id;
    private String username;
    private String add_time;
    private String content;
    private int view_cnt;
    private int reply_cnt;
    /**
     * These counts and positions are ints, so a record that lacks good_sort reads exactly like one
     * that sends 0.
     */
    private int good_vote;
    private int bad_vote;
    private int good_sort;
    private int bad_sort;
    private int goodvote_yide;
    private int goodvote_yishu;
    private int goodvote_taidu;
    private int goodvote_zeren;
    private int badvote_yide;
    private int badvote_yishu;
    private int badvote_taidu;
    private int badvote_zeren;
    private int is_follow;
    private int follow_num;
    /**
     * gh_total_price is a double while gh_ddy_percent stays text, so the two need different
     * handling in any price calculation.
     */
    private double gh_total_price;
    private String gh_getaddr;
    private String gh_rule;
    /**
     * The string is stored unparsed. For instance, "21,52" holds two entries: day 2 with slot 1
     * and day 5 with slot 2. Nothing in this class splits it.
     */
    private String gh_time;
    private String gh_ddy_percent;

    public int getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(int doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getDoctor_img() {
        return doctor_img;
    }

    public void setDoctor_img(String doctor_img) {
        this.doctor_img = doctor_img;
    }

    public int getDoctor_sex() {
        return doctor_sex;
    }

    public void setDoctor_sex(int doctor_sex) {
        this.doctor_sex = doctor_sex;
    }

    public String getHos_name() {
        return hos_name;
    }

    public void setHos_name(String hos_name) {
        this.hos_name = hos_name;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getHos_depart_name() {
        return hos_depart_name;
    }

    public void setHos_depart_name(String hos_depart_name) {
        this.hos_depart_name = hos_depart_name;
    }

    public int getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(int hospital_id) {
        this.hospital_id = hospital_id;
    }

    public int getDepart_id() {
        return depart_id;
    }

    public void setDepart_id(int depart_id) {
        this.depart_id = depart_id;
    }

    public int getIll_id() {
        return ill_id;
    }

    public void setIll_id(int ill_id) {
        this.ill_id = ill_id;
    }

    public int getSymptom_id() {
        return symptom_id;
    }

    public void setSymptom_id(int symptom_id) {
        this.symptom_id = symptom_id;
    }

    public String getSymptom_name() {
        return symptom_name;
    }

    public void setSymptom_name(String symptom_name) {
        this.symptom_name = symptom_name;
    }

    public String getIndications() {
        return indications;
    }

    public void setIndications(String indications) {
        this.indications = indications;
    }

    public String getUsed_medicines() {
        return used_medicines;
    }

    public void setUsed_medicines(String used_medicines) {
        this.used_medicines = used_medicines;
    }

    public int getOut_call_time() {
        return out_call_time;
    }

    public void setOut_call_time(int out_call_time) {
        this.out_call_time = out_call_time;
    }

    public int getEvalue_id() {
        return evalue_id;
    }

    public void setEvalue_id(int evalue_id) {
        this.evalue_id = evalue_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getView_cnt() {
        return view_cnt;
    }

    public void setView_cnt(int view_cnt) {
        this.view_cnt = view_cnt;
    }

    public int getReply_cnt() {
        return reply_cnt;
    }

    public void setReply_cnt(int reply_cnt) {
        this.reply_cnt = reply_cnt;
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

    public int getGoodvote_yide() {
        return goodvote_yide;
    }

    public void setGoodvote_yide(int goodvote_yide) {
        this.goodvote_yide = goodvote_yide;
    }

    public int getGoodvote_yishu() {
        return goodvote_yishu;
    }

    public void setGoodvote_yishu(int goodvote_yishu) {
        this.goodvote_yishu = goodvote_yishu;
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

    public int getBadvote_yide() {
        return badvote_yide;
    }

    public void setBadvote_yide(int badvote_yide) {
        this.badvote_yide = badvote_yide;
    }

    public int getBadvote_yishu() {
        return badvote_yishu;
    }

    public void setBadvote_yishu(int badvote_yishu) {
        this.badvote_yishu = badvote_yishu;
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

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public double getGh_total_price() {
        return gh_total_price;
    }

    public void setGh_total_price(double gh_total_price) {
        this.gh_total_price = gh_total_price;
    }

    public String getGh_getaddr() {
        return gh_getaddr;
    }

    public void setGh_getaddr(String gh_getaddr) {
        this.gh_getaddr = gh_getaddr;
    }

    public String getGh_rule() {
        return gh_rule;
    }

    public void setGh_rule(String gh_rule) {
        this.gh_rule = gh_rule;
    }

    public String getGh_time() {
        return gh_time;
    }

    public void setGh_time(String gh_time) {
        this.gh_time = gh_time;
    }

    public String getGh_ddy_percent() {
        return gh_ddy_percent;
    }

    public void setGh_ddy_percent(String gh_ddy_percent) {
        this.gh_ddy_percent = gh_ddy_percent;
    }

    /**
     * 一条记录的 JSON 对象，按键名填入新的 Doctor（调用者的实例不变）
     */
    @Override
    public Base parseObject(JSONObject json) throws AppException {
        // JSON.parseObject takes text here, so the org.json object is turned back into its string
        // first. That costs one serialization per record.
        return parseObject(json.toString());
    }

    /**
     * 一条记录的 JSON 文本（不带返回外层）
     */
    @Override
    public Base parseObject(String json) throws AppException {
        // Unlike Base.parseObject(String), this does not call Result.parse. A full server reply
        // must be unwrapped before it reaches here; parseObject(JSONObject) meets that by passing
        // the text of one record.
        try {
            return JSON.parseObject(json, Doctor.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            // fastjson's JSONException is unchecked, so without this catch it would get past
            // callers that only handle AppException.
            throw AppException.json(e);
        }
    }

    /**
     * 关注、取消关注大夫（doctor/follow、doctor/cancelFollow）的返回：服务器没有报错时为 BIZDATA 原文，没有时为空串
     */
    public static String parseFollow(String result) throws AppException {
        // The AppException this method declares can only come from Result.parse; the null check
        // then turns a missing BIZDATA into text.
        JSONObject biz = Result.parse(result);
        return biz == null ? "" : biz.toString();
    }

    /**
     * 关注、取消关注医护人员（Udocinfo/followUdi、unfollowUdi）的返回，同 parseFollow
     */
    public static String parseVotes(String result) throws AppException {
        // This only delegates, so parseVotes returns the same string as parseFollow for any input.
        return parseFollow(result);
    }
}
