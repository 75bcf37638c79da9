/*
 * Holds process-wide state and, in onCreate, starts the shared libraries: image loading, the push
 * service class, and an HTTP client whose cookie jar stores the session cookie in preferences.
 * That stored cookie string is later sent by getHeaders and copied into the WebView cookie store
 * by handleUrl. Two user records coexist. One is the User saved under user_ keys through
 * PreferenceUtils, read back by loadUser and checked by isDoctor. The other is the TbUser saved
 * under user. keys in the app_config file. Location arrives either through setLocation or through
 * the LocationClient listener, and both write the shared city field.
 */
package com.solnetra.gooddoctor.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.logic.TaskType;
import com.solnetra.gooddoctor.model.Doctor;
import com.solnetra.gooddoctor.model.MFile;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.model.URLs;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.push.MyPushIntentService;
import com.solnetra.gooddoctor.model.User;
import com.solnetra.gooddoctor.ui.LoadingActivity;
import com.solnetra.gooddoctor.util.DensityHelper;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.umeng.message.PushAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * 全局应用程序类：保存登录用户、当前定位/所选地区，并为网络请求提供请求头
 */
public class AppContext extends Application {

    // 网络类型（getNetworkType 的返回值）
    public static final int NETTYPE_NONE = 0;
    public static final int NETTYPE_WIFI = 1;
    public static final int NETTYPE_MOBILE = 2;

    // 会话cookie在SharedPreferences中的键
    private static final String KEY_COOKIE = "cookie";

    // 当前地区，未知时为空串（调用方用 equals("") 判断）
    public String province = "";
    /**
     * setLocation fills each code field and its Name twin with the same string.
     */
    public String provinceName = "";
    public String city = "";
    public String cityName = "";
    public String county = "";
    public String countyName = "";
    public String areaName = "";
    /**
     * Both coordinates stay 0.0 until setLocation runs.
     */
    public double latitude;
    public double longitude;

    // 渠道号，注册时作为trench上传
    public String channel = "";

    /**
     * The in-memory user. It is null until setUser, saveUser(User) or loadUser assigns it.
     */
    private User user;

