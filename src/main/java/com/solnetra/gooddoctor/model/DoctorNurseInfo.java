/*
 * Carries one person's profile record from a JSON reply: identity and licence data, image
 * references, region ids, contact details, prices, service text, and hospital, department and
 * illness ids. The static getBean creates a new instance, passes the reply string to Result.parse,
 * and copies every key of the nested "result" object that is present and not JSON null through its
 * setter. Unlike DoctorMainDetailBean, visit_service, unvisit_service and user_type are plain
 * strings here. The region ids are strings, while hospital_id, depart_id, depart_son_id, ill_id
 * and register_price are ints.
 */
package com.solnetra.gooddoctor.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 他人yisheng信息
 *
 */
public class DoctorNurseInfo implements Serializable {
    private String register_time;// 出诊/预约时间
    private String visit_service_time;//出诊/预约时间
    /**
     * The only price read as an int; normal_register_price is kept as text.
     */
    private int register_price;// 专家号价格
    /**
     * Holds the raw string from the reply; no list conversion is done here, unlike the List field
     * of the same name in DoctorMainDetailBean.
     */
    private String visit_service;// 上门服务
    private String unvisit_service;// 门诊服务
    /**
     * A String here, whereas DoctorMainDetailBean stores user_type as an int, so values from the
     * two classes cannot be compared directly.
     */
    private String user_type;// 身份认证
    private String id_card_img;// 身份证照片
    private String licence_img;// 职业证照片
    private String province_id;// 省的id
    private String city_id;// 市的id
    private String county_id;// 县的id
    /**
     * Stored as the reply's text; getBean does not interpret it.
     */
    private String doc_audit_flag;// 是否验证
    private String real_name;// 真实姓名
    /**
     * Age is kept as text, so any arithmetic on it needs parsing by the caller.
     */
    private String age;// 年龄
    private String contact_phone;// 联系电话
    private String self_desc;// 自我描述
    private String licence_no;//执业资格证编号
    private String user_sex;//性别
    private String normal_register_price;//普通号价格
    private String cure;//其他擅长
    private String show_name;
    /**
     * Starts as an empty string, so getService_area returns "" rather than null when the reply
     * lacks the key; every other String field here returns null in that case.
     */
    private String service_area="";
    /**
     * The four id ints below default to 0 when the reply omits them, so a 0 cannot be told apart
     * from a missing id.
     */
    private int hospital_id;
    private int depart_id;
    private int depart_son_id;
    private int ill_id;

    /**
     * Filled from the "land_tel" key, separately from contact_phone.
     */
    private String land_tel;// 固定电话

    public String getLand_tel() {
        return land_tel;
    }

