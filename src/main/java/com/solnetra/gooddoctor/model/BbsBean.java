/*
 * Models one forum post as a mutable bean and builds such beans from server responses. Each parser
 * hands the raw string to Result.parse, then copies fields from the returned JSON object by key.
 * Keys that are absent or null are skipped, so the field defaults remain. parseBbsList reads the
 * "resinfo" array with inline replies, parseMyColectList reads "list" without replies,
 * parseBbsBean reads "article_info" plus "reply_info", and parseInteractionBean reads only
 * "article_info". A bean also carries per-row view state that no parser touches: show flags, its
 * own photo and reply adapters, and a local audio file.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.adapter.ArticalAdapter;
import com.solnetra.gooddoctor.adapter.BbsPhotoAdapter;
import com.solnetra.gooddoctor.app.AppException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsBean extends Base {
	/**
	 * Stays null unless parseBbsBean finds a "reply_info" array; the other parsers never set it,
	 * and parseBbsList puts replies in textlist instead.
	 */
	private List<Base> bbsReplies;

	private String _id;
	private String face_img;
	private int top;
	private String time;
	private String content;
	private String talker_name;
	/**
	 * Numeric copy of the "add_time" key, which is also kept as a string in time; stays 0 when the
	 * key is absent or null.
	 */
	private long add_time = 0;	
    /**
     * The coordinates stay 0 when the response lacks them, so a 0 here cannot be told apart from a
     * real zero coordinate.
     */
    private double longitude = 0; 
    private double latitude = 0; 
    private double altitude = 0; 
    /**
     * Defaults to an empty string rather than null; only parseInteractionBean fills it, from
     * "audio_file_name".
     */
    private String audio_file_name="";
	/**
	 * Filled from "circle_id" by every parser except parseBbsBean, which leaves it 0.
	 */
	private long circle_id;
	/**
	 * No parser here sets isNumber, so it stays 0 unless a caller assigns it.
	 */
	private int isNumber;
	private int is_follow;
	/**
	 * The two list parsers fill this from "audio_time", while parseInteractionBean reads
	 * "audio_audio_time".
	 */
	private long audio_timel;
	
	private long reply_cnt;
	
	public String getAudio_file_name() {
		return audio_file_name;
	}

	public void setAudio_file_name(String audio_file_name) {
		this.audio_file_name = audio_file_name;
	}

	public int getIsNumber() {
		return isNumber;
	}

	public void setIsNumber(int isNumber) {
		this.isNumber = isNumber;
	}

	public int getIs_follow() {
		return is_follow;
	}

	public long getAudio_timel() {
		return audio_timel;
	}

	public void setAudio_timel(long audio_timel) {
		this.audio_timel = audio_timel;
	}

	public void setIs_follow(int is_follow) {
		this.is_follow = is_follow;
	}

	private long follow_cnt;


	public long getFriend_id() {
		return Friend_id;
	}

	public long getReply_cnt() {
		return reply_cnt;
	}

	public void setReply_cnt(long reply_cnt) {
		this.reply_cnt = reply_cnt;
	}

	public long getFollow_cnt() {
		return follow_cnt;
	}

	public void setFollow_cnt(long follow_cnt) {
		this.follow_cnt = follow_cnt;
	}

	public void setFriend_id(long friend_id) {
		Friend_id = friend_id;
	}


	/**
	 * Poster id copied from the response's "user_id" key by every parser.
	 */
	private long Friend_id;

    

	/**
	 * Ids taken from the comma-separated "img_ids" value; null both when that value is an empty
	 * string and when the key is missing, so callers must test for null rather than for an empty
	 * array.
	 */
	private String[] pictures;
	/**
	 * Both lists start empty, so their getters return non-null until a setter replaces them;
	 * parseBbsList swaps textlist for the result of BbsReply.transList when "reply" is present.
	 */
	private List<Base> photoBeans = new ArrayList<Base>();
	private String audio;
	
	/**
	 * Never set by the parsers; holds a file only after a caller assigns one.
	 */
	private File audioFile;
	private List<Base> textlist = new ArrayList<Base>();
	/**
	 * Both flags start false and are boxed Booleans, so a setter can store null, which would throw
	 * on unboxing in a boolean test.
	 */
	private Boolean isShow = false;
	private Boolean pointIsShwo = false;
	private String share;
	private int remind_flag;
	
	/**
	 * No parser sets these, so they are null until a caller assigns adapters to this bean.
	 */
	private BbsPhotoAdapter bbsPhotoAdapter;
	private ArticalAdapter bbsReplyAdapter;
	
	
	public Boolean getPointIsShwo() {
		return pointIsShwo;
	}

	public void setPointIsShwo(Boolean pointIsShwo) {
		this.pointIsShwo = pointIsShwo;
	}

	public long getAdd_time() {
		return add_time;
	}

	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	
	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public int getRemind_flag() {
		return remind_flag;
	}

	public void setRemind_flag(int remind_flag) {
		this.remind_flag = remind_flag;
	}

	public List<Base> getTextlist() {
		return textlist;
	}
	public void setTextlist(List<Base> textlist) {
		this.textlist = textlist;
	}
	public Boolean getIsShow() {
		return isShow;
	}
	public void setIsShow(Boolean isShow) {
		this.isShow = isShow;
	}
	public BbsPhotoAdapter getBbsPhotoAdapter() {
		return bbsPhotoAdapter;
	}
	public void setBbsPhotoAdapter(BbsPhotoAdapter bbsPhotoAdapter) {
		this.bbsPhotoAdapter = bbsPhotoAdapter;
	}
	public ArticalAdapter getBbsReplyAdapter() {
		return bbsReplyAdapter;
	}
	public void setBbsReplyAdapter(ArticalAdapter bbsReplyAdapter) {
		this.bbsReplyAdapter = bbsReplyAdapter;
	}
	public String getFace_img() {
		return face_img;
	}
	public void setFace_img(String face_img) {
		this.face_img = face_img;
	}
	public int getTop() {
		return top;
	}
	public void setTop(int top) {
		this.top = top;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getShare() {
		return share;
	}
	public void setShare(String share) {
		this.share = share;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setAudio(String audio) {
		this.audio = audio;
	}
	public String getTalker_name() {
		return talker_name;
	}
	public void setTalker_name(String talker_name) {
		this.talker_name = talker_name;
	}
	public String getAudio() {
		return audio;
	}
	/**
	 * Writes the same pictures field as setPictures.
	 */
	public void setPicture(String[] picture) {
		this.pictures = picture;
	}
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String[] getPictures() {
		return pictures;
	}
	public void setPictures(String[] pictures) {
		this.pictures = pictures;
	}
	public List<Base> getPhotoBeans() {
		return photoBeans;
	}
	public void setPhotoBeans(List<Base> photoBeans) {
		this.photoBeans = photoBeans;
	}

	public File getAudioFile() {
		return audioFile;
	}
	public void setAudioFile(File audioFile) {
		this.audioFile = audioFile;
	}
	
	
	/**
	 * Returns null when Result.parse yields null, an empty list when "resinfo" is missing or null,
	 * and otherwise one bean per array element in array order. It reads no state from this
	 * instance, so any BbsBean can serve as the receiver. A malformed element, such as a
	 * non-object entry or a non-numeric "circle_id", makes a typed getter throw JSONException and
	 * aborts the whole list.
	 */
	public List<BbsBean> parseBbsList(String result) throws AppException,
			JSONException {

		List<BbsBean> bbsListBeans = null;
		JSONObject bizdata;
		bizdata = Result.parse(result);
		System.out.println("进行了jason解析");
		if (bizdata != null) {
			bbsListBeans = new ArrayList<BbsBean>();
			if(!bizdata.isNull("resinfo")){
				JSONArray resinfo = bizdata.getJSONArray("resinfo");

				for(int i = 0;i < resinfo.length();i++){
					JSONObject object = resinfo.getJSONObject(i);
					BbsBean bbsListBean = new BbsBean();
					if(!object.isNull("article_id")){
						bbsListBean.set_id(object.getString("article_id"));
					}
					if(!object.isNull("circle_id")){
						bbsListBean.setCircle_id(object.getLong("circle_id"));
					}
					if(!object.isNull("content")){
						bbsListBean.setContent(object.getString("content"));
						System.out.println(object.getString("content"));
					}
					
					if(!object.isNull("share")){
						bbsListBean.setShare(object.getString("share"));
					}
			
					// Example: "12,34" yields {"12","34"}, and "" yields null rather than an empty
					// array. String.split drops trailing empty parts, so "12,34," also gives two
					// ids, while ",12" gives an empty first id.
					if(!object.isNull("img_ids")){
						String image_ids = object.getString("img_ids");
						if(image_ids.equals("")){
							bbsListBean.setPictures(null);
						}else{
							String[] picture = image_ids.split(",");
							bbsListBean.setPictures(picture);
						}
					}
					
					
					if(!object.isNull("user_id")){
						bbsListBean.setFriend_id(object.getLong("user_id"));
					}
					// The whole "audio_ids" string is stored unsplit, unlike "img_ids".
					if(!object.isNull("audio_ids")){
						bbsListBean.setAudio(object.getString("audio_ids"));
						String sstr = object.getString("audio_ids");
						if(sstr.equals("")){
						}
					}
					if(!object.isNull("member_name")){
						bbsListBean.setTalker_name(object.getString("member_name"));
					}
					if(!object.isNull("add_time")){
						bbsListBean.setTime(object.getString("add_time"));
					}
					if(!object.isNull("top")){
						bbsListBean.setTop(object.getInt("top"));
						System.out.println(object.getInt("top"));
					}
					if(!object.isNull("user_img")){
						bbsListBean.setFace_img(object.getString("user_img"));
					}
                    // Second read of "add_time", now as a long; if the value is not numeric,
                    // getLong throws JSONException and aborts the parse, even though the string
                    // copy above already succeeded.
                    if(!object.isNull("add_time")){
                        bbsListBean.setAdd_time(object.getLong("add_time"));
                    }
                    if(!object.isNull("longitude")){
                        bbsListBean.setLongitude(object.getDouble("longitude"));
                    }
                    if(!object.isNull("latitude")){
                        bbsListBean.setLatitude(object.getDouble("latitude"));
                    }
                    if(!object.isNull("altitude")){
                        bbsListBean.setAltitude(object.getDouble("altitude"));
                    }
					// Replies come from the element's inline "reply" array; without that key
					// textlist keeps its empty default.
					if(!object.isNull("reply")){
						JSONArray jsonArray = object.getJSONArray("reply");
						bbsListBean.setTextlist(BbsReply.transList(jsonArray));
					}
					// These counters are guarded by has rather than isNull, so a key present with
					// a JSON null passes the check and the typed getter then throws JSONException.
					if(object.has("remind_flag")){
						bbsListBean.setRemind_flag(object.getInt("remind_flag"));
					}
					if(object.has("follow_cnt")){
						bbsListBean.setFollow_cnt(object.getLong("follow_cnt"));
					}
					if(object.has("reply_cnt")){
						bbsListBean.setReply_cnt(object.getLong("reply_cnt"));
					}
					if(object.has("is_follow")){
						bbsListBean.setIs_follow(object.getInt("is_follow"));
					}
					if(object.has("audio_time")){
						bbsListBean.setAudio_timel(object.getLong("audio_time"));
						System.out.println("===audio_time====》》》》"+bbsListBean.getAudio_timel());
					}
					// Added even when no known key matched, so every array element yields exactly
					// one bean.
					bbsListBeans.add(bbsListBean);
					
				}
			}
		
		}

		return bbsListBeans;
	}

	public long getCircle_id() {
		return circle_id;
	}
	public void setCircle_id(long circle_id) {
		this.circle_id = circle_id;
	}

	/**
	 * Single-post parser that returns a bean in every case, left empty when Result.parse yields
	 * null or "article_info" is missing. Unlike the list parsers, it reads neither "article_id"
	 * nor "circle_id", nor the counters, coordinates or audio duration. It builds replies into
	 * bbsReplies rather than textlist.
	 */
	public static BbsBean parseBbsBean(String result) throws AppException,
			JSONException {
		List<Base> bbsReplies;
		JSONObject bizdata = Result.parse(result);;  		
		BbsBean bbsListBean = new BbsBean();
		if (bizdata != null) {
			
			// 文章的信息
			if(!bizdata.isNull("article_info")){
				JSONObject object = bizdata.getJSONObject("article_info");	
				if(!object.isNull("content")){
					bbsListBean.setContent(object.getString("content"));
				}
				
				if(!object.isNull("share")){
					bbsListBean.setShare(object.getString("share"));
				}
				
				if(!object.isNull("user_id")){
					bbsListBean.setFriend_id(object.getLong("user_id"));
				}
				if(!object.isNull("member_name")){
					bbsListBean.setTalker_name(object.getString("member_name"));
				}
				if(!object.isNull("add_time")){
					bbsListBean.setTime(object.getString("add_time"));
				}
				if(!object.isNull("user_img")){
					bbsListBean.setFace_img(object.getString("user_img"));
				}
				
				if(!object.isNull("img_ids")){
					String image_ids = object.getString("img_ids");
					if(image_ids.equals("")){
						bbsListBean.setPictures(null);
					}else{
						String[] picture = image_ids.split(",");
						bbsListBean.setPictures(picture);
					}
				}
				if(!object.isNull("audio_ids")){
					bbsListBean.setAudio(object.getString("audio_ids"));
				}
			}		
			// 回复的信息
			if(!bizdata.isNull("reply_info")){
				JSONArray jsonArray= bizdata.getJSONArray("reply_info");
				// Each reply keeps only "user_name", "content" and a numeric "add_time", and
				// missing keys leave the BbsReply defaults; an empty "reply_info" array still
				// produces an empty, non-null list.
				bbsReplies = new ArrayList<Base>();
				for(int j =0; j < jsonArray.length();j++){
					JSONObject object = jsonArray.getJSONObject(j);
					BbsReply bbsReply = new BbsReply();
					if(!object.isNull("user_name")){
						bbsReply.setUser_name(object.getString("user_name"));
					}
					if(!object.isNull("content")){
						bbsReply.setContent(object.getString("content"));
					}
					if(!object.isNull("add_time")){
						bbsReply.setAdd_time(object.getLong("add_time"));
					}					
					bbsReplies.add(bbsReply);
				}
				bbsListBean.setBbsReplies(bbsReplies);
				
			}
			
		}
		return bbsListBean;
	}

	public List<Base> getBbsReplies() {
		return bbsReplies;
	}

	public void setBbsReplies(List<Base> bbsReplies) {
		this.bbsReplies = bbsReplies;
	}

	@Override
	public Base parseObject(JSONObject json) throws AppException {
		return null;
	}
	
	// 假设是个文章的bbsbean
	public static BbsBean parseInteractionBean(String result) throws AppException,
	JSONException {
		
		// Maps the same article fields as a list element and adds "audio_file_name", but reads no
		// replies. Unlike parseBbsBean, bizdata is used without a null check, so the response must
		// parse to an object.
		BbsBean bbsListBean = new BbsBean();
		JSONObject bizdata = Result.parse(result);
		// 文章的信息
		if(!bizdata.isNull("article_info")){
			JSONObject object = bizdata.getJSONObject("article_info");	
			if(!object.isNull("article_id")){
				bbsListBean.set_id(object.getString("article_id"));
			}
			if(!object.isNull("circle_id")){
				bbsListBean.setCircle_id(object.getLong("circle_id"));
			}
			if(!object.isNull("content")){
				bbsListBean.setContent(object.getString("content"));
			}
			
			if(!object.isNull("share")){
				bbsListBean.setShare(object.getString("share"));
			}
	
			if(!object.isNull("img_ids")){
				String image_ids = object.getString("img_ids");
				if(image_ids.equals("")){
					bbsListBean.setPictures(null);
				}else{
					String[] picture = image_ids.split(",");
					bbsListBean.setPictures(picture);
				}
			}
			
			
			if(!object.isNull("user_id")){
				bbsListBean.setFriend_id(object.getLong("user_id"));
			}
			if(!object.isNull("audio_ids")){
				bbsListBean.setAudio(object.getString("audio_ids"));
				String sstr = object.getString("audio_ids");
				if(sstr.equals("")){
				}
			}
			if(!object.isNull("member_name")){
				bbsListBean.setTalker_name(object.getString("member_name"));
			}
			if(!object.isNull("add_time")){
				bbsListBean.setTime(object.getString("add_time"));
			}
			if(!object.isNull("top")){
				bbsListBean.setTop(object.getInt("top"));
				System.out.println(object.getInt("top"));
			}
			if(!object.isNull("user_img")){
				bbsListBean.setFace_img(object.getString("user_img"));
			}
            if(!object.isNull("add_time")){
                bbsListBean.setAdd_time(object.getLong("add_time"));
            }
            if(!object.isNull("longitude")){
                bbsListBean.setLongitude(object.getDouble("longitude"));
            }
            if(!object.isNull("latitude")){
                bbsListBean.setLatitude(object.getDouble("latitude"));
            }
            if(!object.isNull("altitude")){
                bbsListBean.setAltitude(object.getDouble("altitude"));
            }
			if(object.has("remind_flag")){
				bbsListBean.setRemind_flag(object.getInt("remind_flag"));
			}
			if(object.has("follow_cnt")){
				bbsListBean.setFollow_cnt(object.getLong("follow_cnt"));
			}
			if(object.has("reply_cnt")){
				bbsListBean.setReply_cnt(object.getLong("reply_cnt"));
			}
			if(object.has("is_follow")){
				bbsListBean.setIs_follow(object.getInt("is_follow"));
			}
			// Uses isNull here, unlike the has checks above, so a null duration is skipped instead
			// of throwing.
			if(!object.isNull("audio_audio_time")){
				bbsListBean.setAudio_timel(object.getLong("audio_audio_time"));
			}
			if(!object.isNull("audio_file_name")){
				bbsListBean.setAudio_file_name(object.getString("audio_file_name"));
			}
			
		}		
		
		return bbsListBean;
	}
	// 文章的bean我的收藏
		public static List<BbsBean> parseMyColectList(String result) throws AppException,
				JSONException {

			// Same element mapping as parseBbsList, but static, reading the "list" array instead
			// of "resinfo" and ignoring "reply", so textlist stays empty. It returns null when
			// Result.parse yields null and an empty list when "list" is missing.
			List<BbsBean> bbsListBeans = null;
			JSONObject bizdata;
			bizdata = Result.parse(result);
			System.out.println("进行了jason解析");
			if (bizdata != null) {
				bbsListBeans = new ArrayList<BbsBean>();
				if(!bizdata.isNull("list")){
					JSONArray resinfo = bizdata.getJSONArray("list");

					for(int i = 0;i < resinfo.length();i++){
						JSONObject object = resinfo.getJSONObject(i);
						BbsBean bbsListBean = new BbsBean();
						if(!object.isNull("article_id")){
							bbsListBean.set_id(object.getString("article_id"));
						}
						if(!object.isNull("circle_id")){
							bbsListBean.setCircle_id(object.getLong("circle_id"));
						}
						if(!object.isNull("content")){
							bbsListBean.setContent(object.getString("content"));
							System.out.println(object.getString("content"));
						}
						
						if(!object.isNull("share")){
							bbsListBean.setShare(object.getString("share"));
						}
				
						if(!object.isNull("img_ids")){
							String image_ids = object.getString("img_ids");
							if(image_ids.equals("")){
								bbsListBean.setPictures(null);
							}else{
								String[] picture = image_ids.split(",");
								bbsListBean.setPictures(picture);
							}
						}
						
						
						if(!object.isNull("user_id")){
							bbsListBean.setFriend_id(object.getLong("user_id"));
						}
						if(!object.isNull("audio_ids")){
							bbsListBean.setAudio(object.getString("audio_ids"));
							String sstr = object.getString("audio_ids");
							if(sstr.equals("")){
							}
						}
						if(!object.isNull("member_name")){
							bbsListBean.setTalker_name(object.getString("member_name"));
						}
						if(!object.isNull("add_time")){
							bbsListBean.setTime(object.getString("add_time"));
						}
						if(!object.isNull("top")){
							bbsListBean.setTop(object.getInt("top"));
							System.out.println(object.getInt("top"));
						}
						if(!object.isNull("user_img")){
							bbsListBean.setFace_img(object.getString("user_img"));
						}
	                    // As in parseBbsList, "add_time" is read both as a string into time and as
	                    // a long into add_time, so a non-numeric value throws here.
	                    if(!object.isNull("add_time")){
	                        bbsListBean.setAdd_time(object.getLong("add_time"));
	                    }
	                    if(!object.isNull("longitude")){
	                        bbsListBean.setLongitude(object.getDouble("longitude"));
	                    }
	                    if(!object.isNull("latitude")){
	                        bbsListBean.setLatitude(object.getDouble("latitude"));
	                    }
	                    if(!object.isNull("altitude")){
	                        bbsListBean.setAltitude(object.getDouble("altitude"));
	                    }
						if(object.has("remind_flag")){
							bbsListBean.setRemind_flag(object.getInt("remind_flag"));
						}
						if(object.has("follow_cnt")){
							bbsListBean.setFollow_cnt(object.getLong("follow_cnt"));
						}
						if(object.has("reply_cnt")){
							bbsListBean.setReply_cnt(object.getLong("reply_cnt"));
						}
						if(object.has("is_follow")){
							bbsListBean.setIs_follow(object.getInt("is_follow"));
						}
						// Uses the "audio_time" key, as parseBbsList does, and has, so a null
						// value throws.
						if(object.has("audio_time")){
							bbsListBean.setAudio_timel(object.getLong("audio_time"));
							System.out.println(bbsListBean.getAudio_timel()+"");
						}
						bbsListBeans.add(bbsListBean);
						
					}
				}
			
			}

			return bbsListBeans;
		}
		
		
	
}
