/*
 * Shows a paged, pull-to-refresh list of Help entries fetched from "Doctor/getHelpList", 20 per
 * page. loadCircleData runs the request on a worker thread and sends the result as a Message to
 * the handler built by getLvHandler, with arg1 set to 2 for a first-page reload or 3 for loading
 * more. The list's tag acts as a state flag: scrolling to the footer loads the next page only
 * while the tag is 1, and sets it to 2 to block repeat loads. onChange appends delivered items to
 * lvMyCiclesData, the adapter's backing list, and a page-1 load first clears that list on the UI
 * thread.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.LookHelpAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.Help;
import com.solnetra.gooddoctor.model.PageInfo;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LookHelpListActivity extends BaseActivity {
	
	
	private static String TAG = "LookHelpListActivity";
	private PullToRefreshListView help_listview;
	private ImageButton add_button;
	private AppContext appContext;
	private LookHelpAdapter lAdapter;
	private TextView lvCicle_foot_more;
	private ProgressBar lvNews_foot_progress;
	private View lvCicle_footer;
	/**
	 * Item count before the most recent load started: 0 for page 1, otherwise the list size at
	 * that moment.
	 */
	private int lvCiclesSumData;
	private Handler lvCicleHandler;
	private PageInfo circlePageInfo;// “我的圈子中”listview的分页信息类
	private ArrayList<Base> lvMyCiclesData = new ArrayList<Base>();// “我的圈子中”listview所需要的数据
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_lookhelp);
		
		
		
		appContext = (AppContext) getApplicationContext();
		
		help_listview = (PullToRefreshListView) findViewById(R.id.help_list);
		add_button = (ImageButton) findViewById(R.id.add_button);
		add_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LookHelpListActivity.this,LookHelpRecommengDetailActivity.class);
				// Request code 1; a result code of 1 from that screen reloads the first page.
				startActivityForResult(intent,1);
			}
		});
		
		initListview();
		
		initFrameListViewData();
	}

	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}
	
	/**
	 * 初始化圈子listview的数据
	 */
	private void initListview() {
		lAdapter = new LookHelpAdapter(appContext, lvMyCiclesData);

		lvCicle_footer = getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		lvCicle_foot_more = (TextView) lvCicle_footer
				.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvCicle_footer
				.findViewById(R.id.listview_foot_progress);

		help_listview = (PullToRefreshListView) findViewById(R.id.help_list);
		help_listview.addFooterView(lvCicle_footer);// 必须在setAdapter前
		help_listview.setAdapter(lAdapter);
		
		// listview 单击事件
		help_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Position 0 is skipped and position-1 indexes the data list, so list rows are
					// offset by one from lvMyCiclesData.
					if (position != 0
							&& view != lvCicle_footer) {
						view.findViewById(R.id.cicle_item_newmsg_num3).setVisibility(
								View.GONE);// 单击后将此条信息的新帖变为不显示
	
						Intent intent = new Intent(LookHelpListActivity.this,SeekDetailyActivity.class);
						intent.putExtra("help_id",((Help) lvMyCiclesData.get(position-1)).getHelp_id());
						startActivity(intent);
					}
			}
		});
		
		// 滚动监听
		help_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				help_listview.onScrollStateChanged(view, scrollState);

				int lvDataState = StringUtils.toInt(help_listview.getTag());
				// An empty list never triggers load-more, even if the footer is visible.
				if(!lvMyCiclesData.isEmpty()){   //注意：这里是如果listview中无数据时滚动listview时间不执行操作！
					// 判断滚动到底部
					boolean scrollEnd = false;
					try {
						// Any exception while locating the footer leaves scrollEnd false, so no
						// load happens.
						if (view.getPositionForView(lvCicle_footer) == view.getLastVisiblePosition())
							scrollEnd = true;
					} catch (Exception e) {}
					
					if (scrollEnd && lvDataState == 1) {
						help_listview.setTag(2);
						lvCicle_foot_more.setText(R.string.load_ing);
						lvNews_foot_progress.setVisibility(View.VISIBLE);
						// Worked example: page 1 sets the count to 0, giving 0/20+2 = 2; when page
						// 2 starts with 20 items listed, the count becomes 20, so the next load
						// asks for 20/20+2 = 3.
						int pageIndex = lvCiclesSumData / 20 + 2;
						Log.v("pageIndex", pageIndex + "");
						loadCircleData(pageIndex, lvCicleHandler, 3);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				help_listview.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
		// listview 顶部刷新事件
		help_listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				loadCircleData(1, lvCicleHandler, 2);
			}
		});
		
	}

	/**
	 * 加载圈子列表数据
	 * @param pageIndex
	 * @param handler
	 * @param action
	 */
	private void loadCircleData(final int pageIndex, final Handler handler, final int action) {
		new Thread() {
			@Override
			public void run() {
				// Set on the worker thread when the load starts, before any new items are
				// appended.
				lvCiclesSumData = pageIndex == 1 ? 0 : lvMyCiclesData.size();
				Message msg = new Message();
				if (action == 2) {
				} else if (action == 3) {
				}
				try {
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("page_number", pageIndex);
					map.put("page_size", 20);
					// A fresh PageInfo is passed to getDataList on every load, replacing the
					// previous one.
					circlePageInfo = new PageInfo();
					List<Base> datas = ApiClient.getDataList(application, map,
							"Doctor/getHelpList", Help.class,
							"parseHelpsinal", circlePageInfo);
					// The page-1 clear is queued on the UI thread before the message is sent, so
					// old rows are dropped ahead of the new page.
					LookHelpListActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (pageIndex == 1) {
								lvMyCiclesData.clear();// 先清除原有数据
							}
						}
					});
					// what carries the item count, or -1 with the exception in obj on failure;
					// arg1 tells the handler whether this was a refresh (2) or a load-more (3).
					msg.what = datas.size();
					msg.obj = datas;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}

				msg.arg1 = action;
				msg.arg2 = 1;
				handler.sendMessage(msg);
			}
		}.start();
	};
	
	@Override
	public void onChange(List<Base> list) {
		super.onChange(list);
		// Appends rather than replaces, so paging relies on the page-1 clear to reset the list.
		lvMyCiclesData.addAll(list);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * 主要用于加载圈子frame的初始化中的数据
	 */
	private void initFrameListViewData() {
		// 为圈子列表绑定数据
		lvCicleHandler = this.getLvHandler( help_listview, lAdapter,
				lvCicle_foot_more,lvNews_foot_progress, 20);
		// 初始化圈子listview中的的数据
		loadCircleData(1,lvCicleHandler,2);
	}
	
	/**
	 * 监听从该标签页打开的activity回调的数据
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if(resultCode == 1){
				// Rebuilds the handler and reloads page 1 so a newly added entry appears.
				initFrameListViewData();
			}
		}
	}
}
