/*
 * Holds one doctor's profile as a flat bean and builds lists of these beans from org.json data.
 * parseBbsList passes the raw response string to Result.parse and reads the "list" array of the
 * object it returns. getList runs the same per-item mapping on an array the caller has already
 * extracted, and returns the items as Base. Each field is copied only when its key is present and
 * not JSON null, so absent keys leave Java defaults. The nested "new_evalue" object is flattened
 * into three fields, and the two service arrays become ServiceBean lists through fastjson.
 */
package com.solnetra.gooddoctor.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain mutable bean with no validation in its setters. Values are filled field by field by the
 * two static list parsers; the instance parseObject does not read any fields.
 */
public class DoctorHomeBean extends Base {
    private String user_id;
    private String user_sex;
    private String real_name;
    private String licence_no;
    private int good_vote;
    /**
     * With org.json, getInt gives 0 when "good_vote", "bad_vote" or "view_cnt" is missing, so a
     * zero here cannot be told apart from a value that was never sent.
     */
    private int bad_vote;
    private int view_cnt;
    private String cure;
    private String self_desc;
    private String user_name;
    private String city_name;
    /**
     * Filled from the JSON key "evlalue_count", which uses the same spelling as this field.
     */
    private int evlalue_count;
    private int user_type;

    private String evalue_name;
    /**
     * Boxed rather than primitive, so it stays null when "new_evalue" or its "evalue_time" is
     * absent; callers that unbox it must check for null first.
     */
    private Long evalue_time;
    private String evalue_info;
    private int register_time;

    /**
     * Both service lists stay null, not empty, when their array key is absent or null in the
     * source JSON.
     */
    private List<ServiceBean> visit_service;
    private List<ServiceBean> unvisit_service;

    private String type;
    private String type_name;
    /**
     * Filled from the JSON key "type_key", not from a key matching the field name.
     */
    private String tytype_keype;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getTytype_keype() {
        return tytype_keype;
    }

