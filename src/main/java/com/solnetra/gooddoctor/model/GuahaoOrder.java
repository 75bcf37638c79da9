/*
 * Carries one order record, which fastjson fills through the setters when
 * GuahaoOrderPage.getDetail parses a page. It does no parsing of its own, since parseObject
 * returns null. Most fields hold the strings the JSON gives, with a handful of int fields. The
 * extra Info text is set afterwards by GuahaoOrderPage from each list entry. toString prints a
 * fixed subset of the fields.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONObject;

/**
 * Every getter returns its field as stored and every setter replaces it with no checks, so null
 * and empty values pass straight through.
 */
public class GuahaoOrder extends Base {

    /**
     * Identifiers such as id, user_id, order_no and server_user_id are strings. They compare with
     * equals rather than ==, and this class never converts them to numbers.
     */
    private String id;
    private String user_id;
    private String user_name;
    private String mobile;
    private String service_type;
    /**
     * Prices such as offer_price and dn_tmp_price stay strings, so any arithmetic needs the caller
     * to parse them first.
     */
    private String offer_price;
    private String service_date;
    private String service_time;
    private String client_type;
    private String address;
    private String certify;
    private String with_idendifier;
    private String need_device;
    /**
     * status is an int, so an order whose JSON lacks the key reads as 0, the same as an explicit
     * 0.
     */
    private int status;
    private String evalued;
    private String server_user_id;
    private String add_time;
    private String update_time;
    private String introduce;
    private String server_intent_id;
    private String order_no;
    private String accused;
    private String carer_days;
    private String carer_type;
    private String total_type;
    /**
     * service_times is an int as well and also reads 0 when absent.
     */
    private int service_times;
    private String service_do;
    private String drug_pics;
    private String dn_tmp_price;
    private String service_last_time;

    /**
     * province_id and city_id are strings here, while HugongDetail holds its province_id and
     * city_id as ints. Values moved between the two types need a conversion.
     */
    private String province_id;
    private String city_id;
    /**
     * is_entrust, like the other int fields, defaults to 0 when the JSON leaves it out.
     */
    private int is_entrust;
    private String entrust_info;
    // 发单人用户撤销状态
    private int cancel_status;
    /**
     * is_dnagree is an int defaulting to 0. dn_msg next to it is a string that stays null when
     * absent.
     */
    private int is_dnagree;
    private String dn_msg;
    // 客户用户端后台计算的需要展示字段
    private String service_time_str;
    // 优惠折扣
    private String discount;
    /**
     * idcard_no is kept as a plain string with no format check.
     */
    private String idcard_no;

    private String doc_from;
    private String doc_id;
    /**
     * time_float is an int and defaults to 0 when absent.
     */
    private int time_float;
    /**
     * is_invoice is a string, unlike the int is_entrust and is_republish, so tests on it compare
     * text rather than numbers.
     */
    private String is_invoice;

    private String invoice_info;
    private String invoice_send;
    // 是否是续订的单
    private int is_republish;
    //查询返回
    private String hospitalName;
    /**
     * hospitalName, doctorName and deptName stay null when the JSON leaves them out, and toString
     * then prints them as null.
     */
    private String doctorName;
    private String deptName;
    /**
     * Info alone starts as an empty string, so getInfo returns empty text rather than null when
     * neither fastjson nor GuahaoOrderPage sets it. Through getInfo and setInfo its bean property
     * is named info, while the key GuahaoOrderPage reads from the JSON is Info.
     */
    private String Info="";


    /**
     * Returned as stored: a string with no date or time parsing.
     */
    public String getService_last_time() {
        return service_last_time;
    }

