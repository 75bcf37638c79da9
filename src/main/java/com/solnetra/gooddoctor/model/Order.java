/*
 * Order is a flat data holder for one service order, filled from JSON by getDetail or field by
 * field through its setters. Every field has a getter and a setter with no checks, so values are
 * stored exactly as given. Int flags and counters read 0 when never set and text fields read null;
 * user_services_info_arr is the only field that starts non-null.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

/**
 * A service order. Passed between screens as the "order" extra.
 * user_services_info_arr holds the customer's service count (st) and good votes (sgv); it starts
 * as an empty EvalueUser so a locally built Order can fill it in. jcjd is the report of a
 * 检测解读 order and stays null until one is written.
 */
public class Order extends Base {
    /**
     * Identifiers are kept as text, so they compare as strings: "10" and "010" are different ids
     * here.
     */
    private String id;
    private String order_no;
    private String user_id;
    private String user_name;
    /**
     * user_age and the age field below are separate; nothing keeps them in step, so each holds
     * only what its own key or setter supplied.
     */
    private String user_age;
    private String user_gender;
    private String age;
    private String mobile;
    private String address;
    private String city_id;
    private String service_type;
    /**
     * Date, time and the display string of the time are three independent fields; setting one
     * never updates the others.
     */
    private String service_date;
    private String service_time;
    private String service_time_str;
    /**
     * service_times and has_serviced are plain counters; no check keeps has_serviced at or below
     * service_times.
     */
    private int service_times;
    private int has_serviced;
    /**
     * Prices are kept as text so their form is shown as received; any arithmetic on them needs
     * parsing first.
     */
    private String offer_price;
    private String dn_tmp_price;
    /**
     * status and the int flags below read 0 when the source omits them, so an absent value can't
     * be told apart from an explicit 0.
     */
    private int status;
    private int evalued;
    private int is_dnagree;
    private int dn_cancel_new;
    private String dn_msg;
    /**
     * cancel_status is an int of its own and is not derived from status or user_cancel_reason.
     */
    private int cancel_status;
    private String user_cancel_reason;
    /**
     * The server ids are text and may stay null when the order has none assigned.
     */
    private String server_user_id;
    private String server_intent_id;
    private String doc_id;
    private String certify;
    private String introduce;
    private String introduce_voice;
    private String ill_log;
    /**
     * The flag and its price and text are separate fields; nothing here clears the price or text
     * when the flag is 0.
     */
    private int is_alongwith;
    private String alongwith_price;
    private String alongwith_str;
    private int is_invoice;
    private int time_float;
    private int is_res;
    private int show_button;
    private String tejian;
    private String add_time;
    /**
     * Stays null when the JSON has no such object, so readers must check before calling its
     * getters.
     */
    private Jiedu jcjd;
    /**
     * Because fastjson only sets fields whose keys it finds, a reply without this key keeps the
     * empty initial object, not null.
     */
    private EvalueUser user_services_info_arr = new EvalueUser();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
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

    public String getUser_age() {
        return user_age;
    }

    public void setUser_age(String user_age) {
        this.user_age = user_age;
    }

    public String getUser_gender() {
        return user_gender;
    }

