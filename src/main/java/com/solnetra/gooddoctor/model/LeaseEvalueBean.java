/*
 * Turns server JSON for evaluations into beans. getList builds one LeaseEvalueBean per entry of
 * result.list_info, reading user_name, add_time and content. getWordCommss instead uses a single
 * instance as a page holder: its list_total comes from result.page_info, and its mList holds
 * MallAllModel items parsed from result.list_info. Each static method first passes the raw string
 * through Result.parse or Result.parse2. parseObject returns null, so these beans are built only
 * through the static methods.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaseEvalueBean extends Base {

    /**
     * Filled only by getWordCommss from page_info; beans made by getList keep the int default 0.
     */
    private int list_total;
    private String user_name;
    private String add_time;
    private String content;
    /**
     * Set only by getWordCommss, and stays null when result.list_info is null or absent.
     */
    private List<MallAllModel> mList;


    public List<MallAllModel> getmList() {
        return mList;
    }

    public void setmList(List<MallAllModel> mList) {
        this.mList = mList;
    }

    public int getList_total() {
        return list_total;
    }

    public void setList_total(int list_total) {
        this.list_total = list_total;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public Base parseObject(JSONObject jsonObject) throws AppException {
        return null;
    }

    /**
     * Returns null, not an empty list, when result or result.list_info is missing, while an empty
     * list_info array gives an empty list. For example, with list_info holding two objects where
     * the first has only content, the result has two beans, and the first has null user_name and
     * add_time.
     */
    public static List<Base> getList(String jsonString) throws AppException, JSONException {
        JSONObject jsonObject = Result.parse(jsonString);
        List<Base> listBako = new ArrayList<Base>();
        jsonObject.optJSONObject("result");
        JSONObject jsonObject_result = null;
        if (jsonObject.has("result")) {
                jsonObject_result = jsonObject.getJSONObject("result");
            if (jsonObject_result.has("list_info")) {
                JSONArray arrlist = jsonObject_result.getJSONArray("list_info");
                for (int j = 0; j < arrlist.length(); j++) {
                    JSONObject jsonObject_list = arrlist.getJSONObject(j);
                    LeaseEvalueBean leaseEvalueBean = new LeaseEvalueBean();
                    if (jsonObject_list.has("user_name")) {
                        leaseEvalueBean.setUser_name(jsonObject_list.getString("user_name"));
                    }
                    if (jsonObject_list.has("add_time")) {
                        leaseEvalueBean.setAdd_time(jsonObject_list.getString("add_time"));
                    }
                    if (jsonObject_list.has("content")) {
                        leaseEvalueBean.setContent(jsonObject_list.getString("content"));
                    }
                    listBako.add(leaseEvalueBean);
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
        return listBako;
    }

    public static LeaseEvalueBean getWordCommss(String jsonString) throws Exception {
        JSONObject jsonObject = Result.parse(jsonString);
        List<LeaseEvalueBean> list = new ArrayList<LeaseEvalueBean>();
        LeaseEvalueBean page_info = new LeaseEvalueBean();
        // getJSONObject throws JSONException when result is missing, so unlike getList this method
        // fails instead of returning null for a response without result.
        JSONObject jsonObject_toutiao = jsonObject.getJSONObject("result");
        // isNull is true both for an absent key and for a JSON null, so either case leaves
        // list_total at 0 and mList null.
        if (!jsonObject_toutiao.isNull("page_info")) {
            JSONObject json = jsonObject_toutiao.getJSONObject("page_info");
            if (!json.isNull("list_total")) {


                page_info.setList_total(json.getInt("list_total"));
            }

        }
        if (!jsonObject_toutiao.isNull("list_info")) {

            List<MallAllModel> mallAllModelList = MallAllModel.getWordCommMore(jsonObject_toutiao.getJSONArray("list_info"));
            page_info.setmList(mallAllModelList);
        }

        return page_info;
    }

    /**
     * Returns the array produced by Result.parse2, serialized back into JSON text.
     */
    public  static  String getString(String jsonString)throws AppException, JSONException{
        JSONArray jsonArray = Result.parse2(jsonString);
        return  jsonArray.toString();
    }
}
