/*
 * Shows the posts of one circle, passed in the intent as "circle", in a pull-to-refresh list that
 * loads 20 posts per page from the Bbs/getArticleList endpoint on a worker thread. Page one is
 * cached under the circle id and read back in onCreate, so the list has rows before the network
 * answers. A pull, a filter or sort change, or a newly posted article reloads from page one, and
 * scrolling onto the footer fetches the next page. Row actions reach refresh(), which saves the
 * row position and then opens CircleReplyActivity, plays a sound, starts a WeChat Circle share, or
 * sends a Task through LoadingActivity. onActivityResult matches the Task's request code and
 * updates that saved row.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.changeversion.BbsNewAdapter;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.ArticalBean;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BbsBean;
import com.solnetra.gooddoctor.model.BbsReply;
import com.solnetra.gooddoctor.model.Circle;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 圈子帖子列表界面
 */
public class PageBbsActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {
    private PullToRefreshListView bbs_listview;
    private BbsNewAdapter bAdapter;
    /**
     * Posts in display order, and the list the adapter is built over. onCreate swaps in the cached
     * page before the adapter is created, onChange appends delivered pages, and a page-one load
     * clears it on the UI thread.
     */
    private List<Base> lvMyCiclesData = new ArrayList<Base>();
    /**
     * Assigned in loadListForPraise. Every loadCircleData call sends its result here, so it must
     * exist before the first load runs.
     */
    private Handler lvCicleHandler;

    private View lvCicle_footer;
    private TextView lvCicle_foot_more;
    private ProgressBar lvNews_foot_progress;
    // 适配器中的位置
    private int position_adapter;
    // 获取每个帖子的当前地点
    private List<String> address = new ArrayList<String>();
    // 整个屏幕的宽
    private int width;
    private AnimationDrawable drawable;// 动画效果
    private TextView distance_data, all_data;
    private TextView zhu_tv, page_bbs_title, pagebbs_postbbs;
    // 筛选方式(全部、我的、收藏)和排序方式(按时间、按距离)
    private int filter_type, sort_type;
    public static final String PAGE_BBS_REFRESH_REPLY = "replybbs";
    public static final String PAGE_BBS_REFRESH_PLAYSOUND = "playsound";
    private int current_position;
    private String current_artical_id;
    private MediaPlayer mediaPlayer;
    private UMSocialService mController = null;

    /**
     * Baidu reverse-geocode results for this activity arrive in onGetReverseGeoCodeResult.
     */
    GeoCoder mSearch = null;
    private String mShareContent = "";
    private Context mContext = null;
    /**
     * Replaced in onCreate by the intent extra. Its id keys the page cache and goes into the list,
     * follow, cancel-follow and report requests.
     */
    private Circle circle = new Circle();

