/*
 * Turns a hospital-list response into HospitalNameDetail items that each hold an id and a name.
 * parseCicleList parses the response with Result.parse, walks its "list" array and keeps only the
 * items whose id ends up nonzero. The single-object parseObject returns null.
 */
package com.solnetra.gooddoctor.model;

import android.util.Log;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 医院名称*/
public class HospitalNameDetail extends Base {
	//医院名称
	private String hosptail_name;
	private int hosptail_id;
	
	public String getHosptail_name() {
		return hosptail_name;
	}
	public void setHosptail_name(String hosptail_name) {
		this.hosptail_name = hosptail_name;
	}
	public int getHosptail_id() {
		return hosptail_id;
	}
	public void setHosptail_id(int hosptail_id) {
		this.hosptail_id = hosptail_id;
	}
	/**
	 * 解析医院列表
	 * 
	 * @param cicleListJson
	 * @return
	 * @throws AppException
	 */
	public static List<HospitalNameDetail> parseCicleList(String cicleListJson)
			throws AppException {
		List<HospitalNameDetail> hospitalNameDetails = null;
		JSONObject jsonObject = Result.parse(cicleListJson);
		// The list is created before any checks, so a null response or one without "list" returns
		// an empty list, never null.
		hospitalNameDetails = new ArrayList<HospitalNameDetail>();
		
		try {
			if (jsonObject != null && jsonObject.has("list")) {
				JSONArray array = jsonObject.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = (JSONObject) array.get(i);
					HospitalNameDetail hospitalNameDetail = new HospitalNameDetail();
					// An "id" holding JSON null is skipped, because JSONObject.NULL equals null.
					// That leaves the id at 0, so the entry is dropped below.
					if (json.has("id") && !json.get("id").equals(null))
						hospitalNameDetail.setHosptail_id(json.getInt("id"));
					if (json.has("hos_name")) {
						hospitalNameDetail.setHosptail_name(json.getString("hos_name"));
					}
					// Entries such as {"id":0,"hos_name":"A"} or {"hos_name":"A"} are excluded,
					// because a name alone does not keep an item.
					if(hospitalNameDetail.getHosptail_id()!=0)
					hospitalNameDetails.add(hospitalNameDetail);
				}
				Log.d("Cicle ", "list.size ()====" + hospitalNameDetails.size());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return hospitalNameDetails;
	}
	@Override
	public Base parseObject(JSONObject bizdata) throws AppException {
		return null;
	}
}
