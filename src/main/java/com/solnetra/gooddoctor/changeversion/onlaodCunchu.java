/*
 * Lazily created, process-wide holder of a single hot-word list.
 */
package com.solnetra.gooddoctor.changeversion;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载时存下的热门搜索词（单例），DoctorSearchFirst 从这里取出显示
 */
public class onlaodCunchu {

	private static onlaodCunchu instance;

	private List<HotKesBean> list = new ArrayList<HotKesBean>();

	public static synchronized onlaodCunchu getInstance() {
		if (instance == null) {
			instance = new onlaodCunchu();
		}
		return instance;
	}

	/**
	 * Returns the live list, not a copy: writers fill it and readers see the same object; it is
	 * empty until something fills it.
	 */
	public List<HotKesBean> getList() {
		return list;
	}
}
