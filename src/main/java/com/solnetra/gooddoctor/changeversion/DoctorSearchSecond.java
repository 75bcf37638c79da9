/*
 * Shows a paged list of doctor search results fetched from the "Doctor/searchDNlist" endpoint,
 * with pull-to-refresh, load-more on scroll, and filters for area, symptom, illness and sort
 * order. Each filter handler stores its choice in fields, empties the shared list and calls
 * loadData. loadData builds the request on a background thread and posts the rows, or the
 * exception, to lvHandler. When isDetailSearch is true, the key/value map (first from the "Map"
 * extra, later from startSearch) is merged over the base parameters. lvHandler is only created in
 * initFrameListViewData from onStart, so every later load depends on onStart having run first.
 */
package com.solnetra.gooddoctor.changeversion;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.AreaAdapter;
import com.solnetra.gooddoctor.adapter.DepartAdapter;
import com.solnetra.gooddoctor.adapter.DoctorSearcherAdapter;
import com.solnetra.gooddoctor.adapter.IllAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Area;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BodyPart;
import com.solnetra.gooddoctor.model.Depart;
import com.solnetra.gooddoctor.model.Doctor;
import com.solnetra.gooddoctor.model.DoctorSearcher;
import com.solnetra.gooddoctor.model.Hospital;
import com.solnetra.gooddoctor.model.Ill;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.ui.DoctorMainDetailActivity;
import com.solnetra.gooddoctor.ui.EvalueDoctorDetailActivity;
import com.solnetra.gooddoctor.ui.LoadingActivity;
import com.solnetra.gooddoctor.ui.ProvinceListActivity;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.AreaList;
import com.solnetra.gooddoctor.widget.AreaListDelegate;
import com.solnetra.gooddoctor.widget.CategoryList;
import com.solnetra.gooddoctor.widget.IllList;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoctorSearchSecond extends BaseActivity implements View.OnClickListener, AreaListDelegate {

    /**
     * Passed as the starting value to AreaList.init in initAreaList; nothing in this class assigns
     * it.
     */
    protected Area                        area;
    private PullToRefreshListView mListView;
    // 创建Adapter实例
    private BaseAdapter listAdapter;
    /**
     * Backing rows shared with the DoctorSearcherAdapter; pages are appended in onChange, and
     * every filter change or refresh clears it before reloading page 1.
     */
    private List<Base> list              = new ArrayList<Base>();
    private List<DoctorSearcher> listtemp;
    private DoctorSearcher                searcher;
    private Button                        start_search_btn;
    private Spinner spinner_provinces,spinner_city,spinner_county;
    private Spinner departSpinner,illSpinner;
    private Doctor                        doc;
    private RelativeLayout                area_select_rl,disease_select_rl,ill_select_rl;// 用来点击时展开区县剂科室
    private TextView                      current_province,current_disease,current_ill;// 用来显示当前选中的区县科室等信息
    // 是否是点击列表跳转
    private boolean                       is_click_list;
    private AreaList                      areaList;
    private String                        type,type_name,type_key;
    private RelativeLayout                more_click_rl;
    private TextView                      tv_null;
    private TextView city_select_tv;
    private String                        city_name,province_name,country_name;
    private View                          lvFooter;
    private TextView                      lvFootMore;
    private ProgressBar                   lvFootProgress;
    private Handler                       lvHandler;
    /**
     * Row count at the moment a next-page load starts; the page number is derived from it as count
     * / 20 + 1.
     */
    private int                           lvSumData;
    int                                   current_area_id;
    /**
     * Location filter ids sent on every request; 0 is the starting value and also what the
     * province picker result falls back to when an extra is missing.
     */
    private int                           province_id = 0;
    private int                           city_id = 0;
    private int                           county_id = 0;
    /**
     * String filter values; each callback writes "0" when its selection is cleared, and
     * startSearch copies symtom_id, ill_id and depart_id into the request map.
     */
    String                                symtom_id = "";
    String                                area_id = "";
    String                                ill_id = "";
    String                                depart_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // doc starts with every location, illness, symptom and hospital id set to 0;
        // categoryCallBack later fills in its symptom.
        setContentView(R.layout.activity_doctor_search);
        doc = new Doctor();
        doc.setCounty_id(0);
        doc.setProvince_id(0);
        doc.setCity_id(0);
        doc.setIll_id(0);
        doc.setSymptom_id(0);
        doc.setHospital_id(0);

        Bundle bundle = getIntent().getExtras();
        // The caller must supply a "Map" extra; a missing bundle or key fails here. isDetailSearch
        // is set to true so that the first load merges these entries into the request.
        SerializableMap serializableMap = (SerializableMap)bundle.get("Map");
        map = (HashMap<String, Object>)serializableMap.getMap();
        isDetailSearch = true;

        initView();
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A saved "province" property takes precedence over the located place name; if neither
        // exists the label keeps its layout text.
        if(application.getProperty("province")!=null){
            city_select_tv.setText(application.getProperty("province"));
        }else if(application.mLocation!=null){
            city_select_tv.setText(application.mLocation);
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        // is_click_list is set on any row tap, including the header and footer, so the restart
        // after returning from a detail screen keeps the current rows instead of reloading page 1.
        if (!is_click_list) {
            initFrameListViewData();
        }
    }


    @SuppressWarnings("static-access")
    private void initListView() {


        city_select_tv = (TextView) findViewById(R.id.city_select_tv1);
        city_select_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 从搜索界面跳到省市县选择
                Intent it = new Intent(DoctorSearchSecond.this,ProvinceListActivity.class);
                // Request code 11 is handled in onActivityResult, which applies the chosen
                // province and city and reloads.
                startActivityForResult(it, 11);
            }
        });

        listAdapter = new DoctorSearcherAdapter(application, this,list,1);

        lvFooter = getLayoutInflater().inflate(R.layout.listview_footer,null);
        lvFootMore = (TextView) lvFooter.findViewById(R.id.listview_foot_more);
        lvFootProgress = (ProgressBar) lvFooter.findViewById(R.id.listview_foot_progress);

        mListView = (PullToRefreshListView) findViewById(R.id.doctor_listview);
        // The footer must be attached before setAdapter, as the original comment notes; it later
        // serves as the marker for reaching the bottom of the list.
        mListView.addFooterView(lvFooter);// 添加底部视图 必须在setAdapter前
        mListView.setAdapter(listAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                is_click_list = true;
                // Position 0 and the footer hold no data, so the row index is position - 1; for
                // example, position 3 reads list.get(2).
                if (position == 0 || view == lvFooter)
                    return;

                DoctorSearcher dh = (DoctorSearcher) list.get(position - 1);
                // The outer test admits only the two flagged kinds, so type always ends as 1 or 2
                // in this branch; every other row opens the doctor detail screen with the row's
                // type, type_name and type_key.
                if (dh.getEvalue_flag().equals("推") || dh.getEvalue_flag().equals("爆")) {
                    int type = 0;//0:正常跳转
                    if (dh.getEvalue_flag().equals("推")) {
                        type = 1;//1.推荐跳转
                    } else if (dh.getEvalue_flag().equals("爆")) {
                        type = 2;//2.爆料跳转
                    }
                    Intent it = new Intent(DoctorSearchSecond.this,EvalueDoctorDetailActivity.class);
                    Bundle bunlde = new Bundle();
                    bunlde.putInt("type",type);
                    bunlde.putInt("evalue_id",dh.getEvalue_id());
                    it.putExtras(bunlde);
                    startActivity(it);
                } else {
                    Intent it = new Intent(DoctorSearchSecond.this,DoctorMainDetailActivity.class);
                    Bundle bunlde = new Bundle();
                    bunlde.putInt("user_id",0);
                    bunlde.putString("type",dh.getType());
                    bunlde.putString("type_name",dh.getType_name());
                    bunlde.putString("type_key",dh.getType_key());
                    it.putExtras(bunlde);
                    startActivity(it);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view,int scrollState) {
                mListView.onScrollStateChanged(view, scrollState);
                // With no rows there is nothing to page after, so load-more is skipped.
                if (list.isEmpty()) {
                    Log.d("shan", "list == "+list.size());
                    return;
                }
                // 数据已经全部加载，或数据为空时，或正在加载，不处理滚动事件
                // 判断是否滚动到底部
                boolean scrollEnd = false;
                try {
                    // getPositionForView can throw when the footer is not attached; the exception
                    // is ignored and scrollEnd stays false.
                    if (view.getPositionForView(lvFooter) == view.getLastVisiblePosition())
                        scrollEnd = true;
                } catch (Exception e) {
                }

                // The list tag holds the paging state; switching it to 2 before the request starts
                // keeps further scroll events from starting a second load of the same page.
                int lvDataState = StringUtils.toInt(mListView.getTag());
                // 1: 还有更多数据, 2: 正在加载
                if (scrollEnd && lvDataState == 1) {
                    mListView.setTag(2);
                    lvFootMore.setText(R.string.load_ing);
                    lvFootProgress.setVisibility(View.VISIBLE);
                    // 当前pageIndex
                    // Records the row count already shown; the next page number is derived from it.
                    lvSumData = list.size();
                    // With 20 rows per page, 40 rows give page 40 / 20 + 1 = 3; a partial 45 rows
                    // also gives page 3 because of integer division.
                    int pageIndex = lvSumData / 20 + 1;
                    // Action 3 travels in Message.arg1 so the handler can tell an appended page
                    // from an initial load (1) or a refresh (2).
                    loadData(pageIndex,lvHandler,3);

                }
            }

            public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,
                                 int totalItemCount) {
                mListView.onScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            public void onRefresh() {
                // The rows are cleared and the adapter notified before page 1 is requested, so the
                // refreshed data does not get appended to the stale rows.
                list.clear();
                listAdapter.notifyDataSetChanged();
                loadData(1,lvHandler,2);
            }
        });
    }

    private void initFrameListViewData() {
        tv_null.setVisibility(View.GONE);
        // Creates the handler that every loadData call posts to, with a page size of 20 matching
        // page_size in loadData.
        lvHandler = this.getLvHandler(mListView,listAdapter,lvFootMore,lvFootProgress,20);
        list.clear();
        listAdapter.notifyDataSetChanged();
        // After the clear the list is empty, so page 1 is requested with action 1.
        if (list.isEmpty()) {
            loadData(1,lvHandler,1);
        }
    }

    private void searchData(int areaId,int symptom_id,int page) {
        // Hands the lookup to LoadingActivity as task type 55 with area, symptom and page; the
        // outcome comes back through request code 55 in onActivityResult.
        Intent it = new Intent(this,LoadingActivity.class);
        Bundle mBundle = new Bundle();
        TbUser user = new TbUser();
        user.setTaskType(55);
        mBundle.putSerializable("tbuser",user);
        mBundle.putSerializable("area_id",areaId);
        mBundle.putSerializable("symtom_id",symptom_id);
        mBundle.putSerializable("page",page);
        it.putExtras(mBundle);
        startActivityForResult(it, 55);
    }

    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (requestCode==55) {
            // Result code 1 carries the hospital list under "result"; any other code carries an
            // AppException under "error", which is shown as a toast.
            if (resultCode==1) {
                @SuppressWarnings("unchecked")
                List<Hospital> hpList = (List<Hospital>) data.getSerializableExtra("result");
            } else {
                AppException exp = (AppException) data.getSerializableExtra("error");
                exp.makeToast(this);

            }
        } else if (requestCode==101) {
        } else if (requestCode==61) {// 投票
            // A vote result with result code 1 means the vote was recorded; any other code means
            // this doctor was already voted for.
            if (data!=null) {

                if (resultCode==1) {
                    Toast.makeText(DoctorSearchSecond.this,"投票成功",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DoctorSearchSecond.this,"您已经给该医生投过票",Toast.LENGTH_SHORT).show();
                }
            }
        } else if(requestCode==11){
            if (data!=null) {
                // Coming back from the province picker turns off detail search, so the map's
                // entries no longer override the new province and city ids; county_id keeps its
                // previous value.
                province_id = data.getIntExtra("province_id",0);
                city_id = data.getIntExtra("city_id",0);
                isDetailSearch = false;
                list.clear();
                listAdapter.notifyDataSetChanged();
                loadData(1,lvHandler, 2);
            }

        }

    }



    /**
     * Runs the request off the UI thread. On success Message.what is the row count and obj the row
     * list; on any exception what is -1 and obj the exception. arg1 carries the action and arg2 is
     * always 2.
     */
    private void loadData(int pageIndex,Handler handler,int action) {
        new Thread() {
            public void run() {
                Message msg = new Message();

                try {
                    //注意，model里解析变量要与服务器返回json数据一致
                    HashMap<String,Object> params = ApiClient.getShareParams(application);
                    params.put("page_no", pageIndex);
                    params.put("page_size", 20);
                    params.put("province_id", province_id);
                    params.put("city_id", city_id);
                    params.put("county_id", county_id);
                    params.put("ill_id", ill_id);

                    if (isDetailSearch) {
                        // putAll runs after the base values, so a map key such as city_id,
                        // county_id or ill_id replaces the value just put; province_id is not in
                        // the map that startSearch builds, so it always comes from the field.
                        params.putAll(map);
                    }

                    DoctorSearcher searcher = (DoctorSearcher) ApiClient.requestBeanData(application,
                            params,"Doctor/searchDNlist",DoctorSearcher.class,"getInfomation");

                    // Only the list is used; searcher and listtemp are locals that hide the fields
                    // of the same names.
                    List<DoctorSearcher> listtemp = searcher.getmList();
                    listtemp.size();
                    msg.what = listtemp.size();
                    msg.obj = listtemp;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                msg.arg1 = action;
                msg.arg2 = 2;
                handler.sendMessage(msg);
            }
        }.start();
    }

    private void initView() {
        area_select_rl = (RelativeLayout) findViewById(R.id.area_select_rl);
        disease_select_rl = (RelativeLayout) findViewById(R.id.disease_select_rl);
        ill_select_rl = (RelativeLayout) findViewById(R.id.ill_select_rl);
        current_province = (TextView) findViewById(R.id.current_province);
        current_disease = (TextView) findViewById(R.id.current_disease);
        current_ill = (TextView) findViewById(R.id.current_ill);
        tv_null = (TextView) findViewById(R.id.doctor_list_null);

        area_select_rl.setOnClickListener(this);
        disease_select_rl.setOnClickListener(this);
        ill_select_rl.setOnClickListener(this);

        categoryList = (CategoryList) findViewById(R.id.categorylist);
        // Both selection panels come from the layout and are set to offer an "all" choice; their
        // selections arrive in categoryCallBack and illCallBack.
        categoryList.setShowAll(true);
        illList = (IllList) findViewById(R.id.illList);
        illList.setShowAll(true);

        more_click_rl=(RelativeLayout)findViewById(R.id.more_click_rl);
        more_click_rl.setOnClickListener(this);

    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {

        // param[0] is the event code; the remaining slots depend on it.
        int type = (Integer) param[0];
        switch (type) {
            case 61 : {// 投票
                // For a vote, param[2] holds the Doctor and param[1] the Integer vote value.
                Doctor doctor = (Doctor) param[2];
                application.postVote(String.valueOf(doctor.getDoctor_id()),String.valueOf((Integer) param[1]),this);
            }
            break;
            case 133 :// 选择完地区后要用回调方式
            {
                // Code 133 delivers the chosen Area in param[1]; its id is kept in area_id as a
                // string before page 1 is reloaded.
                Area area = (Area) param[1];
                area_id = String.valueOf(area.id);
                loadData(1,lvHandler,2);
            }
            break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.area_select_rl :
                initAreaList(255,1);
                // The area panel toggles: if it was visible it is hidden, otherwise it is shown,
                // while the other panels are told to hide.
                boolean vis = areaList.getVisibility()==View.VISIBLE;
                areaList.setDelegate(this);
                hideAreaList(vis);
                hideListIll(true);
                hideList(true);

                break;
            case R.id.disease_select_rl :
                // enter_tag is a static field on BaseActivity, so its value is visible to every
                // screen that reads it.
                BaseActivity.enter_tag = "from_recommend_list";
                showSearchResult(0,3);
                hideListIll(true);
                hideAreaList(true);
                break;
            case R.id.ill_select_rl :
                BaseActivity.enter_tag = "from_recommend_list";
                showAllIlls(false);
                hideAreaList(true);
                hideList(true);
                break;

            case R.id.more_click_rl ://点击更多（跳出下拉菜单）
                hideAreaList(true);
                hideListIll(true);

                // Looks up the current province, city and county names before the sort popup
                // opens.
                getArea(province_id,city_id,county_id);
                LayoutInflater inflate = LayoutInflater.from(getApplicationContext());
                View popupWindow_view = inflate.inflate(R.layout.popwindow_more_doctor,null,false);

                final PopupWindow popupWindow = new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,true);

                // A background drawable is set so that the focusable popup is dismissed by touches
                // outside it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                TextView pop_time = (TextView) popupWindow_view.findViewById(R.id.pop_time);
                TextView pop_goodevalue = (TextView) popupWindow_view.findViewById(R.id.pop_goodevalue);
                TextView pop_badevalue = (TextView) popupWindow_view.findViewById(R.id.pop_badevalue);

                pop_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each popup choice passes a different dis_order to startSearch: 0 for the
                        // time option, 1 for good reviews, 2 for bad reviews; the popup is then
                        // dismissed.
                        startSearch(0);
                        popupWindow.dismiss();
                    }
                });
                pop_goodevalue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startSearch(1);
                        popupWindow.dismiss();
                    }
                });

                pop_badevalue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startSearch(2);
                        popupWindow.dismiss();
                    }
                });

                popupWindow.showAsDropDown(more_click_rl,0,0);



                break;
            default :
                break;
        }
    }

    protected void startSearch(int disorder) {
        // Rebuilds the detail map from the current filters plus the sort order, so the following
        // page-1 load sends them and later load-more requests keep the same sort.
        isDetailSearch = true;
        map.clear();
        map.put("dis_order", disorder);
        map.put("symptom_id", symtom_id);
        map.put("city_id", city_id);
        map.put("county_id", county_id);
        map.put("ill_id", ill_id);
        map.put("depart_id", depart_id);
        list.clear();
        listAdapter.notifyDataSetChanged();
        loadData(1,lvHandler,2);
    }

    protected void initAreaList(int cat,int type) {

        // Re-initialised on every area click, so the listener and starting values are set again
        // each time the panel opens.
        areaList = (AreaList) findViewById(R.id.arealist);

        areaList.setShowAll(true);
        areaList.init(new AreaList.Listener() {
            @Override
            public void onScroll(Area category) {

            }

            @Override
            public void onSelected(Area category,Area parentCategory) {
                areaList.setVisibility(View.GONE);
                // A null category means "all", stored as "0". Selecting an area also clears the
                // detail map and turns off detail search, dropping any earlier sort order.
                if (category==null) {
                    area_id = "0";
                } else {
                    area_id = category.id + "";
                }
                list.clear();
                map.clear();
                isDetailSearch = false;
                listAdapter.notifyDataSetChanged();
                loadData(1,lvHandler, 2);
            }

        },area,application.mProvince);
    }

    protected void hideAreaList(boolean vis) {
        if (null!=areaList) {
            // true hides the panel and false shows it; before initAreaList has run the call does
            // nothing.
            if (vis) {
                areaList.setVisibility(View.GONE);
            } else {
                areaList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void categoryCallBack(BodyPart part) {
        if (part!=null) {
            // A null part is stored as "0", the same value used for other cleared filters.
            symtom_id = String.valueOf(part.id);
            doc.setSymptom_id(part.id);
            doc.setSymptom_name(part.name);
        } else {
            symtom_id = "0";
        }
        super.categoryCallBack(part);
    }

    @Override
    public void illCallBack(Ill ill) {
        if (ill!=null) {
            ill_id = String.valueOf(ill.id);
            // A real illness clears the department filter; the placeholder with id 0 passes on its
            // own depart_id, so a placeholder in department 7 gives depart_id "7".
            if (ill.id!=0) {
                depart_id = "0";
            } else {
                depart_id = String.valueOf(ill.depart_id);
            }

        } else {
            ill_id = "0";
            depart_id = "0";
        }
        list.clear();
        listAdapter.notifyDataSetChanged();
        // Detail search is turned off before the reload, so map values do not override the new
        // ill_id.
        isDetailSearch = false;
        loadData(1,lvHandler,2);
        super.illCallBack(ill);
    }

    @Override
    public void areaCallBack(Area area) {

    }

    @Override
    public void areaCallBack(int pproince_id,int pcity_id,int pcounty_id) {
        // isDetailSearch is left as it is here; when true, any city_id and county_id in the map
        // still take precedence in loadData because putAll runs after these fields are sent.
        list.clear();
        province_id = pproince_id;
        city_id = pcity_id;
        county_id = pcounty_id;
        loadData(1,lvHandler,2);
        areaList.setVisibility(View.GONE);

    }

    @Override
    public void onChange(List<Base> data) {
        super.onChange(data);
        // Incoming rows are appended, not replaced, which is why every reload path clears the list
        // first; the empty label appears only when no rows remain after the append.
        list.addAll(data);
        if (list.size()==0) {
            tv_null.setVisibility(View.VISIBLE);
        } else {
            tv_null.setVisibility(View.GONE);
        }
    }


    /**
     * 增加一个空值后显示
     */
    private List<Hospital> addNilHospital(List<Hospital> hpList) {
        // A null input yields a fresh list; the placeholder with id 0 is always inserted at index
        // 0, so the first entry is the prompt and real hospitals follow.
        if (hpList == null)
            hpList = new ArrayList<Hospital>();
        Hospital nullHop = new Hospital(0, 0, "-请选择-");
        hpList.add(0, nullHop);
        return hpList;
    }

    private void setSpinner() {
        spinner_provinces = (Spinner) findViewById(R.id.spinner_provinces);
        spinner_city = (Spinner) findViewById(R.id.spinner_city);
        spinner_county = (Spinner) findViewById(R.id.spinner_county);
        departSpinner = (Spinner) findViewById(R.id.spin_department);
        illSpinner = (Spinner) findViewById(R.id.spin_ills);

		/*---省市县region---*/
        ArrayList<Area> province = getAreaList(0,1);
        provinceAdapter = new AreaAdapter(DoctorSearchSecond.this,
                android.R.layout.simple_spinner_item,province);
        spinner_provinces.setAdapter(provinceAdapter);
        spinner_provinces.setSelection(0,true);

        Area firstProvince = province.get(0);
        ArrayList<Area> city = getAreaList(firstProvince.id,2);
        cityAdapter = new AreaAdapter(DoctorSearchSecond.this,
                android.R.layout.simple_spinner_item,city);
        spinner_city.setAdapter(cityAdapter);
        spinner_city.setSelection(0,true);

        Area firstCity = city.get(0);
        ArrayList<Area> county = getAreaList(firstCity.id,3);
        countyAdapter = new AreaAdapter(DoctorSearchSecond.this,
                android.R.layout.simple_spinner_item,county);
        spinner_county.setAdapter(countyAdapter);
        spinner_county.setSelection(0,true);
		/***---------获取科室信息并设置科室Spinner-----***/
        ArrayList<com.solnetra.gooddoctor.model.Depart> departes = getDepartList();
        departAdapter = new DepartAdapter(DoctorSearchSecond.this,
                android.R.layout.simple_spinner_item,departes);
        departSpinner.setAdapter(departAdapter);
        departSpinner.setSelection(0,true);

        // Choosing a department rebuilds the illness spinner from the database, with an id-0
        // "-请选择-" prompt inserted first.
        AdapterView.OnItemSelectedListener ills = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0,View arg1,int arg2,long arg3) {
                com.solnetra.gooddoctor.model.Depart depart = departAdapter.getItem(arg2);
                List<Ill> illList = Ill.getList(GenericDAO.getInstance(DoctorSearchSecond.this).db,depart);
                if (illList==null) {
                    illList = new ArrayList<Ill>();
                }
                Ill nilIll = new Ill();
                nilIll.id = 0;
                nilIll.name = "-请选择-";
                illList.add(0,nilIll);
                illAdapter = new IllAdapter(DoctorSearchSecond.this,illList);
                illSpinner.setAdapter(illAdapter);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        };
        // The illness spinner is first filled for the first department before the department
        // listener is attached.
        List<Ill> illList = Ill.getList(GenericDAO.getInstance(DoctorSearchSecond.this).db,departes.get(0));
        if (illList==null) {
            illList = new ArrayList<Ill>();
        }
        Ill nilIll = new Ill();
        nilIll.id = 0;
        nilIll.name = "-请选择-";
        illList.add(0,nilIll);
        illAdapter = new IllAdapter(DoctorSearchSecond.this,illList);
        illSpinner.setAdapter(illAdapter);
        departSpinner.setOnItemSelectedListener(ills);
        Depart depart = departes.get(0);

        AdapterView.OnItemSelectedListener plis = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0,View arg1,int position,long arg3) {
                // A new province rebuilds the city list and then the county list from the first
                // city, so all three spinners stay consistent.
                Area lProvince = provinceAdapter.getItem(position);
                ArrayList<Area> city = getAreaList(lProvince.id,2);
                cityAdapter = new AreaAdapter(DoctorSearchSecond.this,
                        android.R.layout.simple_spinner_item,city);
                spinner_city.setAdapter(cityAdapter);
                spinner_city.setSelection(0,true);

                Area firstCity = city.get(0);
                ArrayList<Area> county = getAreaList(firstCity.id,3);
                countyAdapter = new AreaAdapter(DoctorSearchSecond.this,
                        android.R.layout.simple_spinner_item,county);
                spinner_county.setAdapter(countyAdapter);
                spinner_county.setSelection(0,true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        };

        spinner_provinces.setOnItemSelectedListener(plis);

        AdapterView.OnItemSelectedListener cityLsner = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0,View arg1,int position,long arg3) {
                // A new city rebuilds only the county list and selects its first entry.
                Area lCity = cityAdapter.getItem(position);
                ArrayList<Area> county = getAreaList(lCity.id,3);
                countyAdapter = new AreaAdapter(DoctorSearchSecond.this,
                        android.R.layout.simple_spinner_item,county);
                spinner_county.setAdapter(countyAdapter);
                spinner_county.setSelection(0,true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        };
        spinner_city.setOnItemSelectedListener(cityLsner);

        AdapterView.OnItemSelectedListener countryLsner = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0,View arg1,int arg2,long arg3) {
                Area lCountry = countyAdapter.getItem(arg2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        };
        spinner_county.setOnItemSelectedListener(countryLsner);

    }

    private AreaAdapter provinceAdapter   = null;
    private AreaAdapter cityAdapter       = null;
    private AreaAdapter countyAdapter     = null;
    private IllAdapter illAdapter        = null;
    private DepartAdapter departAdapter    = null;
    /**
     * When true, loadData merges map into the request parameters; onCreate and startSearch set it,
     * and the area, province and illness pickers clear it.
     */
    private boolean isDetailSearch = false;
    private HashMap<String, Object> map             = new HashMap<String, Object>();

    private String depart_name = "";

    private ArrayList<Area> getAreaList(int parent_id,int area_type) {
        // Returns the children of parent_id at the given level (1 province, 2 city, 3 county, as
        // used in this class).
        ArrayList<Area> list = (ArrayList<Area>) GenericDAO.getInstance(DoctorSearchSecond.this)
                .getAreaList(parent_id,area_type);
        return list;
    }

    private void getArea(int province, int city, int country){
        // Fills the three name fields from the database by level 1, 2 and 3.
        province_name = GenericDAO.getInstance(DoctorSearchSecond.this).getAreadetail(province_id,1);
        city_name = GenericDAO.getInstance(DoctorSearchSecond.this).getAreadetail(city,2);
        country_name = GenericDAO.getInstance(DoctorSearchSecond.this).getAreadetail(country,3);
    }

    private ArrayList<com.solnetra.gooddoctor.model.Depart> getDepartList() {
        // Reads every department from the database; setSpinner takes the first entry as its
        // default.
        ArrayList<com.solnetra.gooddoctor.model.Depart> list = (ArrayList<com.solnetra.gooddoctor.model.Depart>) GenericDAO.getInstance(DoctorSearchSecond.this)
                .getDepartList();
        return list;
    }
}
