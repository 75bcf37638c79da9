/*
 * Builds the user's personal hub: it shows the stored name and avatar, and a list of rows that
 * each open another screen. onCreate binds every row in initView with this activity as click
 * listener, then hides the info-settings section for users of type 0. onClick dispatches on the
 * view id; some rows also hide a red-dot indicator that onReceive turns on again when
 * MessageManager reports new messages. The avatar is changed by gallery pick or camera: both
 * launch through the parent activity after copying the crop state into the shared transterBean,
 * and onActivityResult uploads, crops or stores the new image depending on the request code.
 */
package com.solnetra.gooddoctor.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.changeversion.CircleMycollectionBbsActivity;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.MessageManager;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.model.transterBean;
import com.solnetra.gooddoctor.util.UIHelper;

public class PageMyResourseActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String TAG = "PageMyResourseActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself);
		initView();
		// initView has to run first because it binds myself_info_set_ll; for user type 0 the whole
		// section, including the DoctorInfoSet row, is gone.
		if (application.getLoginInfo2().getUser_type() == 0) {
			myself_info_set_ll.setVisibility(View.GONE);
		}

	}

	/**
	 * Every row below is bound in initView and routed through onClick by its view id.
	 */
	private RelativeLayout my_cllection_relative;
	private RelativeLayout myself_modify_head_rl;
	private RelativeLayout myself_modify_nickname_rl;
	private RelativeLayout myself_modify_pass_rl;
	private RelativeLayout myself_info_set_rl;
	private LinearLayout myself_info_set_ll;
	private RelativeLayout myself_recommend_history_rl;
	private RelativeLayout myself_help_history_rl;
	private RelativeLayout my_like_doctor_recommend_rl;
	private RelativeLayout myself_myjoin_cicle;
	private RelativeLayout myself_myscore_rl;
	private RelativeLayout myself_mynote_rl;
	private RelativeLayout myself_friend_list;
	private RelativeLayout myself_myfllow_cicle;
	private RelativeLayout myself_homepage;
	private RelativeLayout my_account_money;
	private RelativeLayout my_code_rl;
	private RelativeLayout my_order_relative;

	private ImageView flag_iv_point;
	private ImageView flag_iv_point_recomend;
	private ImageView flag_iv_point_join;
	private ImageView myself_head_imageview;
	private TextView myself_nickname_edit;
	private TextView tv_point;
	private RelativeLayout myself_mytools_rl;
	private RelativeLayout myself_friendrecommend_rl;

	private void initView() {
		my_cllection_relative = (RelativeLayout) findViewById(R.id.my_cllection_relative);
		// Each row registers this activity as its listener, so a new row needs both a
		// setOnClickListener call here and a case in onClick.
		my_cllection_relative.setOnClickListener(this);
		myself_modify_head_rl = (RelativeLayout) findViewById(R.id.myself_modify_head_rl);
		myself_modify_nickname_rl = (RelativeLayout) findViewById(R.id.myself_modify_nickname_rl);
		myself_modify_pass_rl = (RelativeLayout) findViewById(R.id.myself_modify_pass_rl);
		myself_info_set_ll = (LinearLayout) findViewById(R.id.myself_info_set_ll);
		myself_info_set_rl = (RelativeLayout) findViewById(R.id.myself_info_set_rl);
		myself_recommend_history_rl = (RelativeLayout) findViewById(R.id.myself_recommend_history_rl);
		myself_help_history_rl = (RelativeLayout) findViewById(R.id.myself_help_history_rl);
		my_like_doctor_recommend_rl = (RelativeLayout) findViewById(R.id.my_like_doctor_recommend_rl);
		myself_myjoin_cicle = (RelativeLayout) findViewById(R.id.myself_myjoin_cicle);
		myself_myscore_rl = (RelativeLayout) findViewById(R.id.myself_myscore_rl);
		myself_mynote_rl = (RelativeLayout) findViewById(R.id.myself_mynote_rl);
		flag_iv_point = (ImageView) findViewById(R.id.flag_iv_point);
		flag_iv_point_recomend = (ImageView) findViewById(R.id.flag_iv_point_recomend);
		flag_iv_point_join = (ImageView) findViewById(R.id.flag_iv_point_join);

		myself_friend_list = (RelativeLayout) findViewById(R.id.myself_friend_list);
		my_account_money = (RelativeLayout) findViewById(R.id.my_account_money);
		my_code_rl = (RelativeLayout) findViewById(R.id.myself_code_rl);
		my_order_relative = (RelativeLayout) findViewById(R.id.my_order_relative);
		myself_homepage = (RelativeLayout) findViewById(R.id.myself_homepage);

		myself_friendrecommend_rl = (RelativeLayout) findViewById(R.id.myself_friendrecommend_rl);
		myself_friendrecommend_rl.setOnClickListener(this);

		myself_head_imageview = (ImageView) findViewById(R.id.myself_head_imageview);
		myself_nickname_edit = (TextView) findViewById(R.id.myself_nickname_edit);
		myself_myfllow_cicle = (RelativeLayout) findViewById(R.id.myself_myfllow_cicle);
		myself_modify_head_rl.setOnClickListener(this);
		myself_modify_nickname_rl.setOnClickListener(this);
		myself_modify_pass_rl.setOnClickListener(this);
		myself_info_set_rl.setOnClickListener(this);
		myself_recommend_history_rl.setOnClickListener(this);
		myself_help_history_rl.setOnClickListener(this);
		my_like_doctor_recommend_rl.setOnClickListener(this);
		myself_myjoin_cicle.setOnClickListener(this);
		myself_myscore_rl.setOnClickListener(this);
		myself_mynote_rl.setOnClickListener(this);
		myself_homepage.setOnClickListener(this);

		myself_friend_list.setOnClickListener(this);
		myself_myfllow_cicle.setOnClickListener(this);
		my_account_money.setOnClickListener(this);
		my_code_rl.setOnClickListener(this);
		my_order_relative.setOnClickListener(this);
		tv_point = (TextView) findViewById(R.id.tv_point);
		Log.d("--devlog--", "the img is :" + application.getLoginInfo().getUserImg());
		// The nickname and avatar come from the login info kept by the application, not from a
		// fresh server call.
		myself_nickname_edit.setText(application.getLoginInfo().getUserName());
		UIHelper.showUserFace(myself_head_imageview, "http://"+AppContext.HOST+"/getheaderimg/"+application.getLoginInfo().getUserId()+".jpg");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		// param[0] must be a String; "nick" reloads the nickname from the stored login info after
		// it has been edited, and any other value does nothing.
		if (((String) param[0]).equals("nick")) {
			myself_nickname_edit.setText(application.getLoginInfo()
					.getUserName());

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myself_homepage:
		
			Intent intent = new Intent(PageMyResourseActivity.this,
					HomePageActivity.class);
			AppContext appContext = (AppContext) getApplication();
			// The home page receives the current user's id from login info under the key
			// "user_id".
			intent.putExtra("user_id", appContext.getLoginInfo().getUserId());
			System.out.println("他的id是什么"+appContext.getLoginInfo().getUserId());
			startActivity(intent);
			break;
		case R.id.myself_modify_head_rl:
			imageChooseItem(true, true);
			break;
		case R.id.myself_modify_nickname_rl:
			Intent it = new Intent(PageMyResourseActivity.this,
					ModifyNickNameActivity.class);
			startActivity(it);
			break;
		case R.id.myself_modify_pass_rl:
			Intent it2 = new Intent(PageMyResourseActivity.this,
					ModifyPassActivity.class);
			startActivity(it2);
			break;
		case R.id.my_order_relative:
			Intent in = new Intent(PageMyResourseActivity.this,PersonMyOrderActivity.class );
			startActivity(in);
			break;
		case R.id.my_account_money://我的账户
			Intent in_account_money = new Intent(PageMyResourseActivity.this,
					MyAccountMoneyActivity.class);
			 startActivity(in_account_money);

			break;
		case R.id.myself_myscore_rl:
			Intent intent3 = new Intent(PageMyResourseActivity.this,
					IntegralMainActivity.class);
			startActivity(intent3);
			break;
		case R.id.myself_code_rl:
			Intent in_code = new Intent(PageMyResourseActivity.this,
					CodeGetActivity.class);
			startActivity(in_code);
			break;

		case R.id.myself_info_set_rl:
			Intent intent1 = new Intent(PageMyResourseActivity.this,
					DoctorInfoSet.class);
			// DoctorInfoSet is opened with extra "chich_name" set to 4.
			intent1.putExtra("chich_name", 4);
			startActivity(intent1);
			break;

		case R.id.myself_friend_list:

			Intent intent5 = new Intent(PageMyResourseActivity.this,
					MyFriendListActivity.class);
			startActivity(intent5);
			break;
		case R.id.myself_recommend_history_rl:
			Intent intent2 = new Intent(PageMyResourseActivity.this,
					MyRecommendHistory.class);
			startActivity(intent2);
			// Opening the recommend history clears its red dot, which onReceive shows again only
			// when MessageManager still reports messages.
			flag_iv_point_recomend.setVisibility(View.GONE);
			break;
		case R.id.myself_help_history_rl:
			Log.v("remind_flag", MessageManager.current_messege + "");
			Intent intent8 = new Intent(PageMyResourseActivity.this,
					MyHelpHistory.class);
			startActivity(intent8);
			// The help-history row hides the same dot as the recommend-history row,
			// flag_iv_point_recomend.
			flag_iv_point_recomend.setVisibility(View.GONE);
			break;
		case R.id.my_cllection_relative:
			Intent intent6 = new Intent(PageMyResourseActivity.this,
					CircleMycollectionBbsActivity.class);
			startActivity(intent6);
			break;
		case R.id.my_like_doctor_recommend_rl:
			Intent intent7 = new Intent(PageMyResourseActivity.this,
					MyCollectDoctor.class);
			startActivity(intent7);
			break;
		case R.id.myself_myjoin_cicle:
			Intent intent10 = new Intent(PageMyResourseActivity.this,
					PageMyJoinCircle.class);
			startActivity(intent10);
			// Opening the joined-circles list clears the joined-circle dot.
			flag_iv_point_join.setVisibility(View.GONE);
			break;
		case R.id.myself_myfllow_cicle:
			Intent intent9 = new Intent(PageMyResourseActivity.this,
					PageMyFllowcircle.class);
			startActivity(intent9);
			break;
		case R.id.myself_mynote_rl:
			Intent myintent4 = new Intent(PageMyResourseActivity.this,
					ArticalListActivity.class);
			startActivity(myintent4);
			break;

		case R.id.myself_friendrecommend_rl:
			Intent myintent3 = new Intent(PageMyResourseActivity.this,
					AddFriendActivity.class);
			startActivity(myintent3);
			// Opening add-friend clears the friend-recommend dot.
			flag_iv_point.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 0 is the gallery pick from startActionPickCrop, 1 the camera from
		// startActionCamera, and 6 a result carrying updated user data.
		switch (requestCode) {
		case 0: // 调用Gallery返回的
		case 2:
		{
			// 上传头像
			uploadNewPhoto(myself_head_imageview);

			break;
		}
		case 1:// 拍照返回后裁剪
			if (resultCode == RESULT_OK) {
				// After a photo is taken, origUri holds the picture and it is cropped into
				// cropUri.
				startActionCrop(origUri, cropUri);
			}
			break;
		case 6:
			// A resultCode of 1 means success with the updated TbUser under "result"; only its
			// image is copied into the stored login info, which is then saved. RESULT_OK (-1)
			// instead carries an AppException under "error", shown as a toast.
			if (resultCode == 1) {
				TbUser user = application.getLoginInfo();
				TbUser user_modify = (TbUser) data
						.getSerializableExtra("result");
				user.setUserImg(user_modify.getUserImg());
				application.saveLoginInfo(user);
				// The URL is rebuilt from the user id, not from the returned image value, in the
				// same way as in initView.
				UIHelper.showUserFace(myself_head_imageview, "http://"+AppContext.HOST+"/getheaderimg/"+application.getLoginInfo().getUserId()+".jpg");
				Toast.makeText(PageMyResourseActivity.this, "修改成功",
						Toast.LENGTH_LONG).show();
			} else if (resultCode == RESULT_OK) {
				AppException e = (AppException) data
						.getSerializableExtra("error");
				e.makeToast(this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceive() {
		super.onReceive();
		// Each indicator is checked on its own, and this method only ever makes dots visible; the
		// matching rows in onClick hide them.
		if (MessageManager.friendRecommendHasMessage()) {
			flag_iv_point.setVisibility(View.VISIBLE);
		}
		Log.v("朋友推荐计算后的值",
				MessageManager.friendRecommendHasMessage() + "");
		Log.v("我推荐计算后的值",
				MessageManager.myRecommendHasMessage() + "");
		Log.v("圈子计算后的值",
				MessageManager.MyJoinHasMessage() + "");
		
		if (MessageManager.myRecommendHasMessage()) {
			flag_iv_point_recomend.setVisibility(View.VISIBLE);
		}
		if (MessageManager.MyJoinHasMessage()) {
			flag_iv_point_join.setVisibility(View.VISIBLE);
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void startActionPickCrop(Uri output) {
		// Results for this request go to the parent activity, not to this one, so the crop URIs,
		// file, path, bitmap and target image view are first copied into the single shared
		// transterBean instance.
		transterBean bean = transterBean.getInstance();

		bean.setCropUri(cropUri);
		bean.setOrigUri(origUri);
		bean.setImageView(myself_head_imageview);
		bean.setProtraitFile(protraitFile);
		bean.setProtraitPath(protraitPath);
		bean.setProtraitBitmap(protraitBitmap);

		// The pick intent asks for a 1:1 crop of CROP by CROP pixels written to output, wrapped in
		// a chooser so the user picks the gallery app.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra("output", output);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);// 输出图片大小
		intent.putExtra("outputY", CROP);

		intent = Intent.createChooser(intent, "选择图片");

		// Request code 0 matches the case in onActivityResult that uploads the new photo.
		getParent().startActivityForResult(intent,
				0);

	}

	@Override
	protected void startActionCamera(Uri output) {
		transterBean bean = transterBean.getInstance();

		bean.setCropUri(cropUri);
		bean.setOrigUri(origUri);
		bean.setImageView(myself_head_imageview);
		bean.setProtraitFile(protraitFile);
		bean.setProtraitPath(protraitPath);
		bean.setProtraitBitmap(protraitBitmap);

		// The camera writes the full-size picture to output; request code 1 then leads to the crop
		// step in onActivityResult.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);

		getParent().startActivityForResult(intent,
				1);
	}

}
