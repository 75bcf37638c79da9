/*
 * Parses several mall responses into MallAllModel objects, one class serving as home-page summary,
 * goods entry, category header and comment entry. getString reads credit_level and car_count,
 * passes hot_info to getHotList and passes each list_info category to getListInfo. getListInfo
 * stores the category in jsonlListInfo before getGoodsList reads its goods_info, and every goods
 * item from both paths is appended to the static allList. getWordComm, getWordComms and
 * getWordCommMore build their results in local lists and objects rather than in allList. Only
 * getString is synchronized, so the public helpers touch the static state unguarded when called
 * directly.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallAllModel extends Base {
	private int credit_level;
	private int car_count;
	/**
	 * These defaults of 0 and the empty string stay on every goods item except the first of each
	 * category, which getGoodsList fills from the category header.
	 */
	private int class_id=0;
	private String SortName="";
	private List<MallAllModel> hot_list;// 热门商品

	private List<MallAllModel> inst_list;// 推荐器械
	private List<MallAllModel> goods_list;// 推荐子列表
	private List<MallItemBean> mallBean;

	private int id;//热门，推荐分类ID
	private int goods_id;//商品编号
	private String goods_name;//商品名称
	private String goods_logo;//商品图片
	private String price_day;//日租金
	private int com_num;//总评论
	private String name;//子标题（分类）名称
	private int has_more;//是否有更多,0为没有

	private String user_id;//用户id
	private String user_name;//用户名
	private String add_time;//时间
	private String content;//评论内容
	private String admin_del;//是否被删除
	private int list_total;//评论总数

	public List<MallAllModel> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<MallAllModel> goods_list) {
		this.goods_list = goods_list;
	}

	public List<MallAllModel> getHot_list() {
		return hot_list;
	}

	public void setHot_list(List<MallAllModel> hot_list) {
		this.hot_list = hot_list;
	}

	public List<MallAllModel> getInst_list() {
		return inst_list;
	}

	public void setInst_list(List<MallAllModel> inst_list) {
		this.inst_list = inst_list;
	}

	public List<MallItemBean> getMallBean() {
		return mallBean;
	}

	public void setMallBean(List<MallItemBean> mallBean) {
		this.mallBean = mallBean;
	}

	public int getClass_id() {
		return class_id;
	}

	public void setClass_id(int class_id) {
		this.class_id = class_id;
	}

	public String getSortName() {
		return SortName;
	}

	public void setSortName(String sortName) {
		SortName = sortName;
	}

	public int getList_total() {
		return list_total;
	}

	public void setList_total(int list_total) {
		this.list_total = list_total;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdmin_del() {
		return admin_del;
	}

	public void setAdmin_del(String admin_del) {
		this.admin_del = admin_del;
	}

	public int getHas_more() {
		return has_more;
	}
	public void setHas_more(int has_more) {
		this.has_more = has_more;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public int getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_logo() {
		return goods_logo;
	}
	public void setGoods_logo(String goods_logo) {
		this.goods_logo = goods_logo;
	}
	public String getPrice_day() {
		return price_day;
	}
	public void setPrice_day(String price_day) {
		this.price_day = price_day;
	}
	public int getCom_num() {
		return com_num;
	}
	public void setCom_num(int com_num) {
		this.com_num = com_num;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public int getCredit_level() {
		return credit_level;
	}
	public int getCar_count() {
		return car_count;
	}
	public void setCredit_level(int credit_level) {
		this.credit_level = credit_level;
	}
	public void setCar_count(int car_count) {
		this.car_count = car_count;
	}

	/**
	 * result is required, and a missing one throws JSONException. allList is replaced with a new list
	 * first because getHotList and getGoodsList only ever append to it.
	 */
	public static synchronized MallAllModel getString(String bizData)throws Exception{
		MallAllModel mMallAllModel;
		JSONObject jsonData = Result.parse(bizData);
		allList = new ArrayList<MallAllModel>();
		mMallAllModel =new MallAllModel();
		JSONObject jsonResult=jsonData.getJSONObject("result");
		if (!jsonResult.isNull("credit_level")) {
			mMallAllModel.setCredit_level(jsonResult.getInt("credit_level"));
		}
		if (!jsonResult.isNull("car_count")) {
			mMallAllModel.setCar_count(jsonResult.getInt("car_count"));
		}
		if (!jsonResult.isNull("hot_info")) {
		 // hot_list is set to the allList instance itself, so once list_info is parsed it holds
		 // the hot items followed by every category's goods. Two hot items plus categories of
		 // three and one goods give a list of six, with the category headers on items 2 and 5.
		 mMallAllModel.setHot_list(getHotList(jsonResult.getJSONArray("hot_info")));
		}
		if (!jsonResult.isNull("list_info")) {
			// The goods parsed here are appended to allList, which hot_list already references.
			mMallAllModel.setInst_list(getListInfo(jsonResult.getJSONArray("list_info")));
		}
		return mMallAllModel;
	}
	static List<MallAllModel> list = new ArrayList<MallAllModel>();
	/**
	 * Shared by every call: getHotList and getGoodsList append to this one static list and return
	 * it, so a list handed out earlier changes on later parses until the next getString starts a
	 * new one.
	 */
	static List<MallAllModel> allList = new ArrayList<MallAllModel>();
	// 当前正在解析的分类对象，供getGoodsList读取分类信息
	static private JSONObject jsonlListInfo;
	/**
	 * Creates one model per hot_info element, copying each goods field that is present and not
	 * null, and appends it to allList. The returned value is allList itself, so its size grows by
	 * the array length on every call rather than matching the array.
	 */
	public static List<MallAllModel> getHotList(JSONArray array)throws Exception{
		MallAllModel mall;
		for(int i=0;i<array.length();i++) {
			JSONObject jsonFido = array.getJSONObject(i);
			mall = new MallAllModel();
			if (!jsonFido.isNull("goods_id")) {
				mall.setGoods_id(jsonFido.getInt("goods_id"));
			}
			if (!jsonFido.isNull("goods_name")) {
				mall.setGoods_name(jsonFido.getString("goods_name"));
			}
			if (!jsonFido.isNull("goods_logo")) {
				mall.setGoods_logo(jsonFido.getString("goods_logo"));
			}
			if (!jsonFido.isNull("price_day")) {
				mall.setPrice_day(jsonFido.getString("price_day"));
			}
			if (!jsonFido.isNull("com_num")) {
				mall.setCom_num(jsonFido.getInt("com_num"));
			}
			if (!jsonFido.isNull("name")) {
				mall.setName(jsonFido.getString("name"));
			}
			if (!jsonFido.isNull("id")) {
				mall.setId(jsonFido.getInt("id"));
			}
			allList.add(mall);
		}
		return allList;
	}



	/**
	 * Categories are processed in array order, and their goods are appended to allList in that
	 * same order. A category whose goods_info is absent or null adds nothing.
	 */
	public static List<MallAllModel> getListInfo(JSONArray array)throws Exception{
		MallAllModel mall;
		for(int i=0;i<array.length();i++){
			mall=new MallAllModel();
			JSONObject object=array.getJSONObject(i);
			// Must be set before getGoodsList runs, since getGoodsList reads the current
			// category's has_more, name and id from this field.
			jsonlListInfo=object;
			if (!object.isNull("goods_info")){
				object.getJSONArray("goods_info");
				mall.setGoods_list(getGoodsList(object.getJSONArray("goods_info")));
			}
		}
		return null;
	}

	/**
	 * Precondition: jsonlListInfo must hold the category these goods belong to, as getListInfo
	 * arranges. If this is called directly with a non-empty array while jsonlListInfo is still
	 * null, the i==0 branch throws NullPointerException.
	 */
	public static List<MallAllModel> getGoodsList(JSONArray array)throws Exception{
		MallAllModel mall;
		for(int i=0;i<array.length();i++){
			mall=new MallAllModel();
			// Only the first goods item of a category carries the header: has_more, name as
			// SortName and id as class_id. A category of three goods yields one header-bearing
			// item followed by two with has_more 0, SortName empty and class_id 0.
			if (i==0){
				if (!jsonlListInfo.isNull("has_more")) {
					mall.setHas_more(jsonlListInfo.getInt("has_more"));
				}
				if (!jsonlListInfo.isNull("name")) {
					mall.setSortName(jsonlListInfo.getString("name"));
				}
				if (!jsonlListInfo.isNull("id")) {
					mall.setClass_id(jsonlListInfo.getInt("id"));
				}
			}
			// The goods item's own id goes into id, separately from the category id held in
			// class_id.
			JSONObject jsonGoodsInfo=array.getJSONObject(i);
			if (!jsonGoodsInfo.isNull("goods_id")) {
				mall.setGoods_id(jsonGoodsInfo.getInt("goods_id"));
			}
			if (!jsonGoodsInfo.isNull("goods_name")) {
				mall.setGoods_name(jsonGoodsInfo.getString("goods_name"));
			}
			if (!jsonGoodsInfo.isNull("goods_logo")) {
				mall.setGoods_logo(jsonGoodsInfo.getString("goods_logo"));
			}
			if (!jsonGoodsInfo.isNull("price_day")) {
				mall.setPrice_day(jsonGoodsInfo.getString("price_day"));
			}
			if (!jsonGoodsInfo.isNull("com_num")) {
				mall.setCom_num(jsonGoodsInfo.getInt("com_num"));
			}
			if (!jsonGoodsInfo.isNull("id")) {
				mall.setId(jsonGoodsInfo.getInt("id"));
			}
			allList.add(mall);
		}
		return allList;
	}


	@Override
	public Base parseObject(JSONObject jsonObject) throws AppException {
		return null;
	}

	/**
	 * Builds a fresh list on each call from result.list_info, one entry per element with goods id,
	 * id, name, logo, daily price and comment count. result and list_info are both required, and
	 * the absence of either throws JSONException.
	 */
	public static List<MallAllModel> getWordComm(String bizData)
			throws Exception {

		List<MallAllModel> mList = new ArrayList<MallAllModel>();
		MallAllModel mallAllModel;
		JSONObject jsonData = Result.parse(bizData);
		JSONObject resultObject=jsonData.getJSONObject("result");

		JSONObject pageInfObject;
		if (!resultObject.isNull("page_info")) {

		 pageInfObject = resultObject.getJSONObject("page_info");
		}
		JSONArray listInfoArray=resultObject.getJSONArray("list_info");
		JSONObject listbject;
		for (int i = 0; i <listInfoArray.length() ; i++) {
			listbject=listInfoArray.getJSONObject(i);
			mallAllModel=new MallAllModel();
			if (!listbject.isNull("goods_id")) {
				mallAllModel.setGoods_id(listbject.getInt("goods_id"));
			}
			if (!listbject.isNull("id")) {
				mallAllModel.setId(listbject.getInt("id"));
			}
			if (!listbject.isNull("goods_name")) {
				mallAllModel.setGoods_name(listbject.getString("goods_name"));
			}
			if (!listbject.isNull("goods_logo")) {
				mallAllModel.setGoods_logo(listbject.getString("goods_logo"));
			}
			if (!listbject.isNull("price_day")) {
				mallAllModel.setPrice_day(listbject.getString("price_day"));
			}
			if (!listbject.isNull("com_num")) {
				mallAllModel.setCom_num(listbject.getInt("com_num"));
			}
			mList.add(mallAllModel);
		}

		return mList;
	}
	//总评论总数
	public static MallAllModel getWordComms(String bizData)
			throws Exception {
		// Reads the total comment count from result.page_info.list_total and the comment entries
		// through MallItemBean.getListTotal. A missing page_info or list_total leaves list_total
		// at 0, and a missing list_info leaves mallBean null.
		JSONObject jsonData = Result.parse(bizData);
		MallAllModel mMallAllModel=new MallAllModel();
		JSONObject jsobject=jsonData.getJSONObject("result");
		JSONObject listTotalObject;
		if (!jsobject.isNull("page_info")){
			listTotalObject=jsobject.getJSONObject("page_info");
			if (!listTotalObject.isNull("list_total")){
				mMallAllModel.setList_total(listTotalObject.getInt("list_total"));
			}
		}
		if (!jsobject.isNull("list_info")){
			mMallAllModel.setMallBean(MallItemBean.getListTotal(jsobject.getJSONArray("list_info")));
		}
		return mMallAllModel;
	}

	/**
	 * Maps each element of an already extracted array to a comment entry with user id, user name,
	 * time, content and admin_del, all read as strings. An empty array gives an empty list, and
	 * absent keys stay null.
	 */
	public static List<MallAllModel> getWordCommMore(JSONArray bizData)
			throws AppException, JSONException {
		MallAllModel bean = null;
		JSONArray array = bizData;
		List<MallAllModel> list = new ArrayList<MallAllModel>();
		for (int i = 0; i < array.length(); i++) {
			bean = new MallAllModel();
			JSONObject json = array.getJSONObject(i);
			if (!json.isNull("user_id")) {
				bean.setUser_id(json.getString("user_id"));
			}
			if (!json.isNull("user_name")) {
				bean.setUser_name(json.getString("user_name"));
			}
			if (!json.isNull("add_time")) {
				bean.setAdd_time(json.getString("add_time"));
			}
			if (!json.isNull("content")) {
				bean.setContent(json.getString("content"));
			}
			if (!json.isNull("admin_del")) {
				bean.setAdmin_del(json.getString("admin_del"));
			}
			list.add(bean);
		}
		return list;
	}
	@Override
	public String toString() {
		// Covers the scalar fields except class_id and SortName, and none of the lists.
		return "MallAllModel [credit_level=" + credit_level + ", car_count="
				+ car_count + ", id=" + id + ", goods_id=" + goods_id
				+ ", goods_name=" + goods_name + ", goods_logo=" + goods_logo
				+ ", price_day=" + price_day + ", com_num=" + com_num
				+ ", name=" + name + ", has_more=" + has_more + ", user_id="
				+ user_id + ", user_name=" + user_name + ", add_time="
				+ add_time + ", content=" + content + ", admin_del="
				+ admin_del + ", list_total=" + list_total + "]";
	}
	
}
