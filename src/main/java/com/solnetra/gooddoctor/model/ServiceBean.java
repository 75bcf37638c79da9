/*
 * Holds only a name with a getter and setter; the name is null until set.
 */
package com.solnetra.gooddoctor.model;

/**
 * 大夫提供的一项服务（列表项中 visit_service、unvisit_service 的元素，由 fastjson 填入），列表里只显示其名称。
 */
public class ServiceBean extends Base {
	private static final long serialVersionUID = 1L;
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
