/*
 * Holds one discussion circle plus the current user's membership in it, and turns server JSON
 * replies into circles, members or single string values. Most static parsers pass the raw reply to
 * Result.parse (or parse2 for a bare array) and then read optional keys one at a time, so fields
 * whose keys are missing keep their defaults. The list parsers drop any entry whose id is still 0.
 * The detail parser, parseObject, also reads the nested current-member block, the owner block and
 * the recommended doctors. The circle-type and symptom accessors share one field, so whichever
 * setter runs last wins.
 */
package com.solnetra.gooddoctor.model;

import android.util.Log;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Base and overrides both of its parseObject forms; transObject relies on the String form
 * returning a Circle or null.
 */
public class Circle extends Base {

	/**
	 * Two named values for the circle type; nothing in this class compares against them.
	 */
	public static final int CIRCLE_TYPE_PUBLIC = 0;
	public static final int CIRCLE_TYPE_USER = 1;
	private static final long serialVersionUID = 1L;
	/**
	 * Stays 0 until a circle_id is parsed; the list parsers treat 0 as having no usable id and
	 * drop that entry.
	 */
	private long _id;
	private String cicleName;
	private String cile_img;
	private String cicle_description;
	private String cicle_image_path;
	private int cicle_newmsg_num;
	
	/**
	 * member_id, nick_name and role describe the current user's membership, filled from list
	 * entries or from the detail reply's mymember_info block.
	 */
	private String member_id;
	private String nick_name;
	private int role;
	private int new_member_num;
	/**
	 * Filled from user_status in list replies and from mymember_info.status in detail replies.
	 */
	private int auditStatus;
	/**
	 * Keeps circle_member_cnt exactly as the string the server sent; it is never parsed into a
	 * number.
	 */
	private String member_count;
	
