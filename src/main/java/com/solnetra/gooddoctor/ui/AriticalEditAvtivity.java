/*
 * Screen for writing a new article with a title and a body. The submit button checks both fields,
 * then launches LoadingActivity with a "diary/post" task under request code 32. onActivityResult
 * handles the outcome: on success the fields are cleared and the screen closes; on failure the
 * error is shown and the user stays on the screen to try again.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.ArticalBean;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.util.StringUtils;

import java.util.HashMap;

public class AriticalEditAvtivity extends BaseActivity {
	private AppContext appContext;
	private ImageButton myself_modify_nickname_button;
	private EditText artical_edit_title;
	private EditText artical_edit_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.artical_edit);

		initview();
		appContext = (AppContext) getApplicationContext();
	}

	/**
	 * 初始化各个控件
	 */
	private void initview() {
		myself_modify_nickname_button = (ImageButton) findViewById(R.id.myself_modify_nickname_button);
		artical_edit_title = (EditText) findViewById(R.id.artical_edit_title);
		artical_edit_content = (EditText) findViewById(R.id.artical_edit_content);
		// This button submits the article; an AppException from addArticle is only printed, not
		// shown to the user.
		myself_modify_nickname_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					addArticle();
				} catch (AppException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 添加文章
	 * @throws AppException
	 */
	private void addArticle() throws AppException {
		String title = artical_edit_title.getText().toString();
		String content = artical_edit_content.getText().toString();
		// Title is checked before content, so with both empty only the title prompt appears and no
		// request is sent.
		if (StringUtils.isEmpty(title)) {
			Toast.makeText(getApplicationContext(), "请输入文章标题", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(content)) {
			Toast.makeText(getApplicationContext(), "请输入文章内容", Toast.LENGTH_LONG).show();
		} else {
			Intent it = new Intent(this, LoadingActivity.class);
			Bundle mBundle = new Bundle();
			TbUser user = application.getLoginInfo();
			// The logged-in user is tagged with the same code 32 and sent as "tbuser" alongside
			// the task.
			user.setTaskType(32);
			mBundle.putSerializable("tbuser", user);
			HashMap<String, Object> params = new HashMap<>();
			params = new HashMap<>();
			params.put("title", title);
			params.put("content", content);
			Task task = new Task(32, params, 2, "diary/post", ArticalBean.class, "transObject");
			mBundle.putSerializable("task", task);
			it.putExtras(mBundle);
			// Request code 32 ties this launch to the matching branch in onActivityResult.
			startActivityForResult(it, 32);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 32){
			// 1 is success and -1 is failure with an AppException in "error"; any other code is
			// ignored and the screen stays open with its text.
			if(resultCode == 1){	
				 artical_edit_content.setText(null);
				 artical_edit_title.setText(null);
				 Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show();
				 finish();
			}else if(resultCode == -1){
				 // Re-enables the submit button so the user can send the article again after the
				 // error toast.
				 myself_modify_nickname_button.setEnabled(true);
				 ((AppException) data.getSerializableExtra("error")).makeToast(this);
			}
		}
	}

	@Override
	public void refresh(Object... param) {}

	@Override
	public void init() {}
}
