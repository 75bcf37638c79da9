/*
 * Shows a forum topic opened from a notification, together with its replies, photos and voice
 * clip. The topic id comes from the launching intent and is fetched by handing a serialized Task
 * to LoadingActivity, whose answer arrives in onActivityResult under request code 164. Once
 * bbsBean is set, initBbsReplyListVie fills the header and reply list and starts background loads
 * for the audio file and each photo. Photos come back through a main-thread Handler that swaps
 * them in by index. Playback goes through refresh and playMusic, sharing one MediaPlayer and one
 * running AnimationDrawable until onDestroy releases the player.
 */
package com.solnetra.gooddoctor.ui;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BbsPhotoAdapter;
import com.solnetra.gooddoctor.adapter.BbsReplyAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BbsBean;
import com.solnetra.gooddoctor.model.BbsPhotoBean;
import com.solnetra.gooddoctor.model.URLs;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.solnetra.gooddoctor.util.CacheUtil;
import com.solnetra.gooddoctor.util.MD5;
import com.solnetra.gooddoctor.widget.MTextView;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.MyMesureListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NotificationCheckReplyAcctivity extends BaseActivity {
    private AppContext appContext;
    private TextView setting_tv;
    private ImageView talker_face_img;        //发表话题的头像
    private TextView talker_name;             //发表话题的 网名
    private MTextView talker_bingqing;          //发表话题的话题
    private ImageView talker_reconder;        //讨论标的录音按钮
    private MyMesureGridView talker_photo;          //发表话题的照片
    private TextView talker_time;             //发表话题的时间
    private MyMesureListView bbs_listview_lv;

    /**
     * Channel meta-data value read in initView; it stays "" if the lookup fails, and later chooses
     * plain-text or spanned rendering of the topic body.
     */
    private String msg = "";
    /**
     * Prefix joined with the topic's face image name to form the avatar download location.
     */
    private String UrlString = "http://files.example/Public/Uploads/";
    private MediaPlayer mediaPlayer;
    /**
     * Picture names from bbsBean; worker threads read it by their own index j.
     */
    private List<String> file_id;
    /**
     * View currently showing the playing animation; refresh resets it before switching to a new
     * view, so only one voice button animates at a time.
     */
    public ImageView animView;
    private AnimationDrawable drawable;

    /**
     * BaseActivity requires this hook; this screen sets itself up in onCreate instead.
     */
    @Override
    public void init() {

    }

    /**
     * Expects param[1] to be the sound File and param[2] the ImageView to animate; param[0] is not
     * read. playMusic needs mediaPlayer already created, which the voice button's click does.
     */
    @Override
    public void refresh(Object... param) {
        if (animView != null && drawable != null) {
            drawable.stop();
            animView.setImageResource(R.drawable.bottle_receiver_voice_node_playing003);
        }
        animView = (ImageView) param[2];
        playMusic((File) (param[1]));
    }

    /**
     * Stays null until onActivityResult receives a successful result, so everything reading it
     * runs after that.
     */
    private BbsBean bbsBean;   //获取的话题的实体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_checkreply);
        // initView must run first because it sets appContext, which getShareParams needs.
        initView();
        getArticleDate();
    }

    private void getArticleDate() {
        Intent recieve = getIntent();
        PendingIntent.getActivity(this, 4, recieve, PendingIntent.FLAG_UPDATE_CURRENT);
        String article_id = recieve.getStringExtra("article_id");
        System.out.println("_________________________________" + article_id);
        Intent i = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        HashMap<String, Object> params = ApiClient.getShareParams(appContext);
        System.out.println("输出的结果是什么       " + article_id);
        params.put("article_id", article_id);
        // The id 164 matches the request code checked in onActivityResult; the result type and
        // parse method name tell the task how to build a BbsBean from the reply.
        Task task = new Task(164, params, 2, "bbs/mqtt_need_info", BbsBean.class, "parseBbsBean");
        mBundle.putSerializable("task", task);
        i.putExtras(mBundle);
        startActivityForResult(i, 164);
    }

    //初始化组件
    private void initView() {
        appContext = (AppContext) getApplicationContext();
        setting_tv = (TextView) findViewById(R.id.setting_tv);
        talker_face_img = (ImageView) findViewById(R.id.talker_face_img);
        talker_name = (TextView) findViewById(R.id.talker_name);
        talker_bingqing = (MTextView) findViewById(R.id.talker_bingqing);
        talker_reconder = (ImageView) findViewById(R.id.talker_reconder);
        talker_bingqing.setMovementMethod(LinkMovementMethod.getInstance());
        talker_reconder.setOnClickListener(new View.OnClickListener() {
            private String current_file_name;

            @Override
            public void onClick(View v) {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                // Builds the same URL that initBbsReplyListVie passes to downloadSoundFile, so the
                // cache check looks for the file that download writes.
                current_file_name = URLs.SJTDFILE + bbsBean.getAudio();
                if (CacheUtil.checkSoundExist(current_file_name)) {
                    // The cached file is named by the MD5 of its URL inside the sound directory,
                    // matching how the existence check locates it.
                    AppManager.getAppManager().getActivityByName("PageBbsActivity").refresh("playsound", new File("/mnt/sdcard/Gooddoctor/sound_files", MD5.MD5Encode(current_file_name)), talker_reconder);
                } else {
                    // No cached copy yet, typically because the download started after loading is
                    // still running.
                    Toast.makeText(getApplicationContext(), "正在下载中，请稍后！", Toast.LENGTH_SHORT).show();
                }
            }

        });
        talker_photo = (MyMesureGridView) findViewById(R.id.talker_photo);
        talker_time = (TextView) findViewById(R.id.talker_time);
        bbs_listview_lv = (MyMesureListView) findViewById(R.id.bbs_listiview_lv);
        try {

            // A missing package only prints the trace, leaving msg as "" and the spanned rendering
            // path in use.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            msg = appInfo.metaData.getString("UMENG_CHANNEL");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    private void initBbsReplyListVie() {

        List<Base> list = bbsBean.getBbsReplies();
        Context context = getApplicationContext();
        // The reply list reads bbsBean's replies.
        BbsReplyAdapter adapter = new BbsReplyAdapter(100, list, appContext, bbsBean);
        bbs_listview_lv.setAdapter(adapter);


        BitmapManager bitmapManager = new BitmapManager();
        bitmapManager.loadBitmap(UrlString + bbsBean.getFace_img(), talker_face_img);
        
        // An empty audio name hides the voice button; otherwise the file is downloaded into the
        // cache ahead of any tap.
        if (!"".equals(bbsBean.getAudio())) {
            talker_reconder.setVisibility(View.VISIBLE);
            //添加缓存文件

            CacheUtil.downloadSoundFile(appContext, URLs.SJTDFILE + bbsBean.getAudio());
        } else {
            talker_reconder.setVisibility(View.GONE);
        }

        //初始化 话题内容解析
        if (msg.equals("{xiaomi}")) {
            String text = Html.fromHtml(bbsBean.getContent()).toString();
            talker_bingqing.setText(text);
        } else {
            Spanned text = Html.fromHtml(bbsBean.getContent());
            talker_bingqing.setText(text);
        }

        talker_bingqing.setOnLongClickListener(new View.OnLongClickListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager c = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                c.setText(talker_bingqing.getText());
                Toast.makeText(appContext, "复制文本成功", Toast.LENGTH_LONG).show();
                // Returning false leaves the long press unconsumed after the text has been copied.
                return false;
            }

        });

        talker_name.setText(bbsBean.getTalker_name());

        // The photo grid is filled only when the topic carries pictures.
        if (!"".equals(bbsBean.getPictures()) && bbsBean.getPictures() != null) {

            final List<Base> mphotos = new ArrayList<Base>();  //初始化图片参数

            final BbsPhotoAdapter adapter1 = new BbsPhotoAdapter(this, mphotos);
            adapter1.setClickAble(false);
            talker_photo.setAdapter(adapter1);
            talker_photo.setVisibility(View.VISIBLE);

            //分析图片链接地址，设置图片
            file_id = Arrays.asList(bbsBean.getPictures());
            // Each slot first gets a placeholder bitmap, so index j already exists in mphotos when
            // its download later replaces it with set.
            for (int i = 0; i < file_id.size(); i++) {
                BbsPhotoBean bbsPhotoTmpBean = new BbsPhotoBean();
                bbsPhotoTmpBean.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cicle_icon));
                mphotos.add(bbsPhotoTmpBean);
                final int j = i;
                // Created on the main thread during onActivityResult, so handleMessage runs there
                // and may change the adapter's list.
                final Handler handler = new Handler() {
                    // 重写handlerMessage 方法,根据msg中
                    // what的值,判断是否执行后续操作
                    @Override
                    public void handleMessage(Message msg) {
                        // Only what == 1 is handled; arg1 is the slot to replace. A null obj keeps
                        // the placeholder but still refreshes the grid.
                        if (msg.what == 1) {
                            if (null != msg.obj) {
                                mphotos.set(msg.arg1, (BbsPhotoBean) msg.obj);
                            }
                            adapter1.notifyDataSetChanged();
                        }
                    }
                };

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BitmapManager bm = new BitmapManager();
                        // Downloads through the SD-card cache on this worker thread, keeping
                        // network work off the UI thread.
                        Bitmap bitmap_new = bm.downloadBitmapSdCache(URLs.SJTDFILE + file_id.get(j), 0, 0, appContext);
                        BbsPhotoBean bbsPhotoBean = new BbsPhotoBean();
                        bbsPhotoBean.setBitmap(bitmap_new);
                        Message messege = new Message();
                        messege.what = 1;
                        // Carries the slot index so out-of-order completions still land in the
                        // right grid cell; for example, a third picture finishing first fills
                        // index 2.
                        messege.arg1 = j;
                        messege.obj = bbsPhotoBean;
                        Log.d("BbsAdapter", " current i =" + j);
                        handler.sendMessage(messege);
                    }
                }).start();
            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the loading request started by getArticleDate is handled here.
        if (requestCode == 164) {
            System.out.println("___________________________________________________");
            // LoadingActivity reports 1 for success with the bean under "result", and -1 for
            // failure with an AppException under "error". Any other code leaves the screen empty.
            if (resultCode == 1) {
                bbsBean = (BbsBean) data.getSerializableExtra("result");
                System.out.println("chulaide shujushishenme " + data);
                initBbsReplyListVie();
            } else if (resultCode == -1) {
                AppException e = (AppException) data
                        .getSerializableExtra("error");
                e.makeToast(this);
            }
        }


    }

    @Override
    protected void onDestroy() {
        // Frees the native player; nulling it lets a later click build a fresh one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void playMusic(File file) {
        try {
            Log.d("PageBbsActivity", "now playing music ...and file is " + file);
            // reset returns the player to idle from any state, which setDataSource requires when
            // one clip follows another.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            // Synchronous prepare blocks briefly, which suits a local cached file.
            mediaPlayer.prepare();
            mediaPlayer.start();
            animView.setImageResource(R.drawable.shunxuaudion);
            // The animation resource is assumed to inflate to an AnimationDrawable, which the cast
            // relies on.
            drawable = (AnimationDrawable) animView.getDrawable();
            drawable.start();
            // When the clip ends, the animation stops and the static voice icon returns. If setup
            // throws earlier, the trace is only printed and no animation starts.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    drawable = (AnimationDrawable) animView.getDrawable();
                    drawable.stop();
                    animView.setImageResource(R.drawable.bottle_receiver_voice_node_playing003);
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
