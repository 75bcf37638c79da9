/*
 * Holds a single used_medicines string with no parsing of its own, so the value is set only
 * through setUsed_medicines.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONObject;

public class Drug extends Base{
	
	private String used_medicines;

	public String getUsed_medicines() {
		return used_medicines;
	}

	public void setUsed_medicines(String used_medicines) {
		this.used_medicines = used_medicines;
	}

	@Override
	public Base parseObject(JSONObject bizdata) throws AppException {
		return null;
	}

}
