/*
 * Parses a help entry and its replies. transObject passes text to the String overload, which
 * unwraps it with Result.parse and hands the object to the JSONObject overload. That overload
 * builds a new instance, setting the helper from "helpinfo" and the replies from "relpylist" when
 * each key is present and not null. It returns null for a null object.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <code>RecommendHelpHelper.java</code>
 * 
 */
public class RecommendHelpHelper extends Base{

	private Helper helper;
	
	private List<Reply> reply_list;

	/**
	 * @return the helper
	 */
	public Helper getHelper() {
		return helper;
	}

	/**
	 * @param helper the helper to set
	 */
	public void setHelper(Helper helper) {
		this.helper = helper;
	}

	/**
	 * @return the reply_list
	 */
	public List<Reply> getReply_list() {
		return reply_list;
	}

	/**
	 * @param reply_list the reply_list to set
	 */
	public void setReply_list(List<Reply> reply_list) {
		this.reply_list = reply_list;
	}
	
	
	public static RecommendHelpHelper transObject(String json) throws AppException{
		RecommendHelpHelper helper = new RecommendHelpHelper();
		return (RecommendHelpHelper) helper.parseObject(json);
	}
	
	@Override
	public  Base parseObject(String json) throws AppException{
		JSONObject obj = Result.parse(json)	;
		return parseObject(obj);
	}
	
	@Override
	public  Base parseObject(JSONObject bizdata)throws AppException{
		RecommendHelpHelper helphelper = new RecommendHelpHelper();
		if(bizdata != null){
			try {
				if(!bizdata.isNull("helpinfo")){
					// Writes to the receiver's own helper field as a side effect, while the parsed
					// Helper is stored on the new result object.
					helper = new Helper();
					Helper helpi = helper.parseObject(bizdata.getJSONObject("helpinfo").toString());
					helphelper.setHelper(helpi);
					System.out.println("jixidaozhe le");
				}
				
				if(!bizdata.isNull("relpylist")){
					List<Reply> replylist = Reply.transList(bizdata.getJSONArray("relpylist"));
					helphelper.setReply_list(replylist);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				throw AppException.json(e);
			}
		}else{
			helphelper = null;
		}
		return helphelper;
	}

}
