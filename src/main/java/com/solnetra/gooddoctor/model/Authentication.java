/*
 * Holds one user's profile record as fastjson maps it, with most values kept as strings, including
 * the ids, age, prices and service data. getDetail parses the text with org.json, takes the object
 * under "result" and hands that object's text to fastjson, so the two libraries meet only at that
 * step. Unlike in Doctor, the service lists, impressions and service detail stay as raw strings
 * here, and ids that Doctor stores as ints are strings. Fields missing from the input keep their
 * defaults: null for strings, 0 for ints, and "" for doc_audit_flag_reason.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class Authentication extends Base {
    /**
     * The ids are strings, so a caller that needs numbers must parse them and cope with text that
     * is not numeric.
     */
    private String id;
    private String user_id;
    /**
     * A plain string, not an enum, so whatever value the input carries is kept.
     */
    private String user_type;
    private String real_name;
    /**
     * Age is text here, as it is in Doctor, and no range is checked.
     */
    private String age;
    private String contact_phone;
    private String licence_no;
    private String user_sex;
    private String licence_img;
    /**
     * The area ids are strings, while Area's lookups such as getCityNameById take an int, so these
     * need converting first.
     */
    private String province_id;
    private String city_id;
    private String county_id;
    private String id_card_img;
    private String self_desc;
    private String register_time;
    /**
     * Prices stay as text, so any sum or comparison needs a numeric conversion first.
     */
    private String register_price;
    /**
     * In Doctor this same key is a List of DoctorService; here it is one String.
     */
    private String visit_service;
    private String unvisit_service;
    private String cure;
    private String show_name;
    private String normal_register_price;
    /**
     * hospital_id, depart_id and ill_id are strings here but ints in Doctor, so values moved
     * between the two classes need parsing.
     */
    private String hospital_id;
    private String depart_id;
    private String depart_son_id;
    private String ill_id;
    /**
     * Kept as text only; its format is not parsed anywhere in this class.
     */
    private String visit_service_time;
    /**
     * These counts are ints, so a missing key reads as 0, not null.
     */
    private int service_good_vote;
    private int service_times;
    /**
     * The impressions are single strings here, while Doctor holds the same keys as lists of
     * Impress.
     */
    private String service_good_impress;
    private String service_bad_impress;
    /**
     * This total is kept as text, like the other prices.
     */
    private String service_price_total;

    /**
     * A single string here, while Doctor maps this key to a DoctorServiceDetail object.
     */
    private String visit_service_detail;

    /**
     * Kept as text, which also preserves any leading zeros or letters in the number.
     */
    private String id_card_no;
    private String profession_title;
    private String depart_tel;//科室电话

    /**
     * The image fields are plain strings, and nothing here checks their form.
     */
    private String user_real_img;
    /**
     * An int flag that reads 0 when its key is absent; its values are not interpreted anywhere in
     * this class.
     */
    private int doc_audit_flag;
    private String land_tel;
    /**
     * Starting at "" makes the getter return "" rather than null for a record that never sets this
     * field.
     */
    private String doc_audit_flag_reason = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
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

    public String getLicence_img() {
        return licence_img;
    }

    public void setLicence_img(String licence_img) {
        this.licence_img = licence_img;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCounty_id() {
        return county_id;
    }

    public void setCounty_id(String county_id) {
        this.county_id = county_id;
    }

    public String getId_card_img() {
        return id_card_img;
    }

    public void setId_card_img(String id_card_img) {
        this.id_card_img = id_card_img;
    }

    public String getSelf_desc() {
        return self_desc;
    }

    public void setSelf_desc(String self_desc) {
        this.self_desc = self_desc;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getRegister_price() {
        return register_price;
    }

    public void setRegister_price(String register_price) {
        this.register_price = register_price;
    }

    public String getVisit_service() {
        return visit_service;
    }

    public void setVisit_service(String visit_service) {
        this.visit_service = visit_service;
    }

    public String getUnvisit_service() {
        return unvisit_service;
    }

    public void setUnvisit_service(String unvisit_service) {
        this.unvisit_service = unvisit_service;
    }

    public String getCure() {
        return cure;
    }

    public void setCure(String cure) {
        this.cure = cure;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getNormal_register_price() {
        return normal_register_price;
    }

    public void setNormal_register_price(String normal_register_price) {
        this.normal_register_price = normal_register_price;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getDepart_id() {
        return depart_id;
    }

    public void setDepart_id(String depart_id) {
        this.depart_id = depart_id;
    }

    public String getDepart_son_id() {
        return depart_son_id;
    }

    public void setDepart_son_id(String depart_son_id) {
        this.depart_son_id = depart_son_id;
    }

    public String getIll_id() {
        return ill_id;
    }

    public void setIll_id(String ill_id) {
        this.ill_id = ill_id;
    }

    public String getVisit_service_time() {
        return visit_service_time;
    }

    public void setVisit_service_time(String visit_service_time) {
        this.visit_service_time = visit_service_time;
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

    public String getService_good_impress() {
        return service_good_impress;
    }

    public void setService_good_impress(String service_good_impress) {
        this.service_good_impress = service_good_impress;
    }

    public String getService_bad_impress() {
        return service_bad_impress;
    }

    public void setService_bad_impress(String service_bad_impress) {
        this.service_bad_impress = service_bad_impress;
    }

    public String getService_price_total() {
        return service_price_total;
    }

    public void setService_price_total(String service_price_total) {
        this.service_price_total = service_price_total;
    }

    public String getVisit_service_detail() {
        return visit_service_detail;
    }

    public void setVisit_service_detail(String visit_service_detail) {
        this.visit_service_detail = visit_service_detail;
    }

    public String getId_card_no() {
        return id_card_no;
    }

    public void setId_card_no(String id_card_no) {
        this.id_card_no = id_card_no;
    }

    public String getDepart_tel() {
        return depart_tel;
    }

    public void setDepart_tel(String depart_tel) {
        this.depart_tel = depart_tel;
    }

    public String getProfession_title() {
        return profession_title;
    }

    public void setProfession_title(String profession_title) {
        this.profession_title = profession_title;
    }

    public String getUser_real_img() {
        return user_real_img;
    }

    public void setUser_real_img(String user_real_img) {
        this.user_real_img = user_real_img;
    }

    public int getDoc_audit_flag() {
        return doc_audit_flag;
    }

    public void setDoc_audit_flag(int doc_audit_flag) {
        this.doc_audit_flag = doc_audit_flag;
    }

    public String getLand_tel() {
        return land_tel;
    }

    public void setLand_tel(String land_tel) {
        this.land_tel = land_tel;
    }

    public String getDoc_audit_flag_reason() {
        return doc_audit_flag_reason;
    }

    public void setDoc_audit_flag_reason(String doc_audit_flag_reason) {
        // This setter accepts null, after which the getter returns null as well.
        this.doc_audit_flag_reason = doc_audit_flag_reason;
    }

    /**
     * Only the object under the "result" key is handed to JSON.parseObject. If the text is not a JSON object,
     * or "result" is missing or is not an object, the JSONException is printed and null is
     * returned. Exceptions of other types are not caught.
     */
    public static Authentication getDetail(String string){
        JSONObject jsonObject= null;
        try {
            jsonObject = new JSONObject(string);
            // The inner object is written back to text before JSON.parseObject is called.
            String r=jsonObject.getJSONObject("result").toString();
            return JSON.parseObject(r,Authentication.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
