/*
 * Shows one entry of the bad-doctor ranking and lets the user share it. The entry id comes from
 * the launching intent; a Task naming the server path and the bean class is handed to
 * LoadingActivity through startActivityForResult. The returned BadTopDetailbean replaces the empty
 * bean and then fills the title and the doctor list through BadTopDetailAdapter. Tapping the share
 * icon first builds the Umeng share configuration in initConfig, which sets mController and
 * mShareContent, and only then calls quickShare, which reads both.
 */
package com.solnetra.gooddoctor.changeversion;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.BadTopDetailbean;
import com.solnetra.gooddoctor.model.RecommendDetailHelper;
import com.solnetra.gooddoctor.ui.LoadingActivity;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BadTopDetail extends BaseActivity implements View.OnClickListener{
    public static final String TAG = "RecommendDetailActivity";
    /**
     * Stays null until initConfig assigns this activity to it.
     */
    private Context mContext = null;
    private UMSocialService mController = null;
    private String mShareContent = "";
    private UMImage mUMImgBitmap = null;
    private ListView doctor_lv;
    /**
     * Fields helper and bMpmanager are declared but never assigned in this class.
     */
    private RecommendDetailHelper helper;
    private BadTopDetailAdapter adapter;
    private TextView host_title;
    private AppContext context;
    private long badtop_id;
    /**
     * Starts as an empty bean in initview and is replaced by the deserialized result in
     * onActivityResult.
     */
    private BadTopDetailbean bean;
    private BitmapManager bMpmanager;

    private ImageView share_baddoc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.badtopdetail);
        // Defaults to 0 when the launcher put no "badtop_id" extra, and that 0 is then sent as the
        // request id.
        badtop_id = getIntent().getLongExtra("badtop_id",0);
        initview();
    }

    /**
     * Binds the views, registers the share click and starts the load at once, so the list stays
     * empty until LoadingActivity returns.
     */
    private void initview() {
        context = (AppContext) getApplicationContext();
        bean = new BadTopDetailbean();
        host_title = (TextView) findViewById(R.id.host_title);
        doctor_lv = (ListView) findViewById(R.id.doctor_lv);
        share_baddoc = (ImageView) findViewById(R.id.share_baddoc);
        share_baddoc.setOnClickListener(this);
        getCircleDate();



    }

    @Override
    public void init() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.weixin_share_ic);
        mUMImgBitmap = new UMImage(mContext,bitmap);
    }

    @Override
    public void refresh(Object... param) {

    }
    /**
     * Requires bean to hold the server result; each call builds a fresh adapter rather than
     * updating the old one.
     */
    private void loadData(){
        host_title.setText(bean.getTitle());
        adapter = new BadTopDetailAdapter(context, bean.getDoctor_list());
        doctor_lv.setAdapter(adapter);
    }

    /**
     * Serializes the Task into the intent extras so LoadingActivity can run the request; 32 is
     * both the Task's first argument and the request code that onActivityResult matches.
     */
    private void getCircleDate() {
        Intent it = new Intent(this, LoadingActivity.class);

        Bundle mBundle = new Bundle();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", badtop_id);
        Task task = new Task(32, params, 2, "doctor/get_top_bad_detail", BadTopDetailbean.class, "parseObjectData");
        mBundle.putSerializable("task", task);
        it.putExtras(mBundle);
        startActivityForResult(it, 32);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==32){
            if (resultCode == 1) {
                bean = (BadTopDetailbean) data.getSerializableExtra("result");
                loadData();
            } else if (resultCode == -1) {
                AppException e = (AppException) data.getSerializableExtra("error");
                e.makeToast(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the share icon is handled; any other view id falls through to default and does
        // nothing.
        switch (v.getId()){
            case R.id.share_baddoc:
                getIntent().getIntExtra("type",1);
                initConfig("2015最受用户青睐医生排行榜，也许就在你身边！立即查看http://www.clinic-rank.example/index.php/doctor/bad_detail_webview");
                quickShare();
                break;
            default:
                break;
        }
    }
    /**
     * Prepares the shared Umeng service and registers platforms; it must run before quickShare,
     * since quickShare dereferences mController.
     */
    private void initConfig(String shareContent) {
        mContext = this;

        mController = UMServiceFactory.getUMSocialService("com.solnetra.gooddoctor");

        mShareContent = shareContent;

        mController.setShareContent(shareContent);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID",false);
        // WeChat and Moments handlers are only registered when the WeChat app is installed on the
        // device.
        if((api.isWXAppInstalled())){
            String msg = "";
            try{
                // The UMENG_CHANNEL meta-data value decides whether the WeChat handlers are added;
                // if the package lookup fails, msg stays an empty string and the handlers are
                // still added.
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
                msg = appInfo.metaData.getString("UMENG_CHANNEL");
            }catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }
            // Builds with the "{xiaomi}" channel skip both WeChat and Moments sharing.
            if(!msg.equals("{xiaomi}")){
                // 朋友圈
                UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID");
                wxCircleHandler.setToCircle(true);
                wxCircleHandler.addToSocialSDK();
                // 微信
                WeiXinShareContent weixinContent = new WeiXinShareContent();
                weixinContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
                weixinContent.setTitle("我从点点医软件中分享了：好医生，坏医生终极PK！发现身边“神医”，曝光隐藏在你身边的“黑医”");
                weixinContent.setTargetUrl("http://www.clinic-rank.example/index.php/doctor/bad_detail_webview");
                // Each setShareMedia call registers content for its own platform, so the WeChat
                // and Moments items can carry different titles.
                mController.setShareMedia(weixinContent);
                Log.v("weixinContent", weixinContent.toString());
                // 朋友圈分享的设置
                CircleShareContent circleMedia = new CircleShareContent();
                circleMedia.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
                circleMedia.setTitle("2015最受用户青睐医生排行榜，也许就在你身边！");
                // mUMImgBitmap is only set by init; if init has not run it is still null here.
                circleMedia.setShareImage(mUMImgBitmap);
                circleMedia.setTargetUrl("http://www.clinic-rank.example/index.php/doctor/bad_detail_webview");
                mController.setShareMedia(circleMedia);
                Log.v("circleMedia", circleMedia.toString());
            }
        }

        // 添加短信
        SmsHandler smsHandler = new SmsHandler();
        // SMS sharing is registered whether or not WeChat is installed.
        smsHandler.addToSocialSDK();

        // The same config object is edited in place, passed back with setConfig, and then also
        // receives the follow listener.
        SocializeConfig config = mController.getConfig();
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN,SHARE_MEDIA.FACEBOOK,SHARE_MEDIA.TENCENT);
        mController.getConfig().supportAppPlatform(this, SHARE_MEDIA.SMS,
                "com.solnetra.gooddoctor", true);
        mController.getConfig().supportAppPlatform(this, SHARE_MEDIA.WEIXIN_CIRCLE,
                "com.solnetra.gooddoctor", true);
        mController.setConfig(config);

        config.setOauthDialogFollowListener(new SocializeListeners.MulStatusListener() {

            @Override
            public void onStart() {
                Log.d(TAG, "Follow Start");
            }

            @Override
            public void onComplete(MultiStatus multiStatus, int st, SocializeEntity entity) {
                // Per-child statuses are only logged when the overall status is 200.
                if (st == 200) {
                    Map<String, Integer> map = multiStatus.getAllChildren();
                    Set<String> ids = map.keySet();
                    for (String fid : ids) {
                        Log.d(TAG, fid + "    " + map.get(fid));
                    }
                }
            }

        });
    }
    /**
     * Opens the share panel with the text stored by initConfig and no completion listener.
     */
    private void quickShare() {
        mController.shareTo(this, mShareContent, null);
    }
}
