package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A hospital of system/getHospitalList.
 */
public class Hospital extends Base {
    private String id;
    private String hos_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHos_name() {
        return hos_name;
    }

    public void setHos_name(String hos_name) {
        this.hos_name = hos_name;
    }

    /**
     * The hospitals are the array under "result". Malformed text prints the JSONException and
     * gives an empty list.
     */
    public static List<Hospital> getList(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return JSON.parseArray(jsonObject.getJSONArray("result").toString(), Hospital.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<Hospital>();
    }
}
