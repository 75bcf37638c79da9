/*
 * Shows a user's door-to-door service order and runs the actions the user can take on it. onCreate
 * reads the order id and isNurse from the Intent, binds the views, then asks LoadingActivity for
 * the detail with request 204. onActivityResult stores bean, order and doctor and calls initData,
 * which fills the page and picks the visible sections and button labels from the order status.
 * Clicks and dialog confirmations (through refresh) read the same state and hour fields to send
 * further LoadingActivity tasks. Each reply either reloads the detail or sets result 1 and
 * finishes; until the first detail arrives, bean, order and doctor are null and onClick ignores
 * taps.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.DoctorOrderBean;
import com.solnetra.gooddoctor.model.DoctorUpDoorDetailBean;
import com.solnetra.gooddoctor.model.DoctorsList;
import com.solnetra.gooddoctor.model.URLs;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.solnetra.gooddoctor.util.DialogHelper;
import com.solnetra.gooddoctor.util.StringUtils;

import java.util.HashMap;

/**
 * 上门服务详情页
 */
public class DoctorUpDoorDetailActivity extends BaseActivity implements OnClickListener{

	private LinearLayout ll_doc_msg,ll_bottom_btn,ll_bottom_all,service_times_hugong;
	private RelativeLayout rl_user,rl_bottom_more,rl_statues2;
	private TextView tv_order_see,tv_bottom_ll_tv,danjia_2;
	private TextView tv_report,tv_cancel,no_doctors;
	private TextView tv_user_name,tv_user_need,tv_user_price,tv_user_reward,tv_user_address;
	private TextView tv_order_num,tv_order_num_type, service_times;
	private TextView tv_jdys;
	private TextView tv_bottom_ll_btn,tv_bottom_btn,tv_delete;
	private LinearLayout ll_status0,ll_status1,ll_bottom;
	private ImageView iv_user;
	private TextView tv_doc_name,tv_doc_sex,tv_doc_age,tv_doc_score,tv_doc_phone,tv_doc_times,tv_doc_desc,tv_doc_certify;
	private ImageView iv_doc,iv_doc_phone;
	private TextView tv_user_num;
	private TextView tv_line;
	
	/**
	 * Copied from order.getStatus() in initData, and onClick and refresh branch on it, so it stays
	 * 0 until the detail has loaded.
	 */
	private int state = 0;
	private int width;
	/**
	 * Result of StringUtils.getTimeDeffirence for the service start. Together with is_republish,
	 * it decides in state 3 between republishing and deleting, both for the button label and for
	 * the click action.
	 */
	private int hour = 0;
	
	/**
	 * Loads the requester's avatar; it is constructed with the default_user_img bitmap.
	 */
	private BitmapManager bitmapManager1; 
	/**
	 * Loads the accepting doctor's avatar; it is constructed with the gooddoctor_recommend bitmap.
	 */
	private BitmapManager bitmapManager2; 
	
	private String id;
	private String sdate;
	/**
	 * Whole detail reply, null until request 204 succeeds, which is why onClick returns early
	 * while it is null. Besides supplying order and doctor, it is read directly for the bid count
	 * and the evaluated flag.
	 */
	private DoctorUpDoorDetailBean bean;
	private DoctorOrderBean order;
	/**
	 * Read from the Intent extras with default 0. Only the values 1 and 2 change labels, the price
	 * field and the extras passed on; any other value leaves the layout's own texts.
	 */
	private int isNurse;
	private DoctorsList doctor;
	
	/**
	 * Shows confirmation dialogs. Each call passes this activity's name and a flag ("big",
	 * "cancle", "del" or "msg"), which are the strings that refresh branches on.
	 */
	private DialogHelper helper;
	
