/*
 * Shows a paged list of comments for one leased item, with pull-to-refresh at the top and
 * load-more at the bottom. loadData runs ApiClient.requestBeanData on a new thread and stores the
 * reply in the shared mallEvalue field. It then posts message 45 on success, or -1 with the
 * exception, to requsetHandler, which updates the views on the UI thread. page_no, set when a
 * request starts, tells the handler whether to replace the list (page 1) or append to it. The
 * comment button opens LeaseEvalueActivity, and a success result reloads page 1.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.LeaseEvalueAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.MallEvalue;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayout;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 租赁-商品评论列表
 */
public class LeaseEvalueListActivity extends BaseActivity implements View.OnClickListener{
	private SwipyRefreshLayout swipeRefreshLayout;//刷新上啦
	private TextView lease_evalue_num;//总人数(参与评论的人数)
	private ListView listView;//评论列表
	private LeaseEvalueAdapter adapter;//评论adapter
	private TextView tv_evalue;//评论
	private TextView no_body_sms;//暂没有人评论
	private MallEvalue mallEvalue;
	
	/**
	 * The adapter holds this same list instance, so it is cleared and refilled in place rather
	 * than replaced, followed by notifyDataSetChanged.
	 */
	private List<Base> list = new ArrayList<Base>();
	private int page_no = 1;
	
	private String goods_id;
	private String area_id;
	private String order_index;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lease_evalue_list);
		goods_id = getIntent().getStringExtra("goods_id");
		area_id = getIntent().getStringExtra("area_id");
		order_index = getIntent().getStringExtra("order_index");
		initView();
		swipeRefreshLayout.setRefreshing(true);
		loadData(1);
		requsetHandler = new MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 45:
					// Only a first page resets the total count, clears the old rows and decides
					// the empty message; later pages just append, so page 2 adds up to 20 more
					// rows under page 1.
					if(page_no == 1){
						lease_evalue_num.setText(mallEvalue.getList_total()+ "人参与评论");
						if(list != null){
							list.clear();
						}
						if(mallEvalue.getList().size() == 0){
							no_body_sms.setVisibility(View.VISIBLE);
						}else{
							no_body_sms.setVisibility(View.GONE);
						}
					}
					list.addAll(mallEvalue.getList());
					adapter.notifyDataSetChanged();
				swipeRefreshLayout.setRefreshing(false);
					break;
				case -1:
					AppException appException = (AppException) msg.obj;
					appException.makeToast(application);
					swipeRefreshLayout.setRefreshing(false);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 初始化
	 */
	private void initView() {
		swipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.lease_evalue_swipe);
		lease_evalue_num = (TextView) findViewById(R.id.lease_evalue_num);
		tv_evalue = (TextView) findViewById(R.id.lease_evalue_tv);
		tv_evalue.setOnClickListener(this);
		no_body_sms = (TextView) findViewById(R.id.no_body_sms);
		listView = (ListView) findViewById(R.id.lease_evalue_list);
		adapter = new LeaseEvalueAdapter(list, application);
		listView.setAdapter(adapter);
		swipeRefreshLayout.setColorSchemeResources(R.color.gooddoctor_color_orange);
		swipeRefreshLayout.setSize(1);
		swipeRefreshLayout.setProgressBackgroundColor(getResources().getColor(R.color.white));
		swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					loadData(1);
				} else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
					loadMore();
				}
			}
		});
	}
	/**
	 * 请求网络数据
	 * @param pageIndex
	 */
	private void loadData(final int pageIndex) {
		// This is recorded before the thread starts so the handler can later tell which page the
		// reply belongs to.
		page_no = pageIndex;

		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("goods_id", goods_id);
					map.put("area_id", area_id);
					map.put("page_no", pageIndex);
					// The page size is fixed at 20; loadMore relies on the reply's page_no and
					// page_total rather than counting rows.
					map.put("page_size", 20);

					mallEvalue = (MallEvalue) ApiClient.requestBeanData(
							application, map, "Leasegoods/getGoodsCom",
							MallEvalue.class, "getDetail");

					msg.what = 45;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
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
		if (mallEvalue != null) {
			// For example, page_no 2 with page_total 3 loads page 3; once page_no reaches
			// page_total, the spinner is just stopped.
			if (mallEvalue.getPage_no() < mallEvalue.getPage_total()) {
				loadData(mallEvalue.getPage_no() + 1);
			} else {
				swipeRefreshLayout.setRefreshing(false);
			}
		} else {
			// With no reply stored yet, for example after a failed first load, a bottom pull only
			// stops the spinner.
			swipeRefreshLayout.setRefreshing(false);
		}
	}
	@Override
	public void init() {
		
	}
	@Override
	public void refresh(Object... param) {
		
	}
	//评论
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lease_evalue_tv:
			Intent intent = new Intent(this, LeaseEvalueActivity.class);
			intent.putExtra("goods_id", goods_id);
			intent.putExtra("area_id", area_id);
			intent.putExtra("order_index", order_index);
			startActivityForResult(intent,1);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1){
			if (resultCode == 1) {
				// Reloading from page 1 replaces the list, so the newly posted comment and the
				// updated count appear.
				loadData(1);
			}else if (resultCode == -1){
				AppException e = (AppException) data
						.getSerializableExtra("error");
				e.makeToast(this);
			}
		}
	}
}
