/*
 * Reads the confirmation step of a quiz reward. getConfirm fills one bean with goods data from
 * result.goods_info and then with delivery address data from result.addr_info. An empty object in
 * either part turns the whole result into null.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthAnswerConfirmBean extends Base {
	private String add_name;// 收货人
	private String add_dress;// 收货人地址
	private String add_tel;// 手机号
	private String add_fix_tel;//座机
	private String reward;// 物品名字
	private String pic;// 物品图片
	private String goods_id;// 商品id
	private String score;// 答题分数
	/**
	 * Stays 0 when no address is returned, which looks the same as a real id of 0.
	 */
	private int addr_id;//地址id
	
	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}
	
	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
	
	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getAdd_name() {
		return add_name;
	}

	public void setAdd_name(String add_name) {
		this.add_name = add_name;
	}

	public String getAdd_dress() {
		return add_dress;
	}

	public void setAdd_dress(String add_dress) {
		this.add_dress = add_dress;
	}

	public String getAdd_tel() {
		return add_tel;
	}

	public void setAdd_tel(String add_tel) {
		this.add_tel = add_tel;
	}

	public String getAdd_fix_tel() {
		return add_fix_tel;
	}

	public void setAdd_fix_tel(String add_fix_tel) {
		this.add_fix_tel = add_fix_tel;
	}

	public int getAddr_id() {
		return addr_id;
	}

	public void setAddr_id(int addr_id) {
		this.addr_id = addr_id;
	}

	
	/**
	 * Returns an empty bean when result is absent, and leaves a part's fields null when its key is
	 * missing or JSON null. Example: goods_info holding reward and pic, together with addr_info as
	 * {}, gives null even though the goods fields were already set.
	 */
	public static HealthAnswerConfirmBean getConfirm(String result) throws AppException,JSONException{
		JSONObject jsonObject = Result.parse(result);
		HealthAnswerConfirmBean bean = new HealthAnswerConfirmBean();
		JSONObject object;
		if(jsonObject.has("result")){
			object = jsonObject.getJSONObject("result");
			if(!object.isNull("goods_info")){
				object = object.getJSONObject("goods_info");
				// An empty goods_info returns null at once, so addr_info is never read.
				if(object.length()==0){
				return null ;	
				}
				if(object.has("reward")){
					bean.setReward(object.getString("reward"));
				}
				if(object.has("pic")){
					bean.setPic(object.getString("pic"));
				}
				if(object.has("goods_id")){
					bean.setGoods_id(object.getString("goods_id"));
				}
				if(object.has("score")){
					bean.setScore(object.getString("score"));
				}
				
			}
			// object now points at goods_info, so result is fetched again before the address part
			// is read.
			object = jsonObject.getJSONObject("result");
			if(!object.isNull("addr_info")){
				
		        object = object.getJSONObject("addr_info");
				if(object.length()==0){
		        bean = null ;
				}else {
				// addr_id is read with getInt, so a non-numeric value makes the call throw.
				if(object.has("addr_id")){
					bean.setAddr_id(object.getInt("addr_id"));
				}
				if(object.has("add_name")){
					bean.setAdd_name(object.getString("add_name"));
				}
				if(object.has("add_tel")){
					bean.setAdd_tel(object.getString("add_tel"));
				}
				if(object.has("add_dress")){
					bean.setAdd_dress(object.getString("add_dress"));
				}
				if(object.has("add_fix_tel")){
					bean.setAdd_fix_tel(object.getString("add_fix_tel"));
				}
				}
			}
			
		}
		return bean;
		
	}
	
	@Override
	public Base parseObject(JSONObject object) throws AppException {
		return null;
	}


}
