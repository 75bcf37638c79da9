package com.solnetra.gooddoctor.model;

/**
 * 用户对护工的一条评价（HugongEvaluePage.list 的元素，由 fastjson 填入），
 * 与医护评价（PingJiaDoctors）相同：评价人、时间（秒数）、内容。
 */
public class HugongEvalue extends Base {
	private static final long serialVersionUID = 1L;
	private String client_user_name;
	private Long add_time;
	private String content;

	public String getClient_user_name() {
		return client_user_name;
	}

	public void setClient_user_name(String client_user_name) {
		this.client_user_name = client_user_name;
	}

	public Long getAdd_time() {
		return add_time;
	}

	public void setAdd_time(Long add_time) {
		this.add_time = add_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