    /**
     * Plays a sound file on the single shared player created in onCreate, so starting a new sound
     * stops whichever sound was playing.
     */
    private void playMusic(File soundFile) {

        try {
            Log.d("PageBbsActivity", "now playing music ...and file is " + soundFile);
            // reset() returns the reused player to the idle state, the only state in which
            // setDataSource is allowed. Without it the second sound would throw.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(soundFile.getAbsolutePath());
            // prepare() is synchronous, so the UI thread waits here until the file is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });

        } catch (Exception e) {
            // Any failure, such as a missing file, is only logged and nothing plays.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pagebbs);
        zhu_tv = (TextView) findViewById(R.id.zhu_tv);
        zhu_tv.setText(getClickableSpan());
        zhu_tv.setMovementMethod(LinkMovementMethod.getInstance());

        distance_data = (TextView) findViewById(R.id.distance_data);
        all_data = (TextView) findViewById(R.id.all_data);

        distance_data.setOnClickListener(this);
        all_data.setOnClickListener(this);

        // The launching intent must carry a Circle under "circle". If it has no extras,
        // getExtras() returns null and this line throws.
        circle = (Circle) getIntent().getExtras().getSerializable("circle");
        @SuppressWarnings("unchecked")
        List<Base> list_cache = (List<Base>) mCache.getAsObject("" + circle.get_id());
        if (list_cache != null) {
            lvMyCiclesData = list_cache;
        }
        page_bbs_title = (TextView) findViewById(R.id.page_bbs_title);
        pagebbs_postbbs = (TextView) findViewById(R.id.pagebbs_postbbs);

        page_bbs_title.setText(circle.getCicleName());
        pagebbs_postbbs.setOnClickListener(this);
        // 百度地图
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        // 列表
        bAdapter = new BbsNewAdapter(this, lvMyCiclesData, address, application);
        bbs_listview = (PullToRefreshListView) findViewById(R.id.bbs_listview);
        lvCicle_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
        lvCicle_foot_more = (TextView) lvCicle_footer.findViewById(R.id.listview_foot_more);
        lvNews_foot_progress = (ProgressBar) lvCicle_footer.findViewById(R.id.listview_foot_progress);
        bbs_listview.addFooterView(lvCicle_footer);// 添加底部视图必须在setAdapter前
        bbs_listview.setAdapter(bAdapter);
        WindowManager wm = this.getWindowManager();
        // The screen width sizes the filter and sort popups in onClick.
        width = wm.getDefaultDisplay().getWidth();

        bbs_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is skipped and the footer view is excluded. Data rows are shifted by
                // one, so list position 3 opens lvMyCiclesData index 2.
                if (position != 0 && view != lvCicle_footer) {
                    BbsBean bbsBean = (BbsBean) lvMyCiclesData.get(position - 1);
                    Intent intent = new Intent(PageBbsActivity.this, CircleReplyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("isFlag", 1);
                    bundle.putSerializable("bean", (Serializable) lvMyCiclesData.get(position - 1));
                    bundle.putString("article_id", bbsBean.get_id());
                    bundle.putLong("circle_id", circle.get_id());
                    bundle.putString("isReply", "no");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        bbs_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                bbs_listview.onScrollStateChanged(view, scrollState);

                if (lvMyCiclesData.isEmpty()) {
                    return;
                }
                boolean scrollEnd = false;
                try {
                    // The end of the list is reached when the footer is the last visible row. If
                    // the lookup throws, scrollEnd stays false and no page loads.
                    if (view.getPositionForView(lvCicle_footer) == view.getLastVisiblePosition()) {
                        scrollEnd = true;
                    }
                } catch (Exception e) {}
                int lvDataState = StringUtils.toInt(bbs_listview.getTag());
                // 1: 可加载更多, 2: 加载中
                if (scrollEnd && lvDataState == 1) {
                    bbs_listview.setTag(2);
                    lvCicle_foot_more.setText(R.string.load_ing);
                    lvNews_foot_progress.setVisibility(View.VISIBLE);
                    // The next page follows the posts shown. Example: 40 posts shown, so
                    // 40 / 20 + 1 = 3. The divisor must stay equal to page_size.
                    int pageIndex = lvMyCiclesData.size() / 20 + 1;
                    // Action 3 marks a scroll load. Its pageIndex is above 1, so the existing rows
                    // are kept.
                    loadCircleData(pageIndex, lvCicleHandler, 3);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                bbs_listview.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        bbs_listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads page one with action 2. That clears the current rows and
                // overwrites the cached page.
                loadCircleData(1, lvCicleHandler, 2);
            }
        });
        // The player is created once here and reused by every playMusic call.
        mediaPlayer = new MediaPlayer();

        // Creates lvCicleHandler and starts the first load. The scroll and refresh listeners
        // registered above use that handler, but they only fire after this call.
        loadListForPraise();
    }

    @Override
    public void init() {

    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    public void refresh(Object... param) {
        // param[0] names the row action. param[1] is the article id, the BbsBean or the sound
        // File. param[2] is the row's index in lvMyCiclesData.
        String name = (String) param[0];
        if ("follow".equals(name)) {
            // 得到文章id
            String article_id = (String) param[1];
            // The index is kept so onActivityResult can update the same row when LoadingActivity
            // returns.
            position_adapter = (Integer) param[2];
            followArticle(article_id);

        } else if ("caclefollow".equals(name)) {
            // 得到文章id
            String article_id = (String) param[1];
            position_adapter = (Integer) param[2];
            cancleFollowArticle(article_id);
        } else if ("delete".equals(name)) {
            // 得到文章id
            String article_id = (String) param[1];
            position_adapter = (Integer) param[2];
            deleteArticle(article_id);
            // 点击了分享按钮
        } else if ("share".equals(name)) {
            // 得到文章id
            String article_id = (String) param[1];
            position_adapter = (Integer) param[2];
            // initConfig receives the value read from param[1] and uses it as the share text.
            initConfig(article_id);

        } else if ("report".equals(name)) {
            // 得到文章id
            String article_id = (String) param[1];
            position_adapter = (Integer) param[2];
            reportArticle(article_id);

        } else if ("reply".equals(name)) {// 评论
            BbsBean bbsBean = (BbsBean) param[1];
            position_adapter = (Integer) param[2];
            Intent intent = new Intent(this, CircleReplyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("isFlag", 1);
            // param[2] is used directly as the list index here, while item clicks subtract one for
            // the header row.
            bundle.putSerializable("bean", lvMyCiclesData.get(position_adapter));
            bundle.putString("isReply", "yes");
            bundle.putLong("circle_id", circle.get_id());
            bundle.putString("article_id", bbsBean.get_id());
            intent.putExtras(bundle);
            startActivity(intent);

        } else {// 动画效果传来的
            // An unrecognised name other than the play-sound one does nothing.
            if (name.equals(PAGE_BBS_REFRESH_PLAYSOUND)) {
                File soundFile = (File) param[1];
                playMusic(soundFile);
            }
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.pagebbs_postbbs:
                // 跳转到发送帖子的界面
                Intent intent = new Intent(this, BbsTalkactActivity.class);
                intent.putExtra("circle_id", circle.get_id());
                // Request code 23 makes onActivityResult reload the list when BbsTalkactActivity
                // returns.
                startActivityForResult(intent, 23);

                break;
            case R.id.all_data:
                // 全部 我的 收藏
                View popupWindow_view2 =
                        LayoutInflater.from(getApplicationContext()).inflate(R.layout.popwindow_pagebbs_all, null,
                                false);
                // The popup is one third of the screen wide: on a 1080-pixel screen it is 360
                // pixels. Passing true makes it focusable.
                final PopupWindow popupWindow = new PopupWindow(popupWindow_view2, width / 3,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // A background drawable is set because on older platform versions a PopupWindow
                // only closes on an outside touch or back press when it has one.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());

                final TextView all_tv = (TextView) popupWindow_view2.findViewById(R.id.all_tv);
                TextView myself_tv = (TextView) popupWindow_view2.findViewById(R.id.myself_tv);

                final TextView collect_tv = (TextView) popupWindow_view2.findViewById(R.id.collect_tv);
                all_tv.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The field is set before the load starts, because the worker thread reads
                        // filter_type when it builds the request.
                        filter_type = 0;
                        loadCircleData(1, lvCicleHandler, 2);
                        all_data.setText("全部");
                        popupWindow.dismiss();
                    }
                });
                myself_tv.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 我的
                        filter_type = 1;
                        loadCircleData(1, lvCicleHandler, 2);
                        all_data.setText("我的");
                        popupWindow.dismiss();
                    }
                });

