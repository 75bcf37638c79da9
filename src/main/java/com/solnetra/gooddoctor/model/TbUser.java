package com.solnetra.gooddoctor.model;

import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONObject;

/**
 * 旧版界面的登录用户（AppContext.getLoginInfo 返回它）。下面的静态方法由 net.ApiClient
 * 按名字调用，参数是服务器返回的原文
 */
public class TbUser extends Base {

    private static final long serialVersionUID = 1L;

    private long userId;
    private String userName;
    private String userPassword;
    private String telphone;
    private String userImg;
    private int user_type;
    private int audit_flag;
    private int ox_type;
    /** 发起请求时给的任务编号，只在本地使用 */
    private int taskType;

    /**
     * 登录、注册、修改资料的返回：BIZDATA 中的用户
     */
    public static TbUser parseRegisterData(String result) throws AppException {
        return fromJson(Result.parse(result));
    }

    /**
     * 校验验证码的返回：只要服务器没有报错即为通过，BIZDATA 中有用户时一并给出
     */
    public static TbUser parseLogoutData(String result) throws AppException {
        return fromJson(Result.parse(result));
    }

    /**
     * 获取注册验证码的返回：BIZDATA 的 check_code，没有时为空串
     */
    public static String parseCheckCode(String result) throws AppException {
        JSONObject biz = Result.parse(result);
        return biz == null ? "" : biz.optString("check_code", "");
    }

    /**
     * 找回密码（新密码以短信发出）的返回：BIZDATA 的 check_code，没有时为空串
     */
    public static String parseForgetCode(String result) throws AppException {
        return parseCheckCode(result);
    }

    /**
     * 提交或修改资料的返回：服务器没有报错时为 BIZDATA 原文，没有 BIZDATA 时为空串
     */
    public static String getReset(String result) throws AppException {
        JSONObject biz = Result.parse(result);
        return biz == null ? "" : biz.toString();
    }

    private static TbUser fromJson(JSONObject json) {
        TbUser user = new TbUser();
        if (json != null) {
            user.userId = json.optLong("user_id");
            user.userName = json.optString("user_name", null);
            user.telphone = json.optString("user_phone", null);
            user.userImg = json.optString("user_img", null);
            user.user_type = json.optInt("user_type");
            user.audit_flag = json.optInt("audit_flag");
            user.ox_type = json.optInt("ox_type");
        }
        return user;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getAudit_flag() {
        return audit_flag;
    }

    public void setAudit_flag(int audit_flag) {
        this.audit_flag = audit_flag;
    }

    public int getOx_type() {
        return ox_type;
    }

    public void setOx_type(int ox_type) {
        this.ox_type = ox_type;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    @Override
    public String toString() {
        return "TbUser{userId=" + userId + ", userName=" + userName + ", telphone=" + telphone
                + ", user_type=" + user_type + ", audit_flag=" + audit_flag + "}";
    }
}
