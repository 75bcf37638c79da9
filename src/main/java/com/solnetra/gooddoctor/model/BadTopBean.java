/*
 * Reads the bad-review ranking list from a server response into BadTopBean items. The static
 * parseObjectData does all the work: on success it copies user_info.remind_flag into the shared
 * MessageManager.current_messege field, then builds one bean per BIZDATA entry. The instance
 * parseObject always returns null, so only the static path produces beans.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.MessageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 差评榜列表
 * 
 */
public class BadTopBean extends Base {
	private long id;
	private String title;
	private String add_time;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	@Override
	public Base parseObject(JSONObject jsonObject) throws AppException {
		// Single-object parsing is not provided here; it always yields null.
		return null;
	}

	public static List<BadTopBean> parseObjectData(String result)
			throws AppException {
		// Returns null, not an empty list, when BIZDATA is absent, and an empty list when the
		// array is empty. Updating MessageManager.current_messege happens before the list is read,
		// so that global field changes even if a later entry fails to parse. Error responses
		// follow the same ERROR rules as elsewhere: code and info are joined without a separator.
		JSONObject jsonObject;
		List<BadTopBean> BusinessData = null;
		BadTopBean bean = null;
		int status;
		try {
			jsonObject = new JSONObject(result);
			status = jsonObject.getInt("status");
			JSONObject dataJson = jsonObject.getJSONObject("data");
			if (status == 0) {// 解析存在的信息
				if (dataJson.has("user_info")) {
					JSONObject jsonObject2 = dataJson
							.getJSONObject("user_info");
					MessageManager.current_messege = jsonObject2.getInt("remind_flag");
				}
				if (dataJson.has("BIZDATA")) {
					JSONArray bizdataaArray = dataJson
							.getJSONArray("BIZDATA");
					BusinessData = new ArrayList<BadTopBean>();
					for (int i = 0; i < bizdataaArray.length(); i++) {
						bean = new BadTopBean();
						// Each array entry must be a JSON object. Any other value raises
						// ClassCastException, which the JSONException handler does not catch.
						JSONObject object = (JSONObject) bizdataaArray.get(i);
						// Missing or null fields leave defaults: id 0, title and add_time null.
						if (!object.isNull("id")) {
							bean.setId(object.getLong("id"));
						}
						if (!object.isNull("title")) {
							bean.setTitle(object.getString("title"));
						}
						if (!object.isNull("add_time")) {
							bean.setAdd_time(object.getString("add_time"));
						}
						BusinessData.add(bean);
					}
				}
			} else {// 解析存在错误信息
				if (dataJson.has("ERROR")) {
					JSONObject error = dataJson.getJSONObject("ERROR");
					error.getString("error_code");
					throw AppException.data(new Exception(error
							.getString("error_code")
							+ error.getString("error_info")));
				}
			}
			return BusinessData;
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}
}