                collect_tv.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 收藏
                        filter_type = 2;
                        loadCircleData(1, lvCicleHandler, 2);
                        all_data.setText("收藏");
                        popupWindow.dismiss();
                    }
                });

                popupWindow.showAsDropDown(all_data, 0, 0);
                break;
            case R.id.distance_data:
                // "按时间", "按距离",
                View popupWindow_view3 =
                        LayoutInflater.from(getApplicationContext()).inflate(R.layout.popwindow_pagebbs_sort, null,
                                false);
                final PopupWindow popupWindow3 = new PopupWindow(popupWindow_view3, width / 3,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow3.setBackgroundDrawable(new BitmapDrawable());

                TextView time_tv = (TextView) popupWindow_view3.findViewById(R.id.time_tv);
                TextView distance_tv = (TextView) popupWindow_view3.findViewById(R.id.distance_tv);

                time_tv.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 按时间
                        sort_type = 0;
                        loadCircleData(1, lvCicleHandler, 2);
                        distance_data.setText("按时间");

                        popupWindow3.dismiss();
                    }
                });
                distance_tv.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 按距离
                        sort_type = 1;
                        loadCircleData(1, lvCicleHandler, 2);
                        distance_data.setText("按距离");
                        popupWindow3.dismiss();
                    }
                });

                popupWindow3.showAsDropDown(distance_data, 0, 0);
                break;

        }

    }

    // 初始化列表数据
    private void loadListForPraise() {
        // The page size passed here must equal the page_size sent in loadCircleData and the
        // divisor in the scroll listener. Otherwise next-page numbers drift.
        lvCicleHandler = getLvHandler(bbs_listview, bAdapter, lvCicle_foot_more, lvNews_foot_progress, 20);
        loadCircleData(1, lvCicleHandler, 1);
    }

    // action: 1 初始化, 2 刷新, 3 滚动加载
    private void loadCircleData(final int pageIndex, final Handler handler, final int action) {
        // Each call starts its own thread. Only the list tag set by the scroll listener stops
        // overlapping scroll loads. Pulls and filter changes do not check it.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                if (action == 2) {

                } else if (action == 3) {

                }

                try {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // Filter and sort values are read when the thread runs, not when the call is
                    // made.
                    params.put("circle_id", circle.get_id());
                    params.put("page_number", pageIndex);
                    params.put("page_size", 20);
                    params.put("sort_type", sort_type);
                    params.put("filter_type", filter_type);

                    @SuppressWarnings("unchecked")
                    List<Base> list =
                            ApiClient.getDataList(application, params, "Bbs/getArticleList",
                                    ArticalBean.class, "transbbsList");

                    if (pageIndex == 1) {
                        // Only page one is cached, under the circle id alone. A filtered or sorted
                        // page one therefore overwrites the cache and is what onCreate shows next
                        // time. The third argument is the lifetime, 60*60*24 = 86400.
                        mCache.put("" + circle.get_id(), (Serializable) list, 60 * 60 * 24);
                    }

                    // what holds the number of posts returned, 0 for an empty page. On failure it
                    // is -1 and obj carries the exception instead of the list.
                    msg.what = list.size();
                    msg.obj = list;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                // arg1 tells the handler which kind of load this was: 1 initial, 2 refresh, 3
                // scroll.
                msg.arg1 = action;
                msg.arg2 = 1;
                // The clear is queued on the UI thread before the message is sent. If the handler
                // runs on the main looper, old rows and addresses are gone before page one's rows
                // are appended.
                if (pageIndex == 1) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            lvMyCiclesData.clear();// 是刷新先清除之前的数据
                            address.clear();
                            bAdapter.notifyDataSetChanged();
                        }
                    });
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    private SpannableString getClickableSpan() {
        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PageBbsActivity.this, CircleDetailActivity.class);
                intent.putExtra("circle", circle);
                startActivity(intent);
            }
        };
        // Notice text whose trailing link opens CircleDetailActivity for this circle.
        SpannableString spanableInfo =
                new SpannableString("注:医生只提供科学的建议,详细具体的治疗措施还请到医院详细检查.查看圈子详情");

        new ForegroundColorSpan(R.color.gooddoctor_color_green);
        new ForegroundColorSpan(R.color.gooddoctor_color_green);
        // Index 32 is where the last six characters, 查看圈子详情, begin, and end is the full length,
        // 38. If the text changes, start must be recounted.
        int start = 32;
        int end = spanableInfo.length();
        // The link only responds to taps because onCreate sets LinkMovementMethod on the TextView.
        spanableInfo.setSpan(new Clickable(l), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(Color.argb(0xff, 0x3c, 0x62, 0x9d)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours the leading two characters, 注:, the same blue as the link.
        spanableInfo.setSpan(new ForegroundColorSpan(Color.argb(0xff, 0x3c, 0x62, 0x9d)), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanableInfo;
    }

    /**
     * Adapts a View.OnClickListener to a ClickableSpan so the span tap runs the listener built in
     * getClickableSpan.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }
    }

    // 关注
    private void followArticle(String article_id) {
        // The request starts from the shared base parameters, and the circle and article ids are
        // added on top.
        HashMap<String, Object> map = ApiClient.getShareParams(application);
        map.put("circle_id", circle.get_id());
        map.put("article_id", article_id);
        // The Task's first argument, 139, is the same code used for startActivityForResult.
        // onActivityResult depends on that match.
        Task task = new Task(139, map, 2, "Bbs/follow", BbsReply.class, "transObject");

        Intent intent = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        // LoadingActivity runs the task and reports back with resultCode 1 for success or -1 with
        // an "error" extra.
        startActivityForResult(intent, 139);
    }

    // 取消关注
    private void cancleFollowArticle(String article_id) {
        HashMap<String, Object> map = ApiClient.getShareParams(application);
        map.put("circle_id", circle.get_id());
        map.put("article_id", article_id);
        Task task = new Task(140, map, 2, "Bbs/cancelfollow", BbsReply.class, "transObject");

        Intent intent = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 140);
    }

    // 删除
    private void deleteArticle(String article_id) {
        HashMap<String, Object> map = ApiClient.getShareParams(application);
        map.put("article_id", article_id);
        // Deletion sends only the article id, without the circle id.
        Task task = new Task(137, map, 2, "Bbs/deleteArticle", BbsReply.class, "transObject");

        Intent intent = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 137);
    }

    // 举报
    private void reportArticle(String article_id) {
        HashMap<String, Object> map = ApiClient.getShareParams(application);
        map.put("circle_id", circle.get_id());
        map.put("article_id", article_id);
        // Every report sends this same fixed reason text.
        map.put("accuse_reson", "这是个不是原因的原因");
        Task task = new Task(138, map, 2, "Bbs/accuse", BbsReply.class, "transObject");

        Intent intent = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 138);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 139 follow, 140 cancel follow, 138 report, 137 delete, 23 new post.
        // Result codes other than 1 and -1, such as a cancelled activity, change nothing.
        if (requestCode == 139) {// 关注
            if (resultCode == 1) {
                Toast.makeText(getApplicationContext(), "关注成功", Toast.LENGTH_SHORT).show();
                // position_adapter indexes the current list. If a reload replaced the rows in the
                // meantime, a different post is updated.
                BbsBean bbsBean = (BbsBean) lvMyCiclesData.get(position_adapter);
                bbsBean.setIs_follow(1);
                // On success the flag and count change locally, with no reload. A count of 5
                // becomes 6.
                bbsBean.setFollow_cnt(bbsBean.getFollow_cnt() + 1);
                bAdapter.notifyDataSetChanged();
            } else if (resultCode == -1) {
                AppException exception = (AppException) data.getSerializableExtra("error");
                exception.makeToast(this);
                BbsBean bbsBean = (BbsBean) lvMyCiclesData.get(position_adapter);
                // On failure the flag is forced back to not-followed. The count was never changed,
                // so it is left as is.
                bbsBean.setIs_follow(0);
                bAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 140) {// 取消关注
            if (resultCode == 1) {
                Toast.makeText(getApplicationContext(), "取消关注成功", Toast.LENGTH_SHORT).show();
                BbsBean bbsBean = (BbsBean) lvMyCiclesData.get(position_adapter);
                bbsBean.setIs_follow(0);
                // Mirrors the follow case: a count of 6 becomes 5 on success, and on failure the
                // flag goes back to followed.
                bbsBean.setFollow_cnt(bbsBean.getFollow_cnt() - 1);
                bAdapter.notifyDataSetChanged();
            } else if (resultCode == -1) {
                AppException exception = (AppException) data.getSerializableExtra("error");
                exception.makeToast(this);
                BbsBean bbsBean = (BbsBean) lvMyCiclesData.get(position_adapter);
                bbsBean.setIs_follow(1);
                bAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 138) {// 举报
            if (resultCode == 1) {
                Toast.makeText(getApplicationContext(), "举报成功", Toast.LENGTH_SHORT).show();
            } else if (resultCode == -1) {
                AppException exception = (AppException) data.getSerializableExtra("error");
                exception.makeToast(this);
            }

        } else if (requestCode == 137) {
            // 删除
            if (resultCode == 1) {
                // A successful delete only shows a toast. The row stays in the list until the next
                // page-one load.
                Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
            } else if (resultCode == -1) {
                AppException exception = (AppException) data.getSerializableExtra("error");
                exception.makeToast(this);
            }

        } else if (requestCode == 23) {// 发表帖子
            // Reloads from page one whatever the result code, and builds a fresh list handler.
            loadListForPraise();
        }

    }

    private void initConfig(String shareContent) {

        // 默认平台分享
        mContext = this;
        // The Umeng service and the WeChat handler are fetched and registered anew on every share.
        mController = UMServiceFactory.getUMSocialService("com.solnetra.gooddoctor");
        mShareContent = shareContent;
        mController.setShareContent(shareContent);

        String appID = "YOUR_WEIXIN_APP_ID";
        // 添加微信平台
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID);
        // setToCircle(true) configures this handler for the WeChat Circle (moments) target rather
        // than a chat with friends.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // 设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // 设置分享文字
        weixinContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
        // 设置title
        weixinContent.setTitle("友盟社会化分享组件-微信");
        // 设置分享内容跳转URL
        weixinContent.setTargetUrl("你的URL链接");
        // Content for WeChat friends is registered, but the direct share below targets only
        // WEIXIN_CIRCLE.
        mController.setShareMedia(weixinContent);

        // 设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
        circleMedia.setTitle("友盟社会化分享组件-朋友圈");
        circleMedia.setTargetUrl("http://www.app.example/download/index.htm");
        mController.setShareMedia(circleMedia);

        // 设置分享内容
        final CircleShareContent CircleShareContent1 = new CircleShareContent();
        // This last Circle content carries the text passed in, after the two fixed-text contents
        // set above.
        CircleShareContent1.setTitle("点点医分享");
        CircleShareContent1.setShareContent(shareContent);
        mController.setShareMedia(CircleShareContent1);
        // Shares straight to WeChat Circle without a platform picker. The listener reports the
        // start and the outcome as toasts.
        mController.directShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
                Toast.makeText(mContext, "分享开始", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Status code 200 is the only one treated as success. Any other code shows the
                // failure toast.
                if (eCode == 200) {
                    Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onChange(List<Base> data) {
        super.onChange(data);
        // Each delivered page is appended after the rows already present. A page-one load relies
        // on the earlier clear, so rows are not duplicated.
        lvMyCiclesData.addAll(data);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Every result appends exactly one entry, in arrival order, so address grows in step with
        // the number of results received.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            // An empty address string is shown as 太过遥远. Otherwise only the city is kept.
            if (result.getAddress().length() == 0) {
                address.add("太过遥远");
            } else {
                address.add(result.getAddressDetail().city);
            }
            Log.v("address", address.toString());
            // The adapter is refreshed only when there is one address per post. For example, with
            // 20 posts the 20th result triggers it, and earlier results wait silently.
            if (lvMyCiclesData.size() == address.size()) {
                Log.v("bAdapter", "notifyDataSetChanged()");
                bAdapter.notifyDataSetChanged();
            }
        } else {
            // A failed lookup still appends an entry to keep the count aligned, but it never
            // triggers the adapter refresh.
            address.add("太过遥远");
        }
    }
}