    public void setUser_gender(String user_gender) {
        this.user_gender = user_gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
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

    public String getService_time_str() {
        return service_time_str;
    }

    public void setService_time_str(String service_time_str) {
        this.service_time_str = service_time_str;
    }

    public int getService_times() {
        return service_times;
    }

    public void setService_times(int service_times) {
        this.service_times = service_times;
    }

    public int getHas_serviced() {
        return has_serviced;
    }

    public void setHas_serviced(int has_serviced) {
        this.has_serviced = has_serviced;
    }

    public String getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(String offer_price) {
        this.offer_price = offer_price;
    }

    public String getDn_tmp_price() {
        return dn_tmp_price;
    }

    public void setDn_tmp_price(String dn_tmp_price) {
        this.dn_tmp_price = dn_tmp_price;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is accepted; the meaning of each status value is left to callers.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getEvalued() {
        return evalued;
    }

    public void setEvalued(int evalued) {
        this.evalued = evalued;
    }

    public int getIs_dnagree() {
        return is_dnagree;
    }

    public void setIs_dnagree(int is_dnagree) {
        this.is_dnagree = is_dnagree;
    }

    public int getDn_cancel_new() {
        return dn_cancel_new;
    }

    public void setDn_cancel_new(int dn_cancel_new) {
        this.dn_cancel_new = dn_cancel_new;
    }

    public String getDn_msg() {
        return dn_msg;
    }

    public void setDn_msg(String dn_msg) {
        this.dn_msg = dn_msg;
    }

    public int getCancel_status() {
        return cancel_status;
    }

    public void setCancel_status(int cancel_status) {
        this.cancel_status = cancel_status;
    }

    public String getUser_cancel_reason() {
        return user_cancel_reason;
    }

    public void setUser_cancel_reason(String user_cancel_reason) {
        this.user_cancel_reason = user_cancel_reason;
    }

    public String getServer_user_id() {
        return server_user_id;
    }

    public void setServer_user_id(String server_user_id) {
        this.server_user_id = server_user_id;
    }

    public String getServer_intent_id() {
        return server_intent_id;
    }

    public void setServer_intent_id(String server_intent_id) {
        this.server_intent_id = server_intent_id;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public String getCertify() {
        return certify;
    }

    public void setCertify(String certify) {
        this.certify = certify;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getIntroduce_voice() {
        return introduce_voice;
    }

    public void setIntroduce_voice(String introduce_voice) {
        this.introduce_voice = introduce_voice;
    }

    public String getIll_log() {
        return ill_log;
    }

    public void setIll_log(String ill_log) {
        this.ill_log = ill_log;
    }

    public int getIs_alongwith() {
        return is_alongwith;
    }

    public void setIs_alongwith(int is_alongwith) {
        this.is_alongwith = is_alongwith;
    }

    public String getAlongwith_price() {
        return alongwith_price;
    }

    public void setAlongwith_price(String alongwith_price) {
        this.alongwith_price = alongwith_price;
    }

    public String getAlongwith_str() {
        return alongwith_str;
    }

    public void setAlongwith_str(String alongwith_str) {
        this.alongwith_str = alongwith_str;
    }

    public int getIs_invoice() {
        return is_invoice;
    }

    public void setIs_invoice(int is_invoice) {
        this.is_invoice = is_invoice;
    }

    public int getTime_float() {
        return time_float;
    }

    public void setTime_float(int time_float) {
        this.time_float = time_float;
    }

    public int getIs_res() {
        return is_res;
    }

    public void setIs_res(int is_res) {
        this.is_res = is_res;
    }

    public int getShow_button() {
        return show_button;
    }

    public void setShow_button(int show_button) {
        this.show_button = show_button;
    }

    public String getTejian() {
        return tejian;
    }

    public void setTejian(String tejian) {
        this.tejian = tejian;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public Jiedu getJcjd() {
        return jcjd;
    }

    /**
     * Passing null here puts jcjd back to the state of an order with no report.
     */
    public void setJcjd(Jiedu jcjd) {
        this.jcjd = jcjd;
    }

    public EvalueUser getUser_services_info_arr() {
        return user_services_info_arr;
    }

    /**
     * Passing null here removes the non-null default, after which getUser_services_info_arr
     * returns null.
     */
    public void setUser_services_info_arr(EvalueUser user_services_info_arr) {
        this.user_services_info_arr = user_services_info_arr;
    }

    /**
     * fastjson matches JSON keys to field names, so a key is filled only if it matches a name such
     * as order_no exactly; keys with no matching field are ignored, and malformed JSON throws
     * fastjson's own exception rather than AppException.
     */
    public static Order getDetail(String jsonStr) {
        return JSON.parseObject(jsonStr, Order.class);
    }
}