	/**
	 * The screen width is read before DialogHelper is built because its constructor takes it, and
	 * initView must run before getOrderDetail because initData, run on the reply, writes into the
	 * views that initView binds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doctor_updoor_detail);
		
		id = getIntent().getStringExtra("id");
		isNurse =  getIntent().getExtras().getInt("isNurse",0);
		
		WindowManager wm = getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		
		helper = new DialogHelper(DoctorUpDoorDetailActivity.this,application,width);
		
		bitmapManager1 = new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.default_user_img));
		bitmapManager2 = new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.gooddoctor_recommend));
		initView();
		getOrderDetail();
	}

	/**
	 * Binds every view field, underlines the three text links, applies the isNurse-specific labels
	 * and routes all clickable views to this activity's onClick. The no_doctors text set here can
	 * later be overwritten by initData for some statuses.
	 */
	private void initView() {
		danjia_2 = (TextView) findViewById(R.id.danjia_2);
		service_times_hugong = (LinearLayout) findViewById(R.id.service_times_hugong);
		//--------------------------------------------上部分
		rl_user = (RelativeLayout) findViewById(R.id.updoor_user_detail);
		iv_user = (ImageView) findViewById(R.id.updoor_detail_img);
		
		tv_user_name = (TextView) findViewById(R.id.updoor_detail_name);
		tv_user_need = (TextView) findViewById(R.id.updoor_detail_need);
		tv_user_price = (TextView) findViewById(R.id.updoor_detail_price);
		tv_user_reward = (TextView) findViewById(R.id.updoor_detail_reward);
		tv_user_num = (TextView) findViewById(R.id.updoor_detail_num);
		tv_user_address = (TextView) findViewById(R.id.updoor_detail_add);
		
		//--------------------------------------------中间部分
		
		ll_doc_msg = (LinearLayout) findViewById(R.id.updoor_doc_msg);
		
		iv_doc = (ImageView) findViewById(R.id.updoor_doc_img);
		
		tv_doc_name = (TextView) findViewById(R.id.updoor_doc_name);
		tv_doc_sex = (TextView) findViewById(R.id.updoor_doc_sex);
		tv_doc_age = (TextView) findViewById(R.id.updoor_doc_age);
		
		tv_doc_phone = (TextView) findViewById(R.id.updoor_doc_phone);
		tv_doc_times = (TextView) findViewById(R.id.updoor_doc_times);
		tv_doc_score = (TextView) findViewById(R.id.updoor_doc_score);
		tv_doc_desc = (TextView) findViewById(R.id.updoor_doc_desc);
		tv_doc_certify = (TextView) findViewById(R.id.updoor_doc_certify);
		
		no_doctors = (TextView) findViewById(R.id.no_doctors);
		tv_jdys = (TextView) findViewById(R.id.jiedan_doctor);
		
 		//--------------------------------------------中部分结束
		tv_line = (TextView) findViewById(R.id.line_udd);
		service_times = (TextView) findViewById(R.id.service_times);
		tv_order_num = (TextView) findViewById(R.id.updoor_order_num);
		tv_order_num_type = (TextView) findViewById(R.id.updoor_order_num_behind);
		tv_order_see = (TextView) findViewById(R.id.updoor_order_see);
		//--------------------------------------------底部分
		ll_bottom_btn  = (LinearLayout) findViewById(R.id.updoor_detail_btn);
		tv_bottom_btn = (TextView) findViewById(R.id.updoor_detail_btn_tv);
		
		ll_bottom_all = (LinearLayout) findViewById(R.id.updoor_detail_btn_all);
		
		tv_delete = (TextView) findViewById(R.id.updoor_detail_delete);
		// setFlags replaces the paint's whole flag set with UNDERLINE_TEXT_FLAG, so anti-aliasing
		// is switched back on by the next line; the same pair of calls is repeated for cancel and
		// report.
		tv_delete.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		tv_delete.getPaint().setAntiAlias(true);
		
		
		
		tv_cancel = (TextView) findViewById(R.id.updoor_detail_cancel);
		tv_cancel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		tv_cancel.getPaint().setAntiAlias(true);
		
		tv_report = (TextView) findViewById(R.id.updoor_detail_report);
		tv_report.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		tv_report.getPaint().setAntiAlias(true);
		
		rl_bottom_more = (RelativeLayout) findViewById(R.id.updoor_detail_btn_more);
		
		tv_bottom_ll_btn = (TextView) findViewById(R.id.updoor_detail_bottom_ll_btn);
		tv_bottom_ll_tv = (TextView) findViewById(R.id.updoor_detail_bottom_ll_tv);
		ll_bottom = (LinearLayout) findViewById(R.id.updoor_detail_bottom_ll);
		rl_statues2 = (RelativeLayout) findViewById(R.id.updoor_detail_status2);

		ll_status0 = (LinearLayout) findViewById(R.id.updoor_detail_status0);
		ll_status1 = (LinearLayout) findViewById(R.id.updoor_detail_status1);

		// isNurse 2 hides service_times_hugong and labels the price as 报价, while isNurse 1 shows
		// it and labels the price 单价.
		if(isNurse==2){
			tv_jdys.setText("接单护工");
			no_doctors.setText("尚未有护工接单！");//Tv_jiedan状态设置
			tv_order_num_type.setText("位护工参与抢单");
			service_times_hugong.setVisibility(View.GONE);
			danjia_2.setText("报价：");
		}else if(isNurse == 1){
			tv_jdys.setText("接单医生");
			no_doctors.setText("正在为您通知您附近的医护人员，超3个小时无人接单，我们将优先为您推荐！");
			danjia_2.setText("单价：");
			service_times_hugong.setVisibility(View.VISIBLE);
		}
		rl_user.setOnClickListener(this);
		rl_statues2.setOnClickListener(this);
		tv_order_see.setOnClickListener(this);
		ll_bottom_btn.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		tv_report.setOnClickListener(this);
		
		tv_bottom_ll_btn.setOnClickListener(this);
		tv_doc_certify.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		
		ll_doc_msg.setOnClickListener(this);
	}

