/*
 * Holds one string, kept in used_medicines_choose but read and written through getUsed_medicines
 * and setUsed_medicines, the same accessor names that Drug uses.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONObject;

public class DrugChoose extends Base{
	
	private String used_medicines_choose;
	

	public String getUsed_medicines() {
		return used_medicines_choose;
	}

	public void setUsed_medicines(String used_medicines) {
		this.used_medicines_choose = used_medicines;
	}

	@Override
	public Base parseObject(JSONObject bizdata) throws AppException {
		return null;
	}

}
