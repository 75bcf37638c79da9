/*
 * Turns a server response string into one user profile holding id, name, avatar JSON, mood, photo
 * ids, shared circle names and the friend and follow flags. parseUserInfo gets a JSONObject from
 * Result.parse and creates a new instance. It then copies each key it finds into that instance
 * through the setters. Any key that is absent leaves its field at the Java default of 0 or null.
 */
package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 *
 */

public class UserImageInfo extends Base {

    /**
     * Each field keeps its default value of 0 or null when parseUserInfo finds no matching key in
     * the response.
     */
    private long user_id;//用户id
    private String user_img;//用户头像json
    private String[] photo_ids;//相册id组
    private String user_mood;//心情
    private String circle_names;//共同圈子

    public String[] getPhoto_ids() {
        return photo_ids;
    }

    public void setPhoto_ids(String[] photo_ids) {
        this.photo_ids = photo_ids;
    }

    /**
     * Returns a new object on each successful call. A key that is present but holds the wrong type
     * makes the org.json getter throw a JSONException out of this method.
     */
    public static UserImageInfo parseUserInfo(String content)
            throws AppException, JSONException {
        new ArrayList<>();
        JSONObject contentObject = Result.parse(content);
        UserImageInfo userImageInfo = new UserImageInfo();

        // user_id comes in as a string and is then parsed, so "1024" becomes 1024L. A non-numeric
        // string throws a NumberFormatException, which is unchecked.
        if (contentObject.has("user_id"))
            userImageInfo.setUser_id(Long.parseLong(contentObject
                    .getString("user_id")));
        if (contentObject.has("user_name"))
            userImageInfo.setUser_name(contentObject
                    .getString("user_name"));
        if (contentObject.has("is_friend"))
            userImageInfo.setIsFriend(contentObject.getInt("is_friend"));
        if (contentObject.has("is_follow"))
            userImageInfo.setIsFollow(contentObject.getInt("is_follow"));
        // Unlike the has() checks around it, isNull is true both for a missing key and for an
        // explicit JSON null, so in either case user_img stays unset.
        if (!contentObject.isNull("user_img")) {
            userImageInfo.setUser_img(contentObject.getString("user_img"));
            System.out.println("user_img" + userImageInfo.getUser_img());
        }
        if (contentObject.has("user_mood"))
            userImageInfo.setUser_mood(contentObject.getString("user_mood"));
        // The string is split on commas, so "12,15,20" gives {"12","15","20"}. An empty string
        // gives a one-element array holding "".
        if (!contentObject.isNull("photo_ids")) {//photo_ids为逗号分隔的字符串
            String string = contentObject
                    .getString("photo_ids");
            userImageInfo.setPhoto_ids(string.split(","));
        }
        if (contentObject.has("circle_names"))
            userImageInfo.setCircle_names(contentObject
                    .getString("circle_names"));

        return userImageInfo;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getUser_mood() {
        return user_mood;
    }

    public void setUser_mood(String user_mood) {
        this.user_mood = user_mood;
    }

    public String getCircle_names() {
        return circle_names;
    }

    public void setCircle_names(String circle_names) {
        this.circle_names = circle_names;
    }

    @Override
    public Base parseObject(JSONObject obj) throws AppException {
        return null;
    }

    /**
     * isFriend and isFollow keep the raw integers from is_friend and is_follow; no mapping to true
     * or false is done here.
     */
    private String user_name;//姓名
    private int isFriend;//是否是好友
    private int isFollow;//是否被加关注

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
