/*
 * Invites the user named in the text field into the circle whose id came in the intent, by
 * starting LoadingActivity with task 18 and request code 18. A result code of 1 shows a success
 * toast, and -1 shows the AppException returned in the "error" extra.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Circle;
import com.solnetra.gooddoctor.model.TbUser;

import java.util.HashMap;
import java.util.Map;

public class ContactSearchActivity extends BaseActivity {
	
	private ImageButton main_head_addcicle_button;
	private EditText contact_edit;
	private long circle_id;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactsearchactivity);
		// The id is 0 when the extra is missing.
		circle_id = getIntent().getLongExtra("circle_id", 0);
		main_head_addcicle_button = (ImageButton) findViewById(R.id.main_head_addcicle_buttoon1);
		contact_edit=(EditText) findViewById(R.id.contact_edit);
		main_head_addcicle_button
		.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The text is sent exactly as typed, even when it is empty.
				String user_name = contact_edit.getText().toString();
				Intent it = new Intent(ContactSearchActivity.this, LoadingActivity.class);
				TbUser user = application.getLoginInfo();
				user.setTaskType(18);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("tbuser", user);
				HashMap<String,Object> params = new HashMap<String,Object>();
				params.put("circle_id", circle_id);
				params.put("user", user_name);
				// The value 18 is used here, in setTaskType and as the request code, and
				// onActivityResult matches on it.
				Task task = new Task(18, params, 1, 
		                "circle/addMemberByRude", Circle.class,"parseInviteMember");
				mBundle.putSerializable("task", task);
				it.putExtras(mBundle);
				startActivityForResult(it, 18);	
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes other than 1 and -1 are ignored.
		if(requestCode == 18){
			if(resultCode == 1){		
				Toast.makeText(this, "邀请成功", Toast.LENGTH_SHORT).show();
			}else if(resultCode == -1){
				AppException error = (AppException) data.getSerializableExtra("error");
				error.makeToast(this);
			}
		}
	}

	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}
	
	
	
	

}
