/*
 * Lets the user pick phone contacts and sends their numbers to the Friend/apply_address_user
 * endpoint as an invitation. init loads the contacts through ContactGenerator into a
 * ContactAdapter whose checked flags line up by index with contactList. The OK button builds a
 * comma-separated number string and passes a Task with code 17 to LoadingActivity.
 * onActivityResult then toasts either success or the returned AppException.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.ContactAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.contact.ContactGenerator;
import com.solnetra.gooddoctor.contact.ContactItem;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Circle;
import com.solnetra.gooddoctor.model.TbUser;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 选择通讯录联系人列表
 */
public class FriendInviteActivity extends BaseActivity implements View.OnClickListener{
	/**通讯录列表View*/
	private ListView contactView;
	/**联系人列表*/
	private List<ContactItem> contactList;
	/**点击确定按钮*/
	private ImageButton invite_btn_ok;
	/**圈子*/
	private Circle circle;
	/**联系人适配器*/
	private ContactAdapter adapter;
	/**通讯录获取联系人*/
	private ContactGenerator generator = null;
	
	/**意图*/
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and views are set up in init, not here.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
		this.setContentView(R.layout.invite_contact);
		circle =  ((Circle) getIntent().getSerializableExtra("circle"));
		contactView = (ListView) findViewById(R.id.contact_listview);
		invite_btn_ok = (ImageButton)findViewById(R.id.invite_btn_ok);
		generator = new ContactGenerator(this);
		contactList = generator.generateList();
		adapter = new ContactAdapter(contactList, this);
		contactView.setAdapter(adapter);
		
		invite_btn_ok.setOnClickListener(this);
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	public void onClick(View v) {
		inviteNewMember();
	}
	
	/**
	 * 邀请成员
	 */
	protected void inviteNewMember() {
				
		List<Boolean> list = adapter.getmChecked();
		// When nothing is checked, the method stops after a toast, which also keeps the
		// trailing-comma removal below from running on an empty buffer.
		if (!list.contains(true)) {
			Toast.makeText(this, "您未选择任何联系人", Toast.LENGTH_SHORT).show();
		} else {
			StringBuffer stringBuilder = new StringBuffer();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i)) {
					// keep only the digits of the phone number
					String temp = Pattern.compile("[^0-9]")
							.matcher(contactList.get(i).getPhone())
							.replaceAll("");
					stringBuilder.append(temp + ",");
				}
			}
			// Removes the final comma; e.g. checked numbers "138 0000" and "139-1111" become
			// "1380000,1391111".
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);

			Log.d("ContactListActivity", "sb == " + stringBuilder.toString());

			Intent it = new Intent(this, LoadingActivity.class);
			// The logged-in user, marked with task type 17, is serialized into the same bundle as
			// the Task for LoadingActivity.
			TbUser user = super.application.getLoginInfo();
			user.setTaskType(17);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("tbuser", user);

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("friend_photos", stringBuilder.toString());
			Task task = new Task(17, params, 1,
					"Friend/apply_address_user", Circle.class,
					"parseInviteMember");
			mBundle.putSerializable("task", task);
			it.putExtras(mBundle);
			// Request code 17 must match the check in onActivityResult, or the outcome would be
			// ignored.
			this.startActivityForResult(it, 17);

		}
	}
			
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result codes 1 and -1 are handled; for -1 the intent must carry an AppException
		// under "error".
		super.onActivityResult(requestCode, resultCode, data);
		// 请求码 邀请成员
		if (requestCode == 17) {
			// 调用成功
			if (resultCode == 1) {
								
				Toast.makeText(this, "邀请成功", Toast.LENGTH_SHORT).show();
					
			// 调用失败
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
		}
	}
}
