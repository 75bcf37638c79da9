/*
 * An item that can be redeemed on the points home page. getHotList turns a JSON array of items
 * into a List<Base>: fastjson maps each element by key name and the array's order is kept.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 积分首页可兑换的一件物品（article_info.article 的元素）：pic 为图片编号，reward 为名称，
 * score 为所需积分，proportion 为折合金额；status 为 0 时可兑换。
 */
public class IntegralMainSecondBean extends Base {
	private static final long serialVersionUID = 1L;
	private int id;
	private String pic;
	private String reward;
	/**
	 * score and proportion are stored as text, so any comparison of points against a balance must
	 * parse them first.
	 */
	private String score;
	private String proportion;
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getProportion() {
		return proportion;
	}

	public void setProportion(String proportion) {
		this.proportion = proportion;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * 可兑换物品数组，按原顺序
	 */
	public static List<Base> getHotList(JSONArray array) {
		List<Base> list = new ArrayList<Base>();
		// The elements are copied into a List<Base> because fastjson returns a
		// List<IntegralMainSecondBean>, which Java generics will not accept as a List<Base>.
		list.addAll(JSON.parseArray(array.toString(), IntegralMainSecondBean.class));
		return list;
	}
}
