/*
 * Lists the device contacts with checkboxes and invites the checked ones into the circle passed in
 * the intent. The confirm button joins their digit-only phone numbers into a list with commas
 * between them, then starts LoadingActivity with task 17 and request code 17. A result code of 1
 * shows success, and -1 shows the AppException returned in the "error" extra.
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
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactListActivity extends BaseActivity implements View.OnClickListener{

	private ListView contactView;
	private List<ContactItem> contactList;
	private ContactGenerator generator = null;
	private ContactAdapter adapter;
	private Intent intent;
	//圈子
	private Circle circle;
	//确定
	private ImageButton invite_btn_ok;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_contact);
		
		// Read from the "circle" extra; inviteNewMember sends its id.
		circle = (Circle) getIntent().getSerializableExtra("circle");
		contactView = (ListView)findViewById(R.id.contact_listview);
		invite_btn_ok = (ImageButton) findViewById(R.id.invite_btn_ok);

		// Kept in a field so onRestart can rebuild the list from it.
		generator = new ContactGenerator(this); 
		contactList = generator.generateList();   //此时获取了所有的联系人数据
		adapter = new ContactAdapter(contactList,this);
		contactView.setAdapter(adapter);
		invite_btn_ok.setOnClickListener(this);

	}


	@Override
	protected void onRestart() {
		super.onRestart();
		// A fresh list and adapter are built and stored in the contactList and adapter fields,
		// which inviteNewMember reads.
		contactList = generator.generateList();
		adapter = new ContactAdapter(contactList,this);
		contactView.setAdapter(adapter);
	}


	@Override
	public void init() {
		
	}


	@Override
	public void refresh(Object... param) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invite_btn_ok:
			inviteNewMember();
			break;
		}		
	}
	
	//群成员邀请
	protected void inviteNewMember() {
		// Entry i of the checked list belongs to contactList entry i, since both come from the
		// same adapter list.
		List<Boolean> list = adapter.getmChecked();//判断数据中有无true
		// With no checked contact, a toast is shown and nothing is sent.
		if(list.contains(true)){//若有true 即由选中
		  StringBuffer stringBuilder=new StringBuffer();
		  for(int i=0;i<list.size();i++){
			  boolean flag =list.get(i);
			  if(flag){
				  // Strips every non-digit; for example "+1 (555) 010-0199" becomes "15550100199".
				  Pattern p=Pattern.compile("[^0-9]");
				  Matcher m=p.matcher(contactList.get(i).getPhone());
				  String guolv=m.replaceAll("");
				  stringBuilder.append(guolv+",");
			  }
		  }     	
			// Drops the trailing comma, so "123,456," becomes "123,456"; at least one number was
			// added, so the buffer is never empty here.
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			Log.d("ContactListActivity", "sb == " + stringBuilder.toString());
		    Intent it = new Intent(this, LoadingActivity.class);
			TbUser user = application.getLoginInfo();
			// The value 17 is used here, in the Task and as the request code, and onActivityResult
			// matches on it.
			user.setTaskType(17);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("tbuser", user);
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("phone_numbers", stringBuilder.toString());
			params.put("circle_id",  circle.get_id());
			
			Task task = new Task(17, params, 1, 
	                "circle/addMemberByPhoneNumber", Circle.class,"parseInviteMember");
			mBundle.putSerializable("task", task);
			it.putExtras(mBundle);
			startActivityForResult(it, 17);	
	     }else{
		  Toast.makeText(this, "您未选择任何联系人", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes other than 1 and -1 are ignored.
		if(requestCode == 17){
			if(resultCode == 1){		
				Toast.makeText(this, "邀请成功", Toast.LENGTH_SHORT).show();
			}else if(resultCode == -1){
				AppException error = (AppException) data.getSerializableExtra("error");
				error.makeToast(this);
			}
		}
	}

}