    public void setLand_tel(String land_tel) {
        this.land_tel = land_tel;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getCure() {
        return cure;
    }

    public void setCure(String cure) {
        this.cure = cure;
    }

    public String getService_area() {
        return service_area;
    }

    public void setService_area(String service_area) {
        this.service_area = service_area;
    }

    public String getNormal_register_price() {
        return normal_register_price;
    }

    public void setNormal_register_price(String normal_register_price) {
        this.normal_register_price = normal_register_price;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getVisit_service_time() {
        return visit_service_time;
    }

    public void setVisit_service_time(String visit_service_time) {
        this.visit_service_time = visit_service_time;
    }

    public int getRegister_price() {
        return register_price;
    }

    public void setRegister_price(int register_price) {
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

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getId_card_img() {
        return id_card_img;
    }

    public void setId_card_img(String id_card_img) {
        this.id_card_img = id_card_img;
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

    public String getDoc_audit_flag() {
        return doc_audit_flag;
    }

    public void setDoc_audit_flag(String doc_audit_flag) {
        this.doc_audit_flag = doc_audit_flag;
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

    public String getSelf_desc() {
        return self_desc;
    }

    public void setSelf_desc(String self_desc) {
        this.self_desc = self_desc;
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

    public int getDepart_son_id() {
        return depart_son_id;
    }

    public void setDepart_son_id(int depart_son_id) {
        this.depart_son_id = depart_son_id;
    }

    public int getIll_id() {
        return ill_id;
    }

    public void setIll_id(int ill_id) {
        this.ill_id = ill_id;
    }

    /**
     * Builds the bean before parsing, so if "result" is missing or null, an instance is still
     * returned with service_area "" and all other fields null or 0. The call expects Result.parse
     * to return an object, because isNull is called on it without a check. A typed getter that
     * meets an unconvertible value throws, and the whole call fails.
     */
    public static DoctorNurseInfo getBean(String result) throws Exception {
        DoctorNurseInfo bean = new DoctorNurseInfo();
        JSONObject object = Result.parse(result);
        // isNull treats a missing key and a JSON null the same way, so both skip all field
        // copying.
        if(!object.isNull("result")){
            JSONObject object2 = object.getJSONObject("result");
            if (!object2.isNull("register_time")) {
                bean.setRegister_time(object2.getString("register_time"));
            }
            if (!object2.isNull("visit_service_time")) {
                bean.setVisit_service_time(object2.getString("visit_service_time"));
            }
            if (!object2.isNull("register_price")) {
                // getInt accepts a number or a convertible numeric string; anything else throws
                // JSONException out of getBean.
                bean.setRegister_price(object2.getInt("register_price"));
            }
            if (!object2.isNull("visit_service")) {
                // Read as a string, so if the reply sends an array or object here, only its text
                // form is kept, as the string getter allows.
                bean.setVisit_service(object2.getString("visit_service"));
            }
            if (!object2.isNull("unvisit_service")) {
                bean.setUnvisit_service(object2.getString("unvisit_service"));
            }
            if (!object2.isNull("user_type")) {
                bean.setUser_type(object2.getString("user_type"));
            }
            if (!object2.isNull("id_card_img")) {
                bean.setId_card_img(object2.getString("id_card_img"));
            }
            if (!object2.isNull("licence_img")) {
                bean.setLicence_img(object2.getString("licence_img"));
            }
            if (!object2.isNull("province_id")) {
                bean.setProvince_id(object2.getString("province_id"));
            }
            if (!object2.isNull("city_id")) {
                bean.setCity_id(object2.getString("city_id"));
            }
            if (!object2.isNull("county_id")) {
                bean.setCounty_id(object2.getString("county_id"));
            }
            if (!object2.isNull("doc_audit_flag")) {
                bean.setDoc_audit_flag(object2.getString("doc_audit_flag"));
            }
            if (!object2.isNull("real_name")) {
                bean.setReal_name(object2.getString("real_name"));
            }
            if (!object2.isNull("age")) {
                bean.setAge(object2.getString("age"));
            }
            if (!object2.isNull("contact_phone")) {
                bean.setContact_phone(object2.getString("contact_phone"));
            }
            if (!object2.isNull("self_desc")) {
                bean.setSelf_desc(object2.getString("self_desc"));
            }
            if (!object2.isNull("licence_no")) {
                bean.setLicence_no(object2.getString("licence_no"));
            }
            if (!object2.isNull("user_sex")) {
                bean.setUser_sex(object2.getString("user_sex"));
            }
            if (!object2.isNull("cure")) {
                bean.setCure(object2.getString("cure"));
            }
            if (!object2.isNull("show_name")) {
                bean.setShow_name(object2.getString("show_name"));
            }
            if (!object2.isNull("service_area")) {
                // Only overwrites the "" initial value when the reply has a non-null service_area.
                bean.setService_area(object2.getString("service_area"));
            }
            if (!object2.isNull("land_tel")) {
                bean.setLand_tel(object2.getString("land_tel"));
            }
            if (!object2.isNull("normal_register_price")) {
                bean.setNormal_register_price(object2.getString("normal_register_price"));
            }
            if (!object2.isNull("hospital_id")) {
                // These four ids use getInt, so each must be numeric in the reply when present.
                bean.setHospital_id(object2.getInt("hospital_id"));
            }
            if (!object2.isNull("depart_id")) {
                bean.setDepart_id(object2.getInt("depart_id"));
            }
            if (!object2.isNull("depart_son_id")) {
                bean.setDepart_son_id(object2.getInt("depart_son_id"));
            }
            if (!object2.isNull("ill_id")) {
                bean.setIll_id(object2.getInt("ill_id"));
            }
        }
        return bean;
    }


}
