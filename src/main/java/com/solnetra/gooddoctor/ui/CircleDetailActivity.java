/*
 * Shows a circle passed in the "circle" extra, with its doctors, member count and follow state,
 * and offers actions that depend on the user's role and audit status in it. onCreate lays out the
 * view from the launching Circle. init sends request 21, and its result replaces circle and role
 * and reapplies setViewStateByRole. Join (12), exit (19), follow (139), unfollow (140) and load
 * (21) each start LoadingActivity with a Task whose code matches the startActivityForResult code.
 * onActivityResult then treats resultCode 1 as success and -1 as an AppException in the "error"
 * extra. Clicks go through onClick by view id, except the gallery and the follow checkbox, which
 * have their own listeners.
 */
package com.solnetra.gooddoctor.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.RecommendDoctorAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.MessageManager;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.BbsReply;
import com.solnetra.gooddoctor.model.Circle;
import com.solnetra.gooddoctor.model.RecommendBean;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.BitmapManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class CircleDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Starts as the Circle from the intent. A successful request 21 replaces it, and later clicks
	 * read ids and names from the replacement.
	 */
	Circle circle;
	private RelativeLayout circle_invite_modification;
	private RelativeLayout health_class_rl;
	private RelativeLayout health_dialy_rl;
	private RelativeLayout circle_new_member_rl;
	private RelativeLayout circle_invite_member_rl;
	private RelativeLayout circle_invite_member_search;
	private RelativeLayout circle_card_rl;
	private ImageView yi_circle;
	private TextView user_name_tv;
	private TextView cicle_name;
	private TextView cicle_doctor_num;
	private TextView cicle_member_num_tv;
	private TextView cicle_member_name_tv;
	private TextView circle_my_member_status_desc;
	private ImageButton main_addcicl_button;
	private Button join_or_exist_btn;
	private CheckBox guanzhu;
	private Gallery recommend_doctor_gallery;
	/**
	 * Shared with the adapter and changed in place (clear then addAll), so notifyDataSetChanged
	 * makes the gallery show the new doctors.
	 */
	private List<RecommendBean> list;
	private RecommendDoctorAdapter adapter;
	/**
	 * Set in onCreate from the launching Circle and updated when request 21 returns.
	 * joinOrExistCircle and the status text use it.
	 */
	private int role;

	private BitmapManager bitmapMamager;
	

	/**
	 * Red dot on the new-member row. Request 21 shows or hides it from the circle's remind_flag.
	 */
	private ImageView new_member_tip;
	private AppContext appContext;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circel_details);
		circle = (Circle) getIntent().getSerializableExtra("circle");
		yi_circle=(ImageView)findViewById(R.id.yi_circle);
		role = circle.getRole();
		initView();
		bitmapMamager = new BitmapManager();
		setViewStateByRole(circle.getType(), circle.getRole(), circle.getAuditStatus());

	}

	protected void initView() {
		appContext = (AppContext) getApplicationContext();
		user_name_tv = (TextView) findViewById(R.id.user_name_tv);
		cicle_doctor_num = (TextView) findViewById(R.id.cicle_doctor_num);
		cicle_member_num_tv = (TextView) findViewById(R.id.cicle_member_tv);
		
		cicle_member_name_tv = (TextView) findViewById(R.id.cicle_member_name_tv);
		cicle_name = (TextView) findViewById(R.id.cicle_name);
		circle_my_member_status_desc =(TextView)findViewById(R.id.circle_my_member_status_desc);

		circle_invite_modification = (RelativeLayout) findViewById(R.id.circle_invite_modification);
		health_class_rl = (RelativeLayout) findViewById(R.id.health_class_rl);
		health_dialy_rl = (RelativeLayout) findViewById(R.id.health_dialy_rl);

		circle_invite_member_rl = (RelativeLayout) findViewById(R.id.circle_invite_member_rl);
		circle_invite_member_search = (RelativeLayout) findViewById(R.id.circle_invite_member_search);
		circle_card_rl = (RelativeLayout) findViewById(R.id.circle_card_rl);

		circle_new_member_rl = (RelativeLayout) findViewById(R.id.circle_new_member_rl);

		main_addcicl_button = (ImageButton) findViewById(R.id.main_addcicdddd_button);
		main_addcicl_button.setOnClickListener(this);

		new_member_tip = (ImageView) findViewById(R.id.new_member_tip);

		join_or_exist_btn = (Button) findViewById(R.id.join_cicle_btn);
		guanzhu=(CheckBox)findViewById(R.id.guanzhu);

		recommend_doctor_gallery = (Gallery) findViewById(R.id.recommend_doctor_gallery);
		list = new ArrayList<RecommendBean>();
		// 显示推荐的列表
		adapter = new RecommendDoctorAdapter(appContext, list);
		recommend_doctor_gallery.setAdapter(adapter);
		// With the list still empty this selects 0. After a load of 5 doctors, 5 / 2 = 2 selects
		// the middle item.
		recommend_doctor_gallery.setSelection(list.size() / 2);
		recommend_doctor_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
										long arg3) {
				Intent intent = new Intent(CircleDetailActivity.this,
						RecommendDetailActivity.class);
				// The id is stored as a string. Integer.parseInt throws NumberFormatException if
				// it is not numeric.
				intent.putExtra("evalue_id", Integer.parseInt(list.get(arg2).getEvalue_id()));
				startActivity(intent);
			}
		});

		circle_card_rl.setOnClickListener(this);
		join_or_exist_btn.setOnClickListener(this);
		circle_new_member_rl.setOnClickListener(this);
		circle_invite_member_rl.setOnClickListener(this);
		circle_invite_member_search.setOnClickListener(this);
		health_dialy_rl.setOnClickListener(this);
		health_class_rl.setOnClickListener(this);
		user_name_tv.setOnClickListener(this);
		guanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The checkbox has already toggled when this runs, so "checked" means the user
				// just asked to follow.
				if(guanzhu.isChecked()){
					followArticle();
				}else{
					cancleFollowArticle();
				}
			}
		});
	}


	/**
	 * Worked case: type 2, role 10, status 0 disables the member count, hides the owner rows, the
	 * card row and the join button, and labels the status "待审核". Type 2, role 10, status 1 shows
	 * the card row and the exit label instead.
	 */
	private void setViewStateByRole(int circleType, int myrole, int myAudiSatus) {
		this.cicle_member_num_tv.setEnabled(circleType == 1 || circleType == 10 ? true : false);
		
		if (myrole == 1) {//圈主
			this.circle_new_member_rl.setVisibility(View.VISIBLE);//新成员提示item
			// Among owners, the invite row is hidden only when isTrue() finds the "{MM}" channel
			// value.
			if(this.isTrue()){
				this.circle_invite_member_rl.setVisibility(View.GONE);//邀请朋友
			}else{
				this.circle_invite_member_rl.setVisibility(View.VISIBLE);//邀请朋友
			}
			
			this.circle_invite_member_search.setVisibility(View.VISIBLE);//搜索
		} else {
			this.circle_new_member_rl.setVisibility(View.GONE);//新成员提示item
			this.circle_invite_member_rl.setVisibility(View.GONE);//邀请朋友
		}
		//圈主独有设置信息
		if (circle.getRole() == 1) {
			circle_invite_modification.setVisibility(View.VISIBLE);
			circle_invite_modification.setOnClickListener(this);
		}
		// The card row, which opens nickname editing, appears for type 1 circles or for approved
		// members.
		if(circleType == 1 || (myrole == 10 && myAudiSatus == 1)){
			circle_card_rl.setVisibility(View.VISIBLE);
		}else{
			circle_card_rl.setVisibility(View.GONE);
		}
		// Type 0 is labelled "公开圈" below and never shows the button. Otherwise approved members
		// get the exit label, role 0 gets the join label, and every other role and status
		// combination hides it.
		if(circleType == 0){
			join_or_exist_btn.setVisibility(View.GONE);
		}else if(myrole == 10 && myAudiSatus == 1){//如果是已加入 并且审核通过
			join_or_exist_btn.setVisibility(View.VISIBLE);
			join_or_exist_btn.setText(getResources().getString(R.string.my_cicle_exist_cicle));
		}else if(myrole == 0){//未加入
			join_or_exist_btn.setVisibility(View.VISIBLE);
			join_or_exist_btn.setText(getResources().getString(R.string.my_cicle_join_cicle));
		}else{//其他
			join_or_exist_btn.setVisibility(View.GONE);
		}
		
		// Reads the role field rather than myrole, so the label follows the current role.
		if(circleType == 0){
			circle_my_member_status_desc.setText("公开圈");
		}
		else if(role == 1){
			circle_my_member_status_desc.setText("管理员");
		}else if(role == 10){
			if(myAudiSatus == 1){
				circle_my_member_status_desc.setText("正式成员");
			}else if(myAudiSatus == -1){
				circle_my_member_status_desc.setText("已被拒");
			}else if(myAudiSatus == 0){
				circle_my_member_status_desc.setText("待审核");
			}
		}else if(role == 0){
			circle_my_member_status_desc.setText("待加入");
		}
		
	
	}

	/**
	 * Every branch except 0 and 14 dereferences data for the "error" extra when resultCode is -1.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 圈子详情
		 */
		if (requestCode == 21) {
			if (resultCode == 1) {
				this.circle = (Circle) data.getSerializableExtra("result");
				Log.d("CircleDetailActivity", "circle = " + this.circle);
				// is_follow 0 means not followed. The checkbox state and its label are both set
				// from it, so the next tap sends the right request.
				if(circle.getIs_follow()==0){
					guanzhu.setChecked(false);
					guanzhu.setText("关注");
				}else{
					guanzhu.setChecked(true);
					guanzhu.setText("取消关注");
				}
				cicle_name.setText(this.circle.getCicleName());
				user_name_tv.setText(circle.getUser_name());
				System.out.println(circle.getSymptom_id());
				System.out.println(circle.getIll_id());
				if(circle.getUser_type()==0){
					yi_circle.setVisibility(View.GONE);
				}else{
					yi_circle.setVisibility(View.VISIBLE);
				}
				// With a null doctor list the count reads "0人". With 3 doctors it reads "3人".
				cicle_doctor_num.setText(circle.getmRecomendDoctors() == null ? 
						new StringBuilder().append("0").append("人").toString() 
						: new StringBuilder().append(
										circle.getmRecomendDoctors().size()).append("人").toString());
				cicle_member_num_tv.setText(new StringBuilder().append(circle.getMember_count()).append("人").toString());
				if(MessageManager.myCicleJoin(circle.getRemind_flag())){
					new_member_tip.setVisibility(View.VISIBLE);
					System.out.println("这个红点显示");
				}
				else{
					new_member_tip.setVisibility(View.GONE);
					System.out.println("这个红点不显示");
				}
				// When the result has no doctor list, the gallery keeps its previous contents.
				if (circle.getmRecomendDoctors() != null) {
					System.out.println("zhege bu wei kong");
					list.clear();
					list.addAll(circle.getmRecomendDoctors());
					System.out.println(new StringBuilder().append(list.size()).append("daxiao").toString());
					adapter.notifyDataSetChanged();//刷新数据
					recommend_doctor_gallery.setSelection(list.size() / 2);
				}
				cicle_member_name_tv.setText(this.circle.getNick_name());
				// role is updated before setViewStateByRole because that method's status label,
				// and later joinOrExistCircle, read the field rather than the arguments.
				role = circle.getRole();
				this.setViewStateByRole(circle.getType(), circle.getRole(), circle.getAuditStatus());
			}
		} else if (requestCode == 14) {//修改名片返回结果
			// The card-edit result is handled only when data is present. On success the returned
			// string becomes the displayed nickname.
			if (data != null) {
				if (resultCode == 1) {
					cicle_member_name_tv.setText(data.getStringExtra("result"));
				} else if (resultCode == -1) {
					((AppException) data.getSerializableExtra("error"))
							.makeToast(this);
				}
			}
		}else if(requestCode == 12){//申请加入圈子 返回结果
			// Join and exit only show a toast. circle and role stay unchanged until request 21
			// runs again, so the button label does not change here.
			if(resultCode == 1){
				Toast.makeText(this, getResources().getString(R.string.tip_apply_join_ok), Toast.LENGTH_LONG).show();
			}else if(resultCode == -1){
				((AppException) data.getSerializableExtra("error"))
				.makeToast(this);
			}
		}else if(requestCode == 19){//退出圈子 返回结果
			if(resultCode == 1){
				Toast.makeText(this, getResources().getString(R.string.tip_exist_circle_ok), Toast.LENGTH_LONG).show();
			}else if(resultCode == -1){
				((AppException) data.getSerializableExtra("error"))
				.makeToast(this);
			}
		}else if (requestCode == 0) {//获取联系人电话
			// Reads the "number" column from the first row of the returned contact URI. The value
			// is only logged.
			if (data != null) {

				Uri uri = data.getData();

				Cursor cursor = getContentResolver().query(uri, null, null, null,
						null);

				cursor.moveToFirst();

				String number = cursor.getString(cursor
						.getColumnIndexOrThrow("number"));

				Log.d("TAG", "number" + number);

			}

		}else if(requestCode == 139) {
			// On success only the label changes, because the checkbox state was already set by the
			// tap. Request 140 below mirrors this.
			if (resultCode == 1) {
				guanzhu.setText("取消关注");
				Toast.makeText(getApplicationContext(), "关注成功", Toast.LENGTH_SHORT).show();
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error")).makeToast(this);
			}
		}else if(requestCode == 140){
			if(resultCode == 1){
				guanzhu.setText("关注");
				Toast.makeText(getApplicationContext(), "取消关注成功", Toast.LENGTH_SHORT).show();
			}else if(resultCode == -1){
				((AppException) data.getSerializableExtra("error")).makeToast(this);
			}
		}


	}

	/**
	 * Adds circle_id to the shared parameters. The reply arrives in the requestCode == 21 branch,
	 * which refreshes every part of the view.
	 */
	public void init() {
		Intent intent = new Intent(CircleDetailActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = ApiClient.getShareParams(application);
		params.put("circle_id", this.circle.get_id());
		Task task = new Task(21, params, 2, "circle/getCircleInfo", Circle.class, "transObject");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 21);
	}

	public void refresh(Object... param) {

	}


	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Cases with no matching id fall through the switch and do nothing.
		switch (v.getId()) {
		case R.id.join_cicle_btn://加入云圈
			this.joinOrExistCircle();
			break;
		case R.id.user_name_tv:
			intent=new Intent(this,HomePageActivity.class);
			// The id sent under "user_id" is the circle's get_id(), not a user field.
			intent.putExtra("user_id",circle.get_id());
			startActivity(intent);
			break;
		case R.id.main_addcicdddd_button: //推荐
			Intent intent3 = new Intent(this, PageRecommendActivity.class);
			intent3.putExtra("circle_id", circle.get_id());
			startActivity(intent3);
			break;

		case R.id.health_class_rl:
			intent = new Intent(this, HealthClassActivity.class);
			intent.putExtra("symptom_id", circle.getSymptom_id());
			intent.putExtra("ill_id", circle.getIll_id());
			startActivity(intent);
			break;
		case R.id.health_dialy_rl:
			intent = new Intent(this, ArticalListActivity.class);
			startActivity(intent);
			break;
		case R.id.circle_new_member_rl://新成员提示
			Intent it3 = new Intent(this, CircleNewMemberActivity.class);
			it3.putExtra("circle_id", circle.get_id());
			it3.putExtra("circle_name", circle.getCicleName());
			startActivity(it3);
			break;
		case R.id.circle_invite_member_rl://邀请朋友
			 Intent i = new Intent(this, ContactListActivity.class);
			i.putExtra("circle", circle);
			startActivity(i);
			break;
		case R.id.circle_invite_member_search://搜索成员
			Intent intent4 = new Intent(this, ContactSearchActivity.class);
			intent4.putExtra("circle_id", circle.get_id());
			startActivity(intent4);
			break;
		case R.id.circle_invite_modification: {//修改圈子信息
			// intent3 is declared in the main_addcicdddd_button case. A switch block is one scope,
			// so this case can assign it.
			intent3 = new Intent(this, ModificationCircleActivity.class);
			Bundle bundle = new Bundle();
			// Stored with putLong, so the receiver has to read circle_id as a long.
			bundle.putLong("circle_id", this.circle.get_id());
			bundle.putString("description", this.circle.getCicle_description());
			bundle.putString("image", this.circle.getCile_img());
			bundle.putString("name", this.circle.getCicleName());
			bundle.putInt("symptom_id", this.circle.getSymptom_id());
			bundle.putInt("ill_id", this.circle.getIll_id());
			intent3.putExtras(bundle);
			startActivity(intent3);
			break;
		}

		case R.id.circle_card_rl:
			Intent it = new Intent(this, ModifyCircleNick.class);
			it.putExtra("circle", circle);
			// Started for result with code 14, so the edited nickname comes back into
			// cicle_member_name_tv.
			this.startActivityForResult(it, 14);
			break;
		}
	}

	/**
	 * 加入圈子 或者 退出圈子
	 */
	protected void joinOrExistCircle() {
		// Roles 0 and 20 send a join request, and role 10 sends an exit request. Any other role
		// does nothing, including 1, although setViewStateByRole hides the button for owners.
		switch (this.role) {
		case 0:
			applyJoin();
			break;
		case 10://加入了
			existCircle();
			break;
		case 20:
			applyJoin();
			break;
		}
	}

	/**
	 * 退出圈子
	 */
	protected void existCircle() {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap params = new HashMap();
		// Exit identifies the membership by member_id alone, without the shared parameters that
		// init and the follow calls add.
		params.put("member_id", circle.getMember_id());
		Task task = new Task(19, params, 1, "circle/exitCircle", Circle.class, "parseExistCircle");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 19);
	}

	/**
	 * 申请加入圈子
	 */
	protected void applyJoin() {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		TbUser user = application.getLoginInfo();
		HashMap params = new HashMap();

		// The join request sends a fixed message and the logged-in user's name as nick_name.
		params.put("message","aaaaaa");
		params.put("nick_name", user.getUserName());
		params.put("circle_id", circle.get_id());
		Task task = new Task(12, params, 1, "circle/applyJoin", Circle.class, "parseApplyJoin");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 12);
	}

	private void followArticle(){
		HashMap<String ,Object> map = ApiClient.getShareParams(application);
		map.put("circle_id",circle.get_id());
		// Follow and unfollow differ only in request code (139 vs 140), endpoint and parser name,
		// and onActivityResult routes on those codes.
		Task task=new Task(139,map,2,"Circle/follow", BbsReply.class,"transObject");
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 139);
	}

	private void cancleFollowArticle(){
		HashMap<String ,Object> map = ApiClient.getShareParams(application);
		map.put("circle_id",circle.get_id());
		Task task=new Task(140,map,2,"Circle/cancelfollow", BbsReply.class,"transObject2");
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 140);
	}

	/**
	 * Returns true only when the manifest meta-data "UMENG_CHANNEL" equals "{MM}". If the package
	 * lookup throws, msg keeps its initial value and the result is false.
	 */
	private boolean isTrue(){
		String msg = "";
		try {
			ApplicationInfo appInfo = appContext
					.getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			msg = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		boolean b = msg.equals("{MM}");
		return b;
	}
}
