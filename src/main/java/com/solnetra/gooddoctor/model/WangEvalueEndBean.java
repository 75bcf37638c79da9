/*
 * Converts a server response into a typed list of QuyiwEvalueItem objects. getEvalueList takes the
 * JSONArray that Result.parse2 returns and hands its text to fastjson, which binds each array
 * element to a QuyiwEvalueItem.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WangEvalueEndBean extends Base {
    private static final long serialVersionUID = 1L;
    private List<QuyiwEvalueItem> list;

    public List<QuyiwEvalueItem> getList() {
        return list;
    }

    public void setList(List<QuyiwEvalueItem> list) {
        this.list = list;
    }

    @Override
    public Base parseObject(JSONObject obj) throws AppException {
        return null;
    }



    public static List<QuyiwEvalueItem> getEvalueList(String content) throws AppException {
        List<Base> list = new ArrayList();
        JSONArray contentObject = Result.parse2(content);
        // The array is turned back into text so that fastjson, rather than org.json, can build the
        // typed objects.
        List<QuyiwEvalueItem> evalueItems = JSON.parseArray(contentObject.toString(),QuyiwEvalueItem.class);
        return evalueItems;
    }

}
