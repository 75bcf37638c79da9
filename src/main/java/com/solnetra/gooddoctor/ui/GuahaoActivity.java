/*
 * Registration home screen for one city: a grid of at most six departments and a paged hospital
 * list with pull-to-refresh at both ends. loadFirst and loadData fetch on worker threads and store
 * the parsed page in guahaoPage or hospitalPage. They then post 290, 291 or -1 to requsetHandler,
 * which on the main thread copies the data into the lists the adapters hold and stops the spinner.
 * The first page is cached per city label and read back by initList at start, so cached content
 * shows before the network reply. Picking a city keeps the previous one in city_old and
 * city_id_old so a failed load can restore it.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.GuahaoDepartmentAdapter;
import com.solnetra.gooddoctor.adapter.GuahaoHospitalAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Department2;
import com.solnetra.gooddoctor.model.GuahaoHospital;
import com.solnetra.gooddoctor.model.GuahaoHospitalPage;
import com.solnetra.gooddoctor.model.GuahaoPage;
import com.solnetra.gooddoctor.model.PageInfo3;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayout;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayoutDirection;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.MyMesureListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuahaoActivity extends BaseActivity implements View.OnClickListener {

    private SwipyRefreshLayout swipeRefreshLayout;
    private TextView tv_area;
    private TextView tv_order;
    private LinearLayout ll_search;
    private EditText search_for_hos_doc;
    private ImageView search_image;
    private MyMesureGridView gv_department;
    private MyMesureListView lv_hospital;

    private GuahaoDepartmentAdapter departmentAdapter;
    private GuahaoHospitalAdapter hospitalAdapter;

    private GuahaoPage guahaoPage;
    private GuahaoHospitalPage hospitalPage;

    /**
     * The adapters keep references to these lists, so the handler clears and refills them in place
     * instead of assigning new ones.
     */
    private List<Department2> list_department = new ArrayList<Department2>();
    private List<GuahaoHospital> list_hospital = new ArrayList<GuahaoHospital>();
    /**
     * Subset of list_department shown in the grid: the first six entries, or all of them when
     * there are five or fewer.
     */
    private List<Department2> list_department_short = new ArrayList<Department2>();

    /**
     * Page number and page total of the last hospital page. It is null until a first page arrives
     * from cache or network, and until then loadMore only stops the spinner.
     */
    private PageInfo3 pageInfo;

    private int city_id;
    private int province_id = 0;
    private String city;

    /**
     * Non-null only between a city switch in onActivityResult and the next successful first-page
     * load, which clears it.
     */
    private String city_old;
    private int city_id_old;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guahao);

        // Defaults to 1 when no city_id extra is given; initView labels id 1 as 北京市.
        city_id = getIntent().getIntExtra("city_id", 1);

        // initHandler comes first because loadFirst's worker posts to requsetHandler. initView
        // must run before initList, which builds the cache key from city and binds the views.
        initHandler();
        initView();
        initList();
        loadFirst(city_id);

    }

    private void initHandler() {
        requsetHandler = new MyHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // A failed request after a switch whose data has not yet loaded rolls the area
                    // label and city id back to the previous city, so the label matches the data on screen.
                    case -1:
                        ((AppException) msg.obj).makeToast(application);
                        swipeRefreshLayout.setRefreshing(false);
                        // 仅在切换过城市后才恢复为之前的城市
                        if (city_old != null) {
                            city = city_old;
                            city_id = city_id_old;
                            tv_area.setText(city);
                        }
                        break;
                    case 290:
                        // The cache key is "20" plus the current city label, e.g. "20北京市", with
                        // lifetime 1*60*60 = 3600. After a switch, city already holds the new
                        // label, so the page is stored under the new city.
                        mCache.put("20" + city, guahaoPage, 1 * 60 * 60);
                        // Marks the switch as finished, so a later failed request keeps the new
                        // city.
                        city_old = null;
                        if (list_department != null) {
                            list_department.clear();
                        }
                        if (list_hospital != null) {
                            list_hospital.clear();
                        }
                        if (list_department_short != null) {
                            list_department_short.clear();
                        }
                        hospitalPage = guahaoPage.getHos_info();
                        pageInfo = hospitalPage.getHos_page();
                        list_department.addAll(guahaoPage.getDepart_list());
                        list_hospital.addAll(hospitalPage.getHos_list());
                        // 最多显示6个科室
                        if (list_department.size() > 5) {
                            // More than five means at least six, so exactly six are copied. For
                            // example, 10 departments give items 0 to 5, while 4 departments go in
                            // whole.
                            for (int i = 0; i < 6; i++) {
                                list_department_short.add(list_department.get(i));
                            }
                        } else {
                            list_department_short.addAll(list_department);
                        }
                        departmentAdapter.notifyDataSetChanged();
                        hospitalAdapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                        break;
                    case 291:
                        // hospitalPage was set by loadData's worker before it posted 291; the new
                        // rows are appended after those already shown.
                        pageInfo = hospitalPage.getHos_page();
                        list_hospital.addAll(hospitalPage.getHos_list());
                        hospitalAdapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void initView() {
        swipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.guahao_swipe);
        tv_area = (TextView) findViewById(R.id.guahao_area);

        tv_order = (TextView) findViewById(R.id.guahao_order);
        ll_search = (LinearLayout) findViewById(R.id.guahao_search);
        search_for_hos_doc = (EditText) findViewById(R.id.search_for_hos_doc);
        search_image = (ImageView) findViewById(R.id.search_image);
        gv_department = (MyMesureGridView) findViewById(R.id.guahao_department);
        lv_hospital = (MyMesureListView) findViewById(R.id.guahao_hospital);

        // Only id 1 gets a fixed label; any other id takes the label from application.city rather
        // than looking it up by id.
        if (city_id == 1) {
            city = "北京市";
        } else {
            city = application.city;
        }
        tv_area.setText(city);
        tv_area.setOnClickListener(this);
        tv_order.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        search_image.setOnClickListener(this);
        search_for_hos_doc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for plain IME actions, so it is checked before reading the key
                // code. Because && binds tighter than ||, either a search action or an Enter key
                // triggers search. Returning false leaves the event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    search();
                }
                return false;
            }
        });
    }

    private void initList() {
        // Reads the page cached under the same "20"+city key that case 290 writes; a miss leaves
        // the lists empty until loadFirst answers.
        GuahaoPage page_catch = (GuahaoPage) mCache.getAsObject("20" + city);

        if (page_catch != null) {
            guahaoPage = page_catch;
            hospitalPage = page_catch.getHos_info();

            // Replaces the field lists with the cached page's own lists before the adapters are
            // created. The adapters therefore bind to these, and later handler updates change them
            // in place.
            list_department = guahaoPage.getDepart_list();
            list_hospital = hospitalPage.getHos_list();
            pageInfo = hospitalPage.getHos_page();
            if (list_department.size() > 5) {
                for (int i = 0; i < 6; i++) {
                    list_department_short.add(list_department.get(i));
                }
            } else {
                list_department_short.addAll(list_department);
            }
        }

        departmentAdapter = new GuahaoDepartmentAdapter(list_department_short, application);
        gv_department.setAdapter(departmentAdapter);
        hospitalAdapter = new GuahaoHospitalAdapter(list_hospital, application);
        lv_hospital.setAdapter(hospitalAdapter);

        gv_department.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第6项进入全部科室
                if (position == 5) {
                    Intent intent = new Intent(GuahaoActivity.this, GuahaoSuperDepartActivity.class);
                    intent.putExtra("list", (Serializable) list_department);
                    intent.putExtra("city_id", city_id);
                    startActivity(intent);
                } else {
                    // Positions 0 to 4 open the sub-department screen for that grid entry.
                    Intent intent = new Intent(GuahaoActivity.this, GuahaoDepartmentActivity.class);
                    intent.putExtra("department",
                            (Serializable) list_department_short.get(position));
                    intent.putExtra("city_id", city_id);
                    startActivity(intent);
                }
            }
        });

        lv_hospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GuahaoActivity.this, GuahaoHospitalDetailsActivity.class);
                intent.putExtra("hospital", (Serializable) list_hospital.get(position));
                intent.putExtra("city_id", city_id);
                startActivity(intent);
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.gooddoctor_color_orange);
        swipeRefreshLayout.setSize(1);
        swipeRefreshLayout.setProgressBackgroundColor(getResources().getColor(
                R.color.white));
        swipeRefreshLayout
                .setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(SwipyRefreshLayoutDirection direction) {
                        // A top pull reloads the first page, replacing both lists and rewriting
                        // the cache; a bottom pull appends the next hospital page.
                        if (direction == SwipyRefreshLayoutDirection.TOP) {
                            loadFirst(city_id);
                        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                            loadMore();
                        }
                    }
                });
    }

    /**
     * The parameter captures the city id at call time. The worker assigns guahaoPage off the main
     * thread and then posts 290, or -1 with the AppException in obj. The handler reads guahaoPage
     * only after that message arrives.
     */
    private void loadFirst(final int city_id) {
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    HashMap<String, Object> params = ApiClient.getShareParams(application);
                    params.put("city_id", city_id);

                    guahaoPage = (GuahaoPage) ApiClient.requestBeanData(application, params, "Register/index", GuahaoPage.class, "getDetail");
                    msg.what = 290;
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
     * Fetches hospital page pageIndex, 20 rows per page, into hospitalPage and posts 291 on
     * success or -1 on failure. A failure here also rolls back the city label when a switch is
     * still pending.
     */
    private void loadData(final int pageIndex) {
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    HashMap<String, Object> params = ApiClient.getShareParams(application);
                    params.put("page_number", pageIndex);
                    params.put("page_size", 20);

                    hospitalPage = (GuahaoHospitalPage) ApiClient.requestBeanData(application, params, "Register/getHosList", GuahaoHospitalPage.class, "getDetail");
                    msg.what = 291;
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                requsetHandler.sendMessage(msg);
            }
        }.start();
    }

    private void loadMore() {
        // Only stops the spinner until a first page has set pageInfo.
        if (pageInfo != null) {
            // Requests the next page only while pages remain; e.g. page 2 of 5 loads page 3.
            // Otherwise it just stops the spinner.
            if (pageInfo.getPage_no() < pageInfo.getPage_total()) {
                loadData(pageInfo.getPage_no() + 1);
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void refresh(Object... param) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guahao_area:
                // onActivityResult accepts only request code 999 together with result code 1.
                Intent it = new Intent(this, SelectProvinceActivity.class);
                startActivityForResult(it, 999);
                break;
            case R.id.guahao_order:
                Intent intent = new Intent(this, GuahaoOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.search_image:
                search();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && resultCode == 1) {
            // The current city is saved before it is overwritten, so the -1 handler can restore it
            // if the new city fails to load.
            city_id_old = city_id;
            city_old = city;

            province_id = data.getIntExtra("province_id", 0);

            city_id = data.getIntExtra("city_id", 0);
            // A missing or zero city_id falls back to 北京市 with id 1; any other id is turned into a
            // name through GenericDAO.
            if (city_id == 0) {
                city = "北京市";
                city_id = 1;
            } else {
                GenericDAO dao = GenericDAO.getInstance(this);
                city = dao.getCityName(city_id);
            }
            // The label changes before the load finishes; case 290 keeps it and case -1 reverts
            // it.
            tv_area.setText(city);
            loadFirst(city_id);
        }
    }

    private void search() {
        // The emptiness test uses the trimmed text; the key is passed on trimmed.
        if (search_for_hos_doc.getText().toString().trim().length() > 0) {
            Intent in = new Intent(GuahaoActivity.this, GuahaoSearchDoctorsActivity.class);
            in.putExtra("search_key", search_for_hos_doc.getText().toString().trim());
            in.putExtra("city_id", city_id);
            startActivity(in);
        } else {
            Toast.makeText(GuahaoActivity.this, "请输入相关信息", Toast.LENGTH_SHORT).show();
        }
    }
}