	/**
	 * Runs only after request 204 succeeds, so bean, order and doctor are set. Builds sdate from
	 * the service date and time slot, loads the user's avatar and texts, then turns the status
	 * into visible sections and a bottom-button label. The doctor block is filled only for states
	 * 2, 4 and 7.
	 */
	private void initData() {
		
		// Named slots map to fixed clock times: 上午 to 08:00:00, 下午 to 12:00:00 and 晚上 to 18:00:00.
		// Any other service_time is taken as hours and minutes, so "14:30" becomes service_date +
		// " 14:30:00".
		if(order.getService_time().contains("上午")){
			sdate = order.getService_date()+" "+"08:00:00";
		}else if(order.getService_time().contains("下午")){
			sdate = order.getService_date()+" "+"12:00:00";
		}else if(order.getService_time().contains("晚上")){
			sdate = order.getService_date()+" "+"18:00:00";
		}else{
			sdate = order.getService_date()+" "+order.getService_time()+":00";
		}
		hour = StringUtils.getTimeDeffirence(sdate);
		Log.v("sdate", sdate);
		Log.v("hour", hour+"");
		String url = "http://"+AppContext.HOST+"/getheaderimg/"+order.getUser_id()+".jpg";
		bitmapManager1.loadBitmap(url, iv_user);
		
		tv_user_name.setText(order.getUser_name());
		tv_user_need.setText(order.getService_type());
		
		// isNurse 2 shows offer_price and isNurse 1 shows dn_tmp_price; other values leave the
		// price text unchanged.
		if(isNurse == 2){
			tv_user_price.setText(order.getOffer_price());
		}else if(isNurse == 1){
			tv_user_price.setText(order.getDn_tmp_price());
		}
		
		tv_user_reward.setText(order.getReward()+"");
		service_times.setText(order.getService_times()+"");
		tv_user_num.setText("订单号:"+order.getOrder_no());
		tv_user_address.setText("地址："+order.getAddress());
		
		// Each label set here must match the action onClick picks for updoor_detail_btn. State -1
		// leads to pay, 3 and 6 to delete or republish, 2 and 7 to the completion dialog, and
		// every other state to the cancel dialog.
		state = order.getStatus();
		if(state == -1){//未支付状态
			ll_status0.setVisibility(View.VISIBLE);
			no_doctors.setText("未发布状态医生无法接单");
			tv_bottom_btn.setText("发布");
			tv_delete.setVisibility(View.VISIBLE);
			ll_bottom_btn.setVisibility(View.VISIBLE);
		}else if(state == 0){
			ll_status0.setVisibility(View.VISIBLE);
			no_doctors.setText("尚未有医生接单！");
			tv_bottom_btn.setText("撤销订单");
			tv_delete.setVisibility(View.GONE);
			ll_bottom_btn.setVisibility(View.GONE);
		}else if(state == 1){//已发布，未被抢单，没有某个医生点击接单
			ll_status1.setVisibility(View.VISIBLE);
			tv_bottom_btn.setText("撤销订单");
			tv_order_num.setText(bean.getBid_count()+"");
			ll_bottom_btn.setVisibility(View.GONE);
		}else if(state == 3){//已过期
			ll_status0.setVisibility(View.VISIBLE);
			ll_bottom_btn.setVisibility(View.VISIBLE);
			
			// Worked cases: hour 5 with is_republish 0 offers 重新发布. Hour 3, or any hour with
			// is_republish 1, offers 删除订单. onClick repeats this exact test, so both places must
			// change together.
			if(hour >= 4 && order.getIs_republish() != 1){
				no_doctors.setText("订单尚未过期，可以重新发布！");
				tv_bottom_btn.setText("重新发布");
			}else{
				no_doctors.setText("订单已过期！");
				tv_bottom_btn.setText("删除订单");
			}
		
			
		}else if(state == 6){//无人接单的状态
			ll_status0.setVisibility(View.VISIBLE);
			no_doctors.setText("订单已过期！");
			tv_bottom_btn.setText("删除订单");
			ll_bottom_btn.setVisibility(View.VISIBLE);
		}else if(state == 2 || state == 7){//已被抢单
			rl_statues2.setVisibility(View.VISIBLE);
			tv_line.setVisibility(View.VISIBLE);
			tv_bottom_btn.setText("确认服务完成");
			rl_bottom_more.setVisibility(View.VISIBLE);
			
			ll_bottom_btn.setVisibility(View.VISIBLE);
			// ll_doc_msg is shown only when the doctor left a nonempty message; tapping it opens
			// that message in a dialog.
			if(!order.getDn_msg().equals("")){
				ll_doc_msg.setVisibility(View.VISIBLE);
			}
		}else if(state == 4){//已完成
			rl_statues2.setVisibility(View.VISIBLE);
			tv_line.setVisibility(View.VISIBLE);
			ll_bottom_all.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.VISIBLE);
			tv_doc_phone.setVisibility(View.GONE);
			
			// Evalued "0" means not yet rated, so the button opens the evaluation screen;
			// otherwise it deletes the order. A successful request 1 flips this flag to "1"
			// locally without reloading.
			if(bean.getEvalued().equals("0")){
				tv_bottom_ll_tv.setText("已确认服务完成");
				tv_bottom_ll_btn.setText("评价");
			}else{
				tv_bottom_ll_tv.setText("已完成");
				tv_bottom_ll_btn.setText("删除");
			}
		}else if(state == 8){
			ll_bottom_btn.setVisibility(View.VISIBLE);
			// is_dnagree 0 means the chosen doctor is still deciding, and 2 means the doctor
			// declined, with dn_msg shown as the reason. For 1 only the bottom button is made
			// visible.
			switch(order.getIs_dnagree()){
				case 0:	
					ll_status0.setVisibility(View.VISIBLE);
					no_doctors.setText("您选择的医生正在处理您的申请");
					tv_bottom_btn.setText("撤销订单");
					break;
				case 1:
					break;
			
				case 2:
					ll_status0.setVisibility(View.VISIBLE);
					no_doctors.setText("很遗憾此次服务医生未能接单，您的托管资金将返回至您在本平台的个人账户中。\n\n未接单原因："+order.getDn_msg());
					tv_bottom_btn.setText("撤销订单");
					break;
			}
		}
		// Only the states that have an accepting doctor fill this block. Sex "1" shows 男, "2"
		// shows 女, and anything else shows an empty string.
		if(state == 2 || state == 4 || state == 7){
			tv_doc_name.setText(doctor.getUser_name());
			tv_doc_phone.setText(doctor.getContact_phone());
			if(doctor.getUser_sex().equals("1")){
				tv_doc_sex.setText("男");
			}else if(doctor.getUser_sex().equals("2")){
				tv_doc_sex.setText("女");
				
			}else{
				tv_doc_sex.setText("");
			}
			tv_doc_age.setText(doctor.getAge()+"岁");
			tv_doc_times.setText(doctor.getService_times());
			tv_doc_score.setText(doctor.getEvalue_score());
			tv_doc_desc.setText(doctor.getSelf_desc());
			String url2 = "http://"+AppContext.HOST+"/getheaderimg/"+doctor.getUser_id()+".jpg";
			bitmapManager2.loadBitmap(url2, iv_doc);
		}
	}
	@Override
	public void init() {
		
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	/**
	 * 获取详情
	 */
	private void getOrderDetail(){
		// Sends the order id as a serialized Task under request code 204. onActivityResult reads
		// "result" on resultCode 1 and "error" on -1. The method is also called again to redraw
		// the page after completion, payment or a change in the doctor list.
		Intent intent = new Intent(DoctorUpDoorDetailActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("id", id);
		Task mTask = new Task(204,params,2,"service/service/getRequireDetailNew",DoctorUpDoorDetailBean.class,"getDetail");
		mBundle.putSerializable("task", mTask);
		intent.putExtras(mBundle);
		startActivityForResult(intent,204);
	}
	/**
	 * 完成订单
	 */
	private void finishOrder(){
		// Sends the order id under request 205. On success the page shows a toast, reloads the
		// detail and sets result 1, but stays open.
		Intent intent = new Intent(DoctorUpDoorDetailActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("id", order.getId());
		Task mTask = new Task(205,params,2,"service/service/finishService",DoctorUpDoorDetailBean.class,"getString");
		mBundle.putSerializable("task", mTask);
		intent.putExtras(mBundle);
		startActivityForResult(intent,205);
	}
	/**
	 * 撤销订单
	 */
	private void cancleOrder(){
		// Sends the order id under request 206. On success the activity sets result 1 and
		// finishes.
		Intent intent = new Intent(DoctorUpDoorDetailActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("id", order.getId());
		Task mTask = new Task(206,params,2,"service/service/cancelService",DoctorUpDoorDetailBean.class,"getString");
		mBundle.putSerializable("task", mTask);
		intent.putExtras(mBundle);
		startActivityForResult(intent,206);
	}
	/**
	 * 删除订单
	 */
	private void deleteOrder(){
		// Request 208. It is reached for expired orders (states 3 and 6) and for completed orders
		// that are already evaluated; on success the activity finishes with result 1.
		Intent intent = new Intent(DoctorUpDoorDetailActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("id", order.getId());
		Task mTask = new Task(208,params,1,"service/service/deleteService",DoctorUpDoorDetailBean.class,"getString");
		mBundle.putSerializable("task", mTask);
		intent.putExtras(mBundle);
		startActivityForResult(intent,208);
	}
	/**
	 *删除未发布订单
	 */
	private void deleteNoPublishOrder(){
		// Sends the id under the key services_id with request 189. It is reached only by
		// confirming the "del" dialog from tv_delete, which initData shows in state -1.
		Intent intent = new Intent(DoctorUpDoorDetailActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("services_id", order.getId());
		Task mTask = new Task(189,params,1,"Service/Service/delNoPublishOrder",DoctorUpDoorDetailBean.class,"getString");
		mBundle.putSerializable("task", mTask);
		intent.putExtras(mBundle);
		startActivityForResult(intent,189);
	}
	/**
	 * 重新发布订单
	 */
	private void republishOrder(){
		// Sends the id as order_id with request 187. Only state 3 reaches it, with hour at least 4
		// and is_republish not 1.
		Intent intent = new Intent(DoctorUpDoorDetailActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("order_id", order.getId());
		Task mTask = new Task(187,params,1,"Service/Service/rePublishOrder",DoctorUpDoorDetailBean.class,"getString");
		mBundle.putSerializable("task", mTask);
		intent.putExtras(mBundle);
		startActivityForResult(intent,187);
	}
	/**
	 * 支付
	 */
	private void pay(){
		// Opens the pay screen with flag 1, the order id and offer_price as the amount. A result
		// of 1 on request 90 hides ll_status0 and reloads the detail.
		Intent intent = new Intent(DoctorUpDoorDetailActivity.this, DoctorUpDoorPayActivity.class);
		intent.putExtra("flag", 1);
		intent.putExtra("services_id", order.getId());
		intent.putExtra("money", order.getOffer_price());
		startActivityForResult(intent,90);
	}
	/**
	 * param[0] is the flag given to showTextTips. "big" finishes the service in states 2 and 7 and
	 * cancels in any other state. "cancle" picks a cancel call by is_entrust, where 1 applies for
	 * cancellation and 0 cancels the service. "del" deletes an unpublished order. "msg" has no
	 * branch, so confirming the message dialog does nothing here.
	 */
	@Override
	public void refresh(Object... param) {
		String flag = (String) param[0];
		if(flag.equals("big")){	
			if(state == 2 || state ==7){//确认完成
				finishOrder();
			}else{
				cancleOrder();
			}
		}else if(flag.equals("cancle")){
			if(order.getIs_entrust() == 1){
				getCancelOrder();
			}else if(order.getIs_entrust() == 0){
				getCancelService();
			}
			
		}else if(flag.equals("del")){
			deleteNoPublishOrder();
		}
	}
	/**
	 * Taps are dropped until the detail has loaded, because every branch reads order, doctor or
	 * bean.
	 */
	@Override
	public void onClick(View v) {
		if(bean==null)
			return;
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.updoor_user_detail:
			Intent intent = new Intent(DoctorUpDoorDetailActivity.this, PersonOrderDetailActivity.class);
			intent.putExtra("id", order.getId());
			if(isNurse==1){
				intent.putExtra("isNurse", 1);
			}else if(isNurse==2){
				intent.putExtra("isNurse", 2);
			}
			intent.putExtra("state", state);
			intent.putExtra("isFromUser", true);
			startActivityForResult(intent,91);    
			break;
		case R.id.updoor_order_see:
			// A non-entrusted order in state 0 or 1 for isNurse 1 goes to payment. Every other
			// case opens the doctor list, and a result of 1 there reloads the detail.
			if(order.getIs_entrust()==0 &&(state==0 || state == 1) && isNurse == 1){
				pay();
			}else{
				Intent in = new Intent(DoctorUpDoorDetailActivity.this, OrderDoctorsActivity.class);
				in.putExtra("order_id", order.getId());
				in.putExtra("is_entrust", order.getIs_entrust());
				if(isNurse==1){
					in.putExtra("isNurse", 1);
				}else if(isNurse==2){
					in.putExtra("isNurse", 2);
				}
				bundle.putSerializable("obj", doctor);
				bundle.putSerializable("bean", order);
				in.putExtras(bundle);
				startActivityForResult(in, 2);
			}
			break;
		case R.id.updoor_detail_btn:
			// This branch must mirror the labels set in initData. For example, state -1 was
			// labelled 发布, so it goes to pay.
			if(state == 2 || state ==7){//服务完成
				helper.showTextTips("确认服务完成", "是否确认服务完成？", "DoctorUpDoorDetailActivity", "big", "确定", "取消");
			}else if(state == 3){
				if(hour>=4&&order.getIs_republish() != 1){
					republishOrder();
				}else{
					deleteOrder();
				}
				
			}else if(state == 6){
				deleteOrder();
			}else if(state == -1){
				pay();
			}
			else{//撤销订单
				helper.showTextTips("撤销订单", "您确定要撤销此订单吗？退款将返回至您的个人账户中", "DoctorUpDoorDetailActivity", "big", "确定", "取消");
			}
			break;
			
		case R.id.updoor_detail_status2:
			//评价
			Intent intent3 = new Intent(DoctorUpDoorDetailActivity.this, PingJiaDoctorsActivity.class);
			// The doctor and the order are passed serialized so the evaluation screen can show
			// them without another request.
			bundle.putSerializable("obj", doctor);
			bundle.putSerializable("bean", order);
			intent3.putExtra("state", state);
			intent3.putExtra("is_entrust", order.getIs_entrust());
			intent3.putExtras(bundle);
			startActivity(intent3);
			break;
		case R.id.updoor_detail_cancel:
			helper.showTextTips("撤销订单", "退单前请务必与医生沟通好，订单已经产生的费用(如医护人员产生的交通费、材料费等) 将有可能被扣除，医护人员同意后退款会打到个人中心的账户中！", "DoctorUpDoorDetailActivity", "cancle", "确定", "取消");
			
			break;
		case R.id.updoor_detail_report:
			//打电话 拨打
			Intent intentPhone = new Intent("android.intent.action.CALL",Uri.parse("tel:01000000000"));
			startActivity(intentPhone);
			break;
		case R.id.updoor_doc_msg:
			helper.showTextTips("医生留言", order.getDn_msg(),"DoctorUpDoorDetailActivity", "msg", "确定", "取消");
			break;
		case R.id.updoor_doc_certify:
			// The licence image id is fetched full size into a popup anchored on the window's
			// decor view.
			bigImage(doctor.getLicence_img(),getWindow().getDecorView());
			break;
		case R.id.updoor_detail_delete:
			helper.showTextTips("删除订单", "您确定要删除此订单吗？", "DoctorUpDoorDetailActivity", "del", "确定", "取消");
			break;
		case R.id.updoor_detail_bottom_ll_btn:
			if(bean.getEvalued().equals("0")){
				Intent intent1 = new Intent(DoctorUpDoorDetailActivity.this, DoctorUpDoorEvalueActivity.class);
				intent1.putExtra("id", order.getId());
				intent1.putExtra("isEvalue", true);
				startActivityForResult(intent1,1);
			}else{
				deleteOrder();
			}
			break;
		default:
			break;
		}
	}
/**
 * 申请撤销订单
 */
	public void getCancelOrder() {
		// Used when is_entrust is 1. It sends services_id and shares request code 193 with
		// getCancelService, so both replies land in the same handler.
		Intent intent = new Intent(DoctorUpDoorDetailActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("services_id", order.getId());
		Task mTask = new Task(193, params, 1, "Service/Service/userCancelOrder",
				DoctorUpDoorDetailBean.class, "getString");
		mBundle.putSerializable("task", mTask);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 193);
	}
	/*
	 * 取消服务
	 */
	public void getCancelService(){
		// Used when is_entrust is 0. It sends the order id under the key id, and success toasts
		// and finishes the same way as getCancelOrder.
		Intent intent = new Intent(DoctorUpDoorDetailActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", order.getId());
		Task mTask = new Task(193, params, 1, "Service/Service/cancelService",
				DoctorUpDoorDetailBean.class, "getString");
		mBundle.putSerializable("task", mTask);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 193);
	}
	/**
	 * Dispatches on the request code. For LoadingActivity tasks, resultCode 1 means success and -1
	 * carries an AppException under "error" that is shown as a toast; other result codes are
	 * ignored. Screens opened directly (codes 1, 2, 90 and 91) act only on resultCode 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 204){//获取医生接单详情
			if (resultCode == 1) {
				bean = (DoctorUpDoorDetailBean) data.getSerializableExtra("result");
				order = bean.getDoctorOrderBean();
				doctor = bean.getDoctorsList();
				initData();
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(DoctorUpDoorDetailActivity.this);
			}
		}else if(requestCode == 206){//撤销订单
			if (resultCode == 1) {
				Toast.makeText(application, "撤销订单成功" , Toast.LENGTH_SHORT).show();
				setResult(1);
				finish();
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(DoctorUpDoorDetailActivity.this);
			}
		}else if(requestCode == 205){
			if (resultCode == 1) {
				Toast.makeText(application, "服务完成", Toast.LENGTH_SHORT).show();
				getOrderDetail();
				setResult(1);
				
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(DoctorUpDoorDetailActivity.this);
			}
		}else if(requestCode == 208){
			if (resultCode == 1) {
				Toast.makeText(application, "订单删除成功", Toast.LENGTH_SHORT).show();
				setResult(1);
				finish();
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(DoctorUpDoorDetailActivity.this);
			}
		}else if(requestCode == 189){
			if (resultCode == 1) {
				Toast.makeText(application, "订单删除成功", Toast.LENGTH_SHORT).show();
				setResult(1);
				finish();
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(DoctorUpDoorDetailActivity.this);
			}
		}else if(requestCode == 187){
			if (resultCode == 1) {
				Toast.makeText(application, "订单重新发布成功", Toast.LENGTH_SHORT).show();
				setResult(1);
				finish();
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(DoctorUpDoorDetailActivity.this);
			}
		}else if(requestCode == 1){
			if (resultCode == 1) {
				// Updates the local flag and labels directly so the bottom button now deletes,
				// without another detail request.
				bean.setEvalued("1");
				tv_bottom_ll_tv.setText("已完成");
				tv_bottom_ll_btn.setText("删除");
			}
		}else if(requestCode == 193){
			if (resultCode == 1) {
				Toast.makeText(application, "发送申请成功" , Toast.LENGTH_SHORT).show();
				setResult(1);
				finish();
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(DoctorUpDoorDetailActivity.this);
			}
		}else if(requestCode == 2){
			if(resultCode == 1){
				// initData only turns sections on, so ll_status1 here and ll_status0 for code 90
				// are hidden before reloading. Otherwise the old status view would stay on screen
				// next to the new one.
				ll_status1.setVisibility(View.GONE);
				getOrderDetail();
			}
		}else if(requestCode == 90){//从支付页返回
			if(resultCode == 1){
				ll_status0.setVisibility(View.GONE);
				getOrderDetail();
			}
		}else if(requestCode == 91){//从个人类型订单详情返回
			// Passes the inner screen's success on to this screen's caller and closes, so the
			// caller's list can refresh.
			if(resultCode == 1){
				setResult(1);
				finish();
			}
		}
	}
	/**
	 * 放大图片（医生认证）
	 */
	private void bigImage(final String file_id,View anchor) {
		// An id of "0" is treated as no image and opens nothing. Otherwise a full-screen focusable
		// popup with a progress bar is shown at once, a worker thread fetches the original image,
		// and a Handler swaps the bar for the picture.
		if(file_id.equals("0")){
			return;
		}
		View preview;
		LayoutInflater li = LayoutInflater.from(application);
		preview = li.inflate(R.layout.showpicturebig, null);
		
		LayoutParams params = preview.getLayoutParams();
	    params = preview.getLayoutParams();

	    final PopupWindow popupWindow = new PopupWindow(preview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		final ProgressBar bar = (ProgressBar) preview.findViewById(R.id.progressBar2);
		final ImageView show_picture = (ImageView) preview.findViewById(R.id.show_picture);
		
		
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		
		// bigImage runs from onClick on the main thread, so this Handler posts handleMessage back
		// to that thread and the views are touched there while the download runs elsewhere.
		final Handler handler = new Handler() {		
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (msg.obj != null) {
						bar.setVisibility(View.GONE);
						show_picture.setVisibility(View.VISIBLE);
						show_picture.setImageBitmap((Bitmap)msg.obj);
						show_picture.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								popupWindow.dismiss();
							}
						});
					} else {
						// A null bitmap means the fetch failed, so the popup closes instead of
						// leaving the progress bar up.
						popupWindow.dismiss();
					}
				}
			}
		};
		Runnable fetcher = new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					// When an AppException is thrown, the bitmap stays null but the message is
					// still sent, which lets the handler close the popup.
					bitmap = ApiClient.getNetBitmap(URLs.SJTDFILE+file_id+"&original_flag=1");
				} catch (AppException e) {
					e.printStackTrace();
				}
				Message message = new Message();
				message.what = 1;
				message.obj = bitmap;
				handler.sendMessage(message);
			}
		};
		new Thread(fetcher).start();
	}
}
