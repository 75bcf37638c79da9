/*
 * Hosts two order lists as tabs of a TabActivity, one for undealt orders and one for completed
 * orders, each launched with isNurse 2. The radio group is the visible switch, and checking a
 * button selects a tab by its tag. A tab extra of 3 simulates a click on the complete button so
 * the screen opens on that tab. The launching intent must carry extras, since getExtras is
 * dereferenced directly. The title button opens one of two screens, chosen by the logged-in user's
 * flags.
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

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.model.TbUser;

/**
 * 护工订单
 */
public class HugongOrderActivity extends TabActivity {

	// 数据
	private TbUser user;
	private int isNurse, tab;

	// 标题栏
	private ImageButton ib_set;

	// 单选栏控件
	private RadioGroup radioGroup;
	private TabHost tabHost;
	private TabHost.TabSpec tabSpec;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hugong_order);

		// 获取登录信息
		isNurse = getIntent().getExtras().getInt("isNurse", 0);
		tab = getIntent().getExtras().getInt("tab", 0);
		// Logged-in user, read once here; the title button checks its flags.
		user = ((AppContext) getApplication()).getLoginInfo2();

		initView();
		
		// performClick checks the radio button, and the group's change listener then switches the
		// host to the complete tab.
		if (tab == 3) {
			HugongOrderActivity.this.findViewById(R.id.order_complete)
			.performClick();
		}
	}

	// 初始化控件
	private void initView() {

		// 标题栏
		ib_set = (ImageButton) findViewById(R.id.doctor_order_set);
		ib_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Acts only for audit_flag 1 and user_type 3: ox_type 2 opens
				// HugongRegisterActivity and any other value opens DoctorInfoSet, both with
				// chich_name 2; other users get no response.
				if (user.getAudit_flag() == 1
						&& user.getUser_type() == 3) {
					if (user.getOx_type() == 2) {
						Intent intent = new Intent(HugongOrderActivity.this,
								HugongRegisterActivity.class);
						intent.putExtra("chich_name", 2);
						startActivity(intent);
					} else {
						Intent intent = new Intent(HugongOrderActivity.this,
								DoctorInfoSet.class);
						intent.putExtra("chich_name", 2);
						startActivity(intent);
					}
				}
			}
		});

		// 菜单
		radioGroup = (RadioGroup) findViewById(R.id.doctor_order_group);
		tabHost = this.getTabHost();
		Intent in2, in3;
		in2 = new Intent(this, DoctorOrderUndealActivity.class);
		in3 = new Intent(this, DoctorOrderCompleteActivity.class);
		in2.putExtra("isNurse", 2);
		in3.putExtra("isNurse", 2);
		// These tags must match the ones used by setCurrentTabByTag below.
		tabHost.addTab(tabHost.newTabSpec("undeal").setIndicator("Undeal")
				.setContent(in2));
		tabHost.addTab(tabHost.newTabSpec("complete")
				.setIndicator("Complete").setContent(in3));
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				switch (id) {
				case R.id.order_undeal:
					tabHost.setCurrentTabByTag("undeal");
					break;
				case R.id.order_complete:
					tabHost.setCurrentTabByTag("complete");
					break;
				}
			}
		});
	}

	/**
	 * Takes a View so it matches the click-handler signature; it only closes the activity.
	 */
	public void finish(View view) {
		finish();
	}
}
