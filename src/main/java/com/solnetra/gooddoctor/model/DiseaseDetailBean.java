/*
 * Extracts a disease's detail text from a server response.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseDetailBean extends Base{

	@Override
	public Base parseObject(JSONObject object) throws AppException {
		return null;
	}

	/**
	 * Returns result.detail when both levels exist, otherwise the input text unchanged; e.g.
	 * {"result":{}} gives back the original string.
	 */
	public static String getString(String result)throws AppException,JSONException{
		String resultString = result;
		JSONObject JSONResult = Result.parse(result);
		JSONObject resultDetail = null;
		if(JSONResult != null && !JSONResult.isNull("result")){
			resultDetail = JSONResult.getJSONObject("result");
		}
		if(resultDetail != null && !resultDetail.isNull("detail")){
			resultString = resultDetail.getString("detail");
		}
		return resultString;
	}
}
