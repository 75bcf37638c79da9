/*
 * Holds one user's recommendation record as five strings, including a code and two links, mapped
 * by fastjson. getDetail parses the text with org.json, takes the object under "result" and passes
 * that object's text to fastjson. If the text or that object is not valid JSON, it prints the
 * trace and returns null. getCode first unwraps a full server reply with Result.parse, then writes
 * it back to text so that getDetail can apply the same "result" lookup.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONException;
import org.json.JSONObject;

public class Code extends Base {
    private String user_id;
    private String recom_code;
    private String user_name;
    private String png_url;
    private String recom_url;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRecom_code() {
        return recom_code;
    }

    public void setRecom_code(String recom_code) {
        this.recom_code = recom_code;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPng_url() {
        return png_url;
    }

    public void setPng_url(String png_url) {
        this.png_url = png_url;
    }

    public String getRecom_url() {
        return recom_url;
    }

    public void setRecom_url(String recom_url) {
        this.recom_url = recom_url;
    }

    public static Code getDetail(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            // getJSONObject throws JSONException when "result" is absent or is not an object. A
            // fastjson error on the next line is not caught by this block.
            String result = jsonObject.getJSONObject("result").toString();
            return JSON.parseObject(result, Code.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 旧版界面（user/getRecomInfo）：BIZDATA 与 getDetail 所读的相同，即 {result: Code}
     */
    public static Code getCode(String result) throws AppException {
        return getDetail(Result.parse(result).toString());
    }
}
