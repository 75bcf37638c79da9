/*
 * Parses two kinds of response into lists of this same bean. Both methods pass the raw string to
 * Result.parse and walk its result array, creating one bean per element. getIngegral fills the
 * day_max through day_has_done group of fields, while getRecord fills flow_score, add_date,
 * flowdesc and flowdesc2. Fields a method does not read stay null or 0, so a bean is only
 * meaningful for the fields of the method that built it.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetIngegral extends Base {

	private String flow_score;
	private String add_date;
	private String flowdesc;
	private String flowdesc2;
	private int day_max;
	private int all_max;
	private String score_val;
	private String comment;
	private String url;
	private String info;
	private int day_has_done;

	public String getFlowdesc2() {
		return flowdesc2;
	}

	public void setFlowdesc2(String flowdesc2) {
		this.flowdesc2 = flowdesc2;
	}

	public String getFlow_score() {
		return flow_score;
	}

	public void setFlow_score(String flow_score) {
		this.flow_score = flow_score;
	}

	public String getAdd_date() {
		return add_date;
	}

	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}

	public String getFlowdesc() {
		return flowdesc;
	}

	public void setFlowdesc(String flowdesc) {
		this.flowdesc = flowdesc;
	}

	public int getDay_max() {
		return day_max;
	}

	public void setDay_max(int day_max) {
		this.day_max = day_max;
	}

	public int getAll_max() {
		return all_max;
	}

	public void setAll_max(int all_max) {
		this.all_max = all_max;
	}

	public String getScore_val() {
		return score_val;
	}

	public void setScore_val(String score_val) {
		this.score_val = score_val;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getDay_has_done() {
		return day_has_done;
	}

	public void setDay_has_done(int day_has_done) {
		this.day_has_done = day_has_done;
	}

	/**
	 * Returns an empty list, never null, when result is missing or JSON null;
	 * DoctorServiceMainBean.getSKinfo returns null in that case instead. The method is declared to
	 * throw Exception, so a JSONException from a malformed element propagates unwrapped.
	 */
	public static List<GetIngegral> getIngegral(String bizdata) throws Exception {
		JSONObject obj = Result.parse(bizdata);
		List<GetIngegral> mList = new ArrayList<GetIngegral>();
		if (!obj.isNull("result")) {
			JSONArray jar = obj.getJSONArray("result");

			for (int i = 0; i < jar.length(); i++) {
				GetIngegral get = new GetIngegral();
				JSONObject obj1 = jar.getJSONObject(i);

				// day_max and all_max are ints, so a missing key reads as 0, the same as an
				// explicit 0 in the data.
				if (!obj1.isNull("day_max"))
					get.setDay_max(obj1.getInt("day_max"));

				if (!obj1.isNull("all_max"))
					get.setAll_max(obj1.getInt("all_max"));

				if (!obj1.isNull("score_val"))
					get.setScore_val(obj1.getString("score_val"));

				if (!obj1.isNull("comment"))
					get.setComment(obj1.getString("comment"));

				if (!obj1.isNull("url"))
					get.setUrl(obj1.getString("url"));

				if (!obj1.isNull("info"))
					get.setInfo(obj1.getString("info"));

				// day_has_done likewise defaults to 0 when the key is missing or null.
				if (!obj1.isNull("day_has_done"))
					get.setDay_has_done((obj1.getInt("day_has_done")));
				
				mList.add(get);
			}
		}
		return mList;
	}

	/**
	 * Same flow as getIngegral, with the same empty-list result for a missing result key. All four
	 * values are read with getString, so a numeric flow_score of 10 comes back as "10".
	 */
	public static List<GetIngegral> getRecord(String bizdata) throws Exception {
		JSONObject obj = Result.parse(bizdata);
		List<GetIngegral> mList = new ArrayList<GetIngegral>();

		if (!obj.isNull("result")) {
			JSONArray jar=obj.getJSONArray("result");
			
			for (int i=0; i < jar.length(); i++) {
				GetIngegral get = new GetIngegral();
				JSONObject obj1 = jar.getJSONObject(i);

				if (!obj1.isNull("flow_score"))
					get.setFlow_score(obj1.getString("flow_score"));

				if (!obj1.isNull("add_date"))
					get.setAdd_date(obj1.getString("add_date"));

				if (!obj1.isNull("flowdesc"))
					get.setFlowdesc(obj1.getString("flowdesc"));

				if (!obj1.isNull("flowdesc2"))
					get.setFlowdesc2(obj1.getString("flowdesc2"));

				// An element with none of the four keys still adds a bean whose fields are all
				// null.
				mList.add(get);
			}
		}
		return mList;
	}

	@Override
	public Base parseObject(JSONObject bizdata) throws AppException {
		return null;
	}

}