	/**
	 * The list parsers set this to 0 explicitly when the key is absent.
	 */
	private int remind_flag;
	private int symptom_id;
	private int is_follow;
	private int ill_id;
	private int type;
	private String headline = null;
	/**
	 * Null until a detail reply containing recomonder_doctor is parsed.
	 */
	private List<RecommendBean> mRecomendDoctors;
	/**
	 * user_name and user_type come from master_info in detail replies.
	 */
	private String user_name;
	private int user_type;

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
	public int getUser_type() {
		return user_type;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

	public String getHeadline() {
		return headline;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIll_id() {
		return ill_id;
	}

	public void setIll_id(int ill_id) {
		this.ill_id = ill_id;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}
	
	public int getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(int is_follow) {
		this.is_follow = is_follow;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getMember_count() {
		return member_count;
	}

	public void setMember_count(String member_count) {
		this.member_count = member_count;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller also change this circle.
	 */
	public List<RecommendBean> getmRecomendDoctors() {
		return mRecomendDoctors;
	}

	public void setmRecomendDoctors(List<RecommendBean> mRecomendDoctors) {
		this.mRecomendDoctors = mRecomendDoctors;
	}

	// the circle type is stored in symptom_id
	public int getCicle_type() {
		return symptom_id;
	}

	public void setCicle_type(int cicle_type) {
		this.symptom_id = cicle_type;
	}

	/**
	 * Every parser starts from this empty instance and sets fields one by one.
	 */
	public Circle() {
	}

	/**
	 * Used by parseCircleNamesByPrefix, which sets only the id and name.
	 */
	public Circle(long id, String cicleName) {
		this._id = id;
		this.cicleName = cicleName;
	}

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getCicleName() {
		return cicleName;
	}

	public void setCicleName(String cicleName) {
		this.cicleName = cicleName;
	}

	public String getCile_img() {
		return cile_img;
	}

	public void setCile_img(String cile_img) {
		this.cile_img = cile_img;
	}

	public String getCicle_description() {
		return cicle_description;
	}

	public void setCicle_description(String cicle_description) {
		this.cicle_description = cicle_description;
	}

	public String getCicle_image_path() {
		return cicle_image_path;
	}

	public void setCicle_image_path(String cicle_image_path) {
		this.cicle_image_path = cicle_image_path;
	}

	public int getCicle_newmsg_num() {
		return cicle_newmsg_num;
	}

	public void setCicle_newmsg_num(int cicle_newmsg_num) {
		this.cicle_newmsg_num = cicle_newmsg_num;
	}

	public int getRemind_flag() {
		return remind_flag;
	}

	public void setRemind_flag(int remind_flag) {
		this.remind_flag = remind_flag;
	}
	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}
	
	/**
	 * This is the same field as getCicle_type, so a detail reply's symptom_id overwrites any
	 * circle type set earlier, and the reverse.
	 */
	public int getSymptom_id() {
		return symptom_id;
	}

	public void setSymptom_id(int symptom_id) {
		this.symptom_id = symptom_id;
	}

	public int getNew_member_num() {
		return new_member_num;
	}

	public void setNew_member_num(int new_member_num) {
		this.new_member_num = new_member_num;
	}

	// ===================parseJson==============================//

	/**
	 * 圈子创建参数
	 * 
	 * @throws NumberFormatException
	 */
	public static Circle parseApply(String _post) throws NumberFormatException, AppException {
		// Reads only circle_id, circle_name and headline; all other keys in the reply are ignored.
		JSONObject bizdata = Result.parse(_post);
		Log.d("cicle", "bizdata  is " + bizdata.toString());
		Circle cicle = new Circle();
		try {

			if (bizdata.has("circle_id")) {
				// Uses Integer.parseInt, so a non-numeric or out-of-int-range id throws
				// NumberFormatException, which is not caught here; "42" gives 42, "4000000000"
				// throws.
				cicle.set_id(Integer.parseInt(bizdata.getString("circle_id")));
			}
			if (bizdata.has("circle_name")) {
				cicle.setCicleName(bizdata.getString("circle_name"));
			}
			// 疾病标题
			if (bizdata.has("headline")) {
				cicle.setHeadline(bizdata.getString("headline"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// JSON errors are printed, then rethrown wrapped by AppException.json.
			throw AppException.json(e);
		}
		return cicle;
	}
	
	/**
	 * 圈子创建参数
	 * 
	 * @throws JSONException
	 * @throws NumberFormatException
	 */
	public static Circle parseApply(JSONObject bizdata) throws NumberFormatException, JSONException {
		// Does the same extraction as the String form but on an already parsed object;
		// JSONException is not wrapped here and reaches the caller unchanged.
		Log.d("cicle", "bizdata  is " + bizdata.toString());
		Circle cicle = new Circle();

		if (bizdata.has("circle_id")) {
			cicle.set_id(Integer.parseInt(bizdata.getString("circle_id")));
		}
		if (bizdata.has("circle_name")) {
			cicle.setCicleName(bizdata.getString("circle_name"));
		}
		// 疾病标题
		if (bizdata.has("headline")) {
			cicle.setHeadline(bizdata.getString("headline"));
		}


		return cicle;
	}

	/**
	 * 获取用户加入的圈子
	 * 
	 * @throws AppException
	 */
	public static List<Circle> parseCicleList(String _post) throws AppException {
		// Always returns a list. It is empty when the reply gives no object or has no list key. It
		// may be partial if an unexpected exception stops the loop, because the generic catch only
		// prints it. Only JSONException is rethrown.
		JSONObject bizdata = Result.parse(_post);
		List<Circle> list = new ArrayList<Circle>();
		try {
			if (bizdata != null && bizdata.has("list")) {
				JSONArray arr = bizdata.getJSONArray("list");
				for (int i = 0; i < arr.length(); i++) {
					// The cast expects every array element to be an object; any other element
					// raises ClassCastException, which the generic catch absorbs.
					JSONObject jsonObject = (JSONObject) arr.get(i);
					Circle cicle = new Circle();
					// get(...).equals(null) is true for JSONObject.NULL, so a JSON null id is
					// skipped and _id stays 0.
					if (jsonObject.has("circle_id")
							&& !jsonObject.get("circle_id").equals(null)) {
						try {
							cicle.set_id(
									Long.parseLong(jsonObject.getString("circle_id")));
						} catch (NumberFormatException e) {
							e.printStackTrace();
							// An unparsable id such as "abc" falls back to 0, which the filter
							// below then drops.
							cicle.set_id(0);
						}
					}
					if (jsonObject.has("circle_logo")
							&& !jsonObject.get("circle_logo").equals(null)) {
						cicle.setCile_img(jsonObject.getString("circle_logo"));
					}
					if (jsonObject.has("circle_name")) {
						cicle.setCicleName(jsonObject.getString("circle_name"));
					}
					//圈子简介
					if (jsonObject.has("headline")) {
						cicle.setHeadline(jsonObject.getString("headline"));
					}

					if (jsonObject.has("role")) {
						// role and user_status are read as strings and then parsed, so a
						// non-numeric value throws NumberFormatException into the generic catch
						// and ends the loop.
						cicle.setRole(Integer.parseInt(jsonObject.getString("role")));
					}
					if (jsonObject.has("user_status")) {
						cicle.setAuditStatus(Integer.parseInt(jsonObject.getString("user_status")));
					}
					if (jsonObject.has("nick_name")) {
						cicle.setNick_name(jsonObject.getString("nick_name"));
					}
					if (jsonObject.has("news_num")) {
						cicle.setCicle_newmsg_num(jsonObject.getInt("news_num"));
					}
					if (jsonObject.has("remind_flag")) {
						cicle.setRemind_flag(jsonObject.getInt("remind_flag"));
					} else {
						cicle.setRemind_flag(0);
					}
					// Keeps only entries with a non-zero id; for example, ids "7", null and "x"
					// leave one circle in the list.
					if(cicle.get_id() != 0){
						list.add(cicle);
					}
				}
				Log.d("Cicle ", "list.size ()====" + list.size());
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		} catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 用户圈子列表
	 * @throws AppException
	 */
	public static List<Circle> parseMCicleList(String _post) throws AppException {
		// Unlike parseCicleList, this returns null when the reply gives no object or has no list
		// key, and it wraps every exception, not only JSONException, as AppException.json. Callers
		// must handle null.
		JSONObject bizdata = Result.parse(_post);
		List<Circle> list = new ArrayList<Circle>();
		try {
			if (bizdata != null && bizdata.has("list")) {
				JSONArray arr = bizdata.getJSONArray("list");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jsonObject = (JSONObject) arr.get(i);
					Circle cicle = new Circle();
					if (jsonObject.has("circle_id")
							&& !jsonObject.get("circle_id").equals(null)) {
						try {
							cicle.set_id(
									Long.parseLong(jsonObject.getString("circle_id")));
						} catch (NumberFormatException e) {
							e.printStackTrace();
							cicle.set_id(0);
						}
					}
					if (jsonObject.has("circle_logo")
							&& !jsonObject.get("circle_logo").equals(null)) {
						cicle.setCile_img(jsonObject.getString("circle_logo"));
					}
					if (jsonObject.has("circle_name")) {
						cicle.setCicleName(jsonObject.getString("circle_name"));
					}

					if (jsonObject.has("role")) {
						cicle.setRole(Integer.parseInt(jsonObject.getString("role")));
					}
					if (jsonObject.has("user_status")) {
						cicle.setAuditStatus(Integer.parseInt(jsonObject.getString("user_status")));
					}
					if (jsonObject.has("nick_name")) {
						cicle.setNick_name(jsonObject.getString("nick_name"));
					}
					if (jsonObject.has("news_num")) {
						cicle.setCicle_newmsg_num(jsonObject.getInt("news_num"));
					}
					if (jsonObject.has("headline")) {
						cicle.setHeadline(jsonObject.getString("headline"));
					}
					if (jsonObject.has("remind_flag")) {
						cicle.setRemind_flag(jsonObject.getInt("remind_flag"));
					} else {
						cicle.setRemind_flag(0);
					}
					// isNull is true both for a missing key and for JSON null, so member_id is
					// read only when it carries a value.
					if (!jsonObject.isNull("member_id")) {
						cicle.setMember_id(jsonObject.getString("member_id"));
					}
					
					// Uses the same non-zero id filter as the other list parsers.
					if(cicle.get_id() != 0){
						list.add(cicle);
					}
				}
				Log.d("Cicle ", "list.size ()====" + list.size());
				return list;
			}else{
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		} catch(Exception e){
			e.printStackTrace();
			throw AppException.json(e);
		}
	}

	
	

	/**
	 * Hands the reply to the inherited parseList on a throwaway instance and logs the result at
	 * error level before returning it.
	 */
	public static List<Base> transList(String _post) throws AppException {
		Circle circle = new Circle();
		List<Base> list = circle.parseList(_post);
		Log.e("TAG", list.toString());
		return list;
	}

	public static Circle transObject(String _post) throws AppException {
		Circle circle = new Circle();
		// The cast holds because this class's parseObject returns either a Circle or null.
		return (Circle) circle.parseObject(_post);
	}

	public static Circle parseCicleDetail(String _post) throws AppException {
		return null;
	}

	/**
	 * 圈子详细信息
	 */
	@Override
	public Base parseObject(String _post) throws AppException {
		// Unwraps the reply with Result.parse, then reuses the JSONObject form below.
		JSONObject bizdata = Result.parse(_post);
		return parseObject(bizdata);
	}
	
	@Override
	public Base parseObject(JSONObject jsonObject) throws AppException {
		// Stays null when the input is null, and that null is what the caller gets back.
		Circle cicle = null;
		try {
			if (jsonObject != null) {
				cicle = new Circle();
				if (jsonObject.has("circle_id")) {
					// Unlike the list parsers, a bad circle_id is not replaced by 0; the
					// NumberFormatException ends the parse and surfaces as AppException.data.
					cicle.set_id(
							Long.parseLong(jsonObject.getString("circle_id")));
				}
				if (jsonObject.has("circle_name")) {
					cicle.setCicleName(jsonObject.getString("circle_name"));
				}
				if (jsonObject.has("circle_logo") && !jsonObject.isNull("circle_logo")) {
					cicle.setCile_img(jsonObject.getString("circle_logo"));
				}
				// 症状id
				if(jsonObject.has("symptom_id") && !jsonObject.isNull("symptom_id")){
					// Writing symptom_id here also changes what getCicle_type returns.
					cicle.setSymptom_id(Integer.parseInt(jsonObject.getString("symptom_id")));
				}
				// 疾病id
				if(jsonObject.has("ill_id") && !jsonObject.isNull("ill_id")){
					cicle.setIll_id(Integer.parseInt(jsonObject.getString("ill_id")));
				}
				// 圈子类型
				if(jsonObject.has("type") && !jsonObject.isNull("type")){
					cicle.setType(Integer.parseInt(jsonObject.getString("type")));
				}
				// 圈子简介
				if(jsonObject.has("headline") && !jsonObject.isNull("headline")){
					cicle.setHeadline(jsonObject.getString("headline"));
				}
				// 今日新增成员
				if (jsonObject.has("circle_new_member_cnt")) {
					// circle_new_member_cnt is parsed to an int, while circle_member_cnt below is
					// stored as a string.
					cicle.setNew_member_num(Integer.parseInt(jsonObject.getString("circle_new_member_cnt")));
				}
				// 当前登录用户信息
				if (jsonObject.has("mymember_info")
						&& !jsonObject.get("mymember_info").equals(null)) {
					// Reached only when mymember_info is present and not JSON null; getJSONObject
					// throws if it holds any other kind of value.
					JSONObject meminfo = jsonObject.getJSONObject("mymember_info");
					if (meminfo.has("member_id")) {
						cicle.setMember_id(meminfo.getString("member_id"));
					}

					if (meminfo.has("nick_name")) {
						cicle.setNick_name(meminfo.getString("nick_name"));
					}

					if (meminfo.has("role")) {
						cicle.setRole(Integer.parseInt(meminfo.getString("role")));
					}

					if (meminfo.has("status")) {
						cicle.setAuditStatus(
								Integer.parseInt(meminfo.getString("status")));
					}
					if (meminfo.has("remind_flag")) {
						cicle.setRemind_flag(meminfo.getInt("remind_flag"));
					} else {
						// Resets the flag to 0 only inside this block; without mymember_info the
						// flag keeps its default.
						cicle.setRemind_flag(0);
					}
				}
				
				// isNull also covers a missing key, so the owner block is read only when it holds
				// a value.
				if (!jsonObject.isNull("master_info")) {
					JSONObject m = jsonObject.getJSONObject("master_info");
					if (!m.isNull("user_name")) {
						cicle.setUser_name(m.getString("user_name"));
					}

					if (!m.isNull("user_type")) {
						cicle.setUser_type(m.getInt("user_type"));
						System.out.println("这个的类型是什么____________" + cicle.getUser_type());
					}
				}

				if (jsonObject.has("circle_desc")) {
					cicle.setCicle_description(jsonObject.getString("circle_desc"));
				}
				// 成员总数
				if (jsonObject.has("circle_member_cnt")) {
					cicle.setMember_count(jsonObject.getString("circle_member_cnt"));
				}
				if (jsonObject.has("is_follow")) {
					// is_follow is read with getInt directly rather than by parsing a string.
					cicle.setIs_follow(jsonObject.getInt("is_follow"));
				}
				if (jsonObject.has("recomonder_doctor")) {
					// getJSONArray throws JSONException when recomonder_doctor is JSON null or not
					// an array, and that fails the whole detail parse.
					JSONArray mDoctors = jsonObject.getJSONArray("recomonder_doctor");
					if (mDoctors != null) {
						List<RecommendBean> list = new ArrayList<RecommendBean>();
						for (int i = 0; i < mDoctors.length(); i++) {
							JSONObject doc = mDoctors.getJSONObject(i);
							// Each element produces one RecommendBean even when all its keys are
							// null, so the list is as long as the array.
							RecommendBean item = new RecommendBean();
							if (!doc.isNull("header")) {
								String mDoctor_img = doc.getString("header");
								item.setDoctor_img(mDoctor_img);
							}

							if (!doc.isNull("good_vote")) {
								if (doc.getString("good_vote") == null) {
									item.setVote_num(0);
								} else {
									// good_vote "12" becomes 12; a non-numeric value throws
									// NumberFormatException, and the whole circle parse ends as
									// AppException.data.
									item.setVote_num(
											Integer.parseInt(doc.getString("good_vote")));
								}
							}

							if (!doc.isNull("doctor_name")) {
								String doctorname = doc.getString("doctor_name");
								item.setDoctorname(doctorname);
							}
							if (!doc.isNull("doctor_id")) {
								String doctor_id = doc.getString("doctor_id");
								item.setDoctor_id(doctor_id);
							}
							if (!doc.isNull("evalue_id")) {
								item.setEvalue_id(doc.getString("evalue_id"));
							}
							list.add(item);
						}
						cicle.setmRecomendDoctors(list);
					}
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			// Number format failures anywhere above are reported as data errors, and JSON
			// structure failures as JSON errors.
			throw AppException.data(e);
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return cicle;
	}

	// 修改昵称 返回参数
	public static String parseModifyMember(String _post) throws AppException {
		// Returns the new nick_name, or null when the reply gives no object or the key is absent
		// or JSON null.
		JSONObject bizdata = Result.parse(_post);
		if (bizdata != null) {
			try {
				if (bizdata.has("nick_name") && !bizdata.isNull("nick_name")) {
					return bizdata.getString("nick_name");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				throw AppException.json(e);
			}
		}
		return null;
	}

	// 申请加圈子
	public static String parseApplyJoin(String _post) throws AppException {
		// Follows the same single-key pattern and returns circle_id as a string, or null.
		JSONObject bizdata = Result.parse(_post);
		if (bizdata != null) {
			try {
				if (bizdata.has("circle_id") && !bizdata.isNull("circle_id")) {
					return bizdata.getString("circle_id");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				throw AppException.json(e);
			}
		}
		return null;
	}

	// 查询用的存在的圈子 返回参数
	public static String parseExistCircle(String _post) throws AppException {
		// Returns member_id as a string, or null when the key is absent or JSON null or the reply
		// gives no object.
		JSONObject bizdata = Result.parse(_post);
		if (bizdata != null) {
			try {
				if (bizdata.has("member_id") && !bizdata.isNull("member_id")) {
					return bizdata.getString("member_id");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				throw AppException.json(e);
			}
		}
		return null;
	}

	// 获取圈子成员
	public static List<Member> parseCircleMembers(String _post) throws AppException {
		// Returns null when the reply or its list key is missing, and an empty list for an empty
		// array. Unlike the circle lists, members are not filtered by id.
		JSONObject bizdata = Result.parse(_post);
		List<Member> list = null;
		try {
			if (bizdata != null) {
				if (bizdata.has("list")) {
					JSONArray arr = bizdata.getJSONArray("list");
					list = new ArrayList<Member>();
					for (int i = 0; i < arr.length(); i++) {
						JSONObject jsonObject = arr.getJSONObject(i);
						Member member = new Member();
						if (jsonObject.has("member_id")) {
							member.setMember_id(jsonObject.getString("member_id"));
						}
						if (jsonObject.has("nick_name")) {
							member.setMember_name(jsonObject.getString("nick_name"));
						}
						if (jsonObject.has("user_img")) {
							member.setMember_image(jsonObject.getString("user_img"));
						}
						if (jsonObject.has("role")) {
							// A non-numeric role throws NumberFormatException, which is not caught
							// here and propagates unchecked.
							member.setRole(
									Integer.parseInt(jsonObject.getString("role")));
						}
						list.add(member);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return list;
	}
	// 查询用户是否为圈子成员 返回参数
	public static String parseCheckCicleMember(String _post) throws AppException {
		// Returns member_id when it is present and not JSON null, otherwise null.
		JSONObject bizdata = Result.parse(_post);
		if (bizdata != null) {
			try {
				if (bizdata.has("member_id") && !bizdata.isNull("member_id")) {
					return bizdata.getString("member_id");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				throw AppException.json(e);
			}
		}
		return null;
	}

	// 删除圈子成员 返回参数
	public static String parseDeleteMember(String _post) throws AppException {
		// Returns member_id when it is present and not JSON null, otherwise null.
		JSONObject bizdata = Result.parse(_post);
		if (bizdata != null) {
			try {
				if (bizdata.has("member_id") && !bizdata.isNull("member_id")) {
					return bizdata.getString("member_id");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				throw AppException.json(e);
			}
		}
		return null;
	}

	// 邀请好友加入圈子
	public static String parseInviteMember(String _post) throws AppException {
		// Returns circle_id when it is present and not JSON null, otherwise null.
		JSONObject bizdata = Result.parse(_post);
		if (bizdata != null) {
			try {
				if (bizdata.has("circle_id") && !bizdata.isNull("circle_id")) {
					return bizdata.getString("circle_id");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				throw AppException.json(e);
			}
		}
		return null;
	}

	// 获取圈子名称
	public static List<Circle> parseCircleNamesByPrefix(String _post)
			throws AppException {
		// Returns null when there is no list key, even though an empty list was created first;
		// only a present list gives a non-null result.
		JSONObject bizdata = Result.parse(_post);
		List<Circle> list = null;
		try {
			if (bizdata != null) {
				list = new ArrayList<Circle>();
				if (bizdata.has("list")) {
					JSONArray arr = bizdata.getJSONArray("list");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject jsonObject = arr.getJSONObject(i);
						// BodyPart only holds the id and name until they go into the two-argument
						// constructor, where the int id widens to long.
						BodyPart pt = new BodyPart();
						if (jsonObject.has("circle_id")) {
							// Integer.parseInt failures are not caught and propagate as
							// NumberFormatException.
							pt.id = Integer.parseInt(jsonObject.getString("circle_id"));
						}
						if (jsonObject.has("circle_name")) {
							pt.name = jsonObject.getString("circle_name");
						}
						list.add(new Circle(pt.id, pt.name));
					}
					return list;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return null;
	}

	public static List<Circle> parseMCicleFllowList(String _post) throws AppException {
		// parse2 returns a top-level array, so items are read from it directly rather than from a
		// list key.
		JSONArray bizdata = Result.parse2(_post);
		List<Circle> list = new ArrayList<Circle>();
		try {
			// Fields are handled as in parseMCicleList, but a NumberFormatException from role or
			// user_status and a ClassCastException propagate unwrapped, since only JSONException
			// is caught.
			for (int i = 0; i < bizdata.length(); i++) {
				JSONObject jsonObject = (JSONObject) bizdata.get(i);
				Circle cicle = new Circle();
				if (jsonObject.has("circle_id")
						&& !jsonObject.get("circle_id").equals(null)) {
					try {
						cicle.set_id(
								Long.parseLong(jsonObject.getString("circle_id")));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						cicle.set_id(0);
					}
				}
				if (jsonObject.has("circle_logo")
						&& !jsonObject.get("circle_logo").equals(null)) {
					cicle.setCile_img(jsonObject.getString("circle_logo"));
				}
				if (jsonObject.has("circle_name")) {
					cicle.setCicleName(jsonObject.getString("circle_name"));
				}

				if (jsonObject.has("role")) {
					cicle.setRole(Integer.parseInt(jsonObject.getString("role")));
				}
				if (jsonObject.has("user_status")) {
					cicle.setAuditStatus(Integer.parseInt(jsonObject.getString("user_status")));
				}
				if (jsonObject.has("nick_name")) {
					cicle.setNick_name(jsonObject.getString("nick_name"));
				}
				if (jsonObject.has("news_num")) {
					cicle.setCicle_newmsg_num(jsonObject.getInt("news_num"));
				}
				if (jsonObject.has("headline")) {
					cicle.setHeadline(jsonObject.getString("headline"));
				}
				if (jsonObject.has("remind_flag")) {
					cicle.setRemind_flag(jsonObject.getInt("remind_flag"));
				} else {
					cicle.setRemind_flag(0);
				}

				if (!jsonObject.isNull("member_id")) {
					cicle.setMember_id(jsonObject.getString("member_id"));
				}
				// Drops entries whose id stayed 0.
				if(cicle.get_id() != 0){
					list.add(cicle);
				}
			}
			Log.d("Cicle ", "list.size ()====" + list.size());
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}

	public static List<Circle> parseMCicleAllList(String _post) throws AppException, JSONException {
		// Returns null when list is absent or JSON null. A non-array list value makes getJSONArray
		// throw a raw JSONException, because that call sits outside the try.
		JSONObject bizdate = Result.parse(_post);
		List<Circle> list = null;
		if (!bizdate.isNull("list")) {
			JSONArray bizdata = bizdate.getJSONArray("list");
			list = new ArrayList<Circle>();
			try {
				// Entries get the same field handling and non-zero id filter as
				// parseMCicleFllowList.
				for (int i = 0; i < bizdata.length(); i++) {
					JSONObject jsonObject = (JSONObject) bizdata.get(i);
					Circle cicle = new Circle();
					if (jsonObject.has("circle_id")
							&& !jsonObject.get("circle_id").equals(null)) {
						try {
							cicle.set_id(
									Long.parseLong(jsonObject.getString("circle_id")));
						} catch (NumberFormatException e) {
							e.printStackTrace();
							cicle.set_id(0);
						}
					}
					if (jsonObject.has("circle_logo")
							&& !jsonObject.get("circle_logo").equals(null)) {
						cicle.setCile_img(jsonObject.getString("circle_logo"));
					}
					if (jsonObject.has("circle_name")) {
						cicle.setCicleName(jsonObject.getString("circle_name"));
					}

					if (jsonObject.has("role")) {
						cicle.setRole(Integer.parseInt(jsonObject.getString("role")));
					}
					if (jsonObject.has("user_status")) {
						cicle.setAuditStatus(Integer.parseInt(jsonObject.getString("user_status")));
					}
					if (jsonObject.has("nick_name")) {
						cicle.setNick_name(jsonObject.getString("nick_name"));
					}
					if (jsonObject.has("news_num")) {
						cicle.setCicle_newmsg_num(jsonObject.getInt("news_num"));
					}
					if (jsonObject.has("headline")) {
						cicle.setHeadline(jsonObject.getString("headline"));
					}
					if (jsonObject.has("remind_flag")) {
						cicle.setRemind_flag(jsonObject.getInt("remind_flag"));
					} else {
						cicle.setRemind_flag(0);
					}

					if (!jsonObject.isNull("member_id")) {
						cicle.setMember_id(jsonObject.getString("member_id"));
					}
					if(cicle.get_id() != 0){
						list.add(cicle);
					}
				}
				Log.d("Cicle ", "list.size ()====" + list.size());
				return list;
			} catch (JSONException e) {
				e.printStackTrace();
				throw AppException.json(e);
			}
		}
		return list;
	}
}
