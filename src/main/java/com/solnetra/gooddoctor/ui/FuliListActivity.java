/*
 * Lists Fuli items fetched from Welfare/getWelfareList on a background thread and opens
 * FuliDetailActivity with the tapped item's id. The worker replaces list and posts message 1 to
 * mHandler, which builds a new adapter on the main thread. A failed fetch is only logged, so the
 * list stays empty. The header image opens IntegralMainActivity.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.FuliListAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.FuliBean;
import com.solnetra.gooddoctor.net.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FuliListActivity extends BaseActivity {

	private ImageView iv_integral;
	private ListView listView;
	private FuliListAdapter adapter;

	private List<FuliBean> list = new ArrayList<FuliBean>();

	/**
	 * The handler is created while the activity is built on the main thread, so handleMessage runs
	 * on the UI thread and may touch the ListView.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A new adapter is made because the worker replaces list with a new object instead
				// of editing the old one.
				adapter = new FuliListAdapter(list, application);
				listView.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fuli_list);
		iv_integral = (ImageView) findViewById(R.id.fuli_integral);
		listView = (ListView) findViewById(R.id.fuli_list);
		getAdvert();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FuliListActivity.this,FuliDetailActivity.class);
				// position indexes list, which is the same object this adapter was built from once
				// message 1 has been handled.
				intent.putExtra("id", list.get(position).getId());
				startActivity(intent);
			}
		});

		iv_integral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(FuliListActivity.this,IntegralMainActivity.class);
				startActivity(intent);
			}
		});
	}

	public void getAdvert() {
		new Thread(new Runnable() {
			public void run() {
				List<FuliBean> advert_temp;
				HashMap<String, Object> params = new HashMap<String, Object>();
				try {
					advert_temp = (List) ApiClient.getDataList(application, params,
							"Welfare/getWelfareList", FuliBean.class, "getList");
					// list is assigned before message 1 is posted, so the handler builds its
					// adapter from the new data.
					list = advert_temp;
					mHandler.sendEmptyMessage(1);
				} catch (AppException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

}
