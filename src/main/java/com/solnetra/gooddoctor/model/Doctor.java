package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * A doctor model. Unlike Authentication, visit_service and visit_service_detail are typed objects
 * here, and the impression fields are lists of Impress. service_good_vote and service_times
 * default to 0.
 */
public class Doctor extends Base {
    private String user_id;
    private String real_name;
    private String age;
    private String contact_phone;
    private String licence_no;
    private String user_sex;
    private int service_good_vote;
    private int service_times;
    private String profession_title;
    private String depart_name;
    /**
     * These three lists are null until set, not empty.
     */
    private List<DoctorService> visit_service;
    private List<Impress> service_good_impress;
    private List<Impress> service_bad_impress;
    private DoctorServiceDetail visit_service_detail;

    /**
     * Starts at 1, not 0, so a Doctor whose value is never set reports 1.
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
     * The whole string goes to a_2.a with no key unwrapped. Authentication.getDetail, by contrast,
     * first takes the object under "result".
     */
    public static Doctor getDetail(String string) {
        return JSON.parseObject(string, Doctor.class);
    }
}
