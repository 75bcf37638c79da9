/*
 * Drives a home screen: a banner carousel of adverts, a pull-to-refresh list of doctors filtered
 * by province and city, a row of shortcut buttons that open other screens, and a dialog for voting
 * on a doctor. Network calls run on plain background threads, which send their results as Message
 * objects to requsetHandler. That handler updates the list, the banner or the city label according
 * to the message's what code. The first page of doctors is cached under key "4", so the list can
 * show cached rows before the first request returns. Screens started for a result, including
 * LoadingActivity runs of a Task, report back through onActivityResult, which dispatches on the
 * request code.
 */
package com.solnetra.gooddoctor.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.DoctorHomeAdapter;
import com.solnetra.gooddoctor.adapter.ViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.changeversion.DoctorSearchFirst;
import com.solnetra.gooddoctor.changeversion.PaiHangWeekActivity;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Advert;
import com.solnetra.gooddoctor.model.AdvertDetail;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.Doctor;
import com.solnetra.gooddoctor.model.DoctorHelp;
import com.solnetra.gooddoctor.model.DoctorHomeBean;
import com.solnetra.gooddoctor.model.GuahaoPage;
import com.solnetra.gooddoctor.model.RegisterDoctorPage;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.model.UpDoor;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayout;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayoutDirection;
import com.solnetra.gooddoctor.upgrade.UpdateOnlineTask;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for every view registered in initView. Vote requests arrive through
 * refresh() and are carried through evaluateDialog to the request-code-61 branch of
 * onActivityResult.
 */
