/*
 * Displays a pull-to-refresh list of friends backed by lvMembersData, and loads pages from the
 * "Friend/getFriendList" request on a background thread. onCreate first wires the list view and
 * its footer, then builds the handler through getLvHandler and starts the first load. Each load
 * posts a Message to that handler. Its what is the result count, or -1 on failure, and its arg1 is
 * the action: 1 for the initial load, 2 for refresh, 3 for load more. The list view's tag holds
 * the paging state. Items returned from another screen with request code 160 are appended
 * directly.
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
import com.solnetra.gooddoctor.adapter.MyFriendAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.MyFriendBean;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFriendActivity extends BaseActivity {
	private List<Base> list;
	private PullToRefreshListView mFriendListView;
	private View lvCicle_footer;
	private TextView lvCicle_foot_more, cicle_friend_title_tv;

	private ProgressBar lvNews_foot_progress;
	private Handler lvCicleHandler;
	private int lvCiclesSumData;
	private static final String TAG = "CircleMembersActivity";
	private ArrayList<Base> lvMembersData = new ArrayList<Base>();

	private ImageButton doctor_add_recommend;

	private MyFriendAdapter adapter ;
	private MyFriendAdapter mAdapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfriendllist);
		initView();
		initCircleListView();
		initFrameListViewData();

	}

	private AppContext appContext;
	private void initView() {
		mFriendListView = (PullToRefreshListView) findViewById(R.id.myfrind_lv);
		appContext = (AppContext) getApplicationContext();
		// list is the same ArrayList as lvMembersData, so the adapter, refresh, onChange and
		// onActivityResult all change one shared collection.
		list = lvMembersData;
		adapter = new MyFriendAdapter(appContext, list);
		mFriendListView.setAdapter(adapter);
		
		doctor_add_recommend = (ImageButton) findViewById(R.id.doctor_add_recommend);
	}

	private void getData() {

	}

	private void initCircleListView() {
		// 为ListView添加FootView
		lvCicle_footer = getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		lvCicle_foot_more = (TextView) lvCicle_footer
				.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvCicle_footer
				.findViewById(R.id.listview_foot_progress);
		mFriendListView.addFooterView(lvCicle_footer);

		// mAdapter and adapter refer to one adapter object, so notifying either updates the same
		// view.
		mAdapter = adapter;
		mFriendListView.setAdapter(mAdapter);

		mFriendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 and the footer row are ignored, and other rows only log.
				if (position != 0
						&& view != lvCicle_footer) {

					Log.d(TAG, "mcicle list view on item click !!!");

				}
			}
		});

		mFriendListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mFriendListView.onScrollStateChanged(view, scrollState);

				// With no rows yet there is nothing to page, so load-more cannot fire before the
				// first result arrives.
				if (lvMembersData.isEmpty())
					return;
				// 判断滚动到底部
				boolean scrollEnd = false;
				try {
					// getPositionForView can throw when the footer is not attached to the list,
					// and that case counts as not at the end.
					if (view.getPositionForView(lvCicle_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				int lvDataState = StringUtils.toInt(mFriendListView.getTag());
				// 1: more data available, 2: loading, 3: load-more action
				if (scrollEnd && lvDataState == 1) {
					// The tag is set to 2 before the thread starts, so further scroll events skip
					// the request until the state is set back to 1.
					mFriendListView.setTag(2);
					lvCicle_foot_more.setText(R.string.load_ing);
					lvNews_foot_progress.setVisibility(View.VISIBLE);

					// The next page is the item count divided by the page size of 20. For example,
					// 40 items give page 2.
					int pageIndex = lvCiclesSumData
							/ 20;
					loadCircleData(pageIndex, lvCicleHandler,
							3);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mFriendListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});

		mFriendListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// Refresh empties the shared list and redraws it, then reloads page 0 with action
				// 2.
				lvMembersData.clear();
				mAdapter.notifyDataSetChanged();
				loadCircleData(0, lvCicleHandler, 2);
			}
		});

	}

	private void loadCircleData(final int pageIndex, final Handler handler,
			final int action) {
		// 加载线程
		new Thread() {
			public void run() {
				Message msg = new Message();
				if (action == 2) {

				} else if (action == 3) {

				}
				try {
					// 发送请求，获取好友列表
					HashMap<String, Object> params = new HashMap<String, Object>();

					// The returned list becomes msg.obj and its size becomes msg.what, so an empty
					// page posts what = 0.
					List<Base> lists = ApiClient.getDataList(appContext,
							params, "Friend/getFriendList",
							MyFriendBean.class,"translist");
					
					msg.what = lists.size();
					msg.obj = lists;
					
				} catch (Exception e) {
					e.printStackTrace();
					// A failure posts -1 with the exception in obj, so the handler can tell it
					// apart from an empty page.
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;// 告知handler当前执行的是什么动作
				msg.arg2 = 1;
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void initFrameListViewData() {

		// 初始化handler
		lvCicleHandler = this.getLvHandler(mFriendListView, mAdapter, lvCicle_foot_more,
				lvNews_foot_progress, 20);

		// The initial load, action 1, runs only while no data is present.
		if (lvMembersData.isEmpty()) {
			loadCircleData(0, lvCicleHandler, 1);
		}
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 160 with result code 1 is handled, and the "result" extra is read as a
		// list of MyFriendBean.
		if (requestCode == 160
				&& resultCode == 1) {

			List<MyFriendBean> bean = (List<MyFriendBean>) data.getSerializableExtra("result");
			list.addAll(bean);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onChange(List<Base> list) {
		super.onChange(list);
		// Items delivered here are appended to the backing list, but the adapter is not notified
		// in this method.
		lvMembersData.addAll(list);
	}

}
