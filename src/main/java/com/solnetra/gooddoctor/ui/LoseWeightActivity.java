/*
 * Runs a two-page weight-loss circle screen. One page lists circle posts, loaded 20 at a time with
 * filter and sort pickers. The other is a personal page with sign-in, daily weight entry and a
 * 14-day weight chart. On creation a background membership check posts message 91, which either
 * loads the two-week weights or offers to join the circle. Post pages come from worker threads
 * that report through a list handler, while actions on one post arrive through refresh and mostly
 * run as a Task in LoadingActivity. Their outcomes come back in onActivityResult under the same
 * request code, which then updates the row picked by position_adapter.
 */
package com.solnetra.gooddoctor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.MyViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.changeversion.OutAdapter;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.logic.TaskType;
import com.solnetra.gooddoctor.model.ArticalBean;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BbsBean;
import com.solnetra.gooddoctor.model.BbsReply;
import com.solnetra.gooddoctor.model.Circle;
import com.solnetra.gooddoctor.model.WeightBean;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.AchartEnginedd;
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
import java.util.Locale;

import org.achartengine.GraphicalView;

/**
 * Acts as click listener for its own header, filter, sort and personal-page views, and receives
 * reverse geocode results that fill the address list shown with the posts.
 */
public class LoseWeightActivity extends BaseActivity implements OnClickListener, OnGetGeoCoderResultListener {
    private EditText edit_text;
    private LinearLayout today_record_back_map;
    private TextView flag_text2;
    private ViewPager viewPager;
    private List<View> views;
    private View view_out;
    private View view_me;
    private ArrayList<BbsReply> list;
    private TextView flag_text;
    private RelativeLayout flag_image;
    private RelativeLayout flag_image_commit;
    private ImageView but_finish;
    private TextView out_id;
    private TextView my_id;
    private PullToRefreshListView bbs_listview;
    private View lvCicle_footer;
    /**
     * Built in initFrameListViewData by getLvHandler; every initial load, refresh and load-more
     * posts its result here with the action code in arg1.
     */
    private Handler lvCicleHandler;
    private TextView lvCicle_foot_more;
    private ProgressBar lvNews_foot_progress;
    /**
     * Rows shown by bAdapter. It starts from the cache, is cleared on the UI thread when page 1
     * reloads, and is appended to by onChange. Indexes into it come either from list positions
     * minus one or from position_adapter.
     */
    private List<Base> lvMyCiclesData = new ArrayList<>();
    private OutAdapter bAdapter;
    /**
     * Set to the current row count at the start of each load thread.
     */
    private int lvCiclesSumData;
    private LinearLayout t1, t2;
    private ImageView published;
    private Circle circle = new Circle();
    private UMSocialService mController = null;
    private LinearLayout achart_linear;
    /**
     * Produces the line chart view that refreshValuesFang places into achart_linear.
     */
    private AchartEnginedd achartEngine = new AchartEnginedd();
    private GraphicalView chartView;
    private Dialog dialog = null;
    /**
     * Screen width in pixels, read once in onCreate. The dialog title and popups size from it; for
     * example, 1080 gives an 810-pixel title and 540-pixel popups.
     */
    private int width;
    private TextView all_data;
    private TextView distance_data;
    /**
     * 0 sorts by time and 1 by distance. The load thread reads it when building request params, so
     * it must be set before loadCircleData is called.
     */
    private int sort_type;
    /**
     * Set to 0, 1 or 2 by the three filter choices and read by the load thread, just like
     * sort_type.
     */
    private int filter_type;
    /**
     * Row index of the post whose action is pending. refresh sets it and onActivityResult reads
     * it, so it refers to lvMyCiclesData as it stood when the action began.
     */
    private int position_adapter;
    /**
     * Last 14-day result, holding both the records that are charted and the sign-in counts.
     */
    private WeightBean weightBean;
    GeoCoder mSearch = null;
    /**
     * Place names from reverse geocoding, one entry per result; cleared together with
     * lvMyCiclesData when page 1 reloads.
     */
    private List<String> address = new ArrayList<>();
    private String mShareContent = "";
    private Context mContext = null;
    private MediaPlayer mediaPlayer;
    /**
     * Key in refresh whose second argument must be a File to play.
     */
    public static final String PAGE_BBS_REFRESH_PLAYSOUND = "playsound";
    /**
     * Membership result that the getIsMember thread writes before posting message 91.
     */
    private ArticalBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loseweight);
        WindowManager wm = getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        // Header views are bound before the pager exists, so the page listener and tab clicks find
        // out_id, my_id and today_record_back_map already set.
        InitTextView();
        InitViewPager();
        // initInOut reads views from view_out and starts the membership thread, so it must run
        // after InitViewPager.
        initInOut();
        initMe();

        // Handles message 91 from getIsMember. A failed request leaves what at 0, so nothing
        // happens and the unset bean is never read.
        requsetHandler = new MyHandler(this){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    // Members go straight to the 14-day chart; others get the join prompt, which
                    // isJoinCircle skips once TaskType.ISJOIN is set.
                    case 91:
                        if (bean.getIsmember() == 1)//我现在是会员没
                            getWeightTwoWeeks();
                        else
                            isJoinCircle();
                        break;
                }
            }
        };
    }

    /**
     * 判断是否加入了该圈子
     */
    public void isJoinCircle() {
        // TaskType.ISJOIN is a static flag that is set only on confirm. Cancelling leaves it
        // false, so the prompt returns on the next membership check.
        if (!TaskType.ISJOIN) {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_text_tips, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_title.setText("提示");
            // Integer division happens first, so 1080 / 4 * 3 = 810.
            tv_title.setWidth(width / 4 * 3);
            tv_content.setText("是否加入此圈子？");
            tv_content.setTextColor(Color.parseColor("#B91D1F"));
            tv_content.setGravity(Gravity.CENTER);
            TextView sure_tv = (TextView) view.findViewById(R.id.sure_tv);
            sure_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Starts the join task under code 181; a successful result there loads the
                    // weight chart.
                    getJoinCircle();
                    dialog.dismiss();
                    // The flag is set as soon as the user confirms, before the join result is
                    // known.
                    TaskType.ISJOIN = true;
                }
            });

            TextView cancle_tv = (TextView) view.findViewById(R.id.cancle_tv);
            cancle_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            dialog.show();
        }
    }


    /**
     * Inflates posts at index 0 and the personal page at index 1; MyOnClickListener and
     * onPageSelected rely on these indexes. It also creates the single MediaPlayer that playMusic
     * reuses.
     */
    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        views = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        view_out = inflater.inflate(R.layout.view_out, null);
        view_me = inflater.inflate(R.layout.view_me, null);
        views.add(view_out);
        views.add(view_me);
        viewPager.setAdapter(new MyViewPagerAdapter(views));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Starts the membership check and reads the circle from the "loseweight" extra. It shows any
     * cached page-1 list at once, then attaches footer, adapter and listeners. The network load
     * itself starts later in init.
     */
    private void initInOut() {
        getIsMember();
        all_data = (TextView) view_out.findViewById(R.id.all_data);
        distance_data = (TextView) view_out.findViewById(R.id.distance_data);
        bbs_listview = (PullToRefreshListView) view_out.findViewById(R.id.bbs_listview);
        lvCicle_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
        circle = (Circle) getIntent().getExtras().getSerializable("loseweight");
        lvCicle_foot_more = (TextView) lvCicle_footer
                .findViewById(R.id.listview_foot_more);
        lvNews_foot_progress = (ProgressBar) lvCicle_footer
                .findViewById(R.id.listview_foot_progress);
        // The cache key is the circle id as a string, the same key loadCircleData writes page 1
        // under.
        List<Base> list_cache = (List<Base>) mCache.getAsObject(circle.get_id() + "");
        if (list_cache != null) {
            lvMyCiclesData = list_cache;
        }
        // The adapter is given lvMyCiclesData and address themselves; this code later changes
        // those lists in place and calls notifyDataSetChanged.
        bAdapter = new OutAdapter(this, lvMyCiclesData, address, application);
        // The footer is added before setAdapter, which older ListView versions require.
        bbs_listview.addFooterView(lvCicle_footer);
        bbs_listview.setAdapter(bAdapter);
        bbs_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 and the footer are not posts, and other rows are offset by one, so
                // position 3 opens lvMyCiclesData[2].
                if (position == 0 || view == lvCicle_footer)
                    return;
                else {
                    BbsBean bbsBean = (BbsBean) lvMyCiclesData.get(position - 1);
                    Intent intent = new Intent(LoseWeightActivity.this, CircleReplyActivity.class);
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

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Forwarded first so the pull-to-refresh list keeps its own scroll handling even
                // when there is no data.
                bbs_listview.onScrollStateChanged(view, scrollState);

                if (lvMyCiclesData.isEmpty())
                    return;

                boolean scrollEnd = false;
                try {
                    // The end is reached only when the footer is the last visible item; any
                    // failure while locating it counts as not at the end.
                    if (view.getPositionForView(lvCicle_footer) == view
                            .getLastVisiblePosition())
                        scrollEnd = true;
                } catch (Exception e) {
                    scrollEnd = false;
                }

                // Tag 1 allows another page. Setting it to 2 before loading keeps later scroll
                // events from starting a second load. For example, with 40 rows loaded, 40/20+1
                // requests page 3.
                int lvDataState = StringUtils.toInt(bbs_listview.getTag());
                if (scrollEnd && lvDataState == 1) {
                    bbs_listview.setTag(2);
                    lvCicle_foot_more.setText(R.string.load_ing);
                    lvNews_foot_progress.setVisibility(View.VISIBLE);
                    // The next page follows the rows shown; page 1 comes from init or refresh.
                    loadCircleData(lvMyCiclesData.size() / 20 + 1, lvCicleHandler, 3);
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                bbs_listview.onScroll(view, firstVisibleItem,
                        visibleItemCount, totalItemCount);
            }
        });
        bbs_listview
                .setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                    public void onRefresh() {
                        // Pull-down reloads page 1 as action 2, keeping the current filter and
                        // sort.
                        loadCircleData(1, lvCicleHandler, 2);
                    }
                });
        all_data.setOnClickListener(this);
        distance_data.setOnClickListener(this);
    }

    /**
     * 初始化我的信息界面
     */
    private void initMe() {
        // Binds the personal-page views from view_me: the flag image triggers sign-in and the
        // commit area posts the typed weight.
        flag_text = (TextView) view_me.findViewById(R.id.flag_text);
        flag_text2 = (TextView) view_me.findViewById(R.id.flag_text2);
        flag_image = (RelativeLayout) view_me.findViewById(R.id.flag_image);
        edit_text = (EditText) view_me.findViewById(R.id.edit_text);
        achart_linear = (LinearLayout) view_me
                .findViewById(R.id.achart_linear);
        flag_image_commit = (RelativeLayout) view_me
                .findViewById(R.id.flag_image_commit);
        flag_image.setOnClickListener(this);
        flag_image_commit.setOnClickListener(this);
        edit_text.setOnClickListener(this);
    }

    /**
     * Recolors the two tab labels and swaps the header background to match the selected page;
     * positions other than 0 and 1 change nothing.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    today_record_back_map
                            .setBackgroundResource(R.drawable.top);
                    out_id.setTextColor(getResources().getColor(
                            R.color.gooddoctor_color_orange));
                    my_id.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 1:
                    out_id.setTextColor(getResources().getColor(R.color.white));
                    my_id.setTextColor(getResources().getColor(
                            R.color.gooddoctor_color_orange));
                    today_record_back_map
                            .setBackgroundResource(R.drawable.topright);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Tab click handler that jumps the pager to a fixed page: 0 for t1 and 1 for t2.
     */
    private class MyOnClickListener implements OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the header, the filter and sort buttons, sign-in and weight commit.
        switch (v.getId()) {
            case R.id.but_finish:
                finish();
                break;
            case R.id.published:
                Intent intent = new Intent(this, BbsTalkactActivity.class);
                intent.putExtra("circle_id", circle.get_id());
                startActivity(intent);
                break;
            case R.id.all_data:
                LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
                View popupWindow_view = mInflater.inflate(R.layout.popwindow_pagebbs_all, null, false);
                // The popup is half the screen wide and focusable; the background drawable is set
                // so touches outside it dismiss it.
                final PopupWindow popupWindow = new PopupWindow(popupWindow_view,
                        width / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                TextView all_tv = (TextView) popupWindow_view.findViewById(R.id.all_tv);
                TextView myself_tv = (TextView) popupWindow_view.findViewById(R.id.myself_tv);
                TextView collect_tv = (TextView) popupWindow_view.findViewById(R.id.collect_tv);
                all_tv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each filter choice stores its value, reloads page 1 as a refresh (action
                        // 2), relabels the button and closes the popup.
                        filter_type = 0;
                        loadCircleData(1, lvCicleHandler, 2);
                        all_data.setText("全部");
                        popupWindow.dismiss();
                    }
                });
                myself_tv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        filter_type = 1;
                        loadCircleData(1, lvCicleHandler, 2);
                        all_data.setText("我的");
                        popupWindow.dismiss();
                    }
                });
                collect_tv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        filter_type = 2;
                        loadCircleData(1, lvCicleHandler, 2);
                        all_data.setText("收藏");
                        popupWindow.dismiss();
                    }
                });

                popupWindow.showAsDropDown(all_data, 0, 0);
                break;
            case R.id.distance_data:
                LayoutInflater mInflater1 = LayoutInflater.from(getApplicationContext());
                View popupWindow_view1 = mInflater1.inflate(R.layout.popwindow_pagebbs_sort, null, false);
                // The sort popup is built and sized like the filter popup.
                final PopupWindow popupWindow1 = new PopupWindow(popupWindow_view1,
                        width / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow1.setBackgroundDrawable(new BitmapDrawable());
                TextView time_tv = (TextView) popupWindow_view1.findViewById(R.id.time_tv);
                TextView distance_tv = (TextView) popupWindow_view1.findViewById(R.id.distance_tv);
                time_tv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each sort choice stores its value and reloads page 1 as action 2, so the
                        // list restarts under the new order.
                        sort_type = 0;
                        loadCircleData(1, lvCicleHandler, 2);
                        distance_data.setText("按时间");
                        popupWindow1.dismiss();
                    }
                });
                distance_tv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sort_type = 1;
                        loadCircleData(1, lvCicleHandler, 2);
                        distance_data.setText("按距离");
                        popupWindow1.dismiss();
                    }
                });

                popupWindow1.showAsDropDown(distance_data, 0, 0);
                break;
            case R.id.flag_image:
                getSign();
                break;
            case R.id.flag_image_commit:
                // Only an empty field is rejected; any other text is sent exactly as typed.
                if (edit_text.getText().toString().length() > 0) {
                    getTodayWeight();
                } else {
                    Toast.makeText(this, "请填写体重值", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void initFrameListViewData() {
        // Page size 20 matches what loadCircleData requests, and the handler must exist before any
        // load posts to it.
        lvCicleHandler = this.getLvHandler(bbs_listview, bAdapter,
                lvCicle_foot_more, lvNews_foot_progress, 20);
        // Action 1 marks the first load, as opposed to 2 for refresh and 3 for more.
        loadCircleData(1, lvCicleHandler, 1);
    }

    // 下载社区列表
    private void loadCircleData(final int pageIndex,
                                final Handler handler, final int action) {
        // Runs the request off the UI thread. handler gets what = row count or -1, obj = list or
        // exception, arg1 = action and arg2 = 1.
        new Thread() {
            @Override
            public void run() {
                lvCiclesSumData = lvMyCiclesData.size();

                Message msg = new Message();
                boolean isRefresh = false;
                if (action == 2) {
                    isRefresh = true;
                } else if (action == 3) {

                }
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    // The request always names circle 2286 with page size 20; sort and filter are
                    // read from the fields at this moment.
                    params.put("circle_id", 2286);
                    params.put("page_number", pageIndex);
                    params.put("page_size", 20);
                    params.put("sort_type", sort_type);
                    params.put("filter_type", filter_type);
                    List<Base> list = null;
                    // Rows are parsed as ArticalBean through the transbbsList parser.
                    list = ApiClient.getDataList(application, params, "Bbs/getArticleList", ArticalBean.class, "transbbsList");
                    if (pageIndex == 1)
                        mCache.put(circle.get_id() + "", (Serializable) list, 60 * 60 * 24);
                    // An empty page gives what = 0, which differs from -1 for a failure.
                    msg.what = list.size();
                    msg.obj = list;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                // Page 1 empties the shared list and the address list on the UI thread, ahead of the
                // message, even when the request failed. New rows come back only through the handler.
                if (pageIndex == 1) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            lvMyCiclesData.clear();
                            address.clear();
                            bAdapter.notifyDataSetChanged();
                        }
                    });
                }
                msg.arg1 = action;
                msg.arg2 = 1;
                handler.sendMessage(msg);
            }
        }.start();
    }

    private void InitTextView() {
        // Binds the header: t1 and t2 switch pages, while but_finish and published go through
        // onClick.
        out_id = (TextView) this.findViewById(R.id.out_id);
        my_id = (TextView) this.findViewById(R.id.my_id);
        today_record_back_map = (LinearLayout) this
                .findViewById(R.id.today_record_back_map);
        t1 = (LinearLayout) this.findViewById(R.id.t1);
        t2 = (LinearLayout) this.findViewById(R.id.t2);
        but_finish = (ImageView) this.findViewById(R.id.but_finish);
        published = (ImageView) this.findViewById(R.id.published);
        but_finish.setOnClickListener(this);
        published.setOnClickListener(this);
        t1.setOnClickListener(new MyOnClickListener(0));
        t2.setOnClickListener(new MyOnClickListener(1));

    }

    @Override
    public void init() {
        // The first network load of posts starts here rather than in onCreate.
        initFrameListViewData();
    }

    @Override
    public void refresh(Object... param) {
        // param[0] names the action. param[1] is a BbsBean for reply, a File for playsound, and
        // the article id for the rest; param[2] is the row index.
        String name = (String) param[0];
        if ("reply".equals(name)) {
            BbsBean bbsBean = (BbsBean) param[1];
            position_adapter = (Integer) param[2];
            Intent intent = new Intent(this, CircleReplyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("isFlag", 1);
            // Opens the reply screen for the row at position_adapter, marked with isReply "yes" so
            // it starts as a reply.
            bundle.putSerializable("bean", lvMyCiclesData.get(position_adapter));
            bundle.putString("isReply", "yes");
            // The circle id here is the fixed 2286, while the item click passes circle.get_id().
            bundle.putLong("circle_id", 2286);
            bundle.putString("article_id", bbsBean.get_id());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if ("follow".equals(name)) {
            String article_id = (String) param[1];
            position_adapter = (Integer) param[2];
            followArticle(article_id);
        } else if ("share".equals(name)) {
            String article_id = (String) param[1];
            position_adapter = (Integer) param[2];
            // The article id is what initConfig receives as its share content.
            initConfig(article_id);
        } else if ("report".equals(name)) {
            String article_id = (String) param[1];
            position_adapter = (Integer) param[2];
            reportArticle(article_id);
        } else if ("delete".equals(name)) {
            String article_id = (String) param[1];
            position_adapter = (Integer) param[2];
            deleteArticle(article_id);
        } else if (name.equals(PAGE_BBS_REFRESH_PLAYSOUND)) {
            playMusic((File) param[1]);
        }

    }

    /**
     * 播放音乐
     */

    private void playMusic(File file) {
        try {
            Log.d("PageBbsActivity", "now playing music ...and file is " + file);
            // reset returns the shared player to idle so a new source can be set on every call;
            // prepare blocks until playback can start. Any error is printed and the sound is
            // skipped.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交当日体重
     */
    private void getTodayWeight() {
        // Builds on the shared params from getShareParams, adds the circle and the typed weight,
        // and posts it as task 172.
        HashMap<String, Object> map = ApiClient.getShareParams(application);
        map.put("circle_id", 2286);
        map.put("weight", edit_text.getText().toString());
        // The Task's first argument, 172, is also the request code, so onActivityResult can match
        // the result to this request.
        Task task = new Task(172, map, 2, "bbs/postWeight", BbsReply.class, "transObject");
        Intent intent = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 172);
    }

    /**
     * 查看用户是不是本圈子的会员
     */
    private void getIsMember() {
        // Unlike the Task requests, this call uses a plain map without getShareParams values, and
        // it runs on its own thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message msg = new Message();
                HashMap<String, Object> params = new HashMap<>();
                params.put("circle_id", 2286);
                params.put("page_size", 20);
                params.put("sort_type", sort_type);
                params.put("filter_type", filter_type);
                try {
                    // Parsed with parseIsMumber; what becomes 91 only if the call returns without
                    // an AppException.
                    bean = (ArticalBean) ApiClient.requestBeanData(application, params, "Bbs/getArticleList", ArticalBean.class, "parseIsMumber");
                    msg.what = 91;
                } catch (AppException e) {
                    e.printStackTrace();
                }
                // The message is sent even after a failure, with what 0, which the handler
                // ignores.
                requsetHandler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * 签到
     */
    private void getSign() {
        HashMap<String, Object> map = ApiClient.getShareParams(application);
        map.put("circle_id", 2286);
        // Sign-in runs as task 171, and its result only shows a toast.
        Task task = new Task(171, map, 2, "bbs/postSign", BbsReply.class, "transObject");
        Intent intent = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 171);
    }

    /**
     * 获取两周体重信息
     */
    private void getWeightTwoWeeks() {
        HashMap<String, Object> map = ApiClient.getShareParams(application);
        map.put("circle_id", 2286);
        // Parsed with parseTimesValus into the WeightBean that the 170 branch of onActivityResult
        // charts.
        Task task = new Task(170, map, 2, "bbs/get14DaysWeight", BbsReply.class, "parseTimesValus");
        Intent intent = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 170);
    }

    /**
     * 删除动态
     */
    private void deleteArticle(String article_id) {
        HashMap<String, Object> map = ApiClient.getShareParams(application);
        map.put("article_id", article_id);
        // Deletion carries only the article id, no circle id; on success the 137 branch removes
        // the row.
        Task task = new Task(137, map, 2, "Bbs/deleteArticle", BbsReply.class, "transObject");
        Intent intent = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 137);
    }

    /**
     * 举报动态
     */
    private void reportArticle(String article_id) {
        HashMap<String, Object> map = ApiClient.getShareParams(application);
        map.put("circle_id", 2286);
        map.put("article_id", article_id);
        // Reports always send the same fixed reason text.
        map.put("accuse_reson", "这是个不是原因的原因");
        Task task = new Task(138, map, 2, "Bbs/accuse", BbsReply.class, "transObject");
        Intent intent = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 138);
    }

    /**
     * 加入圈子
     */
    private void getJoinCircle() {
        HashMap<String, Object> map = ApiClient.getShareParams(application);
        map.put("circle_id", 2286);
        // Join runs as task 181 for circle 2286.
        Task task = new Task(181, map, 2, "bbs/postJoinCircle", BbsReply.class, "transObject");
        Intent intent = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 181);
    }

    /**
     * 关注动态
     */
    private void followArticle(String article_id) {
        HashMap<String, Object> map = ApiClient.getShareParams(application);
        map.put("circle_id", 2286);
        // The second put replaces the first, so circle_id carries circle.get_id().
        map.put("circle_id", circle.get_id());
        map.put("article_id", article_id);
        Task task = new Task(139, map, 2, "Bbs/follow", BbsReply.class, "transObject");
        Intent intent = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 139);
    }

    /**
     * 调用Task后返回
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 means success, and -1 means failure with an AppException under "error".
        // Any other code changes nothing. Each block answers the request code of the method that
        // started the task.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 139) {
            if (resultCode == 1) {
                Toast.makeText(getApplicationContext(), "关注成功", Toast.LENGTH_SHORT).show();
                // Follow success marks the row as followed and raises its count by one; failure
                // clears the follow flag.
                BbsBean bbsBean = (BbsBean) lvMyCiclesData.get(position_adapter);
                bbsBean.setIs_follow(1);
                bbsBean.setFollow_cnt(bbsBean.getFollow_cnt() + 1);
                bAdapter.notifyDataSetChanged();
            } else if (resultCode == -1) {
                ((AppException) data.getSerializableExtra("error")).makeToast(this);
                BbsBean bbsBean = (BbsBean) lvMyCiclesData.get(position_adapter);
                bbsBean.setIs_follow(0);
                bAdapter.notifyDataSetChanged();
            }
        }
        if (requestCode == 170) {
            if (resultCode == 1) {
                // Charts 14 days and shows the streak and total sign-in counts from the same
                // result.
                weightBean = (WeightBean) data.getSerializableExtra("result");
                refreshValuesFang(weightBean, 14);
                flag_text.setText("已经连续签到" + weightBean.getContinue_times() + "天");
                flag_text2.setText("已经累计签到" + weightBean.getTotal_times() + "天");
            } else if (resultCode == -1) {
                ((AppException) data.getSerializableExtra("error")).makeToast(this);
            }
        }
        if (requestCode == 172) {
            if (resultCode == 1) {
                Toast.makeText(getApplicationContext(), "记录体重成功", Toast.LENGTH_SHORT).show();
            } else if (resultCode == -1) {
                ((AppException) data.getSerializableExtra("error")).makeToast(this);
            }
        }
        if (requestCode == 171) {
            if (resultCode == 1) {
                Toast.makeText(getApplicationContext(), "签到成功", Toast.LENGTH_SHORT).show();
            } else if (resultCode == -1) {
                ((AppException) data.getSerializableExtra("error")).makeToast(this);
            }
        }
        if (requestCode == 181) {
            if (resultCode == 1) {
                // Joining leads to the same chart load that members get in onCreate.
                getWeightTwoWeeks();
                Toast.makeText(this, "成功加入！", Toast.LENGTH_SHORT).show();

            } else if (resultCode == -1) {
                ((AppException) data.getSerializableExtra("error")).makeToast(this);
            }
        }
        // Code 140 reverses a follow: success clears the flag and lowers the count by one, and
        // failure sets the flag back to 1.
        if (requestCode == 140) {
            if (resultCode == 1) {
                Toast.makeText(getApplicationContext(), "取消关注成功", Toast.LENGTH_SHORT).show();
                BbsBean bbsBean = (BbsBean) lvMyCiclesData.get(position_adapter);
                bbsBean.setIs_follow(0);
                bbsBean.setFollow_cnt(bbsBean.getFollow_cnt() - 1);
                bAdapter.notifyDataSetChanged();
            } else if (resultCode == -1) {
                ((AppException) data.getSerializableExtra("error")).makeToast(this);
                BbsBean bbsBean = (BbsBean) lvMyCiclesData.get(position_adapter);
                bbsBean.setIs_follow(1);
                bAdapter.notifyDataSetChanged();
            }
        }
        if (requestCode == 138) {
            if (resultCode == 1) {
                Toast.makeText(getApplicationContext(), "举报成功", Toast.LENGTH_SHORT).show();
            } else if (resultCode == -1) {
                ((AppException) data.getSerializableExtra("error")).makeToast(this);
            }
        }
        if (requestCode == 137) {
            if (resultCode == 1) {
                Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                // The row is removed and a fresh adapter is built over the same lists and set on
                // the view.
                lvMyCiclesData.remove(position_adapter);
                bAdapter = new OutAdapter(this,
                        lvMyCiclesData, address, application);
                bbs_listview.setAdapter(bAdapter);
                bAdapter.notifyDataSetChanged();
            } else if (resultCode == -1) {
                ((AppException) data.getSerializableExtra("error")).makeToast(this);
            }
        }

    }

    /**
     * Builds date labels ending today and puts each day's weight in a slot, 0 when there is none.
     * It then picks a y range and replaces the chart in achart_linear.
     */
    private void refreshValuesFang(WeightBean timesBean, int length) {
        List<double[]> values = new ArrayList<double[]>();
        String[] stringX = new String[length];
        long dateTime = System.currentTimeMillis();
        for (int i = length - 1; i >= 0; i--) {
            // Label i is (length-1-i) days before now, so for 14 labels i=13 is today and i=0 is
            // 13*86400000 ms earlier.
            stringX[i] = StringUtils.getDate(dateTime - (length - 1 - i)
                    * 24 * 60 * 60 * 1000);
        }

        double[] doubleArray1 = new double[length];
        for (int i = 0; i < length; i++) {
            doubleArray1[i] = 0;
            // Matches on the exact date string; if several records share a date, the last one
            // wins.
            for (int j = 0; j < timesBean.getFirtTypeList().size(); j++) {
                if (stringX[i].equals(timesBean.getFirtTypeList().get(j).getWeight_date())) {
                    doubleArray1[i] = timesBean.getFirtTypeList().get(j).getWeight();
                }
            }
        }
        values.add(doubleArray1);
        // The range starts at 80 and 70, and only a nonzero first day replaces both. With 62 on
        // day 0 and 65 later, the range is 62 to 65; with day 0 empty, it is 62 to 80.
        double max = 80;
        double min = 70;
        for (int m = 0; m < values.size(); m++) {
            for (int i = 0; i < values.get(m).length; i++) {
                if (0 != values.get(m)[i]) {
                    if (i == 0 && m == 0) {
                        max = values.get(m)[i];
                        min = values.get(m)[i];
                    } else {
                        if (values.get(m)[i] > max) {
                            max = values.get(m)[i];
                        }
                        if (values.get(m)[i] < min) {
                            min = values.get(m)[i];
                        }
                    }

                }
            }
        }
        // Bounds are cut to int, then padded by 5, so min 62.4 and max 66.8 give 57 and 71.
        int[] intySet = new int[]{10, (int) min - 5, (int) max + 5};
        chartView = achartEngine
                .lineView(application, values, intySet, stringX);
        // The chart takes the container's current width and height; the old chart is removed
        // before the new one is added.
        chartView.setLayoutParams(new ViewGroup.LayoutParams(achart_linear
                .getWidth(), achart_linear.getHeight()));
        achart_linear.removeAllViews();
        achart_linear.addView(chartView);
    }

    private void initConfig(String shareContent) {
        mContext = this;
        // Gets the social share service and sets the passed text as its share content.
        mController = UMServiceFactory.getUMSocialService("com.solnetra.gooddoctor");
        mShareContent = shareContent;
        mController.setShareContent(shareContent);
        UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID");
        // setToCircle(true) makes the registered handler serve the circle target that directShare
        // uses below.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // 添加微信好友
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // 设置分享文字
        weixinContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
        // 设置title
        weixinContent.setTitle("友盟社会化分享组件-微信");
        // 设置分享内容跳转URL
        weixinContent.setTargetUrl("你的URL链接");

        mController.setShareMedia(weixinContent);

        // 设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        // 设置分享文字
        circleMedia.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
        // 设置title
        circleMedia.setTitle("友盟社会化分享组件-朋友圈");
        // 设置分享内容跳转URL
        circleMedia.setTargetUrl("http://www.download-site.example/download/index.htm");
        mController.setShareMedia(circleMedia);
        CircleShareContent titleMedia = new CircleShareContent();
        titleMedia.setTitle("点点医分享");
        titleMedia.setShareContent(shareContent);
        // The last media set carries the passed text under a fixed title.
        mController.setShareMedia(titleMedia);
        // Posts straight to the circle target without a picker; eCode 200 counts as success, and
        // any other code as failure.
        mController.directShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                Toast.makeText(mContext, "分享开始", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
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
        // Appends each delivered page after the base class handles it; page 1 rows land in a list
        // already cleared on the UI thread.
        lvMyCiclesData.addAll(data);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Each callback adds exactly one entry, using the fallback text on failure or an empty
        // address, so address grows by one per result. When its size reaches the row count, the
        // adapter is set again to redraw.
        if (result != null
                && result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.getAddress().length() == 0) {
                address.add("太过遥远");
            } else {
                address.add(result.getAddressDetail().city);
            }
            if (lvMyCiclesData.size() == address.size()) {
                Log.v("bAdapter", "notifyDataSetChanged()");
                bbs_listview.setAdapter(bAdapter);
            }
        } else {
            address.add("太过遥远");
        }
    }


    /**
     * Asks the platform Geocoder for at most one address and returns its locality followed by a
     * newline. No result, or any exception, gives an empty string.
     */
    public String getAddressbyGeoPoint(Location location) {
        String strReturn = "";
        try {
            Geocoder gc = new Geocoder(this, Locale.getDefault());
            List<Address> lstAddress = null;
            lstAddress = gc.getFromLocation(location.getLatitude(), location
                    .getLongitude(), 1);
            StringBuilder sb = new StringBuilder();
            if (lstAddress.size() > 0) {
                Address adsLocation = lstAddress.get(0);
                for (int i = 0; i < adsLocation.getMaxAddressLineIndex(); i++) {

                }
                sb.append(adsLocation.getLocality()).append("\n");
            }
            strReturn = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strReturn;
    }

}
