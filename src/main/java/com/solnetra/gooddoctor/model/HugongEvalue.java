package com.solnetra.gooddoctor.model;

/**
 * 用户对护工的一条评价（HugongEvaluePage.list 的元素，由 fastjson 填入），
 * 与医护评价（PingJiaDoctors）相同：评价人、时间（秒数）、内容。
 */
public class HugongEvalue extends PingJiaDoctors {
	private static final long serialVersionUID = 1L;
}
