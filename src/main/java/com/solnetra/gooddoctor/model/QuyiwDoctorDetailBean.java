package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONException;
import org.json.JSONObject;

public class QuyiwDoctorDetailBean extends Base {

	private QuyiwDoctor qyiw_data;
	
	private QuyiwRule hos_rule;
	
	private String mark;
	
	private String city_name;
	
	private QuyiwEvalueBean evalue_list;

	

	/**
	 * @return the evalue_list
	 */
	public QuyiwEvalueBean getEvalue_list() {
		return evalue_list;
	}

	/**
	 * @param evalue_list the evalue_list to set
	 */
	public void setEvalue_list(QuyiwEvalueBean evalue_list) {
		this.evalue_list = evalue_list;
	}

	/**
	 * @return the city_name
	 */
	public String getCity_name() {
		return city_name;
	}

	/**
	 * @param city_name the city_name to set
	 */
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	/**
	 * @return the mark
	 */
	public String getMark() {
		return mark;
	}

	/**
	 * @param mark the mark to set
	 */
	public void setMark(String mark) {
		this.mark = mark;
	}
	
	/**
	 * @return the qyiw_data
	 */
	public QuyiwDoctor getQyiw_data() {
		return qyiw_data;
	}

	/**
	 * @param qyiw_data the qyiw_data to set
	 */
	public void setQyiw_data(QuyiwDoctor qyiw_data) {
		this.qyiw_data = qyiw_data;
	}
	
	/**
	 * @return the hos_rule
	 */
	public QuyiwRule getHos_rule() {
		return hos_rule;
	}

	/**
	 * @param hos_rule the hos_rule to set
	 */
	public void setHos_rule(QuyiwRule hos_rule) {
		this.hos_rule = hos_rule;
	}

	/**
	 * getDetail builds instances through fastjson, not through this method.
	 */
	@Override
	public Base parseObject(JSONObject bizdata)
			throws AppException {
		return null;
	}


	/**
	 * Result.parse yields a JSONObject, which is written back to text and bound by fastjson. The
	 * keys qyiw_data, hos_rule, mark, city_name and evalue_list fill the matching setters, and
	 * absent keys leave those fields null.
	 */
	public static QuyiwDoctorDetailBean getDetail(String json) throws AppException, JSONException{
		QuyiwDoctorDetailBean book = new QuyiwDoctorDetailBean();
		JSONObject object = Result.parse(json);
		book = com.alibaba.fastjson.JSON.parseObject(object.toString(), QuyiwDoctorDetailBean.class);
		return book;
	} 

}
