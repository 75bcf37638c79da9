/*
 * Models one reply to an evaluation and turns JSON into Reply objects. Single objects go through
 * transObject, which unwraps the envelope with Result.parse and calls parseObject. Arrays go
 * through transList, which uses a throwaway instance's parseList to call parseObject on each
 * element. parseObject builds a new Reply each time and returns null for a null object.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <code>Reply.java</code>
 * 
 */
public class Reply extends Base{
	
	private String reply_id;
	
	private String evalue_id;
	
	private String user_id;
	
	private String user_name;
	
	private String add_time;
	
	private String content;
	
	public Reply(){}

	

	/**
	 * The parameter order puts content before add_time, unlike the field order, so positional
	 * calls must follow this signature.
	 */
	public Reply(String reply_id, String evalue_id, String user_id,
			String user_name, String content, String add_time) {
		super();
		this.add_time = add_time;
		this.content = content;
		this.evalue_id = evalue_id;
		this.reply_id = reply_id;
		this.user_id = user_id;
		this.user_name = user_name;
	}



	/**
	 * @return the reply_id
	 */
	public String getReply_id() {
		return reply_id;
	}

	/**
	 * @param reply_id the reply_id to set
	 */
	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}

	/**
	 * @return the evalue_id
	 */
	public String getEvalue_id() {
		return evalue_id;
	}

	/**
	 * @param evalue_id the evalue_id to set
	 */
	public void setEvalue_id(String evalue_id) {
		this.evalue_id = evalue_id;
	}

	/**
	 * @return the user_id
	 */
	public String getUser_id() {
		return user_id;
	}

	/**
	 * @param user_id the user_id to set
	 */
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * @return the user_name
	 */
	public String getUser_name() {
		return user_name;
	}

	/**
	 * @param user_name the user_name to set
	 */
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns Base, so callers cast to Reply to reach its getters.
	 */
	public static Base transObject(String json) throws AppException {
		JSONObject object = Result.parse(json);
		Reply reply = new Reply();
		return reply.parseObject(object);
	}

	public static List<Base> transArray(String json) throws AppException {
		return null;
	}
	
	/**
	 * @return the add_time
	 */
	public String getAdd_time() {
		return add_time;
	}

	/**
	 * @param add_time the add_time to set
	 */
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	@Override
	public Base parseObject(JSONObject bizdata)throws AppException {
		// A key that is missing or JSON null is skipped, which leaves that field null rather than
		// failing.
		if(bizdata != null){
			Reply re = new Reply();
			try {
				if(!bizdata.isNull("reply_id"))
					re.setReply_id(bizdata.getString("reply_id"));
				if(!bizdata.isNull("evalue_id"))
					re.setEvalue_id(bizdata.getString("evalue_id"));
				if(!bizdata.isNull("user_id"))
					re.setUser_id(bizdata.getString("user_id"));
				if(!bizdata.isNull("user_name"))
					re.setUser_name(bizdata.getString("user_name"));
				if(!bizdata.isNull("content"))
					re.setContent(bizdata.getString("content"));
				// Read after user_name, so this key wins when both are present:
				// {"user_name":"a","add_user_name":"b"} gives user name "b".
				if(!bizdata.isNull("add_user_name"))
					re.setUser_name(bizdata.getString("add_user_name"));
				if(!bizdata.isNull("add_time"))
					re.setAdd_time(bizdata.getString("add_time"));
			} catch (NumberFormatException e) {
				// Mapped to a data error, kept separate from malformed JSON, which becomes a JSON
				// error below.
				e.printStackTrace();
				throw AppException.data(e);
			} catch (JSONException e) {
				e.printStackTrace();
				throw AppException.json(e);
			}
			return re;
		}else
			return null;
	}
	
	public Base parseBean(String json)throws AppException{
		return parseObject(json);
	}
	
	
	public List<Reply> parseList(JSONArray jsonarray)throws AppException{
		List<Reply> resultList = new ArrayList<Reply>();
		try {
			// Keeps the array order. An empty array gives an empty list, and an element that is
			// not an object throws JSONException, which ends the whole parse.
			for(int i=0;i<jsonarray.length();i++){
				JSONObject bizdata = jsonarray.getJSONObject(i);
				resultList.add((Reply) parseObject(bizdata));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return resultList;
	}
	
	public static List<Reply> transList(JSONArray jsonarray) throws AppException{
		// parseList is an instance method, so a blank Reply is created just to call it; its fields
		// are never read.
		Reply reply = new Reply();
		return reply.parseList(jsonarray);
	}


	public static String transString(String json) throws AppException {
		// Returns the array from Result.parse2 serialized back to JSON text, without building any
		// Reply objects.
		JSONArray array = Result.parse2(json);
		return array.toString();
	}

}
