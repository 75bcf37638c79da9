/*
 * Describes one bookable home-visit service and builds instances from server JSON by overriding
 * the parseObject method of Base.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONObject;

/**
 * 可预约的上门服务项目（service/service/getServiceType）：名称与最低价格（元/次）。
 */
public class ServiceType extends Base {
	private static final long serialVersionUID = 1L;
	private String name;
	private int price;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	@Override
	public Base parseObject(JSONObject json) throws AppException {
		return JSON.parseObject(json.toString(), ServiceType.class);
	}

	/**
	 * BIZDATA 为服务项目数组
	 */
	public static List<Base> getList(String result) throws AppException {
		// A blank instance is created only to call parseList, and the list is typed as Base, so
		// callers cast each element to ServiceType.
		return new ServiceType().parseList(result);
	}
}
