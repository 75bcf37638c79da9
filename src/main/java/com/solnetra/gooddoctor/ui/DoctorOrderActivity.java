/*
 * Hosts three order lists (list, undeal, complete) as embedded activities in a TabHost, switched
 * by a radio group. The intent's isNurse value, 1 or 2, sets the title and is forwarded to each
 * tab. A tab value of 2 opens on the undealt list. The city label opens a province picker with
 * request code 90; a result code of 1 updates the label and tells the running
 * DoctorOrderListActivity to refresh by location.
 */
package com.solnetra.gooddoctor.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppManager;

/**
 * 上门活动页
 *
 */
public class DoctorOrderActivity extends TabActivity {
	/**
	 * isNurse 1 or 2 selects the role; any other value adds no extras and leaves the title
	 * unchanged. Of the tab values, only 2 changes the opening tab.
	 */
	private int isNurse, tab;
	private TabHost tabHost;
	private TabHost.TabSpec tabSpec;
	private RadioGroup radioGroup;
	private ImageButton ib_set;
	private AppContext appContext;
	private TextView tv_city,disease_detail_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doctor_order);
		// Assumes the launching intent carries extras.
		isNurse = getIntent().getExtras().getInt("isNurse", 0);
		tab = getIntent().getExtras().getInt("tab", 0);
		appContext = (AppContext) getApplication();
		
		disease_detail_title=(TextView)findViewById(R.id.disease_detail_title);
		tv_city = (TextView)findViewById(R.id.order_city);
		// Without a city in the application context, a fixed label is shown instead.
		if (appContext.city==null) {
			tv_city.setText("全国");
		}else {
			tv_city.setText(appContext.city);
		}
		// For isNurse 2 the city selector stays hidden on every tab.
		if (isNurse==2) {
			tv_city.setVisibility(View.GONE);
		}
		tv_city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DoctorOrderActivity.this,	SelectProvinceActivity.class);
				startActivityForResult(intent,90);
			}
		});
		
		initView();
		if (tab == 2) {
			// Works only after initView has attached the radio listener; the click checks the
			// button, which switches to the undeal tab and hides the city label.
			findViewById(R.id.order_undeal).performClick();
		}
	}

	private void initView() {
		ib_set = (ImageButton) findViewById(R.id.doctor_order_set);
		ib_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DoctorOrderActivity.this,
						DoctorInfoSet.class);
				// Forwards the role as "chich_name": 0 for isNurse 1, 2 for isNurse 2, and nothing
				// otherwise.
				if (isNurse == 1) {
					intent.putExtra("chich_name", 0);
				} else if (isNurse == 2) {
					intent.putExtra("chich_name", 2);
				}
				startActivity(intent);
			}
		});
		radioGroup = (RadioGroup) findViewById(R.id.doctor_order_group);

		tabHost = getTabHost();

		Intent listIntent = new Intent(this, DoctorOrderListActivity.class);
		Intent undealIntent = new Intent(this, DoctorOrderUndealActivity.class);
		Intent completeIntent = new Intent(this,
				DoctorOrderCompleteActivity.class);
		if (isNurse == 1) {
			listIntent.putExtra("isNurse", 1);
			undealIntent.putExtra("isNurse", 1);
			undealIntent.putExtra("isFromUser", false);
			completeIntent.putExtra("isNurse", 1);
			disease_detail_title.setText("医护上门");
		} else if (isNurse == 2) {
			listIntent.putExtra("isNurse", 2);
			undealIntent.putExtra("isNurse", 2);
			completeIntent.putExtra("isNurse", 2);
			disease_detail_title.setText("护工上门");
		}
		// These tags must match the strings used in the radio listener below.
		tabHost.addTab(tabHost.newTabSpec("list").setIndicator("List")
				.setContent(listIntent));
		tabHost.addTab(tabHost.newTabSpec("undeal").setIndicator("Undeal")
				.setContent(undealIntent));
		tabHost.addTab(tabHost.newTabSpec("complete")
				.setIndicator("Complete").setContent(completeIntent));

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.order_list:
					DoctorOrderActivity.this.tabHost.setCurrentTabByTag("list");
					// The city label reappears only for isNurse 1, since isNurse 2 hides it from
					// the start.
					if (isNurse == 1) {
						tv_city.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.order_undeal:
					DoctorOrderActivity.this.tabHost
							.setCurrentTabByTag("undeal");
					tv_city.setVisibility(View.GONE);
					break;
				case R.id.order_complete:
					DoctorOrderActivity.this.tabHost
							.setCurrentTabByTag("complete");
					tv_city.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		});

	}

	public void finish(View view) {
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 90:
			if (resultCode==1) {
				String city = data.getStringExtra("city");
				tv_city.setText(city);
				// Finds the list activity by name and passes "location" with the province and city
				// ids; each id defaults to 1 if it is missing.
				AppManager.getAppManager().getActivityByName("DoctorOrderListActivity")
						.refresh("location",data.getIntExtra("province_id", 1),data.getIntExtra("city_id", 1));
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
