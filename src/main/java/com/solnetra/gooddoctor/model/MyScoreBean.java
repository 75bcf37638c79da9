/*
 * Builds a score summary from one response. parseObjectList runs the raw text through Result.parse
 * and fills a single MyScoreBean from up to four optional top-level sections. "exchange_info"
 * becomes numMoneyList, and "current_user_exch" supplies the total and the apply counts.
 * "score_arr_everyday" and "score_arr_onece" become list_everyday and list_once of
 * MyScoreDetailBean rows. Any subset of the sections may be present, and a missing section leaves
 * its list null, not empty.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyScoreBean extends Base {
	private long score_total;// 当前用户总积分,
	private int can_apply;// 可申请的数量,
	private int yet_apply;// 已经申请的条数,
	private int ing_apply;// 申请中的条数,
	/**
	 * list_once and list_everyday share one row type and are filled by identical mapping code,
	 * differing only in the source key.
	 */
	private List<MyScoreDetailBean> list_once;// 积分流水,
	private List<MyScoreDetailBean> list_everyday;// 积分流水,
	/**
	 * Each ScoreNumMoney pairs a num read as long with a money read as int.
	 */
	private List<ScoreNumMoney> numMoneyList;
	/**
	 * Set only while parsing the score_arr_onece section, so it stays null whenever that section
	 * is missing.
	 */
	private String score_permission;

	public void setScore_permission(String score_permission) {
		this.score_permission = score_permission;
	}

	public String getScore_permission() {
		return score_permission;
	}

	public List<ScoreNumMoney> getNumMoneyList() {
		return numMoneyList;
	}

	public void setNumMoneyList(List<ScoreNumMoney> numMoneyList) {
		this.numMoneyList = numMoneyList;
	}

	public List<MyScoreDetailBean> getList_once() {
		return list_once;
	}

	public void setList_once(List<MyScoreDetailBean> list_once) {
		this.list_once = list_once;
	}

	public int getCurremt_score() {
		return curremt_score;
	}

	public void setCurremt_score(int curremt_score) {
		this.curremt_score = curremt_score;
	}

	/**
	 * curremt_score has a getter and setter, but parseObjectList never assigns it, so it stays 0
	 * unless a caller sets it.
	 */
	private int curremt_score;

	public List<MyScoreDetailBean> getList_everyday() {
		return list_everyday;
	}

	public void setList_everyday(List<MyScoreDetailBean> list_everyday) {
		this.list_everyday = list_everyday;
	}

	/**
	 * Always returns a bean, even when every section is absent. objecttemp and array are reused
	 * across sections, holding whichever element was read last. Example: exchange_info
	 * [{"num":100,"money":1}] gives a numMoneyList of one entry with num 100 and money 1.
	 */
	public static MyScoreBean parseObjectList(String bizdata)
			throws AppException, JSONException {
		JSONObject object = Result.parse(bizdata);
		JSONObject objecttemp = null;
		MyScoreBean bean = new MyScoreBean();
		JSONArray array;
		if (!object.isNull("exchange_info")) {
			array = object.getJSONArray("exchange_info");
			List<ScoreNumMoney> listNumMoneys = new ArrayList<ScoreNumMoney>();
			for (int i = 0; i < array.length(); i++) {
				// array.get is cast to JSONObject, so a non-object element throws
				// ClassCastException.
				objecttemp = (JSONObject) array.get(i);
				ScoreNumMoney bean_temp = new ScoreNumMoney();
				if (!objecttemp.isNull("num")) {
					bean_temp.setNum(objecttemp.getLong("num"));
				}
				if (!objecttemp.isNull("money")) {
					bean_temp.setMoney(objecttemp.getInt("money"));
				}
				listNumMoneys.add(bean_temp);
			}
			bean.setNumMoneyList(listNumMoneys);
		}
		// Absent keys inside current_user_exch leave the matching counters at 0.
		if (!object.isNull("current_user_exch")) {
			objecttemp = object.getJSONObject("current_user_exch");
			if (!objecttemp.isNull("score_total")) {
				bean.setScore_total(objecttemp.getLong("score_total"));
			}
			if (!objecttemp.isNull("can_apply")) {
				bean.setCan_apply(objecttemp.getInt("can_apply"));
			}
			if (!objecttemp.isNull("yet_apply")) {
				bean.setYet_apply(objecttemp.getInt("yet_apply"));
			}
			if (!objecttemp.isNull("ing_apply")) {
				bean.setIng_apply(objecttemp.getInt("ing_apply"));
			}

		}

		if (!object.isNull("score_arr_everyday")) {
			array = object.getJSONArray("score_arr_everyday");
			List<MyScoreDetailBean> bean_everyday = new ArrayList<MyScoreDetailBean>();
			for (int i = 0; i < array.length(); i++) {
				objecttemp = (JSONObject) array.get(i);
				MyScoreDetailBean bean_temp = new MyScoreDetailBean();
				if (!objecttemp.isNull("flow_type")) {
					bean_temp.setFlow_type(objecttemp.getInt("flow_type"));
				}
				if (!objecttemp.isNull("score_val")) {
					bean_temp.setScore_val(objecttemp.getInt("score_val"));
				}
				if (!objecttemp.isNull("all_max")) {
					bean_temp.setAll_max(objecttemp.getInt("all_max"));
				}
				if (!objecttemp.isNull("day_max")) {
					bean_temp.setDay_max(objecttemp.getInt("day_max"));
				}
				if (!objecttemp.isNull("comment")) {
					bean_temp.setComment(objecttemp.getString("comment"));
				}
				if (!objecttemp.isNull("url")) {
					bean_temp.setUrl(objecttemp.getString("url"));
				}
				if (!objecttemp.isNull("is_ok")) {
					// is_ok is kept as a string, while the other numeric keys are read as ints.
					bean_temp.setIs_ok(objecttemp.getString("is_ok"));
				}
				if (!objecttemp.isNull("remain_times")) {
					bean_temp.setRemain_times(objecttemp.getInt("remain_times"));
				}
				bean_everyday.add(bean_temp);
			}
			bean.setList_everyday(bean_everyday);
		}
		// Only the key spelled "score_arr_onece" is read; a response using any other spelling
		// leaves list_once null.
		if (!object.isNull("score_arr_onece")) {
			array = object.getJSONArray("score_arr_onece");
			List<MyScoreDetailBean> bean_once = new ArrayList<MyScoreDetailBean>();
			for (int i = 0; i < array.length(); i++) {
				objecttemp = (JSONObject) array.get(i);
				MyScoreDetailBean bean_temp = new MyScoreDetailBean();
				if (!objecttemp.isNull("flow_type")) {
					bean_temp.setFlow_type(objecttemp.getInt("flow_type"));
				}
				if (!objecttemp.isNull("score_val")) {
					bean_temp.setScore_val(objecttemp.getInt("score_val"));
				}
				if (!objecttemp.isNull("all_max")) {
					bean_temp.setAll_max(objecttemp.getInt("all_max"));
				}
				if (!objecttemp.isNull("day_max")) {
					bean_temp.setDay_max(objecttemp.getInt("day_max"));
				}
				if (!objecttemp.isNull("comment")) {
					bean_temp.setComment(objecttemp.getString("comment"));
				}
				if (!objecttemp.isNull("url")) {
					bean_temp.setUrl(objecttemp.getString("url"));
				}
				if (!objecttemp.isNull("is_ok")) {
					bean_temp.setIs_ok(objecttemp.getString("is_ok"));
				}
				if (!objecttemp.isNull("remain_times")) {
					bean_temp.setRemain_times(objecttemp.getInt("remain_times"));
				}
				bean_once.add(bean_temp);
			}
			// score_permission is a top-level key, but it is read inside this branch, so it
			// depends on score_arr_onece being present.
			if (!object.isNull("score_permission")) {
				bean.setScore_permission(object.getString("score_permission"));
			}
			bean.setList_once(bean_once);
		}

		return bean;
	}

	/**
	 * score_total is a long, unlike the int apply counts, and is set only from current_user_exch.
	 */
	public long getScore_total() {
		return score_total;
	}

	public void setScore_total(long score_total) {
		this.score_total = score_total;
	}

	public int getCan_apply() {
		return can_apply;
	}

	public void setCan_apply(int can_apply) {
		this.can_apply = can_apply;
	}

	public int getYet_apply() {
		return yet_apply;
	}

	public void setYet_apply(int yet_apply) {
		this.yet_apply = yet_apply;
	}

	public int getIng_apply() {
		return ing_apply;
	}

	public void setIng_apply(int ing_apply) {
		this.ing_apply = ing_apply;
	}

	@Override
	public Base parseObject(JSONObject data) throws AppException {
		return null;
	}
}
