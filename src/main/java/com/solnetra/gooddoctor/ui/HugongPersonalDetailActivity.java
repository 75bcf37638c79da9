/*
 * Shows one carer's profile, looked up by the "user_id" extra: a header of personal facts, a
 * two-tab pager of certificate photos and paged evaluations, and a button that opens the booking
 * screen for this carer. Network requests run on plain background threads. Each thread stores its
 * result in a field (detail or page) and then posts a message code to requsetHandler, whose
 * main-thread branches read that field and update the views. The handler and every view must exist
 * before getDetail starts, which is why onCreate calls them in that order. Evaluation paging state
 * lives in pageInfo and is replaced each time a page is appended.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.HugongEvalueAdapter;
import com.solnetra.gooddoctor.adapter.HugongPhotoAdapter;
import com.solnetra.gooddoctor.adapter.MyViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.HugongDetail;
import com.solnetra.gooddoctor.model.HugongEvalue;
import com.solnetra.gooddoctor.model.HugongEvaluePage;
import com.solnetra.gooddoctor.model.PageInfo3;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.pla.MultiColumnListView;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayout;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayoutDirection;
import com.solnetra.gooddoctor.widget.HsvViewPager;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HugongPersonalDetailActivity extends BaseActivity implements View.OnClickListener {

    // 头像
    private ImageView iv_img;
    // 姓名
    private TextView tv_name;
    // 年龄
    private TextView tv_age;
    // 性别
    private TextView tv_sex;
    // 籍贯
    private TextView tv_place;
    // 接单次数
    private TextView tv_times;
    // 滑动标签
    private RadioGroup group;
    // 滑动ViewPager
    private HsvViewPager pager;
    // 滑动器数据集合
    private List<View> views = new ArrayList<View>();
    // 预约按钮
    private TextView tv_btn;
    // 证书图片Adapter
    private HugongPhotoAdapter adapter_photo;
    // 评价Adapter
    private HugongEvalueAdapter adapter_evalue;
    // 滑动Adapter
    private MyViewPagerAdapter view_adapter;
    // 证书图片
    private MultiColumnListView lv_photo;
    // 评价item
    private MyMesureListView lv_evalue;
    // 评价list数据
    private List<HugongEvalue> list_evalue = new ArrayList<HugongEvalue>();
    // 滑动器
    private View view1, view2;
    /**
     * Pull-to-refresh wrapper around the evaluation list; only pulls from the bottom load more,
     * and both the success branch and the -2 branch stop its spinner.
     */
    private SwipyRefreshLayout swipe_evalue;
    // 详情bean
    private HugongDetail detail;
    // 分页bean
    private HugongEvaluePage page;
    /**
     * Paging state of the last evaluation page appended, copied from page by addEvalue; it stays
     * null until the first detail response arrives, and loadMore does nothing while it is null.
     */
    private PageInfo3 pageInfo;
    // 头像图片加载
    public DisplayImageOptions options;
    // 护工id
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hugong_personal_detail);
        user_id = getIntent().getStringExtra("user_id");
        options = new DisplayImageOptions.Builder().cacheInMemory(true).displayer(new SimpleBitmapDisplayer()).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
        // The handler is created before any request thread starts, and views are bound before
        // getDetail, because the 163 branch writes into the header views and swipe_evalue as soon
        // as the response arrives.
        initLoading();
        initHandler();
        initView();
        initViewPager();
        getDetail();
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        // Runs on the main thread and dispatches on the codes sent by getDetail (163 or -1) and
        // loadData (164 or -2); results arrive through the detail and page fields, which those
        // threads set just before sending.
        requsetHandler = new MyHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case -1:// 加载错误
                        loadingFailed((AppException) msg.obj);
                        break;
                    // The first page of evaluations comes embedded in the detail response, so the
                    // list is emptied and refilled from it; a reload through refresh therefore
                    // replaces the list instead of appending the first page again.
                    case 163:// 加载护工详情数据
                        rl_loading.setVisibility(View.GONE);
                        initData();
                        if (list_evalue != null)
                            list_evalue.clear();
                        page = detail.getEval_info();
                        addEvalue(page.getList());
                        break;
                    // Failure while loading more: the toast is shown and the spinner stopped, but
                    // the list and pageInfo are left unchanged, so a later pull asks for the same
                    // page again.
                    case -2:
                        ((AppException) msg.obj).makeToast(application);
                        swipe_evalue.setRefreshing(false);
                        break;
                    // loadData's thread replaced page before sending this message, so its list is
                    // the newly fetched page.
                    case 164:
                        addEvalue(page.getList());
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * 初始化视图
     */
    private void initView() {
        iv_img = (ImageView) findViewById(R.id.hugong_personal_detail_img);
        tv_name = (TextView) findViewById(R.id.hugong_personal_detail_name);
        tv_age = (TextView) findViewById(R.id.hugong_personal_detail_age);
        tv_sex = (TextView) findViewById(R.id.hugong_personal_detail_sex);
        tv_place = (TextView) findViewById(R.id.hugong_personal_detail_place);
        tv_times = (TextView) findViewById(R.id.hugong_personal_detail_times);
        group = (RadioGroup) findViewById(R.id.hugong_personal_detail_group);
        pager = (HsvViewPager) findViewById(R.id.hugong_personal_detail_pager);
        tv_btn = (TextView) findViewById(R.id.hugong_personal_detail_btn);
        tv_btn.setOnClickListener(this);
    }

    /**
     * 初始化滑动器
     */
    private void initViewPager() {
        // Both pages are inflated up front without a parent and handed to the pager adapter in
        // order: index 0 is the certificate grid and index 1 is the evaluation list.
        view1 = LayoutInflater.from(this).inflate(R.layout.fragment_hugong_personal_photo, null);
        lv_photo = (MultiColumnListView) view1.findViewById(R.id.hugong_personal_photo_fall);
        view2 = LayoutInflater.from(this).inflate(R.layout.fragment_hugong_personal_evalue, null);
        lv_evalue = (MyMesureListView) view2.findViewById(R.id.hugong_personal_evalue_list);
        swipe_evalue = (SwipyRefreshLayout) view2.findViewById(R.id.hugong_personal_evalue_swipe);
        adapter_evalue = new HugongEvalueAdapter(list_evalue, application);
        lv_evalue.setAdapter(adapter_evalue);
        swipe_evalue.setColorSchemeResources(R.color.gooddoctor_color_orange);
        swipe_evalue.setSize(1);
        swipe_evalue.setProgressBackgroundColor(getResources().getColor(R.color.white));

        // Only bottom pulls are acted on; a top pull falls through without starting a request.
        swipe_evalue.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // 只处理上拉加载更多
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    loadMore();
                }
            }
        });
        views.add(view1);
        views.add(view2);
        view_adapter = new MyViewPagerAdapter(views);
        pager.setAdapter(view_adapter);
        // Swiping the pager checks the matching radio button, and checking a button moves the
        // pager; this relies on the group's first two children being the RadioButtons for pages 0
        // and 1.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        ((RadioButton) group.getChildAt(0)).setChecked(true);
                        break;
                    case 1:
                        ((RadioButton) group.getChildAt(1)).setChecked(true);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


        // Maps the two radio ids to pager indexes 0 and 1; any other id leaves the pager where it
        // is.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.hugong_personal_detail_radio1:
                        pager.setCurrentItem(0);
                        break;
                    case R.id.hugong_personal_detail_radio2:
                        pager.setCurrentItem(1);
                        break;

                    default:
                        break;
                }
            }
        });

    }

    /**
     * 初始化头部
     */
    private void initData() {
        tv_name.setText("姓名：" + detail.getUser_name());
        tv_age.setText("年龄：" + detail.getAge());
        // Any sex code other than 1 is shown as female, including 0 or unknown values.
        if (detail.getUser_sex() == 1)// 男
            tv_sex.setText("性别：男");
        else
            // 女
            tv_sex.setText("性别：女");
        // 籍贯由省份和城市两部分组成
        String province = GenericDAO.getInstance(this).getProvinceName(detail.getProvince_id());
        String city = GenericDAO.getInstance(this).getCityName(detail.getCity_id());
        tv_place.setText("籍贯：" + province + city);
        tv_times.setText("接单次数：" + detail.getVisit_service_time());
        // 头像封装
        ImageLoader.getInstance().displayImage("http://" + AppContext.HOST + "/getheaderimg/" + user_id + ".jpg", iv_img, options);
        // 证书封装listview
        String photo = detail.getLicence_img().replace(",,", ",");// 去除空的图片
        adapter_photo = new HugongPhotoAdapter(application, photo.split(","));
        lv_photo.setAdapter(adapter_photo);
    }

    /**
     * 请求护工详情
     */
    private void getDetail() {
        // The result is stored in detail before the message is sent, so the handler sees it.
        // Success posts 163; an AppException posts -1 with the exception as obj.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    HashMap<String, Object> params = ApiClient.getShareParams(application);
                    params.put("user_id", user_id);
                    detail = (HugongDetail) ApiClient.requestBeanData(application, params, "Udocinfo/getCarerDetail", HugongDetail.class, "getDetail");
                    msg.what = 163;
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                requsetHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 加载数据
     *
     * @param pageIndex 页码
     */
    private void loadData(final int pageIndex) {
        // Fetches one evaluation page of 20 rows. On success the parsed page replaces the page
        // field and 164 is posted; on failure -2 is posted with the exception, and the list is
        // left intact.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    HashMap<String, Object> params = ApiClient.getShareParams(application);
                    params.put("page_no", pageIndex);
                    params.put("page_size", 20);
                    page = (HugongEvaluePage) ApiClient.requestBeanData(application, params, "Udocinfo/getCarerEvalist", HugongEvaluePage.class, "getDetail");
                    msg.what = 164;
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -2;
                    msg.obj = e;
                }
                requsetHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Asks for the page after the current one while more remain: page_no 2 of a total of 5
        // requests page 3. On the last page, or when the total is 0, it only stops the spinner.
        if (pageInfo != null) {
            int totalPage = pageInfo.getPage_total();
            if (pageInfo.getPage_no() < totalPage) {
                loadData(pageInfo.getPage_no() + 1);
            } else if (pageInfo.getPage_no() == totalPage || totalPage == 0) {
                swipe_evalue.setRefreshing(false);
            }
        }

    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {
        // Only the "reload" command is handled. It re-runs the whole detail request, which also
        // resets the evaluation list in the 163 branch; param[0] must be a String for the cast to
        // succeed.
        if (((String) param[0]).equals("reload")) {
            getDetail();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hugong_personal_detail_btn:// 预约该护工
                // Passes the carer id and name so the booking screen can label and submit the
                // order for this carer; detail must already be loaded, because its name is read
                // here.
                Intent intent = new Intent(this, HugongReleaseActivity.class);
                intent.putExtra("user_id", user_id);
                intent.putExtra("name", detail.getUser_name());
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 整合评价数据，将本页评价倒序加入列表
     *
     * @param list 本页评价
     */
    private void addEvalue(List<HugongEvalue> list) {
        // Iterates from the last index down, so a page [A, B, C] is appended as C, B, A after the
        // existing rows. pageInfo is then taken from page, so page must hold the same response
        // that list came from.
        for (int i = list.size() - 1; i >= 0; i--) {
            list_evalue.add(list.get(i));
        }
        pageInfo = page.getPage_info();
        adapter_evalue.notifyDataSetChanged();
        swipe_evalue.setRefreshing(false);
    }


}
