/*
 * Models a points-screen response. The top-level bean carries score_count, a question list,
 * conv_count and an article list, while the same class also serves as a per-question item (id,
 * title, score, reward, pic and three string flags). getData reads "result" from the parsed
 * response and hands the question and article arrays to HealthAnswerBean.transList2 and
 * IntegralMainSecondBean.getHotList. getQuestion appends to the static list question02, which
 * getData clears before it parses anything.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegralMainBean extends Base{
	//获取某用户可获得的积分总数
	private String score_count;
	//文章列表
	private String conv_count;
	private List<Base> question;
	private List<Base> article;
	private int id;
	private String title;
	private int score;
	private String reward;
	private String pic;
	private String is_challenge;
	private String q_result;
	private String get_ch;
	
	public List<Base> getArticle() {
		return article;
	}
	public void setArticle(List<Base> article) {
		this.article = article;
	}
	public String getConv_count() {
		return conv_count;
	}
	public void setConv_count(String conv_count) {
		this.conv_count = conv_count;
	}
	public List<Base> getQuestion() {
		return question;
	}
	public void setQuestion(List<Base> question) {
		this.question = question;
	}
	public String getScore_count() {
		return score_count;
	}
	public void setScore_count(String score_count) {
		this.score_count = score_count;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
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
	public String getIs_challenge() {
		return is_challenge;
	}
	public void setIs_challenge(String is_challenge) {
		this.is_challenge = is_challenge;
	}
	public String getQ_result() {
		return q_result;
	}
	public void setQ_result(String q_result) {
		this.q_result = q_result;
	}
	public String getGet_ch() {
		return get_ch;
	}
	public void setGet_ch(String get_ch) {
		this.get_ch = get_ch;
	}
	
	
	/**
	 * "score_count", "question_info" and the keys inside "article_info" are optional, but "result"
	 * and "article_info" themselves are required. getJSONObject throws if either is missing, and a
	 * null js from Result.parse causes a NullPointerException. Both failures escape as Exception.
	 */
	public static IntegralMainBean getData(String data)throws Exception{
		JSONObject js=Result.parse(data);
		// Clearing comes first, so even a getData call that then fails leaves question02 empty.
		question02.clear();
		IntegralMainBean imb=new IntegralMainBean();
		JSONObject result=js.getJSONObject("result");
		if(!result.isNull("score_count")){
			imb.setScore_count(result.getString("score_count"));
		}
		if(!result.isNull("question_info")){
			JSONArray ja=result.getJSONArray("question_info");
			List<Base> base=HealthAnswerBean.transList2(ja);
			imb.setQuestion(base);
		}
//		article_info
		{
			// conv_count and the article array come from the nested article_info object, not from
			// result itself.
			JSONObject article_info=result.getJSONObject("article_info");
			if(!article_info.isNull("conv_count")){
				imb.setConv_count(article_info.getString("conv_count"));
			}
			if(!article_info.isNull("article")){
				JSONArray article=article_info.getJSONArray("article");
				List<Base> base=IntegralMainSecondBean.getHotList(article);
				imb.setArticle(base);
			}
			
		}
		
		return imb;
	}
	/**
	 * Static and shared by every caller. getQuestion returns this same list object, so anyone
	 * holding it sees later clears and appends.
	 */
	public static List<IntegralMainBean> question02=new ArrayList<IntegralMainBean>();
	/**
	 * Appends without clearing: two calls on arrays of 3 elements each leave 6 items until getData
	 * clears the list. Missing keys keep defaults, which are null for the strings and 0 for score
	 * and id.
	 */
	public static List<IntegralMainBean> getQuestion(JSONArray ja)throws Exception{
		for(int i=0;i<ja.length();i++){
			JSONObject js=ja.getJSONObject(i);
			IntegralMainBean imb=new IntegralMainBean();
			if(!js.isNull("title")){
				imb.setTitle(js.getString("title"));
			}
			if(!js.isNull("score")){
				imb.setScore(js.getInt("score"));
			}
			if(!js.isNull("id")){
				imb.setId(js.getInt("id"));
			}
			if(!js.isNull("reward")){
				imb.setReward(js.getString("reward"));
			}
			if(!js.isNull("pic")){
				imb.setPic(js.getString("pic"));
			}
			if(!js.isNull("is_challenge")){
				imb.setIs_challenge(js.getString("is_challenge"));
			}
			if(!js.isNull("q_result")){
				imb.setQ_result(js.getString("q_result"));
			}
			if(!js.isNull("get_ch")){
				imb.setGet_ch(js.getString("get_ch"));
			}
			question02.add(imb);
		}
		return question02;
	}
	@Override
	public Base parseObject(JSONObject bizdata) throws AppException {
		return null;
	}
}