    public void setTytype_keype(String tytype_keype) {
        this.tytype_keype = tytype_keype;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public int getEvlalue_count() {
        return evlalue_count;
    }

    public void setEvlalue_count(int evlalue_count) {
        this.evlalue_count = evlalue_count;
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

    public int getView_cnt() {
        return view_cnt;
    }

    public void setView_cnt(int view_cnt) {
        this.view_cnt = view_cnt;
    }

    public String getCure() {
        return cure;
    }

    public void setCure(String cure) {
        this.cure = cure;
    }

    public String getSelf_desc() {
        return self_desc;
    }

    public void setSelf_desc(String self_desc) {
        this.self_desc = self_desc;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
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

    public int getRegister_time() {
        return register_time;
    }

    public void setRegister_time(int register_time) {
        this.register_time = register_time;
    }

    public List<ServiceBean> getVisit_service() {
        return visit_service;
    }

    public void setVisit_service(List<ServiceBean> visit_service) {
        this.visit_service = visit_service;
    }

    public List<ServiceBean> getUnvisit_service() {
        return unvisit_service;
    }

    public void setUnvisit_service(List<ServiceBean> unvisit_service) {
        this.unvisit_service = unvisit_service;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    /**
     * Throws JSONException when "list" is missing or is not an array, or when a present field has
     * the wrong type. Any AppException comes from Result.parse. An empty "list" gives an empty
     * ArrayList.
     */
    public static List<DoctorHomeBean> parseBbsList(String result) throws AppException, JSONException {
        JSONObject bizdata = Result.parse(result);
        List<DoctorHomeBean> bbsListBeans = new ArrayList<DoctorHomeBean>();
        // Reads from the object Result.parse returns, not from the raw string, so the item array
        // must sit under "list" in that object.
        JSONArray array = bizdata.getJSONArray("list");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object2 = array.getJSONObject(i);
            DoctorHomeBean gb = new DoctorHomeBean();
            // org.json isNull is true both for a missing key and for an explicit JSON null, so
            // each guard skips either case and the field keeps its default.
            if (!object2.isNull("user_id")) {
                gb.setUser_id(object2.getString("user_id"));
            }
            if (!object2.isNull("real_name")) {
                gb.setReal_name(object2.getString("real_name"));
            }
            if (!object2.isNull("licence_no")) {
                gb.setLicence_no(object2.getString("licence_no"));
            }
            if (!object2.isNull("good_vote")) {
                // getInt also accepts a numeric string such as "12" and converts it; a non-numeric
                // value throws JSONException and aborts the whole list, not just this item.
                gb.setGood_vote(object2.getInt("good_vote"));
            }
            if (!object2.isNull("bad_vote")) {
                gb.setBad_vote(object2.getInt("bad_vote"));
            }
            if (!object2.isNull("view_cnt")) {
                gb.setView_cnt(object2.getInt("view_cnt"));
            }
            if (!object2.isNull("cure")) {
                gb.setCure(object2.getString("cure"));
            }
            if (!object2.isNull("self_desc")) {
                gb.setSelf_desc(object2.getString("self_desc"));
            }
            if (!object2.isNull("user_name")) {
                gb.setUser_name(object2.getString("user_name"));
            }
            if (!object2.isNull("city_name")) {
                gb.setCity_name(object2.getString("city_name"));
            }
            if (!object2.isNull("user_sex")) {
                gb.setUser_sex(object2.getString("user_sex"));
            }
            if (!object2.isNull("evlalue_count")) {
                gb.setEvlalue_count(object2.getInt("evlalue_count"));
            }
            // The three evalue fields are read only from inside "new_evalue". Keys with the same
            // names at the top level of the item are ignored.
            if (!object2.isNull("new_evalue")) {
                JSONObject object3 = object2.getJSONObject("new_evalue");
                if (!object3.isNull("evalue_name")) {
                    gb.setEvalue_name(object3.getString("evalue_name"));
                }
                if (!object3.isNull("evalue_time")) {
                    // getLong is used here because the field is a Long; for example 1500000000000
                    // fits, while reading it with getInt would not.
                    gb.setEvalue_time(object3.getLong("evalue_time"));
                }
                if (!object3.isNull("evalue_info")) {
                    gb.setEvalue_info(object3.getString("evalue_info"));
                }
            }

            if (!object2.isNull("type")) {
                gb.setType(object2.getString("type"));
            }
            if (!object2.isNull("type_name")) {
                gb.setType_name(object2.getString("type_name"));
            }
            // Reads "type_key" into the field named tytype_keype, so setting or reading it
            // elsewhere must go through that accessor name.
            if (!object2.isNull("type_key")) {
                gb.setTytype_keype(object2.getString("type_key"));
            }

            if (!object2.isNull("register_time")) {
                gb.setRegister_time(object2.getInt("register_time"));
            }
            if (!object2.isNull("visit_service")) {
                // The org.json array is turned back into text so fastjson can bind each element to
                // ServiceBean. Element keys must match ServiceBean's properties to be filled, and
                // malformed content makes fastjson throw its own runtime exception.
                gb.setVisit_service(JSON.parseArray(object2.getJSONArray("visit_service").toString(), ServiceBean.class));
            }
            if (!object2.isNull("unvisit_service")) {
                gb.setUnvisit_service(JSON.parseArray(object2.getJSONArray("unvisit_service").toString(), ServiceBean.class));
            }
            if (!object2.isNull("user_type")) {
                gb.setUser_type(object2.getInt("user_type"));
            }
            // Every item in "list" is added, even one whose keys are all absent; such a bean has
            // only null strings and zero ints.
            bbsListBeans.add(gb);
        }
        return bbsListBeans;
    }

    /**
     * Same mapping as parseBbsList, but it takes the array directly and skips Result.parse. The
     * field handling in the two methods must be kept in step by hand. Results are typed as Base so
     * they fit lists of the parent type.
     */
    public static List<Base> getList(JSONArray array) throws AppException, JSONException {
        List<Base> bbsListBeans = new ArrayList<Base>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object2 = array.getJSONObject(i);
            // Writes each raw item to the verbose log under tag "bean". Profile fields such as
            // names and licence numbers go into the device log.
            Log.v("bean",object2.toString());
            DoctorHomeBean gb = new DoctorHomeBean();
            if (!object2.isNull("user_id")) {
                gb.setUser_id(object2.getString("user_id"));
            }
            if (!object2.isNull("real_name")) {
                gb.setReal_name(object2.getString("real_name"));
            }
            if (!object2.isNull("licence_no")) {
                gb.setLicence_no(object2.getString("licence_no"));
            }
            if (!object2.isNull("good_vote")) {
                gb.setGood_vote(object2.getInt("good_vote"));
            }
            if (!object2.isNull("bad_vote")) {
                gb.setBad_vote(object2.getInt("bad_vote"));
            }
            if (!object2.isNull("view_cnt")) {
                gb.setView_cnt(object2.getInt("view_cnt"));
            }
            if (!object2.isNull("cure")) {
                gb.setCure(object2.getString("cure"));
            }
            if (!object2.isNull("self_desc")) {
                gb.setSelf_desc(object2.getString("self_desc"));
            }
            if (!object2.isNull("user_name")) {
                gb.setUser_name(object2.getString("user_name"));
            }
            if (!object2.isNull("city_name")) {
                gb.setCity_name(object2.getString("city_name"));
            }
            if (!object2.isNull("user_sex")) {
                gb.setUser_sex(object2.getString("user_sex"));
            }
            if (!object2.isNull("evlalue_count")) {
                gb.setEvlalue_count(object2.getInt("evlalue_count"));
            }
            // Flattened the same way as in parseBbsList. If "new_evalue" is present but not an
            // object, getJSONObject throws.
            if (!object2.isNull("new_evalue")) {
                JSONObject object3 = object2.getJSONObject("new_evalue");
                if (!object3.isNull("evalue_name")) {
                    gb.setEvalue_name(object3.getString("evalue_name"));
                }
                if (!object3.isNull("evalue_time")) {
                    gb.setEvalue_time(object3.getLong("evalue_time"));
                }
                if (!object3.isNull("evalue_info")) {
                    gb.setEvalue_info(object3.getString("evalue_info"));
                }
            }
            if (!object2.isNull("type")) {
                gb.setType(object2.getString("type"));
            }
            if (!object2.isNull("type_name")) {
                gb.setType_name(object2.getString("type_name"));
            }
            if (!object2.isNull("type_key")) {
                gb.setTytype_keype(object2.getString("type_key"));
            }
            if (!object2.isNull("register_time")) {
                gb.setRegister_time(object2.getInt("register_time"));
            }
            if (!object2.isNull("visit_service")) {
                // Logs the raw visit_service array under its own tag before fastjson binds it;
                // getJSONArray is called twice on the same key.
                Log.v("visit_service",object2.getJSONArray("visit_service").toString());
                gb.setVisit_service(JSON.parseArray(object2.getJSONArray("visit_service").toString(), ServiceBean.class));
            }
            if (!object2.isNull("unvisit_service")) {
                gb.setUnvisit_service(JSON.parseArray(object2.getJSONArray("unvisit_service").toString(), ServiceBean.class));
            }
            if (!object2.isNull("user_type")) {
                gb.setUser_type(object2.getInt("user_type"));
            }

            // Adds the bean to a List<Base>, so callers must cast back to DoctorHomeBean to reach
            // the doctor-specific getters.
            bbsListBeans.add(gb);
        }
        return bbsListBeans;
    }
    /**
     * Calls Result.parse only so its exceptions can propagate, and discards the parsed object. The
     * returned bean always holds only default values, whatever the response contains.
     */
    public static DoctorHomeBean parseBbsBean(String result) throws AppException, JSONException {
        Result.parse(result);
        DoctorHomeBean bbsListBean = new DoctorHomeBean();
        return bbsListBean;
    }

    /**
     * Returns null for every input, so a caller that relies on the Base parseObject contract gets
     * no DoctorHomeBean this way and must handle null.
     */
    @Override
    public Base parseObject(JSONObject jsonObject) throws AppException {
        return null;
    }

}
