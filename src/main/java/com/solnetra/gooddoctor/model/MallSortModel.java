/*
 * Turns a mall response into one flat list of goods entries, all held as MallSortModel objects.
 * getString hands the raw text to Result.parse and then reads its "result" object. Each "hot_info"
 * entry becomes one item, followed by every "goods_info" entry from each "list_info" section, in
 * array order. One class serves as both section holder and goods row, so a caller must know by
 * position which fields are filled. Fields whose JSON key is missing keep their Java defaults.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商城分类 model
 */
public class MallSortModel extends Base{
	
	static List<MallSortModel> allList=new ArrayList<MallSortModel>();
	/**
	 * SortName and class_id start at "" and 0; the other String fields start as null and the int
	 * fields as 0 until a setter runs.
	 */
	private String SortName = "";
	private int class_id = 0;
	private int has_more;
	private int id;
	private String name;
	private int goods_id;
	private String goods_name;
	private String goods_logo;
	private String price_day;
	private int com_num;
	private int credit_level;
	private int car_count;
	
	public String getSortName()
	{
		return this.SortName;
	}
	
	public void setSortName(String sortname){
		this.SortName = sortname;
	}
	
	public int getClass_id()
	{
		return this.class_id;
	}
	
	public void setClass_id(int class_id)
	{
		this.class_id = class_id;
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
	public void setCredit_level(int credit_level) {
		this.credit_level = credit_level;
	}
	public int getCar_count() {
		return car_count;
	}
	public void setCar_count(int car_count) {
		this.car_count = car_count;
	}
	/**
	 * Parses one response and returns hot goods first, then section goods, in a single list.
	 * Example: two hot_info entries and list_info sections holding three and one goods_info
	 * entries give six items, at indexes 0–1, 2–4 and 5. Nothing is caught here, so any JSON
	 * parsing error leaves this method as an exception instead of a partial list.
	 */
	public static List<MallSortModel> getString(String bizdata) throws Exception {
			JSONObject object = Result.parse(bizdata);
		     List<MallSortModel> mList=new ArrayList<MallSortModel>();
		    MallSortModel mall=new MallSortModel();
			// getJSONObject throws when "result" is absent, so that object is required.
			JSONObject  resultObject =object.getJSONObject("result");  
			if(!resultObject.isNull("credit_level")){
				mall.setCredit_level(resultObject.getInt("credit_level"));
            }
            if(!resultObject.isNull("car_count")){
            	mall.setCar_count(resultObject.getInt("car_count"));
            }
			// Unlike list_info, hot_info is read with no isNull check, so a response without it
			// throws here rather than yielding an empty list.
			JSONArray array=resultObject.getJSONArray("hot_info");
			for(int i=0;i<array.length();i++)
			{
				MallSortModel mall_hot=new MallSortModel();
				JSONObject hotObject=array.getJSONObject(i);
				if(!hotObject.isNull("goods_id")){
					mall_hot.setGoods_id(hotObject.getInt("goods_id"));
	            	}
	            	if(!hotObject.isNull("goods_name")){
	            		mall_hot.setGoods_name(hotObject.getString("goods_name"));
	            	}
	            	if(!hotObject.isNull("goods_logo")){
	            		mall_hot.setGoods_logo(hotObject.getString("goods_logo"));
	            	}
	            	if(!hotObject.isNull("price_day")){
	            		mall_hot.setPrice_day(hotObject.getString("price_day"));
	            	}
	            	if(!hotObject.isNull("com_num")){
	            		mall_hot.setCom_num(hotObject.getInt("com_num"));
	            	}
	            	// Hot items are the only entries whose name is filled; section goods never
	            	// read a name key.
	            	if(!hotObject.isNull("name")){
	            		mall_hot.setName(hotObject.getString("name"));
	            	}
	            	mList.add(mall_hot);

			}
			
			// A missing or null list_info leaves the result as just the hot items.
			if(!resultObject.isNull("list_info")){
				JSONArray array_list_info=resultObject.getJSONArray("list_info");
					for(int a=0;a<array_list_info.length();a++)
					{
						MallSortModel list_info=new MallSortModel();
						JSONObject listObject=array_list_info.getJSONObject(a);
					
							if(!listObject.isNull("has_more")){
								list_info.setHas_more(listObject.getInt("has_more"));
							  }
							if(!listObject.isNull("name")){
								list_info.setName(listObject.getString("name"));
							  }
							    if(!listObject.isNull("goods_info")){
									JSONArray array_goods_info=listObject.getJSONArray("goods_info");
									// Each goods_info row gets its own object, whose credit_level,
									// car_count, has_more and name stay at their defaults.
									for(int j=0;j<array_goods_info.length();j++)
									{
										MallSortModel list_info2=new MallSortModel();
										JSONObject goodsObject=array_goods_info.getJSONObject(j);
										if(!goodsObject.isNull("goods_id")){
											list_info2.setGoods_id(goodsObject.getInt("goods_id"));
						            	  }
						            	if(!goodsObject.isNull("goods_name")){
						            		list_info2.setGoods_name(goodsObject.getString("goods_name"));
						            	}
						            	if(!goodsObject.isNull("goods_logo")){
						            		list_info2.setGoods_logo(goodsObject.getString("goods_logo"));
						            	}
						            	if(!goodsObject.isNull("price_day")){
						            		list_info2.setPrice_day(goodsObject.getString("price_day"));
						            	}
						            	if(!goodsObject.isNull("com_num")){
						            		list_info2.setCom_num(goodsObject.getInt("com_num"));}
										// Rows are appended straight to the shared result list, so
										// section boundaries are not marked in the output.
										mList.add(list_info2);

										}
									}
					         }
						
					

			}
		return mList;
		
	}
	@Override
	public Base parseObject(JSONObject data) throws AppException {
		return null;
	}

	

}
