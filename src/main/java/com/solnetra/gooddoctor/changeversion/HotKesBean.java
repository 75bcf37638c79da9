/*
 * Plain serializable bean for one hot search word, holding an id, a display name and a type; it
 * inherits from Base.
 */
package com.solnetra.gooddoctor.changeversion;

import com.solnetra.gooddoctor.model.Base;

/**
 * 找医生搜索页的一个热门搜索词：type 为 "symptom" 时 id 是症状编号，否则是疾病编号
 */
public class HotKesBean extends Base {

	private static final long serialVersionUID = 1L;

	/**
	 * What this id refers to depends on type; see the class comment.
	 */
	private int id;
	private String name;
	private String type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
