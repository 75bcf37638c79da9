package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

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

    public Hospital() {
    }

    /**
     * 旧版界面在医院列表前加入的占位项（如 id 0 的“-请选择-”）；area_id 为所在地区，不保存
     */
    public Hospital(int id, int area_id, String name) {
        this.id = String.valueOf(id);
        this.hos_name = name;
    }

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

    /**
     * 旧版界面用的医院名称，即 hos_name
     */
    public String getName() {
        return hos_name;
    }

    /**
     * 旧版界面（system/getHospitalList）：BIZDATA 与 getList 所读的相同，即 {result: [医院]}
     */
    public static List<Hospital> transList(String result) throws AppException {
        return getList(Result.parse(result).toString());
    }
}
