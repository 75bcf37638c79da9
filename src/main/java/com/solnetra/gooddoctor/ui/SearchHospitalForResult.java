/*
 * Lets the user pick a hospital by typing part of its name, and returns the choice to the activity
 * that started this screen. Each edit that leaves at least one character, and each
 * pull-to-refresh, starts a background thread. That thread asks doctor/getHospital for matches
 * within the province, city and country ids passed in the launching intent. It packs the list, or
 * the exception, into a Message for the handler built by getLvHandler. The adapter shows
 * lvMembersData, which onChange replaces on every answer, and tapping a row sets result code 1
 * with the hospital's name and id and closes the screen.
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
import com.solnetra.gooddoctor.adapter.SearchHosptailAdapter;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.HospitalNameDetail;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.UIHelper;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索医院结果页面
 */
public class SearchHospitalForResult extends BaseActivity {
	private static final String TAG = "SearchForResultActivity";
	private EditText disease_search_input;
	private PullToRefreshListView mPulltoRefreshListView;
	private ArrayList<Base> lvMembersData = new ArrayList<Base>();
	private int lvCiclesSumData;
	private String currentText;// 搜索输入文本框获取的字符
	private SearchHosptailAdapter adapter;
	private Handler lvCicleHandler; // 平台listview handler
	private View lvCicle_footer;
	private TextView lvCicle_foot_more;
	private ProgressBar lvNews_foot_progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_search_for_result);
		// Opens the writable database through GenericDAO before any view is built; the returned
		// handle is not kept.
		GenericDAO.getInstance(this).getWritableDatabase();
		initView();
		// initCircleListView must run before initFrameListViewData, because the handler is built
		// from the adapter and footer views created here.
		initCircleListView();
		initFrameListViewData();
	}

	private void initView() {
		// 根据输入的内容加载搜索结果
		disease_search_input = (EditText) findViewById(R.id.disease_search_input);
		mPulltoRefreshListView = (PullToRefreshListView) findViewById(R.id.disease_search_fr_lv);
		disease_search_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable text) {
				Log.d(TAG, "" + String.valueOf(lvMembersData));
				currentText = text.toString();
				// Empty text, for example after deleting the last character, starts no request, so
				// the previous results stay in the list.
				if (currentText.length() >= 1) {
					// lvCicleHandler is assigned later in onCreate; the watcher reads the field
					// only when text changes, after onCreate has finished.
					loadCircleData(1, lvCicleHandler, 1);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {

			}

		});
	}

	@Override
	public void onChange(List<Base> data) {
		super.onChange(data);
		// Every load is page 1, so each answer replaces the rows, also when searches overlap.
		lvMembersData.clear();
		lvMembersData.addAll(data);
	}

	@Override
	public void refresh(Object... param) {
	}

	// 初始化listview
	private void initCircleListView() {
		lvCicle_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		lvCicle_foot_more = (TextView) lvCicle_footer
				.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvCicle_footer
				.findViewById(R.id.listview_foot_progress);
		mPulltoRefreshListView.addFooterView(lvCicle_footer);
		adapter = new SearchHosptailAdapter(this, lvMembersData);
		mPulltoRefreshListView.setAdapter(adapter);
		mPulltoRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is not a data row and the footer holds no hospital, so both are
				// ignored.
				if (position == 0 || view == lvCicle_footer)
					return;
				Intent intent=new Intent();
				// Data rows are shifted by one, so position 3 reads lvMembersData.get(2).
				HospitalNameDetail hospitalDetail=(HospitalNameDetail)lvMembersData.get(position-1);
				intent.putExtra("hosptail_name", hospitalDetail.getHosptail_name());
				intent.putExtra("hosptail_id", hospitalDetail.getHosptail_id());
				// The caller receives result code 1 with hosptail_name and hosptail_id, and
				// finish() hands control back to it.
				setResult(1, intent);
				finish();
			}
		});
		mPulltoRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						loadCircleData(1, lvCicleHandler, 1);
					}
				});
	}

	private void loadCircleData(final int pageIndex, final Handler handler,
			final int action) {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				if (action == UIHelper.LISTVIEW_ACTION_INIT
						|| action == UIHelper.LISTVIEW_ACTION_REFRESH) {
				} else if (action == UIHelper.LISTVIEW_ACTION_SCROLL) {
				}
				try {
					HashMap<String, Object> param = ApiClient
							.getShareParams(application);
					param.put("hospital_name", currentText);
					// Location extras that the launching intent did not set are sent as 0.
					param.put("province_id", getIntent().getIntExtra(
							"province_id", 0));
					param.put("city_id", getIntent().getIntExtra("city_id", 0));
					param.put("country_id", getIntent().getIntExtra(
							"country_id", 0));
					List<Base> memberLists = ApiClient
							.getDataList(application, param,
									"doctor/getHospital",
									HospitalNameDetail.class, "parseCicleList");
					// On success what holds the row count and obj the list; on failure what is -1
					// and obj the exception, so the handler can tell the two apart.
					msg.what = memberLists.size();// 查询的总数
					msg.obj = memberLists;// 数据集
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;// 告知handler当前action
				msg.arg2 = 1;
				// Every search here asks for page 1, so the old rows are cleared before the new
				// answer is delivered.
				if (pageIndex == 1)
					clearOnUiThread(lvMembersData, adapter);
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void initFrameListViewData() {
		// 初始化线程处理器
		lvCicleHandler = getLvHandler(mPulltoRefreshListView, adapter,
				lvCicle_foot_more, lvNews_foot_progress, 20);
		// No search runs until text is entered, so the list is empty at start-up and the footer's
		// progress bar and "more" text are hidden.
		if (lvMembersData.size() == 0) {
			lvNews_foot_progress.setVisibility(View.GONE);
			lvCicle_foot_more.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void init() {

	}

}
