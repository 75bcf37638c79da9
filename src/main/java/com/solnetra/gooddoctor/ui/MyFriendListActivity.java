/*
 * Lists the user's friends and carries out the friend actions that arrive through refresh: accept,
 * ignore, delete and set a note. Each server call is packed into a Task and run by
 * LoadingActivity, which is started for a result with its own request code: 160 loads the list and
 * 161 to 163 change it. After each successful change the list is emptied and reloaded through code
 * 160. That result is appended to list and decides whether the empty view or the list is shown. An
 * add-friend button opens the invite screen unless the build's channel meta-data is "{MM}".
 */
package com.solnetra.gooddoctor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.MyFriendAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.MyFriendBean;
import com.solnetra.gooddoctor.net.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 好友列表页面
 */
public class MyFriendListActivity extends BaseActivity {
	private ListView myfrind_lv;
	/**
	 * Shared by the adapter, the item click handler and the 160 result handler; it is always empty
	 * before a load, because that handler appends.
	 */
	private List<Base> list;
	private AppContext appContext;
	private MyFriendAdapter adapter;
	private RelativeLayout friends_null_relative;
	private ImageButton friend_add_recommend; //添加朋友

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfriendllist);
		initview();
		getFriendDate();
	}

	private void initview() {
		myfrind_lv = (ListView) findViewById(R.id.myfrind_lv); // 好友列表
		appContext = (AppContext) getApplicationContext();
		friends_null_relative = (RelativeLayout) findViewById(R.id.friends_null_relative);
		list = new ArrayList<Base>();
		adapter = new MyFriendAdapter(appContext, list);
		myfrind_lv.setAdapter(adapter);
        friend_add_recommend = (ImageButton) findViewById(R.id.friend_add_recommend);
        // The channel check runs once at setup, so on that channel the button stays hidden for the
        // whole visit.
        if (isTrue()) { friend_add_recommend.setVisibility(View.GONE);}
        friend_add_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyFriendListActivity.this, FriendInviteActivity.class);
                startActivity(intent);
            }
        });
		myfrind_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				MyFriendBean bean = new MyFriendBean();
				// The pull-to-refresh header takes position 0, so row n is list index n - 1.
				bean = (MyFriendBean) list.get(position - 1);
				Intent intent = new Intent(MyFriendListActivity.this,
						HomePageActivity.class);
				intent.putExtra("user_id", bean.getUser_id());
				startActivity(intent);
			}
		});

	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
		// param[0] selects the action, and each action reads the friend as a MyFriendBean from
		// param[1]; other codes are ignored.
		int what = (Integer) param[0];
		switch (what) {
		case 1:

			// 确认接受添加
			ignoreOrAgreeFriends(1, param);

			break;
		case 2:
			// 确认忽略
			ignoreOrAgreeFriends(2, param);

			break;
		case 3:
			// 确认删除
			deleteFriends(param);
			break;
		case 4:
			NickName(param);
			break;
		default:
			break;
		}
	}

	/**
	 * Case 4 does not call the server directly. It asks for the note in a dialog prefilled with
	 * the friend's user name, and only the OK button sends it through auditNickName.
	 */
	private void NickName(Object... param) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("添加好友");
		View view = LayoutInflater.from(appContext).inflate(
				R.layout.dialog_homepage, null);

		final EditText dialog_edit = (EditText) view
				.findViewById(R.id.dialog_edit);
		MyFriendBean bean = (MyFriendBean) param[1];
		dialog_edit.setText(bean.getUser_name());
		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				String str_edit = dialog_edit.getText().toString();
				System.out.println("该值是什么" + str_edit);
				// param is the same array that refresh received, so the note goes to the friend
				// the dialog was opened for.
				auditNickName(str_edit, param);

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	/**
	 * Loads the whole friend list with the shared params only and no paging; request code 160
	 * routes the result.
	 */
	private void getFriendDate() {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = ApiClient.getShareParams(appContext);
		Task task = new Task(160, params, 3, "Friend/getFriendList",
				MyFriendBean.class, "translist");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 160);
	}
	// 删除好友
	private void deleteFriends(Object... param) {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = ApiClient.getShareParams(appContext);
		// The friend's user_id is sent as friend_id; the audit and note calls follow the same
		// pattern.
		MyFriendBean bean = (MyFriendBean) param[1];
		params.put("friend_id", bean.getUser_id());
		System.out.println("删除好友的id" + bean.getUser_id());
		Task task = new Task(161, params, 2,
				"Friend/deleteFriend", MyFriendBean.class, "translist");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 161);
	}

	// 1 接受 2 忽略
	private void ignoreOrAgreeFriends(int deal_type, Object... param) {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = ApiClient.getShareParams(appContext);
		MyFriendBean bean = (MyFriendBean) param[1];
		params.put("friend_id", bean.getUser_id());
		// deal_type passes through unchanged: 1 accepts and 2 ignores, as chosen by refresh case 1
		// or 2.
		params.put("deal_type", deal_type);
		Task task = new Task(162, params, 2, "Friend/audit",
				MyFriendBean.class, "translist");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 162);
	}

	// 确认添加备注
	private void auditNickName(String str, Object... param) {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = ApiClient.getShareParams(appContext);
		MyFriendBean bean = (MyFriendBean) param[1];
		params.put("friend_id", bean.getUser_id());
		params.put("nick_name", str);
		System.out.println("该值是什么" + bean.getUser_id());
		Task task = new Task(163, params, 2,
				"Friend/audit_nick_name", MyFriendBean.class, "translist");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 163);
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 根据LoadingActivity抛过来的resultCode，来决定执行何种操作
		if (requestCode == 160) {
			if (resultCode == 1) {
				List<Base> bean = new ArrayList<Base>();
				bean = (List<Base>) data.getSerializableExtra("result");
				list.addAll(bean);
				// Emptiness is checked after the append, so an empty server reply on an empty
				// local list shows the placeholder in place of the list view.
				if (list.isEmpty()) {
					friends_null_relative.setVisibility(View.VISIBLE);
					myfrind_lv.setVisibility(View.GONE);
				} else {
					friends_null_relative.setVisibility(View.GONE);
					myfrind_lv.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
		}
		if (requestCode == 161) {
			if (resultCode == 1) {
				Toast.makeText(appContext, "删除成功", Toast.LENGTH_LONG).show();
				// Clearing before getFriendDate keeps the reload, which appends, from duplicating
				// the rows already shown.
				list.removeAll(list);
				getFriendDate();
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
		} if (requestCode == 162) {
			if (resultCode == 1) {
				Toast.makeText(appContext, "处理成功", Toast.LENGTH_LONG).show();
				list.removeAll(list);
				getFriendDate();
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
		}
		if (requestCode == 163) {
			if (resultCode == 1) {
				Toast.makeText(appContext, "修改备注成功", Toast.LENGTH_LONG).show();
				list.removeAll(list);
				getFriendDate();

			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
		}

	}

	/**
	 * Reads the UMENG_CHANNEL entry from the app's manifest meta-data. Only an exact "{MM}" match
	 * returns true, so a missing entry, missing metaData or failed lookup yields false.
	 */
	private boolean isTrue() {
		//取得ApplicationInfo类你可以在AndroidMainfest.xml取得你预先定义的数据，同时也可以取得meta-data等其它信息
		String msg = "";
		try {
			ApplicationInfo appInfo =  appContext.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				msg = appInfo.metaData.getString("UMENG_CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "{MM}".equals(msg);
	}
}
