package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes every model Serializable, so their field types must be serializable too.
 * The older version's models (parsed with org.json through Result) also get their object and
 * list parsing here: a model parses one JSON object in parseObject(JSONObject), and the
 * String forms unwrap the server's reply with Result first. The newer models parse with
 * fastjson and do not use these.
 */
public abstract class Base implements Serializable {

    /**
     * One object from its JSON form; models of the older version override this. Here: none.
     */
    public Base parseObject(JSONObject json) throws AppException {
        return null;
    }

    /**
     * One object from a reply whose BIZDATA is that object.
     */
    public Base parseObject(String result) throws AppException {
        return parseObject(Result.parse(result));
    }

    /**
     * A list from a reply whose BIZDATA is an array of objects; no BIZDATA gives an empty list.
     */
    public List<Base> parseList(String result) throws AppException {
        List<Base> list = new ArrayList<Base>();
        JSONArray array = Result.parse2(result);
        if (array == null) {
            return list;
        }
        try {
            for (int i = 0; i < array.length(); i++) {
                list.add(parseObject(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw AppException.json(e);
        }
        return list;
    }
}