public class PageDoctorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list shared with listAdapter. initListView may replace it with the cached list
     * before the adapter is built. After that, the handler only clears and appends in place, so
     * the adapter and this field keep referring to the same object.
     */
    private List<Base> list = new ArrayList<Base>();
    private SwipyRefreshLayout swipeRefreshLayout;
    private DoctorHomeAdapter listAdapter;
    private MyMesureListView lv_doctor;

    private TextView city_select_tv;

    /**
     * Both ids are sent with every list request. They stay 0 until a located city is resolved or
     * the user picks one. After a pick, a city id of 0 is shown with the nationwide label.
     */
    private int province_id = 0;//d对应的省
    private int city_id = 0;//对应的市

    /**
     * Set from the located city together with city_id, but the selection branch (999) does not
     * change it. It is read only by forgetPassword and by the result branch for request 290.
     */
    private int gh_city_id = 0; //挂号对应的市

    /**
     * Rows requested per page. loadMore relies on the server's page_no and page_total rather than
     * on this value.
     */
    private int page_size = 10;
    /**
     * Last page returned by the server, replaced by each accepted message 56. loadMore reads its
     * page_no and page_total. It stays null until the first page arrives, so a bottom pull before
     * then does nothing.
     */
    private RegisterDoctorPage page;
    /**
     * Written by refresh() just before the dialog opens, and read in the 61 branch of
     * onActivityResult to choose which vote counter to increment.
     */
    private String vote_flag = "1";//相应状态，1:好评；2：差评；
    /**
     * Index into list. It must still point at the same row when the vote result comes back.
     */
    private int positionAda;//要投票的行数
    /**
     * Banner bitmaps in the same order as advertBeans. Both getAdvert and result 70 append to it,
     * and initAdvert builds one page per entry.
     */
    private List<Bitmap> imgIds = new ArrayList<Bitmap>();
    /**
     * Built in onCreate before getAdvert starts, because the worker in getAdvert passes these
     * options to loadImageSync.
     */
    public DisplayImageOptions options;
    /**
     * 定义ViewPager对象
     */
    private ViewPager pager;
    private List<View> views =null;
    private ViewPagerAdapter vpAdapter;

    private LinearLayout ll_search;
    private RadioGroup group;
    private LinearLayout no_network_title_main;
    private int function = 0;
    /**
     * Index of the most recently requested page. loadData sets it on the calling thread, before
     * its worker starts. For example, if page 3 is in flight and the user pulls down, page_no
     * becomes 1. When page 3 arrives with arg1 3, it is discarded.
     */
    private int page_no = 1;
    private Advert advert;
    private ImageView iv_tuijian;
    private ImageView iv_lease;
    private ImageView iv_updoor;
    private ImageView iv_hugong;
    private ImageView iv_fuli;
    private ImageView iv_paihang;
    private ImageView iv_search2;
    /**
     * Login info. It is re-read from application before the updoor button and the 198 result
     * branch make their decisions, so they act on current flags.
     */
    private TbUser user;
    private int audit_flag;
    private LinearLayout ll_buquan;
    private ImageView iv_buquan_x;
    private TextView tv_buquan;
    private int user_type;

    /**
     * Order matters here. initView must bind ll_buquan before the audit check. The handler must
     * exist before any worker posts to it. initListView must create the adapter and the swipe
     * layout before loadData's result can be handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor);
        user = application.getLoginInfo2();
        // Images are cached on disk and scaled exactly to the view. RGB_565 uses two bytes per
        // pixel, EXIF orientation is applied, and each image fades in over 300 ms.
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        initView();
        // An audit flag of 3 shows the completion tip. For user type 3 the tip text is replaced.
        // Any other flag hides the tip.
        if (user.getAudit_flag() == 3) {
            ll_buquan.setVisibility(View.VISIBLE);
            if (user.getUser_type() == 3) {
                tv_buquan.setText("立即补全护工认证信息");
            }
        } else {
            ll_buquan.setVisibility(View.GONE);
        }

        // Message codes: -1 carries an AppException to toast and stops the spinner. 1 builds the
        // banner from imgIds. 3 follows a late location fix, setting the label and reloading page
        // 1. 56 carries a RegisterDoctorPage with its page index in arg1.
        requsetHandler = new MyHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case -1:
                        ((AppException) msg.obj).makeToast(application);
                        swipeRefreshLayout.setRefreshing(false);
                        break;
                    case 1:
                        initAdvert();
                        break;
                    case 2:
                        city_select_tv.setText("全国");
                        loadData(1);
                        break;
                    case 3:
                        city_select_tv.setText(application.city);
                        loadData(1);
                        break;
                    case 56:
                        // Responses for any page other than the latest requested one are dropped
                        // without stopping the spinner. The newer request will stop it when its
                        // result arrives.
                        if (msg.arg1 != page_no) {
                            break;
                        }
                        page = (RegisterDoctorPage) msg.obj;
                        swipeRefreshLayout.setRefreshing(false);
                        // Page 1 replaces the list and is cached for 86400 seconds, one day. Later
                        // pages are appended. For example, page 1 with 10 rows followed by page 2
                        // with 10 rows leaves 20 rows in the list.
                        if (page_no == 1) {
                            mCache.put("4", (Serializable) page.getList(), 86400);
                            if (list != null) {
                                list.clear();
                            }
                        }
                        list.addAll(page.getList());
                        listAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };

        // Runs in the background and posts message 1 once every banner bitmap has loaded.
        getAdvert();

        getDeviceToken();

        initListView();

        // Uses whatever province and city ids initListView resolved. If the location was not yet
        // known, zeros are sent, and the polling thread later triggers a second page-1 load
        // through message 3.
        loadData(1);

        new UpdateOnlineTask(this, application.getNetworkType());
    }

    /**
     * Advert entries parallel to imgIds. A banner click looks up its entry by the page index
     * captured when the page was built.
     */
    private List<AdvertDetail> advertBeans;

    /**
     * Builds one ImageView page and one RadioButton indicator per bitmap in imgIds. Each
     * indicator's id equals its page index, which lets the two listeners below translate between
     * pager positions and checked ids directly.
     */
    private void initAdvert() {
        views = new ArrayList<View>();
        vpAdapter = new ViewPagerAdapter(views);
        final LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < imgIds.size(); i++) {
            final int index = i;
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setImageBitmap(imgIds.get(i));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Two fixed paths open in-app screens. Any other non-empty value opens the
                    // detail screen with the URL. An empty value does nothing.
                    String http_url = advertBeans.get(index).getHttp_url();
                    if (http_url.equals("Score/scoreIndex")) {
                        Intent intent = new Intent(PageDoctorActivity.this, IntegralMainActivity.class);
                        startActivity(intent);
                    } else if (http_url.equals("User/getRecomInfo")) {
                        Intent intent = new Intent(PageDoctorActivity.this, CodeGetActivity.class);
                        startActivity(intent);
                    } else if (!http_url.equals("")) {
                        Intent intent = new Intent(PageDoctorActivity.this, AdvertDetailActivity.class);
                        intent.putExtra("http_url", http_url);

                        startActivity(intent);
                    }
                }
            });
            views.add(iv);
            // Inflated without a parent, so the layout params have to be set by hand before the
            // button is added to the group.
            RadioButton radioButton = (RadioButton) LayoutInflater.from(PageDoctorActivity.this).inflate(R.layout.mall_item_radio, null);
            radioButton.setId(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the spacing does not scale with screen density.
            layoutParams.setMargins(10, 10, 10, 10);
            radioButton.setLayoutParams(layoutParams);
            group.addView(radioButton);
        }

        // 为ViewPager设置适配器
        pager.setAdapter(vpAdapter);
        pager.setCurrentItem(0);
        // With one banner or none, the indicator row is hidden.
        if (imgIds.size() <= 1) {
            group.setVisibility(View.GONE);
        }
        // Checks the first indicator to match page 0. If imgIds is empty, the group has no
        // children and nothing is checked.
        if (group.getChildCount() > 0) {
            ((RadioButton) group.getChildAt(0)).setChecked(true);
        }
        //为pager设置ViewPager页面滑动监听器
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Checking the indicator fires the group's checked-change listener, which calls
            // setCurrentItem with this same position. ViewPager treats that as no change, so the
            // two listeners do not call each other endlessly.
            @Override
            public void onPageSelected(int position) {
                //切换ViewPager某一页时引发的事件(新页面的position)
                if (group != null && group.getChildCount() > position) {
                    ((RadioButton) group.getChildAt(position))
                            .performClick();
                    ((RadioButton) group.getChildAt(position))
                            .setChecked(true);
                }
            }

        });

        //当拖动广告界面时，swipe不能刷新
        pager.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the finger drags the banner, pull-to-refresh is disabled, so a sideways
                // swipe cannot start a refresh. It is enabled again on release or cancel.
                // Returning false still lets the pager handle the touch itself.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        swipeRefreshLayout.setEnabled(false);
                        break;
                }
                //事件消费掉后外层的onTouch就接收不到了
                return false;
            }
        });

        // The checked id equals the page index. getChildAt returns null for an out-of-range index,
        // such as -1 when the group is cleared, so that case leaves the pager alone.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radio_group, int checkedId) {
                if (group != null && group.getChildCount() > 0) {
                    if (group.getChildAt(checkedId) != null) {
                        pager.setCurrentItem(checkedId);
                    }
                }
            }
        });
    }

    private List<String> advert_list;

    /**
     * On a background thread, fetches the advert list and then loads each bitmap synchronously
     * with the shared options. It posts message 1 only after the loop, so initAdvert sees the full
     * set. An AppException is only logged: no message is sent and the banner stays empty.
     */
    public void getAdvert() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("type", "首页");

                try {
                    advert = (Advert) ApiClient.requestBeanData(application, params, "System/getAdverInfo", Advert.class, "getList");
                    advert_list = advert.getImg_info();
                    advertBeans = advert.getImg_info_new();
                    // The loop bound comes from img_count_new, while the entries are read from
                    // advertBeans. The two are expected to agree.
                    for (int i = 0; i < advert.getImg_count_new(); i++) {
                        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(advertBeans.get(i).getImg_url(), options);
                        imgIds.add(bitmap);
                    }
                    requsetHandler.sendEmptyMessage(1);
                } catch (AppException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 提交设备标识
     */
    public void getDeviceToken() {
        // Sends device_token together with the shared parameters on a background thread. The
        // response is not used, and a failure is only logged.
        new Thread(new Runnable() {
            public void run() {

                HashMap<String, Object> params = ApiClient.getShareParams(application);
                params.put("drive_token", device_token);
                try {
                    ApiClient.requestStringData(application, params, "User/mofUserToken", DoctorHelp.class, "getString");
                } catch (AppException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Wires the city picker, the doctor list and the refresh gestures. It then resolves the
     * province and city ids, either at once from the located city or by polling for it.
     */
    private void initListView() {
        swipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.page_doctor_swipe);

        city_select_tv = (TextView) findViewById(R.id.city_select_tv1);
        city_select_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(PageDoctorActivity.this, SelectProvinceActivity.class);
                // The picked province and city return through the 999 branch of onActivityResult.
                startActivityForResult(it, 999);
            }
        });
        // The cached first page, up to a day old, becomes the backing list. The screen therefore
        // shows rows before any request completes. Without a cache entry the list starts empty.
        List<Base> list_cache = (List<Base>) mCache.getAsObject("4");
        if (list_cache != null) {
            list = list_cache;
        }
        listAdapter = new DoctorHomeAdapter(application, this, list, 1);
        lv_doctor = (MyMesureListView) findViewById(R.id.doctor_listview);
        lv_doctor.setAdapter(listAdapter);
        lv_doctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each row is treated as a DoctorHomeBean, and its user id string is parsed into
                // an int for the detail screen.
                DoctorHomeBean doctor = (DoctorHomeBean) list.get(position);
                //点击对应的医生列表，进入详情
                Intent it = new Intent(PageDoctorActivity.this, DoctorMainDetailActivity.class);
                Bundle bunlde = new Bundle();
                bunlde.putInt("user_id", Integer.parseInt(doctor.getUser_id()));
                it.putExtras(bunlde);
                startActivity(it);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.gooddoctor_color_orange);
        swipeRefreshLayout.setSize(1);
        swipeRefreshLayout.setProgressBackgroundColor(getResources().getColor(R.color.white));
        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull from the top reloads page 1. A pull from the bottom asks loadMore for the
                // next page.
                if(direction == SwipyRefreshLayoutDirection.TOP) {
                    loadData(1);
                    return;
                } else if(direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    loadMore();
                    return;
                }
            }
        });

        // With the city already located, the ids are resolved synchronously from the local
        // database and the label is set.
        if (!(application.city.equals(""))) {
            city_id = GenericDAO.getInstance(this).getCityId(application.city);
            gh_city_id = GenericDAO.getInstance(this).getCityId(application.city);
            province_id = GenericDAO.getInstance(this).getProvinceID(application.mProvince);
            city_select_tv.setText(application.city);
        } else {
            // 等待定位得到城市，最多20秒
            new Thread() {
                public void run() {
                    // Checks once per second, up to 20 times. The first non-empty city resolves
                    // the ids on this worker and posts message 3. If no city appears within the 20
                    // checks, nothing is posted and the ids stay 0. An interrupt ends the polling.
                    for (int i = 0; i < 20; i++) {
                        try {
                            this.sleep(1000);
                            if (application.city.equals("")) {
                                continue;
                            } else {
                                city_id = GenericDAO.getInstance(PageDoctorActivity.this).getCityId(application.city);
                                gh_city_id = GenericDAO.getInstance(PageDoctorActivity.this).getCityId(application.city);
                                province_id = GenericDAO.getInstance(PageDoctorActivity.this).getProvinceID(application.mProvince);
                                requsetHandler.sendEmptyMessage(3);
                                break;
                            }

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }.start();

        }
    }

    /**
     * 加载列表数据
     */
    private void loadData(final int pageIndex) {
        Log.v("city", application.city + "");
        page_no = pageIndex;
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    HashMap<String, Object> params = ApiClient.getShareParams(application);
                    params.put("page_no", pageIndex);
                    params.put("page_size", page_size);
                    params.put("province_id", province_id);
                    params.put("city_id", city_id);
                    // The page travels in the message with its index, and the handler keeps it
                    // only if the index still matches page_no.
                    msg.obj = ApiClient.requestBeanData(application, params, "Udocinfo/getUdocList",
                            RegisterDoctorPage.class, "getDetail");
                    msg.arg1 = pageIndex;
                    msg.what = 56;

                } catch (AppException e) {
                    e.printStackTrace();
                    // On failure, message -1 carries the exception. page_no keeps the failed
                    // index, but loadMore derives the next index from the last successful page, so
                    // retrying a bottom pull asks for the same page again.
                    msg.what = -1;
                    msg.obj = e;
                }
                requsetHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * The next index comes from the page the server last returned, not from the page_no field. For
     * example, page 2 of 5 requests page 3, while page 5 of 5 shows the end toast.
     */
    private void loadMore() {
        if (page != null) {
            // The next page is requested only while page_no is below page_total. Otherwise,
            // the end is reported and the spinner stops. Before any page has loaded,
            // nothing happens.
            if (page.getPage_no() < page.getPage_total()) {
                loadData(page.getPage_no() + 1);
            } else {
                Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(false);
            }

        }
    }

    /**
     * LoadingActivity results use resultCode 1 with a "result" extra on success and -1 with an
     * "error" extra holding an AppException on failure. The branches below follow that convention.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 55) {
            if (resultCode == 1) {
                data.getSerializableExtra("result");
            } else {
                AppException e = (AppException) data.getSerializableExtra("error");
                e.makeToast(this);
            }
        } else if (requestCode == 61) {
            if (resultCode == 1) {
                // Only the chosen counter changes, on the row saved in positionAda. That row must
                // be a Doctor for the cast to succeed.
                Toast.makeText(this, "投票成功", Toast.LENGTH_SHORT).show();
                if (vote_flag.equals("1")) {
                    DoctorHelp dh = (DoctorHelp) list.get(positionAda);
                    Doctor doctor = (Doctor) dh;
                    doctor.setGood_vote(doctor.getGood_vote() + 1);
                    // Sets back the same object that was just mutated. notifyDataSetChanged is
                    // what makes the new count visible.
                    list.set(positionAda, doctor);
                    listAdapter.notifyDataSetChanged();
                } else {
                    DoctorHelp dh = (DoctorHelp) list.get(positionAda);
                    Doctor doctor = (Doctor) dh;
                    list.set(positionAda, doctor);
                    doctor.setBad_vote(doctor.getBad_vote() + 1);
                    listAdapter.notifyDataSetChanged();
                }
            } else if (resultCode == -1) {
                AppException e = (AppException) data.getSerializableExtra("error");
                e.makeToast(this);
            }
        } else if (requestCode == 196) {
            // The updoor request count decides the next screen. Zero opens the request form, and
            // any other count opens the request list on its first tab.
            if (resultCode == 1) {
                UpDoor updoor = (UpDoor) data.getSerializableExtra("result");
                int count = updoor.getMyRequireCount();
                if (count == 0) {
                    Intent in = new Intent(this, DoctorUpDoorActivity.class);
                    startActivity(in);
                } else {
                    Intent in = new Intent(this, DoctorUpDoorListActivity.class);
                    in.putExtra("isNurse", 1);
                    in.putExtra("tab", 0);
                    startActivity(in);
                }
            } else if (resultCode == -1) {
                AppException e = (AppException) data.getSerializableExtra("error");
                e.makeToast(this);
            }
        } else if (requestCode == 198) {
            if (resultCode == 1) {
                // The login info is refreshed first, so the type and audit checks use current
                // values. User type 3 with audit flag 1 goes to the orders screen. Everyone else
                // is routed by the count of their carer requests.
                user = application.getLoginInfo2();
                UpDoor updoor = (UpDoor) data.getSerializableExtra("result");
                int count = updoor.getMyRequireCounts();
                //获取我的登陆信息，根据用户类型和认证标记来判断用户点击显示不同界面
                if (user.getUser_type() == 3 && user.getAudit_flag() == 1) {
                    Intent nurses = new Intent(this, DoctorOrderActivity.class);
                    nurses.putExtra("isNurse", 2);
                    nurses.putExtra("tab", 0);
                    startActivity(nurses);
                } else {
                    if (count == 0) {
                        Intent nursing = new Intent(this, ShuYeActivity.class);
                        nursing.putExtra("which_type", 7);
                        startActivity(nursing);
                    } else {
                        Intent isNurse = new Intent(this, DoctorUpDoorListActivity.class);
                        isNurse.putExtra("isNurse", 2);
                        startActivity(isNurse);
                    }
                }

            } else if (resultCode == -1) {
                AppException e = (AppException) data.getSerializableExtra("error");
                e.makeToast(this);
            }
        } else if (requestCode == 999) {
            // Replaces both ids with the picked ones. A city id of 0 shows the nationwide label,
            // and any other id is looked up for its name. Page 1 is then reloaded with the new
            // filter.
            if (resultCode == 1) {
                province_id = data.getIntExtra("province_id", 0);
                city_id = data.getIntExtra("city_id", 0);
                //将城市展示到界面上
                String city_name = null;
                if(city_id == 0){
                    city_name = "全国";
                }else {
                    city_name = GenericDAO.getInstance(this).getCityName(city_id);
                }
                city_select_tv.setText(city_name);
                //切换好城市后进行网络数据的置顶页请求加载
                loadData(1);
            }
        } else if (requestCode == 70) {
            if (resultCode == 1) {
                // Rebuilds the banner from the advert returned by the result screen. Each bitmap
                // is loaded synchronously on this thread before initAdvert runs.
                function = 2;
                no_network_title_main.setVisibility(View.GONE);
                advert = (Advert) data.getSerializableExtra("result");
                advert_list = advert.getImg_info();
                advertBeans = advert.getImg_info_new();
                for (int i = 0; i < advert.getImg_count_new(); i++) {
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(advertBeans.get(i).getImg_url(), options);
                    imgIds.add(bitmap);
                }
                initAdvert();
            } else if (resultCode == -1) {
                AppException e = (AppException) data.getSerializableExtra("error");
                e.makeToast(this);
            }
        } else if (requestCode == 90) {
            if (resultCode == 1) {
                // A successful info update hides the completion tip.
                ll_buquan.setVisibility(View.GONE);
            }
        }else if (requestCode == 290) {
            // GuahaoActivity opens for every result code here. Success passes gh_city_id, failure
            // passes city 1, and any other code, such as a cancel, passes no city.
            Intent intent9 = new Intent(this, GuahaoActivity.class);
            if (resultCode == 1) {
                intent9.putExtra("city_id", gh_city_id);
            } else if (resultCode == -1) {
                intent9.putExtra("city_id", 1);
            }
            startActivity(intent9);
        }
    }

    /**
     * Binds the header and shortcut views. Every clickable view is routed to this activity's
     * onClick.
     */
    private void initView() {
        ll_search = (LinearLayout) findViewById(R.id.doctor_search);
        no_network_title_main = (LinearLayout) findViewById(R.id.no_network_title_main);
        ll_buquan = (LinearLayout) findViewById(R.id.buquan_tips);
        iv_buquan_x = (ImageView) findViewById(R.id.buquan_x);
        tv_buquan = (TextView) findViewById(R.id.buquan_txt);
        pager = (ViewPager) findViewById(R.id.pager);
        group = (RadioGroup) findViewById(R.id.page_doctor_group);
        iv_tuijian = (ImageView) findViewById(R.id.home_tuijian_btn);
        iv_lease = (ImageView) findViewById(R.id.home_lease_btn);
        iv_updoor = (ImageView) findViewById(R.id.home_doctor_updoor_btn);
        iv_hugong = (ImageView) findViewById(R.id.home_hugong_updoor_btn);
        iv_fuli = (ImageView) findViewById(R.id.home_fuli_btn);
        iv_paihang = (ImageView) findViewById(R.id.home_paihang_btn);
        iv_search2 = (ImageView) findViewById(R.id.home_search_btn);
        ll_search.setOnClickListener(this);
        ll_buquan.setOnClickListener(this);
        iv_buquan_x.setOnClickListener(this);
        iv_tuijian.setOnClickListener(this);
        iv_lease.setOnClickListener(this);
        iv_updoor.setOnClickListener(this);
        iv_hugong.setOnClickListener(this);
        iv_fuli.setOnClickListener(this);
        iv_paihang.setOnClickListener(this);
        iv_search2.setOnClickListener(this);
        no_network_title_main.setOnClickListener(this);
    }

    @Override
    public void init() {

    }

    /**
     * Expects param[0] as the vote kind (1 or 2), param[1] as the doctor id and param[2] as the
     * row index. For example, refresh(1, 42, 3) sets vote_flag to "1" and positionAda to 3, then
     * opens the good-review dialog for doctor 42.
     */
    @Override
    public void refresh(Object... param) {

        int type = (Integer) param[0];
        switch (type) {
            case 1://好评
                vote_flag = "1";
                int id = (Integer) param[1];
                positionAda = (Integer) param[2];
                evaluateDialog("1", id);
                break;
            case 2://差评
                vote_flag = "2";
                positionAda = (Integer) param[2];
                int ids = (Integer) param[1];
                evaluateDialog("2", ids);
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doctor_search:
                Intent intent3 = new Intent(this, DoctorSearchFirst.class);
                startActivity(intent3);
                break;
            case R.id.buquan_tips:
                Intent intent2 = new Intent(this, DoctorInfoSet.class);
                intent2.putExtra("chich_name", 4);
                startActivityForResult(intent2, 90);

                break;
            case R.id.buquan_x:
                ll_buquan.setVisibility(View.GONE);
                break;
            // Hides the no-network bar and fetches the adverts again.
            case R.id.no_network_title_main: {
                function = 1;
                getAdvert();
                no_network_title_main.setVisibility(View.GONE);
                break;
            }
            case R.id.home_doctor_updoor_btn:
                //主页上门嘉护按钮
                user = application.getLoginInfo2();
                Log.v("user_type", user.getUser_type() + "");
                Log.v("audit_flag", user.getAudit_flag() + "");
                // User types 1 and 2 with audit flag 1 go straight to their orders. Any other user
                // goes through LoadingActivity, which runs task 196 and returns its count to the
                // 196 branch.
                if ((user.getUser_type() == 1 || user.getUser_type() == 2)
                        && user.getAudit_flag() == 1) {
                    Intent intent5 = new Intent(this, DoctorOrderActivity.class);
                    intent5.putExtra("isNurse", 1);
                    startActivity(intent5);
                } else {
                    Intent in_updoor = new Intent(this, LoadingActivity.class);
                    Bundle mBundle = new Bundle();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    Task task = new Task(196, params, 2, "service/service/myRequireCount", UpDoor.class, "getCount");

                    mBundle.putSerializable("task", task);
                    in_updoor.putExtras(mBundle);

                    startActivityForResult(in_updoor, 196);
                }
                break;
            case R.id.home_hugong_updoor_btn:
                // Always goes through LoadingActivity. Task 198 fetches the carer request count
                // for the 198 branch.
                Intent in_updoor = new Intent(this, LoadingActivity.class);
                Bundle mBundle = new Bundle();
                HashMap<String, Object> params = new HashMap<String, Object>();
                Task task = new Task(198, params, 2, "service/service/myCarerRequireCount", UpDoor.class, "getCounts");
                mBundle.putSerializable("task", task);
                in_updoor.putExtras(mBundle);
                startActivityForResult(in_updoor, 198);
                break;
            case R.id.home_fuli_btn:
                Intent intent7 = new Intent(this, FuliListActivity.class);
                startActivity(intent7);
                break;
            case R.id.home_tuijian_btn:
                Intent intent1 = new Intent(this, EvalueDoctorActivity.class);
                startActivity(intent1);
                break;
            case R.id.home_lease_btn:
                Intent in_mall = new Intent(this, MallAllActivity.class);
                startActivity(in_mall);
                break;
            case R.id.home_paihang_btn:
                Intent intent8 = new Intent(this, PaiHangWeekActivity.class);
                startActivity(intent8);
                break;
            case R.id.home_search_btn:
                Intent intent9 = new Intent(this, DoctorSearchFirst.class);
                // Falls through into default, which only breaks.
                startActivity(intent9);
            default:
                break;
        }
    }


    private void forgetPassword() {
        // Without a resolved city, the registration screen opens directly with city 1. Otherwise,
        // LoadingActivity first runs task 290 for gh_city_id.
        if (gh_city_id == 0) {
            Intent intent9 = new Intent(this, GuahaoActivity.class);
            intent9.putExtra("city_id", 1);
            startActivity(intent9);
        } else {
            Intent it = new Intent(this, LoadingActivity.class);
            Bundle mBundle = new Bundle();
            HashMap<String, Object> map = ApiClient.getShareParams(application);
            map.put("city_id", gh_city_id);
            Task task = new Task(290, map, 2, "Register/index", GuahaoPage.class, "getDetail");
            mBundle.putSerializable("task", task);
            it.putExtras(mBundle);
            startActivityForResult(it, 290);
        }
    }

    /**
     * Bit values of the checked review items. They are reset on every confirm and OR-ed into one
     * mask.
     */
    private int vote_item1 = 0;
    private int vote_item2 = 0;
    private int vote_item3 = 0;
    private int vote_item4 = 0;

    /**
     * Shows the review dialog for one doctor. A flag of "2" swaps in the bad-review labels and
     * heading, and any other flag keeps the layout's own text. Confirming submits through
     * application.postVote.
     */
    private void evaluateDialog(String flag, final int id) {
        final Dialog mDialog = new Dialog(this);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = inflater.inflate(R.layout.dialog_haoping_detail, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        TextView text1 = (TextView) view.findViewById(R.id.text1);
        TextView text2 = (TextView) view.findViewById(R.id.text2);
        TextView text3 = (TextView) view.findViewById(R.id.text3);
        TextView text4 = (TextView) view.findViewById(R.id.text4);
        TextView is_good = (TextView) view.findViewById(R.id.is_good);
        TextView count_text1 = (TextView) view.findViewById(R.id.count_text1);
        TextView count_text2 = (TextView) view.findViewById(R.id.count_text2);
        TextView count_text3 = (TextView) view.findViewById(R.id.count_text3);
        TextView count_text4 = (TextView) view.findViewById(R.id.count_text4);
        count_text1.setVisibility(View.GONE);
        count_text2.setVisibility(View.GONE);
        count_text3.setVisibility(View.GONE);
        count_text4.setVisibility(View.GONE);
        if ("2".equals(flag)) {
            text1.setText("医德低");
            text2.setText("医术差");
            text3.setText("态度差");
            text4.setText("不负责任");
            is_good.setText("差评");
        }
        final CheckBox checkBox1 = (CheckBox) view.findViewById(R.id.checkBox1);
        final CheckBox checkBox2 = (CheckBox) view.findViewById(R.id.checkBox2);
        final CheckBox checkBox3 = (CheckBox) view.findViewById(R.id.checkBox3);
        final CheckBox checkBox4 = (CheckBox) view.findViewById(R.id.checkBox4);
        Button buttonYes = (Button) view.findViewById(R.id.buttonYes);
        Button buttonNo = (Button) view.findViewById(R.id.buttonNo);
        buttonNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Reset first, so boxes checked on an earlier confirm do not carry over into this
                // one.
                vote_item1 = 0;
                vote_item2 = 0;
                vote_item3 = 0;
                vote_item4 = 0;
                if (checkBox1.isChecked()) {
                    vote_item1 = 1;
                }
                if (checkBox2.isChecked()) {
                    vote_item2 = 2;
                }
                if (checkBox3.isChecked()) {
                    vote_item3 = 4;
                }
                if (checkBox4.isChecked()) {
                    vote_item4 = 8;
                }
                // Each box contributes one bit: 1, 2, 4 or 8. For example, boxes 1 and 3 give 5,
                // and all four give 15. A mask of 0 shows a toast and leaves the dialog open.
                int vote_value = vote_item1 | vote_item2 | vote_item3 | vote_item4;
                if (vote_value == 0) {
                    Toast.makeText(getApplicationContext(), "至少选择一项进行评价", Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the doctor id as a string along with the flag and the mask. The dialog
                    // closes only after submission.
                    application.postVote(String.valueOf(id), flag, PageDoctorActivity.this, vote_value);
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();

    }
}
