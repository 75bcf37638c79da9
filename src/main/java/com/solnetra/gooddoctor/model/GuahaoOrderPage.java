/*
 * Holds one page of GuahaoOrder items with PageInfo2 paging data, parsed in two passes. First
 * fastjson builds the typed list. Then an org.json walk over the same list array copies each
 * entry's Info text onto the matching order.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuahaoOrderPage extends Base {
    private List<GuahaoOrder> list;
    private PageInfo2 page_info;

    public List<GuahaoOrder> getList() {
        return list;
    }

    public void setList(List<GuahaoOrder> list) {
        this.list = list;
    }

    public PageInfo2 getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfo2 page_info) {
        this.page_info = page_info;
    }

    @Override
    public Base parseObject(JSONObject json) throws AppException {
        return null;
    }

    public static GuahaoOrderPage getDetail(String json) throws AppException, JSONException {
        GuahaoOrderPage detail = new GuahaoOrderPage();
        JSONObject object = Result.parse(json);
        detail = JSON.parseObject(object.toString(), GuahaoOrderPage.class);
        // 单独读取每项的 Info 字段
        JSONArray jsonArray = object.getJSONArray("list");
        // Matching is by index, so entry i of the array must have become element i of the parsed
        // list. A missing list key makes getJSONArray throw JSONException.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // Entries without Info keep whatever the first pass left, by default the empty string.
            if (jsonObject.has("Info"))
                detail.getList().get(i).setInfo(jsonObject.getString("Info"));
        }
        return detail;
    }
}
