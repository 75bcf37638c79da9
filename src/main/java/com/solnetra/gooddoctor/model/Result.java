/*
 * Unwraps server responses shaped as a JSON object with an integer "status" and a "data" object.
 * On status 0, parse returns the business data as a JSON object and parse2 returns it as a JSON
 * array. Both copy user_info.remind_flag into MessageManager.current_messege. parse can also
 * refresh the logged-in user's audit state and decode Base64 chunks through
 * StringUtils.decryptData. A nonzero status with an ERROR object becomes AppException.data, and
 * JSON failures become AppException.json. The instance fields errorCode and errorMessage are not
 * used by either parser.
 */
package com.solnetra.gooddoctor.model;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.logic.MessageManager;
import com.solnetra.gooddoctor.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Result extends Base{
	private int errorCode;
	private String errorMessage;
	/**
	 * True only for errorCode 1, so a fresh Result, which holds 0, is not OK.
	 */
	public boolean OK(){
		return this.errorCode == 1;
	}
	/**
	 * Returns null when status is 0 but neither encryBIZDATA nor BIZDATA is present, and also when
	 * status is nonzero with no ERROR object.
	 */
	public static JSONObject parse(String result) throws AppException
	{
		JSONObject bizdata = null;
		JSONObject data = null;
		String errorinfo = null;
		String errorCode = null;
		try {
			JSONObject temp = new JSONObject(result); 
			int status = temp.getInt("status");
			// Read before the status check, so every response, error ones included, must carry a
			// "data" object or it fails as AppException.json.
			data = temp.getJSONObject("data");
			
			if(status==0)//请求成功
			{
				 if(data.has("user_info")){//返回消息的确认提示标识
					 JSONObject user_info_data = data.getJSONObject("user_info");
					 MessageManager.current_messege = user_info_data.getInt("remind_flag");
					 Log.v("Result_remind_flag", MessageManager.current_messege+"");
					 Activity atc = AppManager.getAppManager().currentActivity();
					 AppContext context  = (AppContext)atc.getApplication(); 
					 // The stored login record is only touched while a user is logged in.
					 if(context.isLogin()){
						 TbUser user = context.getLoginInfo2();
						 // Upgrades one way only: the saved user changes just when it is not yet
						 // audited and the server reports audit_flag 1; user_type is copied along,
						 // then saveLoginInfo persists it.
						 if(user.getAudit_flag()!= 1){
							 if(user_info_data.getInt("audit_flag")==1){
								 user.setUser_type(user_info_data.getInt("user_type"));
								 user.setAudit_flag(user_info_data.getInt("audit_flag"));
								 Log.v("audit_flag_before", user.getAudit_flag()+"");
								 context.saveLoginInfo(user);
							 }
						 }
					 }
				 }
				// The encrypted form wins over plain BIZDATA. Chunks are decoded in array order
				// and their decrypted text concatenated before parsing, so one JSON document may
				// be split across elements.
				if(data.has("encryBIZDATA")){	//返回业务数据
					JSONArray  array = data.getJSONArray("encryBIZDATA");
					
						StringBuffer s = new StringBuffer("");
						for(int i = 0; i<array.length(); i++){
							String os = array.getString(i);
							byte[] s2 = Base64.decode(os, Base64.DEFAULT);
							s.append(StringUtils.decryptData(s2));
						}
						System.out.print("s is " + s);
						bizdata = new JSONObject(s.toString());
						return bizdata;
					
				
				}else if(data.has("BIZDATA")){
					JSONObject bizdata1 = data.getJSONObject("BIZDATA");	//返回业务数据
					bizdata = data.getJSONObject("BIZDATA");		//返回业务数据
				}

			}else if(status !=0){//请求错误
				
				if(data.has("ERROR")){ //处理错误验证信息
					JSONObject  bizdata2 = data.getJSONObject("ERROR");
					String temp33 = bizdata2.getString("error_code");
					errorCode = bizdata2.getString("error_code");
					errorinfo = bizdata2.getString("error_info");
					// Code and info are joined with no separator, e.g. "1002" and "token expired"
					// give "1002token expired".
					throw AppException.data(new Exception(errorCode+errorinfo));
				}
					
			   
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// Covers missing "status" or "data", wrong value types and unparsable decrypted text.
			throw AppException.json(e);
		}
		
		return bizdata;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

    @Override
    public String toString()
    {
    	return String.format("RESULT: CODE:%d,MSG:%s", this.errorCode,this.errorMessage);
    }
	@Override
	public Base parseObject(JSONObject JSONObject) throws AppException {
		return null;
	}
	/**
	 * Same envelope as parse, but BIZDATA must be an array; it has no encrypted branch and no
	 * audit update, and it returns null on the same cases as parse.
	 */
	public static JSONArray parse2(String result) throws AppException
	{
		JSONArray bizdata = null;
		JSONObject data = null;
		String errorinfo = null;
		String errorCode = null;
		try {
			JSONObject temp = new JSONObject(result); 
			int status = temp.getInt("status");
			data = temp.getJSONObject("data");
			if(status==0)//请求成功
			{
				 if(data.has("user_info")){//返回消息的确认提示标识
					 JSONObject user_info_data = data.getJSONObject("user_info");
 
					 MessageManager.current_messege = user_info_data.getInt("remind_flag");
				 }
				if(data.has("BIZDATA")){
					   bizdata = data.getJSONArray("BIZDATA");		//返回业务数据
				}

			}else if(status !=0){//请求错误
				
				if(data.has("ERROR")){ //处理错误验证信息
					JSONObject  bizdata2 = data.getJSONObject("ERROR");
					String temp33 = bizdata2.getString("error_code");
					errorCode = bizdata2.getString("error_code");
					errorinfo = bizdata2.getString("error_info");
					throw AppException.data(new Exception(errorCode+errorinfo));
				}
					
			   
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		
		return bizdata;
	}


}
