/*
 * Parses server JSON into article records and helper results. parseMoreHelp and parseIsMumber read
 * whole responses, while parseObject maps a single JSON object onto a new bean. transList,
 * transObject and transdoctorList reach parsing inherited from Base through a throwaway instance,
 * and transdoctorList casts each result back to ArticalBean. transbbsList hands the text to
 * BbsBean unchanged.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章的实体类
 * 
 */
public class ArticalBean extends Base{
	/**
	 * Set by parseObject from the "content" key. It stays null when the key is absent.
	 */
	private String content;
	private String title;
	/**
	 * Filled from either "diary_id" or "article_id"; the latter wins when both are present. The
	 * value stays 0 when neither is present.
	 */
	private int diary_id;
	/**
	 * Filled from "update_time" or "post_time"; post_time wins when both are present.
	 */
	private String time;
	/**
	 * Filled only by parseIsMumber. It stays 0 when the response lacks the key or holds JSON null
	 * there.
	 */
	private int ismember;
	
	public int getIsmember() {
		return ismember;
	}

	public void setIsmember(int ismember) {
		this.ismember = ismember;
	}
	public int getDiary_id() {
		return diary_id;
	}

	public void setDiary_id(int diary_id) {
		this.diary_id = diary_id;
	}

	private List<ArticalBean> articalBeans = new ArrayList<ArticalBean>();

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 获取更多帮助信息的解析
	 * 
	 * @param result
	 * @return
	 * @throws AppException
	 */
	public static String parseMoreHelp(String result) throws AppException {
		// Returns the BIZDATA text when status is 0. When status is 0 and BIZDATA is absent, the
		// result is null. When status is nonzero, an ERROR object raises AppException.data with
		// error_code and error_info joined with no separator (for example code 12 with info "x"
		// gives the message "12x"); a nonzero status with no ERROR returns null. A missing
		// "status" or "data" key raises JSONException, which becomes AppException.json.
		JSONObject jsonObject;
		String BusinessData = null;
		int status;
		try {
			jsonObject = new JSONObject(result);
			status = jsonObject.getInt("status");
			JSONObject dataJson = jsonObject.getJSONObject("data");
			if (status == 0) {// 解析存在的信息
				if (dataJson.has("BIZDATA")) {
					BusinessData = dataJson.getString("BIZDATA");
				}
			} else {// 解析存在错误信息
				if (dataJson.has("ERROR")) {
					JSONObject error = dataJson.getJSONObject("ERROR");
					error.getString("error_code");
					throw AppException.data(new Exception(error
							.getString("error_code")
							+ error.getString("error_info")));
				}
			}
			return BusinessData;
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}

	}

	@Override
	public Base parseObject(JSONObject jsonObject) throws AppException {
		// A null input yields null rather than an empty bean.
		ArticalBean articalBean = null;
		if (jsonObject != null) {
			articalBean = new ArticalBean();
			try {
				if (jsonObject.has("content")) {
					articalBean.setContent(jsonObject.getString("content"));
				}
				if (jsonObject.has("title")) {
					articalBean.setTitle(jsonObject.getString("title"));
				}
				if (jsonObject.has("diary_id")) {
					articalBean.setDiary_id(jsonObject.getInt("diary_id"));
				}
				// Keys are read in a fixed order and later reads overwrite earlier ones. With
				// {"diary_id":5,"article_id":9,"update_time":"a","post_time":"b"}, the bean ends
				// with diary_id 9 and time "b". Reordering these blocks changes which key wins.
				if (jsonObject.has("content")
						&& jsonObject.getString("content") != null) {
					articalBean.setContent(jsonObject.getString("content"));

				}
				if (jsonObject.has("title")) {
					articalBean.setTitle(jsonObject.getString("title"));
				}
				if (jsonObject.has("update_time")
						&& jsonObject.getString("update_time") != null) {
					articalBean.setTime(jsonObject.getString("update_time"));
					// Reached only when update_time is present, so here diary_id is read again
					// only alongside update_time. A non-numeric id raises JSONException, which is
					// wrapped as AppException.json.
					if (jsonObject.has("diary_id")
							&& jsonObject.getString("diary_id") != null) {
						articalBean.setDiary_id(jsonObject.getInt("diary_id"));
					}
				}
				if (jsonObject.has("article_id")) {
					articalBean.setDiary_id(jsonObject.getInt("article_id"));
				}
				if (jsonObject.has("title")) {
					articalBean.setTitle(jsonObject.getString("title"));
				}
				if (jsonObject.has("post_time")) {
					articalBean.setTime(jsonObject.getString("post_time"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				throw AppException.json(e);
			}
		}
		return articalBean;
	}

	/**
	 * 解析是否为成员
	 * @param result
	 * @return
	 */
	public static ArticalBean parseIsMumber(String result) throws AppException,
			JSONException {
		// If Result.parse returns null, the bean comes back with ismember still 0, not null.
		JSONObject jsonObject = Result.parse(result);
		ArticalBean articalBean = new ArticalBean();
		if (jsonObject != null) {
			if (!jsonObject.isNull("ismember")) {
				articalBean.setIsmember(jsonObject.getInt("ismember"));
			}
			
		}
			return articalBean;
		}
	
	/**
	 * 解析健康贴的列表
	 * 
	 * @param result
	 * @return
	 * @throws AppException
	 */
	public static List<Base> transList(String result) throws AppException {
		ArticalBean articalBean = new ArticalBean();

		List<Base> articalBeans = articalBean.parseList(result);
		return articalBeans;
	}

	/**
	 * The result of the inherited parseObject(String) is cast to ArticalBean. A null result passes
	 * through the cast as null.
	 */
	public static ArticalBean transObject(String result) throws AppException {
		ArticalBean articalBean = new ArticalBean();
		ArticalBean articalBean1 = (ArticalBean) articalBean
				.parseObject(result);
		return articalBean1;
	}

	/**
	 * 解析群圈文章列表
	 * 
	 * @param result
	 * @return
	 * @throws AppException
	 * @throws JSONException
	 */
	public static List<BbsBean> transbbsList(String result) throws AppException,
			JSONException {
		BbsBean bbsListBean = new BbsBean();
		List<BbsBean> bbsBeans = bbsListBean.parseBbsList(result);
		return bbsBeans;
	}

	public static List<ArticalBean> transdoctorList(String result)
			throws AppException, JSONException {
		ArticalBean articalBean = new ArticalBean();
		List<ArticalBean> articalBeans = new ArrayList<ArticalBean>();
		// Each parsed element is cast to ArticalBean, so an element of another type raises
		// ClassCastException. Order follows the inherited list.
		for (Base base : articalBean.parseList(result)) {
			articalBeans.add((ArticalBean) base);
		}
		return articalBeans;
	}

}
