/*
 * Shows the name, phone and ID number of the user passed in the "user" extra and lets that user
 * attach an ID-card image before submitting it for checking. Tapping the image calls
 * imageChooseItem, and picker or camera results return through onActivityResult to onAlbumLib or
 * photograph. refresh stores the uploaded MFile in file and shows protraitBitmap. Save is refused
 * while file is null. Otherwise checkIdcard posts the user id and file id on a worker thread, and
 * the handler turns code 307 into a toast, result 1 and finish, or turns -1 into an error toast.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.MFile;
import com.solnetra.gooddoctor.model.QuyiwUser;
import com.solnetra.gooddoctor.net.ApiClient;

import java.util.HashMap;

public class QuyiwUserCheckActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_name, tv_tel, tv_idcard, tv_save;
	private ImageView iv_idcard;
	private QuyiwUser user;
	/**
	 * Stays null until refresh receives an uploaded file, and the save branch of onClick relies on
	 * that null to block submission.
	 */
	private MFile file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quyiw_user_check);

		// initView dereferences user without a check, so this activity must be started with a
		// serializable "user" extra.
		user = (QuyiwUser) getIntent().getSerializableExtra("user");

		initHandler();
		initView();
	}

	private void initHandler() {
		requsetHandler = new MyHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 失败
				case -1:
					// checkIdcard opens loadingDialog2, so both outcomes close it before showing
					// their toast.
					if (loadingDialog2.isShowing()) {
						loadingDialog2.dismiss();
					}
					((AppException) msg.obj).makeToast(application);
					break;
				// 身份证验证
				case 307:
					if (loadingDialog2.isShowing()) {
						loadingDialog2.dismiss();
					}
					Toast.makeText(application, "提交成功！", Toast.LENGTH_SHORT).show();
					// QuyiwUserInfoActivity starts this screen with request 91 and treats result
					// code 1 as a successful submission.
					setResult(1);
					finish();
					break;

				default:
					break;
				}

			}

		};
	}

	private void initView() {
		tv_name = (TextView) findViewById(R.id.quyiw_user_check_name);
		tv_tel = (TextView) findViewById(R.id.quyiw_user_check_tel);
		tv_idcard = (TextView) findViewById(R.id.quyiw_user_check_idcard);
		iv_idcard = (ImageView) findViewById(R.id.quyiw_user_check_idcardimg);
		tv_save = (TextView) findViewById(R.id.quyiw_user_check_save);

		tv_name.setText(user.getName());
		tv_tel.setText(user.getTel());
		tv_idcard.setText(user.getIdcard_num());

		iv_idcard.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	private void checkIdcard() {
		showLoadingDialog2();
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = ApiClient.getShareParams(application);
					params.put("id", user.getId());
					// file is read on the worker thread, and it is non-null here only because
					// onClick checks it before calling checkIdcard.
					params.put("file_id", file.getFile_id());
					String result = ApiClient.requestStringData(application, params, "Qyiw/checkUseedocIdCard", QuyiwUser.class, "checkIdcard");
					// The response string is attached to the message, but the 307 branch never
					// reads it; reaching this line is what counts as success.
					msg.what = 307;
					msg.obj = result;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				requsetHandler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void refresh(Object... param) {
		// A first argument of "bitmap" is ignored. Any other first argument is cast to MFile, so a
		// caller passing another type gets a ClassCastException. protraitBitmap is cleared after
		// display so a later call does not show a stale image.
		if (!param[0].equals("bitmap")) {
			loadingDialog.dismiss();
			file = (MFile) param[0];
			Bitmap bitmap = protraitBitmap;
			iv_idcard.setImageBitmap(bitmap);
			protraitBitmap = null;
		}

	}

	@Override
	public void init() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 图片
		case R.id.quyiw_user_check_idcardimg:
			imageChooseItem();
			break;
		// 保存
		case R.id.quyiw_user_check_save:
			if (file == null) {
				Toast.makeText(this, "请上传身份证图片！", Toast.LENGTH_SHORT).show();
				return;
			} else {
				checkIdcard();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Codes 0 and 2 go to onAlbumLib only when data is present. Code 1 is checked on RESULT_OK
		// instead of data.
		case 0:
		case 2:
			if (data != null) {
				onAlbumLib(requestCode, resultCode, data);
			}
			break;

		case 1:
			if (resultCode == RESULT_OK) {
				photograph(requestCode, resultCode, data);
			}
			break;
		default:
			break;
		}
	}

}
