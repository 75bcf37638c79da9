/*
 * Searches circles by name prefix as the user types, and also shows a recommended list, in a
 * pull-to-refresh list whose rows open a circle page. Each non-empty edit starts a background
 * request that posts its Message to lvCicleHandler, built by the inherited getLvHandler. The
 * recommended list comes back from LoadingActivity under request code 146 in onActivityResult.
 * onChange and onActivityResult each clear lvMembersData, which backs the adapter, before adding
 * rows. onCreate runs initView, initCircleListView and initFrameListViewData in that order, so the
 * handler exists before the user can type or pull.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.CicleAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.Circle;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchForResultActivity extends BaseActivity {
    private static final String TAG = "SearchForResultActivity";

    private EditText disease_search_input;

    private CicleAdapter adapter;

    // Listview 圈子列表
    private PullToRefreshListView mPulltoRefreshListView;
    private View lvCicle_footer;
    private TextView lvCicle_foot_more;
    private ProgressBar lvNews_foot_progress;
    /**
     * These are the rows the adapter shows; each load replaces them rather than appending.
     */
    private ArrayList<Base> lvMembersData = new ArrayList<Base>();
    private int lvCiclesSumData;
    /**
     * Assigned in initFrameListViewData and null before it.
     */
    private Handler lvCicleHandler;

    private String currentText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_search_for_result);
        // Opens the shared helper's writable database before any list work.
        GenericDAO.getInstance(this).getWritableDatabase();
        initView();
        initCircleListView();
        initFrameListViewData();
    }

    private void initView() {
        disease_search_input = (EditText) findViewById(R.id.disease_search_input);
        mPulltoRefreshListView = (PullToRefreshListView) findViewById(R.id.disease_search_fr_lv);
        disease_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(TAG, "" + String.valueOf(lvMembersData));
                currentText = s.toString();
                // Empty text starts no request, so clearing the field leaves the last results on
                // screen. Every other edit starts a new thread.
                if (currentText.length() >= 1) {
                    loadCircleData(1, lvCicleHandler, 1);
                }
            }
        });
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {

    }

    private void initCircleListView() {
        lvCicle_footer = getLayoutInflater().inflate(
                R.layout.listview_footer, null);
        lvCicle_foot_more = (TextView) lvCicle_footer
                .findViewById(R.id.listview_foot_more);
        lvNews_foot_progress = (ProgressBar) lvCicle_footer
                .findViewById(R.id.listview_foot_progress);

        mPulltoRefreshListView.addFooterView(lvCicle_footer); // 添加底部视图
        // 必须在setAdapter前
        adapter = new CicleAdapter(this,
                lvMembersData);

        mPulltoRefreshListView.setAdapter(adapter);
        getFirstDate();

        mPulltoRefreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Position 0 is the pull-down header, so position 3 reads
                    // lvMembersData.get(2). Circle id 2286 opens LoseWeightActivity with the
                    // circle under "loseweight"; every other circle opens PageBbsActivity under
                    // "circle".
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // 点击头部、底部栏无效
                        if (position == 0 || view == lvCicle_footer)
                            return;

                        // 列表第一项为下拉头部
                        Circle cicle = (Circle) lvMembersData.get(position - 1);
                        // 跳转到圈子详情..
                        if (cicle.get_id() == 2286) {
                            // 特殊处理瘦身圈
                            Intent it = new Intent(SearchForResultActivity.this,
                                    LoseWeightActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("loseweight", cicle);
                            it.putExtras(mBundle);
                            startActivity(it);
                        } else {
                            Intent it = new Intent(SearchForResultActivity.this,
                                    PageBbsActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("circle", cicle);
                            it.putExtras(mBundle);
                            startActivity(it);
                        }
                    }
                });

        // 注册下拉刷新监听
        mPulltoRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-runs the prefix search with action 2 and also refetches the
                // recommended list, so both answers write into the same rows.
                loadCircleData(1, lvCicleHandler, 2);
                getFirstDate();
            }
        });
    }

    /**
     * 获取圈子数据
     *
     * @param pageIndex
     * @param handler
     * @param action
     */
    private void loadCircleData(final int pageIndex, final Handler handler,
                                final int action) {
        new Thread() {
            @Override
            public void run() {
                // what carries the row count, or -1 on failure with the exception in obj. arg1
                // passes the action through and arg2 is always 1.
                Message msg = new Message();
                try {
                    List<Base> bbsCicleData = null;
                    HashMap<String, Object> requestParams = ApiClient
                            .getShareParams(application);

                    // currentText is read when the thread runs, so it holds the field's value at
                    // that moment, which may differ from its value when loadCircleData was called.
                    requestParams.put("prefix", currentText);
                    bbsCicleData = ApiClient.getDataList(application,
                            requestParams, "circle/getCircleNamesByPrefix", Circle.class,
                            "parseCicleList");

                    msg.what = bbsCicleData.size();
                    msg.obj = bbsCicleData;

                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                msg.arg1 = action;
                msg.arg2 = 1;

                // This clears on the UI thread, ahead of the message posted to the handler.
                if (pageIndex == 1) {
                    clearOnUiThread(lvMembersData, adapter);// 清除原有数据
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    private void initFrameListViewData() {
        // The handler gets the list, the adapter, both footer views and 20, and is the one
        // loadCircleData posts to.
        lvCicleHandler = this.getLvHandler(mPulltoRefreshListView, adapter,
                lvCicle_foot_more, lvNews_foot_progress,
                20);

        // With no rows yet, both footer views are hidden.
        if (lvMembersData.size() == 0) {
            lvNews_foot_progress.setVisibility(ProgressBar.GONE);
            lvCicle_foot_more.setVisibility(TextView.GONE);
        }
    }

    @Override
    public void onChange(List<Base> data) {
        super.onChange(data);
        // Every load is page 1, so each answer replaces the rows. Answers of overlapping searches
        // arrive one after another and do not add up.
        lvMembersData.clear();
        lvMembersData.addAll(data);
    }

    private void getFirstDate() {
        Intent intent = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();

        HashMap<String, Object> params = ApiClient.getShareParams((AppContext) getApplicationContext());
        // Request code 146 appears both in the Task and in startActivityForResult, and
        // onActivityResult acts only on that code.
        Task task = new Task(146, params, 3,
                "Circle/get_recommend_all", Circle.class, "parseCicleList");
        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 146);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //验证结果
        if (requestCode == 146) {
            // A result of 1 carries the list under "result", which replaces the rows. -1, the
            // value of Activity.RESULT_OK, is read here as failure, with an AppException under
            // "error". Any other code changes nothing.
            if (resultCode == 1) {
                List<Base> memeberList = (ArrayList<Base>) data.getSerializableExtra("result");
                lvMembersData.clear();
                lvMembersData.addAll(memeberList);
                adapter.notifyDataSetChanged();
            } else if (resultCode == -1) {
                AppException ex = (AppException) data.getSerializableExtra("error");
                ex.makeToast(this);
            }
        }
    }
}
