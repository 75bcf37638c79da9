/*
 * Shows one forum post opened from a notification, together with its paged reply list. onCreate
 * binds the header views and reads the channel meta-data, then reads the post id from the
 * launching intent and starts LoadingActivity to fetch the post. onActivityResult hands the
 * fetched post to getreply. getreply fills the header, starts the voice-file download and the
 * picture threads, then builds the reply list and requests its first page. Reply pages arrive on
 * the handler from getLvHandler and are appended in onChange. Voice playback shares one
 * MediaPlayer and one animated ImageView across refresh and playMusic.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.solnetra.gooddoctor.model.BbsReply;
import com.solnetra.gooddoctor.model.URLs;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.solnetra.gooddoctor.util.CacheUtil;
import com.solnetra.gooddoctor.util.Utility;
import com.solnetra.gooddoctor.util.MD5;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.MTextView;
import com.solnetra.gooddoctor.widget.MyListView;
import com.solnetra.gooddoctor.view.MyMesureGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CheckReplyNotificationActivity extends BaseActivity {

    // 查看全部评论
    private MyListView bbs_listview_lv;

    /**
     * List handler created in initFrameListViewData from getLvHandler; it stays null until the
     * post has been loaded, and every loadBbsReplyData call posts its result to it.
     */
    private Handler lvCicleHandler; //handler

    /**
     * Replies loaded so far, shared with cAdapter; onChange appends each page and a
     * pull-to-refresh clears it.
     */
    private List<Base> lvMyCiclesData = new ArrayList<Base>(); //list集合

    private View lvCicle_footer;

    private TextView lvCicle_foot_more; //查看更多

    private ProgressBar lvNews_foot_progress; //进度条

    /**
     * Count of replies held in lvMyCiclesData, reset by onChange after each append; the load-more
     * step divides it by the page size to get the next page number.
     */
    private int lvCiclesSumData; //信息总数

    private BbsReplyAdapter cAdapter;

    private AppContext appContext;

    private Context mContext;

    /**
     * The post being shown; null until onActivityResult passes the fetched post to getreply, and
     * the voice button, the adapter and reply loading all read it.
     */
    private BbsBean bbsListBean = null;

    private List<String> file_id; // 图片

    /**
     * animView is the ImageView whose animation plays for the current voice clip, and drawable is
     * that animation; refresh stops them before the next clip starts.
     */
    public ImageView animView;
    private AnimationDrawable drawable;
    private MediaPlayer mediaPlayer;

    private TextView setting_tv; // 最新信息 精华内容

    private MTextView talker_bingqing; // 病情内容

    private ImageView talker_face_img; // 头像

    private ImageView talker_reconder; // 录音

    private TextView talker_name; // 用户名

    private MyMesureGridView talker_photo; // 图片

    private TextView talker_time; //时间

    /**
     * Channel value read from the manifest meta-data; the empty default keeps the equals check in
     * getreply usable when the lookup throws.
     */
    private String msg = ""; //判断服务商

    /**
     * Binds the views and wires the voice button, then starts the post fetch; the rest of the
     * screen is filled only after the result comes back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkreply);

        appContext = (AppContext) getApplicationContext();

        setting_tv = (TextView) findViewById(R.id.setting_tv);
        talker_face_img = (ImageView) findViewById(R.id.talker_face_img);
        talker_name = (TextView) findViewById(R.id.talker_name);
        talker_bingqing = (MTextView) findViewById(R.id.talker_bingqing);
        talker_reconder = (ImageView) findViewById(R.id.talker_reconder);

        // LinkMovementMethod makes the links in the Spanned HTML set by getreply clickable.
        talker_bingqing.setMovementMethod(LinkMovementMethod.getInstance());

        talker_reconder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is created on the first tap and reused. Playback runs in this
                // activity, and the local file name is the MD5 of the full audio URL.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer(); //创建mediaPlayer对象
                }
                // Relies on bbsListBean having been set by getreply. The same URL is passed to
                // downloadSoundFile there, so checkSoundExist and the MD5-named file refer to that
                // download.
                String current_file_name = URLs.SJTDFILE + bbsListBean.getAudio(); //录音的路径
                if (CacheUtil.checkSoundExist(current_file_name)) { // 如果录音存在
                    // The first argument is only a label; refresh reads just the file at index 1
                    // and the view at index 2.
                    refresh("playsound", new File("/mnt/sdcard/Gooddoctor/sound_files", MD5.MD5Encode(current_file_name)), talker_reconder);
                } else {
                    Toast.makeText(getApplicationContext(), "正在下载中，请稍后！", Toast.LENGTH_SHORT).show();
                }

            }
        });

        talker_photo = (MyMesureGridView) findViewById(R.id.talker_photo);
        talker_time = (TextView) findViewById(R.id.talker_time);
        bbs_listview_lv = (MyListView) findViewById(R.id.bbs_listiview_lv);

        // The channel string picks how the post body is rendered in getreply; if the package
        // lookup fails, msg keeps its empty default.
        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            msg = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        getreply1();
    }


    @Override
    public void init() {

    }

    /**
     * Stops any clip animation still running and resets its view to the idle image, then makes the
     * tapped view the new animView and plays the file. Expects param[1] to be a File and param[2]
     * an ImageView.
     */
    @Override
    public void refresh(Object... param) {
        if (animView != null && drawable != null) {
            drawable.stop();
            animView.setImageResource(R.drawable.bottle_receiver_voice_node_playing003);
        }
        animView = (ImageView) param[2];
        playMusic((File) param[1]);
    }

    /**
     * The fetch runs inside LoadingActivity through a serialized Task. Request code 164 is the
     * value onActivityResult checks, and the result arrives there as a BbsBean.
     */
    private void getArticleDate(long article_id) {
        Intent intent = new Intent(CheckReplyNotificationActivity.this, LoadingActivity.class);
        Bundle mBundle = new Bundle();

        HashMap<String, Object> params = ApiClient.getShareParams(appContext);
        System.out.println("输出的结果是什么       " + article_id);
        //	参数：article_id文章或帖子
        params.put("article_id", article_id);
        Task task = new Task(164, params, 2,
                "bbs/mqtt_need_info", BbsBean.class, "parseBbsBean");
        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 164);

    }

    private void getreply1() {

        Intent i = this.getIntent();
        PendingIntent p = PendingIntent.getActivity(this, 4, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // The post id comes from the notification intent, with a fixed default used when the extra
        // is absent.
        long article_id = i.getLongExtra("article_id", 2093);
        getArticleDate(article_id);

    }

    /**
     * Runs on the main thread from onActivityResult, so it may touch views directly. The reply
     * list can only be built here because BbsReplyAdapter and the reply requests need the post.
     */
    private void getreply(BbsBean bbsListBean) {
        this.bbsListBean = bbsListBean;

        BitmapManager bmpManager = new BitmapManager();
        bmpManager.loadBitmap(bbsListBean.getFace_img(), talker_face_img);

        // A top value of 0 labels the post as latest news, and any other value labels it as
        // featured content.
        if (bbsListBean.getTop() == 0) {

            setting_tv.setText("最新消息");
        } else {
            setting_tv.setText("精华内容");
        }

        // An empty audio field hides the voice button. Otherwise the download starts at once, so
        // the file is usually cached before the first tap.
        if (!"".equals(bbsListBean.getAudio())) {

            talker_reconder.setVisibility(View.VISIBLE);
            CacheUtil.downloadSoundFile(appContext, URLs.SJTDFILE + bbsListBean.getAudio());
        } else {
            talker_reconder.setVisibility(View.GONE);
        }

        // For this one channel value, the HTML is reduced to plain text, which drops links and
        // styling; every other channel keeps the Spanned result with clickable links.
        if (msg.equals("{xiaomi}")) {
            String contend = Html.fromHtml(bbsListBean.getContent()).toString();
            talker_bingqing.setText(contend);
        } else {
            Spanned html = Html.fromHtml(bbsListBean.getContent());
            talker_bingqing.setText(html);
        }

        talker_bingqing.setOnLongClickListener(new View.OnLongClickListener() {

            @SuppressLint("NewApi")
            @Override
            public boolean onLongClick(View v) {
                // Copies the text as displayed, so the HTML tags are already stripped. Returning
                // false leaves the long click unconsumed.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(talker_bingqing.getText());
                Toast.makeText(appContext, "复制文本成功", Toast.LENGTH_LONG).show();
                return false;
            }
        });

        talker_name.setText(bbsListBean.getTalker_name());
        // Example: a post with three picture ids gets three placeholder icons at once, then three
        // threads. Each thread tags its result with arg1 equal to its slot (0, 1 or 2), so a reply
        // overwrites the right slot whatever order the downloads finish in.
        if (!"".equals(bbsListBean.getPictures()) && bbsListBean.getPictures() != null) {
            final List<Base> mphotos = new ArrayList<Base>();
            final BbsPhotoAdapter adapter = new BbsPhotoAdapter(CheckReplyNotificationActivity.this, mphotos);
            // 防止grid 点击
            adapter.setClickAble(false);
            talker_photo.setAdapter(adapter);
            talker_photo.setVisibility(View.VISIBLE);
            file_id = Arrays.asList(bbsListBean.getPictures());

            for (int i = 0; i < file_id.size(); i++) {
                BbsPhotoBean bbsPhotoBean = new BbsPhotoBean();
                bbsPhotoBean.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cicle_icon));
                mphotos.add(bbsPhotoBean);

                final int j = i;
                // Created inside getreply on the main thread, so handleMessage runs there and may
                // safely change mphotos and the adapter.
                @SuppressLint("HandlerLeak")
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 1) {
                            if (msg.obj != null) {
                                // A message with a null obj leaves the placeholder in place but
                                // still refreshes the grid.
                                mphotos.set(msg.arg1, (BbsPhotoBean) msg.obj);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                };
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        BitmapManager bmpManager = new BitmapManager();
                        // A size of 0 by 0 is passed for every picture. The result may come from
                        // the SD cache, and a null bitmap is still sent on.
                        Bitmap bmp = bmpManager.downloadBitmapSdCache(URLs.SJTDFILE + file_id.get(j), 0, 0, appContext);

                        BbsPhotoBean bbsPhotoBean = new BbsPhotoBean();
                        bbsPhotoBean.setBitmap(bmp);
                        Message messege = new Message();
                        messege.what = 1;
                        messege.arg1 = j;
                        messege.obj = bbsPhotoBean;
                        Log.d("BbsAdapter", " current i =" + j);
                        handler.sendMessage(messege);
                    }
                }).start();

            }

        }

        initBbsReplyListView();
        initFrameListViewData();

    }

    /**
     * 初始化单项listview内容
     */
    private void initBbsReplyListView() {
        cAdapter = new BbsReplyAdapter(100, lvMyCiclesData, appContext, bbsListBean);

        lvCicle_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);

        lvCicle_foot_more = (TextView) lvCicle_footer.findViewById(R.id.listview_foot_more);

        lvNews_foot_progress = (ProgressBar) lvCicle_footer.findViewById(R.id.listview_foot_progress);

        bbs_listview_lv.addFooterView(lvCicle_footer);//添加底部视图 必须在setAdapter前

        bbs_listview_lv.setAdapter(cAdapter);

        Utility add = new Utility();
        // The height is measured here, while the list holds only the footer; later pages change
        // the item count.
        add.setListViewHeightBasedOnChildren(bbs_listview_lv); //计算listview高度

        bbs_listview_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // 点击头部、底部栏无效
                if (position == 0 || view == lvCicle_footer)
                    return;

            }
        });

        bbs_listview_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Forwards the event so MyListView can run its own pull-to-refresh handling
                // alongside the load-more logic below.
                bbs_listview_lv.onScrollStateChanged(view, scrollState);

                if (lvMyCiclesData.isEmpty())
                    return;

                // 判断是否滚动到底部
                boolean scrollEnd = false;
                try {
                    // getPositionForView can throw when the footer is not attached, and that case
                    // counts as not at the bottom.
                    if (view.getPositionForView(lvCicle_footer) == view.getLastVisiblePosition())
                        scrollEnd = true;
                } catch (Exception e) {
                    scrollEnd = false;
                }

                // Tag 1 means more pages can be fetched. Setting tag 2 before the request blocks a
                // second load while one is in flight.
                int lvDataState = StringUtils.toInt(bbs_listview_lv.getTag());
                if (scrollEnd && lvDataState == 1) {

                    bbs_listview_lv.setTag(2);

                    lvCicle_foot_more.setText(R.string.load_ing);

                    lvNews_foot_progress.setVisibility(View.VISIBLE);

                    //当前pageIndex
                    int pageIndex = lvCiclesSumData / 20;
                    loadBbsReplyData(pageIndex, lvCicleHandler, 3);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                bbs_listview_lv.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            }

        });

        // A pull-to-refresh empties the list first, then asks for page 0 with action 2.
        bbs_listview_lv.setOnRefreshListener(new MyListView.OnRefreshListener() {
            public void onRefresh() {
                lvMyCiclesData.clear();

                cAdapter.notifyDataSetChanged();

                loadBbsReplyData(0, lvCicleHandler, 2);
            }
        });
    }

    /**
     * 加载评论列表数据
     */
    private void loadBbsReplyData(final int pageIndex, final Handler handler, final int action) {
        // Network work runs off the main thread, and the result reaches the UI only through the
        // handler message. In that message, what is the item count, or -1 with the exception in
        // obj; arg1 is the action (1 initial, 2 refresh, 3 more); arg2 marks the server as the
        // source.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                boolean isRefresh = false;
                if (action == 2 || action == 3)
                    isRefresh = true;

                try {

                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // 参数：页码、每页条数、文章id
                    params.put("page_number", pageIndex);
                    params.put("page_size", 20);
                    params.put("article_id", bbsListBean.get_id());

                    List<Base> lists = ApiClient.getDataList(application, params, "Bbs/getArticleReplyList", BbsReply.class, "parseBbsReplyList");

                    if (lists != null) {
                        // If the client returns null, what stays 0 and obj stays null, which is
                        // the same as an empty page.
                        msg.what = lists.size();
                        msg.obj = lists;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                msg.arg1 = action;
                msg.arg2 = 1; //数据来源：1为服务器
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 初始化评论列表数据
     */
    private void initFrameListViewData() {
        //初始化列表的Handler
        lvCicleHandler = getLvHandler(bbs_listview_lv, cAdapter, lvCicle_foot_more, lvNews_foot_progress, 20);

        if (lvMyCiclesData.isEmpty()) {
            loadBbsReplyData(0, lvCicleHandler, 1);
        }
    }


    /**
     * 播放音频
     *
     * @param file
     */
    private void playMusic(File file) {
        // reset lets one player be reused for every clip. The animation starts only after start
        // succeeds, so a failed prepare leaves the idle image in place.
        try {
            Log.d("PageBbsActivity", "now playing music ...and file is " + file);
            mediaPlayer.reset();
            if (file != null) {
                mediaPlayer.setDataSource(file.getAbsolutePath());
            }
            mediaPlayer.prepare();
            mediaPlayer.start();
            // 播放动画
            animView.setImageResource(R.drawable.shunxuaudion);
            drawable = (AnimationDrawable) animView.getDrawable();
            drawable.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The drawable is read again from animView so that the completion stops the
                    // animation of whichever view is current.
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

    /**
     * Adds each delivered page to the shared list, then refreshes the count that the load-more
     * step uses to pick the next page.
     */
    @Override
    public void onChange(List<Base> data) {
        super.onChange(data);
        if (data != null) {
            if (data instanceof List<?>) {
                lvMyCiclesData.addAll(data);
                lvCiclesSumData = lvMyCiclesData.size();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In this activity's convention with LoadingActivity, 1 carries the post under "result",
        // while -1 carries an AppException under "error" to show as a toast.
        if (requestCode == 164) {
            System.out.println("___________________________________________________");
            if (resultCode == 1) {
                BbsBean bbsBean = (BbsBean) data.getSerializableExtra("result");
                System.out.println("chulaide shujushishenme " + data);
                getreply(bbsBean);

            } else if (resultCode == -1) {
                AppException exception = (AppException) data.getSerializableExtra("error");
                exception.makeToast(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the single player created by the voice button, which may never have been made
        // if the button was not tapped.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }


}
