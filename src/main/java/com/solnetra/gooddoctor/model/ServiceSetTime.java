/*
 * Parses a JSON array of time slots, each with a time label and a ServiceTimeDetail list, after
 * repairing the detail field that arrives as a quoted string.
 */
package com.solnetra.gooddoctor.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class ServiceSetTime extends Base {

    private String time;
    private List<ServiceTimeDetail> detail;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<ServiceTimeDetail> getDetail() {
        return detail;
    }

    public void setDetail(List<ServiceTimeDetail> detail) {
        this.detail = detail;
    }

    public static List<ServiceSetTime> getList(String jsonStr) {
        // Worked example: [{"detail":"[{\"a\":1}]"}] becomes [{"detail":"[{"a":1}]"}], then
        // [{"detail":[{"a":1}]"}], then [{"detail":[{"a":1}]}]. An empty "[]" is handled by the
        // third replace. Every backslash in the input is removed.
        List<ServiceSetTime> list = new ArrayList<ServiceSetTime>();
        // "detail" arrives as an escaped JSON string; unwrap it into a real array
        String jsonString = jsonStr.replace("\\", "")
                .replace("\"detail\":\"[", "\"detail\":[")
                .replace("\"detail\":[]\"", "\"detail\":[]")
                .replace("}]\"", "}]");

        Log.v("JSONArray", jsonString);
        list = JSON.parseArray(jsonString, ServiceSetTime.class);
        return list;
    }
}