    @Override
    public void onCreate() {
        super.onCreate();
        // Fresco is started before anything else, so any Drawee view inflated later finds it
        // ready.
        Fresco.initialize(this);
        PushAgent.getInstance(this).setPushIntentServiceClass(MyPushIntentService.class);
        // 保存服务器下发的会话cookie，之后由getHeaders()带在每个请求上
        OkHttpUtils.initClient(new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                // A response without cookies leaves the stored value untouched, so the session
                // survives ordinary replies.
                if (cookies.isEmpty()) {
                    return;
                }
                // Joins name=value pairs with '; ', e.g. cookies a=1 and b=2 become a=1; b=2.
                // Attributes such as path and expiry are dropped, and each new set replaces the
                // whole stored string whatever the url.
                StringBuilder sb = new StringBuilder();
                for (Cookie cookie : cookies) {
                    if (sb.length() > 0) {
                        sb.append("; ");
                    }
                    sb.append(cookie.name()).append("=").append(cookie.value());
                }
                PreferenceUtils.put(AppContext.this, KEY_COOKIE, sb.toString());
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                return new ArrayList<Cookie>();
            }
        }).build());
        // The channel comes from the manifest meta-data entry UMENG_CHANNEL. If that entry is
        // missing or the lookup fails, channel stays empty and only a stack trace is printed.
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                channel = info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络请求的请求头，带上登录后保存的会话cookie
     */
    public Map<String, String> getHeaders() {
        // Builds a new map on each call, empty when no cookie has been stored, so callers may add
        // their own headers to it.
        Map<String, String> headers = new HashMap<String, String>();
        String cookie = (String) PreferenceUtils.get(this, KEY_COOKIE, "");
        if (!cookie.equals("")) {
            headers.put("Cookie", cookie);
        }
        return headers;
    }

    /**
     * WebView加载本应用服务器的页面前，把会话cookie同步给WebView
     */
    public void handleUrl(String url) {
        String cookie = (String) PreferenceUtils.get(this, KEY_COOKIE, "");
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookie acceptance is switched on even when nothing is stored, so the WebView can still
        // keep cookies it receives itself.
        cookieManager.setAcceptCookie(true);
        // Nothing is set for url until a response has saved a session cookie.
        if (!cookie.equals("")) {
            cookieManager.setCookie(url, cookie);
        }
    }

    /**
     * Same as handleUrl.
     */
    public void prepareUrl(String url) {
        handleUrl(url);
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * 服务器最近返回的当前用户（user_info），未返回过时为null
     */
    public User getUser_2() {
        return user;
    }

    /**
     * Replaces the in-memory user and then persists it.
     */
    public void saveUser(User user) {
        setUser(user);
        saveUser();
    }

    /**
     * 把当前用户保存到SharedPreferences（键为 "user_" + 字段名）
     */
    public void saveUser() {
        // Requires a non-null user, since each getter is called on it. The seven fields go under
        // fixed keys that loadUser and isDoctor read back.
        PreferenceUtils.put(this, "user_user_id", user.getUser_id());
        PreferenceUtils.put(this, "user_user_name", user.getUser_name());
        PreferenceUtils.put(this, "user_user_phone", user.getUser_phone());
        PreferenceUtils.put(this, "user_user_type", user.getUser_type());
        PreferenceUtils.put(this, "user_audit_flag", user.getAudit_flag());
        PreferenceUtils.put(this, "user_service_good_vote", user.getService_good_vote());
        PreferenceUtils.put(this, "user_service_times", user.getService_times());
    }

    /**
     * 从SharedPreferences读取保存的用户
     */
    public User loadUser() {
        User saved = new User();
        // Missing keys give empty strings and zero counts, so a user that was never saved comes
        // back with an empty user_id, not null.
        saved.setUser_id((String) PreferenceUtils.get(this, "user_user_id", ""));
        saved.setUser_name((String) PreferenceUtils.get(this, "user_user_name", ""));
        saved.setUser_phone((String) PreferenceUtils.get(this, "user_user_phone", ""));
        saved.setUser_type((String) PreferenceUtils.get(this, "user_user_type", ""));
        saved.setAudit_flag((Integer) PreferenceUtils.get(this, "user_audit_flag", 0));
        saved.setService_good_vote((Integer) PreferenceUtils.get(this, "user_service_good_vote", 0));
        saved.setService_times((Integer) PreferenceUtils.get(this, "user_service_times", 0));
        // The result also becomes the in-memory user, replacing whatever setUser stored.
        user = saved;
        return saved;
    }

    /**
     * 已通过认证的医护人员（医生"1"、护士"2"、康复师"5"；"0"、"3"为未认证的普通用户）
     */
    public boolean isDoctor() {
        // Reads the saved values, not the in-memory user. For example, type 1 with audit flag 1
        // gives true, while type 1 with flag 0, type 3, or no saved type gives false. Any type
        // string other than empty, 0 or 3 passes if the flag is 1.
        String type = (String) PreferenceUtils.get(this, "user_user_type", "");
        return !type.equals("") && !type.equals("0") && !type.equals("3")
                && (Integer) PreferenceUtils.get(this, "user_audit_flag", 0) == 1;
    }

    /**
     * 医护人员不能下单预约服务，医护详情页因此不显示服务预约部分
     */
    public boolean isOrderingDisabled() {
        return isDoctor();
    }

    /**
     * 登录成功：标记已登录并读取刚保存的用户
     */
    public void onLoginSuccess() {
        // Expects saveUser to have run first; otherwise loadUser finds no keys and yields the
        // empty defaults.
        PreferenceUtils.put(this, "login", true);
        loadUser();
    }

    /**
     * 注册成功后即为登录状态
     */
    public void onLogin() {
        onLoginSuccess();
    }

    /**
     * 保存定位结果
     */
    public void setLocation(AMapLocation location) {
        // The district is stored as county, and the province also becomes areaName. Every field is
        // overwritten, so an earlier selection is lost.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        province = location.getProvince();
        provinceName = province;
        areaName = province;
        city = location.getCity();
        cityName = city;
        county = location.getDistrict();
        countyName = county;
    }

    /**
     * 当前版本信息，读取失败时versionName为空串
     */
    public PackageInfo getPackageInfo() {
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A blank PackageInfo keeps callers working: versionCode is then 0 and versionName is
            // filled in below.
            info = new PackageInfo();
        }
        // Covers both the fallback and a package that declares no versionName.
        if (info.versionName == null) {
            info.versionName = "";
        }
        return info;
    }

    /**
     * 当前网络类型：0 无网络，1 WIFI，2 移动网络
     */
    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as none.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return NETTYPE_NONE;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETTYPE_WIFI;
        }
        // Any connected type other than Wi-Fi, ethernet included, is reported as mobile.
        return NETTYPE_MOBILE;
    }

    // ---- 旧版界面（logic.BaseActivity 一系）用到的成员 ----

    /** 旧版界面的服务器（主机名[:端口]），图片地址写作 "http://" + HOST + "/getimg/..." */
    public static String HOST = hostOf(URLs.URL_HOST_BIZ);

    /** 旧版界面的登录状态，登录成功后由界面置为 true */
    public boolean login;

    /** 推送的设备号，登录时作为 drive_token 上传；旧版界面的基类在首次创建时取得 */
    public String device_token = "";

    // 百度定位的结果，未定位时为 null（经纬度为 0）
    public double mLatitude;
    /**
     * These fields are written only by the LocationClient listener below, never by setLocation.
     */
    public double mLongitude;
    public String mLocation;
    public String mLocationProvince;
    public String mProvince;
    public String district;
    public String mStreet;
    public String mStreetNumber;

    /** 旧版界面的百度定位客户端，由主界面设置并启动；定位结果写入上面的字段和 city */
    public LocationClient mLocationClient = new LocationClient(this);

    {
        // This runs as an instance initializer after the field initializer above, so
        // mLocationClient already exists. Moving the block above that declaration would not
        // compile.
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Null results and server errors are dropped, which keeps the last good fix.
                if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                    return;
                }
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();
                mLocation = location.getAddrStr();
                mLocationProvince = location.getProvince();
                mProvince = location.getProvince();
                district = location.getDistrict();
                mStreet = location.getStreet();
                mStreetNumber = location.getStreetNumber();
                // city is shared with setLocation. A fix without a city keeps the previous value.
                if (location.getCity() != null) {
                    city = location.getCity();
                }
            }
        });
    }

    private static String hostOf(String url) {
        String host = url.replaceFirst("^[a-z]+://", "");
        int slash = host.indexOf('/');
        return slash < 0 ? host : host.substring(0, slash);
    }

    /**
     * 设置服务器地址：HOST 跟随请求所用的服务器（ApiUrls.server 换过的 URLs.URL_HOST_BIZ）
     */
    public void setCurrentUrl() {
        // HOST is static, so the new value applies to every reader in the process, not only to
        // this instance.
        HOST = hostOf(ApiUrls.server(URLs.URL_HOST_BIZ));
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityHelper.dpToPx(context, dpValue);
    }

    public boolean isNetworkConnected() {
        // True for any connected network, Wi-Fi or otherwise.
        return getNetworkType() != NETTYPE_NONE;
    }

    public boolean isLogin() {
        // Reads only the login field, which is separate from the login preference written by
        // onLoginSuccess.
        return login;
    }

    private SharedPreferences config() {
        // Every property method shares this private file.
        return getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /** 保存的属性，没有时为 null */
    public String getProperty(String key) {
        // A missing key gives null rather than an empty string, unlike the PreferenceUtils reads
        // above.
        return config().getString(key, null);
    }

    public void setProperty(String key, String value) {
        // commit writes synchronously and blocks until the file is saved.
        config().edit().putString(key, value).commit();
    }

    public void removeProperty(String... keys) {
        SharedPreferences.Editor editor = config().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        // A single commit covers all keys, so they are removed together; with no keys it commits
        // an empty edit.
        editor.commit();
    }

    /**
     * 保存旧版界面的登录用户（含手机号与密码，供下次自动登录）
     */
    public void saveLoginInfo(TbUser user) {
        SharedPreferences.Editor editor = config().edit();
        // Numeric fields are stored as strings, and getLoginInfo parses them back through toLong.
        editor.putString("user.uid", String.valueOf(user.getUserId()));
        editor.putString("user.name", user.getUserName());
        editor.putString("user.face", user.getUserImg());
        editor.putString("user.account", user.getTelphone());
        editor.putString("user.pwd", user.getUserPassword());
        editor.putString("user.user_type", String.valueOf(user.getUser_type()));
        editor.putString("user.audit_flag", String.valueOf(user.getAudit_flag()));
        editor.putString("user.ox_type", String.valueOf(user.getOx_type()));
        editor.commit();
    }

    /**
     * 保存的登录用户；从未保存时各字段为 null 或 0
     */
    public TbUser getLoginInfo() {
        TbUser user = new TbUser();
        // A value that was never saved, or is not numeric, becomes 0 through toLong. The int
        // fields are narrowed from long, so a value beyond int range would wrap.
        user.setUserId(toLong(getProperty("user.uid")));
        user.setUserName(getProperty("user.name"));
        user.setUserImg(getProperty("user.face"));
        user.setTelphone(getProperty("user.account"));
        user.setUserPassword(getProperty("user.pwd"));
        user.setUser_type((int) toLong(getProperty("user.user_type")));
        user.setAudit_flag((int) toLong(getProperty("user.audit_flag")));
        user.setOx_type((int) toLong(getProperty("user.ox_type")));
        return user;
    }

    /**
     * 同 getLoginInfo：保存的登录用户
     */
    public TbUser getLoginInfo2() {
        return getLoginInfo();
    }

    private static long toLong(String value) {
        try {
            // Null or a non-numeric string such as abc gives 0; 42 gives 42.
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 上传新头像，返回服务器给的文件编号
     */
    public MFile updatePortrait(File portrait) throws AppException {
        return ApiClient.uploadFile(this, portrait, 1);
    }

    /**
     * 把对象保存到应用目录下的文件 file
     */
    public boolean saveObject(Serializable ser, String file) {
        try {
            // The file lives in the app's private files directory, and an existing file of that
            // name is overwritten.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(getFilesDir(), file)));
            try {
                out.writeObject(ser);
            } finally {
                // finally closes the stream even when writeObject throws; the exception still
                // reaches the catch below and the method returns false.
                out.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读出 saveObject 保存的对象，没有或读不出时为 null
     */
    public Serializable readObject(String file) {
        File f = new File(getFilesDir(), file);
        // A missing file returns null without logging, whereas a read failure prints its stack
        // trace.
        if (!f.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
            try {
                // The cast holds for anything saveObject wrote, since only Serializable values are
                // accepted there.
                return (Serializable) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 旧版界面给医生投票：flag "1" 好评、"2" 差评，voteItem 为所选理由的位（1、2、4、8）。
     * 经 LoadingActivity 发出，结果以请求码 61 交回 activity（1 成功，否则 data 中的 "error"）
     */
    public void postVote(String doctorId, String flag, Activity activity, int voteItem) {
        // Starts from ApiClient's shared parameters and adds the doctor id, the flag and the
        // reason bits before the task is launched.
        HashMap<String, Object> params = ApiClient.getShareParams(this);
        params.put("doctor_id", doctorId);
        params.put("vote_flag", flag);
        params.put("vote_item", voteItem);
        startTask(activity, new Task(TaskType.GD_DOCTOR_VOTE, params, Task.RETURN_TYPE_STRING, "doctor/vote",
                Doctor.class, "parseVotes"));
    }

    /**
     * 同上，不带理由
     */
    public void postVote(String doctorId, String flag, Activity activity) {
        // Passes 0 as voteItem, meaning no reason bit is set.
        postVote(doctorId, flag, activity, 0);
    }

    /**
     * 旧版界面给用户医生（udi）投票：voteFlag "1" 好评、"2" 差评，yide、yishu、taidu、zeren 为医德、医术、态度、责任是否选中。
     * 结果以请求码 66 交回 activity
     */
    public void postVoteUdn(String voteFlag, int userId, String flag, Activity activity, int yide, int yishu,
            int taidu, int zeren) {
        // Same launch path as postVote, with the four criteria sent as separate integer parameters
        // beside the two flags.
        HashMap<String, Object> params = ApiClient.getShareParams(this);
        params.put("user_id", userId);
        params.put("vote_flag", voteFlag);
        params.put("flag", flag);
        params.put("yide", yide);
        params.put("yishu", yishu);
        params.put("taidu", taidu);
        params.put("zeren", zeren);
        startTask(activity, new Task(TaskType.UDOCINFO_UVOTEUDN, params, Task.RETURN_TYPE_STRING, "Udocinfo/uvoteUdn",
                Doctor.class, "parseVotes"));
    }

    /**
     * 经 LoadingActivity 执行 task，结果以 task 的编号为请求码交回 activity
     */
    private void startTask(Activity activity, Task task) {
        // activity both builds the Intent and starts it for result, so it must be a live Activity.
        // The result arrives in that activity's onActivityResult.
        Intent intent = new Intent(activity, LoadingActivity.class);
        intent.putExtra("task", task);
        activity.startActivityForResult(intent, task.getTaskID());
    }
}