    public void setService_last_time(String service_last_time) {
        this.service_last_time = service_last_time;
    }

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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }



    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(String offer_price) {
        this.offer_price = offer_price;
    }

    public String getService_date() {
        return service_date;
    }

    public void setService_date(String service_date) {
        this.service_date = service_date;
    }

    public String getService_time() {
        return service_time;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }

    public String getClient_type() {
        return client_type;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCertify() {
        return certify;
    }

    public void setCertify(String certify) {
        this.certify = certify;
    }

    public String getWith_idendifier() {
        return with_idendifier;
    }

    public void setWith_idendifier(String with_idendifier) {
        this.with_idendifier = with_idendifier;
    }

    public String getNeed_device() {
        return need_device;
    }

    public void setNeed_device(String need_device) {
        this.need_device = need_device;
    }

    /**
     * An order whose JSON had no status returns 0 here.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEvalued() {
        return evalued;
    }

    public void setEvalued(String evalued) {
        this.evalued = evalued;
    }

    public String getServer_user_id() {
        return server_user_id;
    }

    public void setServer_user_id(String server_user_id) {
        this.server_user_id = server_user_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getServer_intent_id() {
        return server_intent_id;
    }

    public void setServer_intent_id(String server_intent_id) {
        this.server_intent_id = server_intent_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getAccused() {
        return accused;
    }

    public void setAccused(String accused) {
        this.accused = accused;
    }

    public String getCarer_days() {
        return carer_days;
    }

    public void setCarer_days(String carer_days) {
        this.carer_days = carer_days;
    }

    public String getCarer_type() {
        return carer_type;
    }

    public void setCarer_type(String carer_type) {
        this.carer_type = carer_type;
    }

    public String getTotal_type() {
        return total_type;
    }

    public void setTotal_type(String total_type) {
        this.total_type = total_type;
    }

    public int getService_times() {
        return service_times;
    }

    public void setService_times(int service_times) {
        this.service_times = service_times;
    }

    public String getService_do() {
        return service_do;
    }

    public void setService_do(String service_do) {
        this.service_do = service_do;
    }

    public String getDrug_pics() {
        return drug_pics;
    }

    public void setDrug_pics(String drug_pics) {
        this.drug_pics = drug_pics;
    }

    public String getDn_tmp_price() {
        return dn_tmp_price;
    }

    public void setDn_tmp_price(String dn_tmp_price) {
        this.dn_tmp_price = dn_tmp_price;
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

    public int getIs_entrust() {
        return is_entrust;
    }

    public void setIs_entrust(int is_entrust) {
        this.is_entrust = is_entrust;
    }

    public String getEntrust_info() {
        return entrust_info;
    }

    public void setEntrust_info(String entrust_info) {
        this.entrust_info = entrust_info;
    }

    public int getCancel_status() {
        return cancel_status;
    }

    public void setCancel_status(int cancel_status) {
        this.cancel_status = cancel_status;
    }

    public int getIs_dnagree() {
        return is_dnagree;
    }

    public void setIs_dnagree(int is_dnagree) {
        this.is_dnagree = is_dnagree;
    }

    public String getDn_msg() {
        return dn_msg;
    }

    public void setDn_msg(String dn_msg) {
        this.dn_msg = dn_msg;
    }

    public String getService_time_str() {
        return service_time_str;
    }

    public void setService_time_str(String service_time_str) {
        this.service_time_str = service_time_str;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getIdcard_no() {
        return idcard_no;
    }

    public void setIdcard_no(String idcard_no) {
        this.idcard_no = idcard_no;
    }

    public String getDoc_from() {
        return doc_from;
    }

    public void setDoc_from(String doc_from) {
        this.doc_from = doc_from;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public int getTime_float() {
        return time_float;
    }

    public void setTime_float(int time_float) {
        this.time_float = time_float;
    }

    public String getIs_invoice() {
        return is_invoice;
    }

    public void setIs_invoice(String is_invoice) {
        this.is_invoice = is_invoice;
    }

    public String getInvoice_info() {
        return invoice_info;
    }

    public void setInvoice_info(String invoice_info) {
        this.invoice_info = invoice_info;
    }

    public String getInvoice_send() {
        return invoice_send;
    }

    public void setInvoice_send(String invoice_send) {
        this.invoice_send = invoice_send;
    }

    public int getIs_republish() {
        return is_republish;
    }

    public void setIs_republish(int is_republish) {
        this.is_republish = is_republish;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getInfo() {
        return Info;
    }

    /**
     * Writes the capitalised field; passing null replaces the empty default.
     */
    public void setInfo(String info) {
        Info = info;
    }

    /**
     * Returns null; fastjson builds instances through the setters, not through this method.
     */
    @Override
    public Base parseObject(JSONObject json) throws AppException {
        return null;
    }

    /**
     * Lists only user_id, user_name, mobile, offer_price, hospitalName, doctorName, deptName and
     * Info; other fields, including id and status, are left out. Null fields print as the text
     * null.
     */
    @Override
    public String toString() {
        return "GuahaoOrder [user_id=" + user_id + ", user_name=" + user_name + ", mobile=" + mobile + ", offer_price="
                + offer_price + ", hospitalName=" + hospitalName + ", doctorName=" + doctorName + ", deptName="
                + deptName + ", Info=" + Info + "]";
    }
}
