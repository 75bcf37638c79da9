/*
 * Shows one service order and lets the user act on it. onCreate reads the order id and flags from
 * the Intent, binds the views, and asks LoadingActivity to fetch the detail through a serialized
 * Task. The answer comes back to onActivityResult, which stores it in bean and calls getObject to
 * fill the screen and pick the visible action rows from the order's status. Grabbing, deleting,
 * cancel decisions and the agree/refuse screen are also launched for a result and told apart by
 * request code. Photo ids from bean are then turned into bitmaps on worker threads, the
 * drugs_certify set first and the drugs set second, and shown in grids that open a swipeable
 * full-screen viewer.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BbsPhotoAdapter;
import com.solnetra.gooddoctor.adapter.ViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BbsPhotoBean;
import com.solnetra.gooddoctor.model.DoctorOrderBean;
import com.solnetra.gooddoctor.model.URLs;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.solnetra.gooddoctor.util.DialogHelper;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Views are found once in initView and filled later from bean. The photo fields are written on
 * worker threads and read on the UI thread only after a Handler message arrives.
 */
public class DoctorOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private BitmapManager bitmapManager;

	/**
	 * id is sent by the detail and grab requests; intent_id is a separate id, used only by
	 * deleteOrder.
	 */
	private String id;
	private String intent_id;
	private int state = 0;
	/**
	 * Null until request 201 succeeds. The click handlers and cancelOrder read it, so they assume
	 * the detail has already loaded.
	 */
	private DoctorOrderBean bean;

	private TextView tv_state, tv_name, tv_phone, tv_price, tv_date, tv_time,
			tv_client, tv_address, tv_desc, tv_btn;

	private LinearLayout ll_btn;
	private LinearLayout ll_certify;

	private ImageView iv_btn;
	private LinearLayout line_send_phone;
	private ImageView iv_identify;
	private TextView tv_img_null;

	private AppContext appContext;
	/**
	 * Filled in getObject by splitting bean's comma-separated photo id strings; each non-empty
	 * entry becomes one loaded bitmap.
	 */
	private String[] drugs;
	private String[] drugs_certify;
	private DialogHelper helper;

	/**
	 * listBbs/listBbs_certify and imgIds/imgIds_certify are appended in lockstep by initImgGrid,
	 * so entry i in a grid adapter's list matches bitmap i in the pager popup.
	 */
	private List<Base> listBbs = new ArrayList<Base>();
	private List<Base> listBbs_certify = new ArrayList<Base>();
	private List<View> views = null;

	/**
	 * Scratch values, reassigned on every loop pass of initImgGrid's worker thread.
	 */
	private BbsPhotoBean bbsBean;

	private Bitmap bitmap;
	private List<Bitmap> imgIds = new ArrayList<Bitmap>();
	private List<Bitmap> imgIds_certify = new ArrayList<Bitmap>();
	private BbsPhotoAdapter bbsPhotoAdapter;
	private BbsPhotoAdapter bbsPhotoAdapter2;
	private ViewPagerAdapter vpAdapter;
	/**
	 * Reassigned on every grid click; the pager and radio listeners read these fields, so they act
	 * on the most recently opened popup.
	 */
	private ViewPager viewPager = null;
	private MyMesureGridView bbs_post_photo_detail;
	private MyMesureGridView bbs_post_photo_certify;
	private RadioGroup group;
	private TextView order_detail_price_one;
	private TextView order_detail_times;
	private TextView order_detail_price_day;
	private LinearLayout order_detail_cancel;
	private TextView order_detail_btn_agree;
	private TextView order_detail_btn_refuse;
	private LinearLayout order_detail_btn_call;
	private TextView hire_timer_text;
	private LinearLayout hire_timer;
	private TextView order_detail_price_pinlv;
	private TextView baojia_qufei;
	private LinearLayout service_times_pinlv;
	private LinearLayout drugs_pics;
	private LinearLayout service_times_hugong;
	private LinearLayout hugong_danjia;
	private int is_mybid = 0;
	private LinearLayout hire_days_line;
	private TextView hire_days;

	/**
	 * Chooses between the two layout variants in getObject, 1 and 2; any other value runs neither
	 * branch.
	 */
	private int isNurse;
	private boolean isFromUser = false;
	private LinearLayout send_phone_line;
	private LinearLayout arge_order_phone;
	private TextView back_order_phone_text;
	private TextView send_phone_text;
	private TextView text_iden;

	private LinearLayout order_delete_btn;
	private TextView agree_text;
	private TextView refuse_text;
	private int status_new;

	private LinearLayout back_order_line;

	private int width;
	/**
	 * Stores the value passed to refresh, keyed by doctor_id in the "doctor_agree" preferences
	 * file.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences sharedPreferences;
	private String doctor_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doctor_order_detail);
		id = getIntent().getStringExtra("id");
		state = getIntent().getIntExtra("state", 0);
		intent_id = getIntent().getStringExtra("intent_id");
		isFromUser = getIntent().getBooleanExtra("isFromUser", false);
		isNurse = getIntent().getExtras().getInt("isNurse", 0);
		is_mybid = getIntent().getIntExtra("is_mybid", 0);

		// Runs before any ImageLoader call in this class; getObject and initImgGrid both use the
		// loader.
		ImageUtils.initImageLoader(this);
		// Shared loading options: cache on disk, scale exactly to the target, and use RGB_565,
		// which takes 2 bytes per pixel instead of 4 for ARGB_8888. Loaded images fade in over 300
		// ms.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300))
				.build();

		if (is_mybid == 1) {
			state = 2;
		}
		bitmapManager = new BitmapManager();
		// Views are bound before the fetch starts. The result arrives later through
		// onActivityResult, which fills them.
		initView();
		getOrderDetail();
		
		// doctor_id is the key that refresh writes under; mode 0 is MODE_PRIVATE.
		doctor_id = application.getLoginInfo2().getUserName();
		sharedPreferences = getSharedPreferences("doctor_agree",0);
		
		WindowManager wm = getWindowManager();
		// The screen width in pixels is handed to DialogHelper.
		width = wm.getDefaultDisplay().getWidth();		
		helper = new DialogHelper(this, application, width);
	}

	// 初始化布局
	private void initView() {
		// Only view references and click targets are set here; getObject sets their text and
		// visibility later.
		arge_order_phone = (LinearLayout) findViewById(R.id.arge_order_phone);
		back_order_phone_text = (TextView) findViewById(R.id.back_order_phone_text);
		back_order_line = (LinearLayout) findViewById(R.id.back_order_line);
		order_detail_price_pinlv = (TextView) findViewById(R.id.order_detail_price_pinlv);
		baojia_qufei = (TextView) findViewById(R.id.baojia_qufei);
		drugs_pics = (LinearLayout) findViewById(R.id.drugs_pics);
		service_times_hugong = (LinearLayout) findViewById(R.id.service_times_hugong);
		hugong_danjia = (LinearLayout) findViewById(R.id.hugong_danjia);
		hire_days_line = (LinearLayout) findViewById(R.id.hire_days_line);
		send_phone_line = (LinearLayout) findViewById(R.id.send_phone_line);
		send_phone_text = (TextView) findViewById(R.id.send_phone_text);
		text_iden = (TextView) findViewById(R.id.text_iden);
		hire_days = (TextView) findViewById(R.id.hire_days);
		agree_text = (TextView) findViewById(R.id.agree_text);
		refuse_text = (TextView) findViewById(R.id.refuse_text);
		bbs_post_photo_detail = (MyMesureGridView) findViewById(R.id.bbs_post_photo_detail);
		bbs_post_photo_certify = (MyMesureGridView) findViewById(R.id.bbs_post_photo_certify);
		order_detail_times = (TextView) findViewById(R.id.order_detail_times);
		order_detail_price_one = (TextView) findViewById(R.id.order_detail_price_one);
		hire_timer_text = (TextView) findViewById(R.id.hire_timer_text);
		hire_timer = (LinearLayout) findViewById(R.id.hire_timer);
		tv_state = (TextView) findViewById(R.id.order_detail_state);
		tv_name = (TextView) findViewById(R.id.order_detail_name);
		tv_phone = (TextView) findViewById(R.id.order_detail_phone);
		tv_price = (TextView) findViewById(R.id.order_detail_price);
		tv_date = (TextView) findViewById(R.id.order_detail_date);
		tv_time = (TextView) findViewById(R.id.order_detail_time);
		tv_client = (TextView) findViewById(R.id.order_detail_client);
		tv_address = (TextView) findViewById(R.id.order_detail_address);
		tv_desc = (TextView) findViewById(R.id.order_detail_desc);
		line_send_phone = (LinearLayout) findViewById(R.id.line_send_phone);
		iv_identify = (ImageView) findViewById(R.id.order_detail_identify);
		ll_certify = (LinearLayout) findViewById(R.id.order_detail_certify_ll);
		service_times_pinlv = (LinearLayout) findViewById(R.id.service_times_pinlv);
		iv_btn = (ImageView) findViewById(R.id.order_detail_btn_img);
		tv_btn = (TextView) findViewById(R.id.order_detail_btn_tv);
		ll_btn = (LinearLayout) findViewById(R.id.order_detail_btn);
		tv_img_null = (TextView) findViewById(R.id.order_image_null);
		order_detail_price_day = (TextView) findViewById(R.id.order_detail_price_day);
		order_detail_cancel = (LinearLayout) findViewById(R.id.order_detail_cancel);
		order_detail_btn_agree = (TextView) findViewById(R.id.order_detail_btn_agree);
		order_detail_btn_refuse = (TextView) findViewById(R.id.order_detail_btn_refuse);
		order_detail_btn_call = (LinearLayout) findViewById(R.id.order_detail_btn_call);
		order_delete_btn = (LinearLayout) findViewById(R.id.order_delete_btn);

		// appContext is the Context used for the photo adapters and for inflating the popup
		// layouts.
		appContext = (AppContext) getApplicationContext();
		bbsBean = new BbsPhotoBean();

		// Every clickable row goes to onClick, which dispatches on the view id.
		ll_btn.setOnClickListener(this);
		iv_identify.setOnClickListener(this);
		order_detail_btn_refuse.setOnClickListener(this);
		order_detail_btn_agree.setOnClickListener(this);
		order_detail_btn_call.setOnClickListener(this);
		agree_text.setOnClickListener(this);
		refuse_text.setOnClickListener(this);

		line_send_phone.setOnClickListener(this);
		order_delete_btn.setOnClickListener(this);
		send_phone_line.setOnClickListener(this);
		back_order_phone_text.setOnClickListener(this);
		arge_order_phone.setOnClickListener(this);
	}

	// 网络获取订单详情
	private void getOrderDetail() {
		// The network call runs inside LoadingActivity. The Task, carrying code 201, the params,
		// an endpoint path and DoctorOrderBean.class, travels as a serializable extra. The outcome
		// returns to onActivityResult under request code 201, with the parsed bean in the "result"
		// extra.
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		Task task = new Task(201, params, 2, "service/service/getRequireDetailNew",
				DoctorOrderBean.class, "transDetail");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 201);
	}

	// 网络接单
	private void joinOrder() {
		// Same pattern as getOrderDetail under code 202. On success onActivityResult hides ll_btn
		// and keeps the screen open.
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		Task task = new Task(202, params, 1, "service/service/bidOrder",
				DoctorOrderBean.class, "transJoin");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 202);
	}

	// 打电话
	private void callOrder() {
		// ACTION_CALL dials at once without showing the dialer, which needs the CALL_PHONE
		// permission.
		Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ bean.getMobile()));
		startActivity(intentPhone);
	}

	// 删除抢单
	private void deleteOrder() {
		// Sends intent_id, not id. On success under 203 the screen closes with result 1.
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", intent_id);
		Task task = new Task(203, params, 1, "service/service/deleteBid",
				DoctorOrderBean.class, "transNull");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 203);
	}

	// 取消订单
	private void cancelOrder(int type) {
		// type is 2 from the agree button and 3 from the refuse button in onClick. services_id
		// comes from the loaded bean, so this needs request 201 to have succeeded.
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("services_id", bean.getId());
		params.put("type", type);
		Task task = new Task(188, params, 1, "Service/Service/dnCheckCancelOrder",
				DoctorOrderBean.class, "transNull");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 188);
	}

	/**
	 * Overrides BaseActivity with an empty body; setup happens in onCreate and initView.
	 */
	@Override
	public void init() {
	}

	/**
	 * Acts only when param[0] equals "agree". param[1] must then be an Integer; it is written
	 * under doctor_id with commit, which writes synchronously, and then the grab request is sent.
	 * Any other first argument does nothing. This relies on onCreate having set doctor_id and
	 * sharedPreferences.
	 */
	@Override
	public void refresh(Object... param) {
		if(param[0].equals("agree")){
			editor = sharedPreferences.edit();
			editor.putInt(doctor_id, (Integer) param[1]);
			editor.commit();
			
			joinOrder();
		}
	}

	/**
	 * Each request code matches one launcher: 201 detail, 202 grab, 203 delete, 188 cancel
	 * decision, 91 agree/refuse screen. Result 1 means success. Result -1 carries an AppException
	 * under "error", which shows itself as a toast. Any other code, such as RESULT_CANCELED (0)
	 * from a back press, is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 201) {
			if (resultCode == 1) {
				// bean has to be assigned before getObject, which reads it throughout.
				bean = (DoctorOrderBean) data.getSerializableExtra("result");
				getObject();
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(DoctorOrderDetailActivity.this);
				// Without a detail there is nothing to show, so the screen closes and still
				// reports 1 to its caller.
				setResult(1);
				finish();
			}
		} else if (requestCode == 202) {
			if (resultCode == 1) {
				Toast.makeText(application, "抢单成功！", Toast.LENGTH_SHORT).show();
				// The screen stays open; setResult(1) is only recorded now and reaches the caller
				// when this activity later finishes.
				ll_btn.setVisibility(View.GONE);
				setResult(1);
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(DoctorOrderDetailActivity.this);
			}
		} else if (requestCode == 203) {
			if (resultCode == 1) {
				Toast.makeText(application, "删除成功！", Toast.LENGTH_SHORT).show();
				setResult(1);
				finish();
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(DoctorOrderDetailActivity.this);
			}
		} else if (requestCode == 188) {
			if (resultCode == 1) {
				setResult(1);
				finish();
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(DoctorOrderDetailActivity.this);
			}
		} else if (requestCode == 91) {
			// Only result 1 from AgreeOrRefuseActivity closes this screen; anything else leaves it
			// as it is.
			if(resultCode == 1){
				setResult(1);
				finish();
			}
		}
	}

	/**
	 * Runs on the UI thread once the detail arrives. It writes the text fields from bean, adjusts
	 * the layout for isNurse, builds the time text, loads the identification image and sets the
	 * action rows by status. It ends by starting photo loading with initImgGrid(1), which chains
	 * to the second grid.
	 */
	public void getObject() {
		tv_name.setText(bean.getUser_name());
		// sss is compared by exact string twice below: for the price note and for the proof label
		// in text_iden.
		String sss = bean.getService_type().toString();
		// Variant 1 shows the real mobile number, the per-visit price rows and the drug and
		// certify photo areas. Variant 2 hides those, shows a per-day price with hire type and
		// days, and masks the phone.
		if (isNurse == 1) {
			tv_phone.setText(bean.getMobile());
			baojia_qufei.setText("总 价：");
			service_times_hugong.setVisibility(View.VISIBLE);
			hugong_danjia.setVisibility(View.VISIBLE);
			drugs_pics.setVisibility(View.VISIBLE);
			order_detail_price_day.setVisibility(View.GONE);
			hire_timer.setVisibility(View.GONE);
			hire_days_line.setVisibility(View.GONE);
			ll_certify.setVisibility(View.VISIBLE);
			if(sss.equals("输液")){
				// Only for the "输液" service type, the price text gets an extra fee note after the
				// amount. Every other type shows just the amount plus "元".
				tv_price.setText(bean.getOffer_price() + "元(包括每次18元的器械费)");
			}else{
				tv_price.setText(bean.getOffer_price() + "元");
			}
		} else if (isNurse == 2) {
			tv_price.setText(bean.getOffer_price() + "元");
			baojia_qufei.setText("报 价：");
			service_times_hugong.setVisibility(View.GONE);
			hugong_danjia.setVisibility(View.GONE);
			drugs_pics.setVisibility(View.GONE);
			service_times_pinlv.setVisibility(View.GONE);
			order_detail_price_day.setText("/天");
			tv_phone.setText("仅被选中护工可查看");
			hire_timer.setVisibility(View.VISIBLE);
			hire_days_line.setVisibility(View.VISIBLE);
			// Concatenating "" forces the String overload of setText. If the getter returns an
			// int, a bare int would be read as a string resource id.
			hire_timer_text.setText(bean.getCarer_type() + "");
			hire_days.setText(bean.getCarer_days() + "");
			ll_certify.setVisibility(View.GONE);
		}
		order_detail_price_pinlv.setText("" + bean.getService_do());
		order_detail_price_one.setText(bean.getDn_tmp_price() + "元/次");
		order_detail_times.setText(bean.getService_times() + "次");
		tv_date.setText(bean.getService_date());
		// 1为固定时间，需准点
		if (bean.getTime_float() == 1) {
			// An end time of "00:00" means only the start is shown. For example, start 09:00 with
			// end 00:00 gives "09:00", and with end 11:00 gives "09:00~11:00".
			if (bean.getService_last_time().equals("00:00")) {
				tv_time.setText(bean.getService_time() + "(要求时间准点)");
			} else {
				tv_time.setText(bean.getService_time() + "~"
						+ bean.getService_last_time() + "(要求时间准点)");
			}

		} else {
			if (bean.getService_last_time().equals("00:00")) {
				tv_time.setText(bean.getService_time());
			} else {
				tv_time.setText(bean.getService_time() + "~"
						+ bean.getService_last_time());
			}
		}

		tv_client.setText(bean.getClient_type());

		// Kept until after the status switch, then split into the two photo id arrays.
		String pic_drug = bean.getDurgs_ppic();
		String pic_certify = bean.getCertify();

		if (sss.equals("输液")) {
			text_iden.setText("输液证明单");
		} else if (sss.equals("打针")) {
			text_iden.setText("打针证明单");
		} else {
			text_iden.setText("相关证明单");
		}

		tv_address.setText(bean.getAddress());
		tv_desc.setText(bean.getIntroduce());
		// "0" means there is no identification image: the placeholder text shows instead, and
		// bigImage also does nothing for "0". Otherwise the id is appended to URLs.SJTDFILE and
		// loaded asynchronously with options.
		if (bean.getWith_idendifier().equals("0")) {
			tv_img_null.setVisibility(View.VISIBLE);
		} else {
			ImageLoader
					.getInstance()
					.displayImage(
							URLs.SJTDFILE + bean.getWith_idendifier(),
							iv_identify, options);
		}
		System.out.println("----status---->>>" + bean.getStatus());
		// Each case sets the visibility of the action rows. A status with no case, such as 5,
		// changes none of them, so they keep whatever the layout declared.
		switch (bean.getStatus()) {
		case 0:
			arge_order_phone.setVisibility(View.GONE);
			back_order_line.setVisibility(View.GONE);
			// In status 0, showButton alone decides whether the grab row and its label are
			// offered.
			if (bean.getShowButton() == 0) {
				line_send_phone.setVisibility(View.GONE);
				ll_btn.setVisibility(View.GONE);
				tv_btn.setVisibility(View.GONE);
			} else {
				line_send_phone.setVisibility(View.VISIBLE);
				ll_btn.setVisibility(View.VISIBLE);
				tv_btn.setVisibility(View.VISIBLE);
			}
			iv_btn.setVisibility(View.GONE);
			order_detail_cancel.setVisibility(View.GONE);

			agree_text.setVisibility(View.GONE);
			refuse_text.setVisibility(View.GONE);

			order_delete_btn.setVisibility(View.GONE);

			// The number is replaced by a notice in status 0. Status 1 exposes it through
			// send_phone_text instead.
			tv_phone.setText("抢单成功后可以查看");
			break;
		case 1:
			arge_order_phone.setVisibility(View.GONE);
			back_order_line.setVisibility(View.GONE);
			line_send_phone.setVisibility(View.VISIBLE);
			iv_btn.setVisibility(View.GONE);
			tv_btn.setVisibility(View.GONE);
			order_detail_cancel.setVisibility(View.GONE);
			order_detail_btn_call.setVisibility(View.GONE);

			agree_text.setVisibility(View.GONE);
			refuse_text.setVisibility(View.GONE);

			order_delete_btn.setVisibility(View.GONE);

			send_phone_line.setVisibility(View.VISIBLE);
			// The text is a prefix plus the mobile number. The back_order_phone_text and
			// arge_order_phone clicks dial this text as it stands.
			send_phone_text.setText("马上通话 " + bean.getMobile());
			break;
		case 2:
			arge_order_phone.setVisibility(View.GONE);
			back_order_line.setVisibility(View.GONE);
			line_send_phone.setVisibility(View.GONE);

			order_detail_cancel.setVisibility(View.GONE);

			agree_text.setVisibility(View.GONE);
			refuse_text.setVisibility(View.GONE);

			tv_phone.setText("抢单成功后可以查看");
			order_delete_btn.setVisibility(View.GONE);

			send_phone_line.setVisibility(View.GONE);
			order_delete_btn.setVisibility(View.VISIBLE);
			break;
		case 3:
			arge_order_phone.setVisibility(View.GONE);
			back_order_line.setVisibility(View.GONE);
			line_send_phone.setVisibility(View.GONE);

			order_detail_cancel.setVisibility(View.GONE);

			agree_text.setVisibility(View.GONE);
			refuse_text.setVisibility(View.GONE);

			tv_phone.setText("抢单成功后可以查看");

			send_phone_line.setVisibility(View.GONE);

			order_delete_btn.setVisibility(View.VISIBLE);
			break;
		case 4:
			arge_order_phone.setVisibility(View.GONE);
			line_send_phone.setVisibility(View.GONE);
			back_order_line.setVisibility(View.GONE);

			order_detail_cancel.setVisibility(View.GONE);

			agree_text.setVisibility(View.GONE);
			refuse_text.setVisibility(View.GONE);

			send_phone_line.setVisibility(View.GONE);
			order_delete_btn.setVisibility(View.VISIBLE);
			break;
		case 6:
			// With cancel_status 3, only back_order_line shows. Any other value shows the cancel
			// panel with agree, refuse and call, which map to cancelOrder(2), cancelOrder(3) and
			// callOrder.
			if (bean.getCancel_status() == 3) {
				back_order_line.setVisibility(View.VISIBLE);
			} else {
				order_detail_cancel.setVisibility(View.VISIBLE);
				order_detail_btn_call.setVisibility(View.VISIBLE);
				order_detail_btn_agree.setVisibility(View.VISIBLE);
				order_detail_btn_refuse.setVisibility(View.VISIBLE);
			}
			arge_order_phone.setVisibility(View.GONE);
			line_send_phone.setVisibility(View.GONE);
			agree_text.setVisibility(View.GONE);
			refuse_text.setVisibility(View.GONE);

			send_phone_line.setVisibility(View.GONE);
			order_delete_btn.setVisibility(View.GONE);
			order_delete_btn.setVisibility(View.GONE);
			break;
		case 7:
			back_order_line.setVisibility(View.GONE);
			line_send_phone.setVisibility(View.GONE);
			order_detail_cancel.setVisibility(View.GONE);
			// Status 7 shows the agree/refuse texts; they open AgreeOrRefuseActivity under request
			// 91.
			ll_btn.setVisibility(View.VISIBLE);

			agree_text.setVisibility(View.VISIBLE);
			refuse_text.setVisibility(View.VISIBLE);

			send_phone_line.setVisibility(View.GONE);
			order_delete_btn.setVisibility(View.GONE);

			arge_order_phone.setVisibility(View.VISIBLE);
			break;
		}

		// split drops trailing empty strings but keeps leading and inner ones: ",12,,34," gives
		// ["", "12", "", "34"], and the loaders skip the empties. An empty input gives [""], so
		// nothing loads.
		drugs = pic_drug.split(",");
		drugs_certify = pic_certify.split(",");
		// Only the first grid is started here; its Handler message starts flag 2, so the two loads
		// run one after the other.
		initImgGrid(1);

	}

	/**
	 * Attaches a click handler that opens a full-screen pager at the tapped index. The list passed
	 * in must be the bitmap list filled in step with that grid's adapter list, so the indices line
	 * up.
	 */
	public void getThings(final MyMesureGridView gridView,
			final List<Bitmap> imgIds) {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// A new popup, pager and indicator group are built on every tap, so earlier popups
				// are not reused.
				View popView = LayoutInflater.from(appContext).inflate(
						R.layout.showpicturebig_copy, null);
				LayoutParams params = popView.getLayoutParams();
				params = popView.getLayoutParams();
				// Passing true makes the popup focusable, so it takes key events such as back.
				final PopupWindow popupWindow = new PopupWindow(popView,
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
						true);
				viewPager = (ViewPager) popView.findViewById(R.id.viewPager);
				group = (RadioGroup) popView.findViewById(R.id.look_pic_group);

				// Setting a background drawable is what lets a PopupWindow react to outside
				// touches on older Android versions.
				popupWindow.setBackgroundDrawable(new PaintDrawable());
				popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

				views = new ArrayList<View>();
				vpAdapter = new ViewPagerAdapter(views);
				android.widget.LinearLayout.LayoutParams mParams = new android.widget.LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				int i;
				// One ImageView per bitmap. CENTER_INSIDE scales an image down to fit without
				// cropping and never enlarges it.
				for (i = 0; i < imgIds.size(); i++) {
					ImageView iv = new ImageView(
							DoctorOrderDetailActivity.this);
					iv.setLayoutParams(mParams);
					iv.setImageBitmap(imgIds.get(i));
					iv.setScaleType(ScaleType.CENTER_INSIDE);
					iv.setAdjustViewBounds(true);

					views.add(iv);
				}

				// The adapter is set before setCurrentItem, so the pager opens on the tapped
				// image.
				viewPager.setAdapter(vpAdapter);
				viewPager.setCurrentItem(position);

				// One radio button per image, with id i, so a checked id doubles as the page index
				// in the listeners below.
				for (i = 0; i < imgIds.size(); i++) {
					RadioButton radioButton = (RadioButton) LayoutInflater
							.from(appContext).inflate(
									R.layout.mall_item_radio, null);
					radioButton.setId(i);
					LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams2.setMargins(10, 10, 10, 10);
					radioButton.setLayoutParams(layoutParams2);
					group.addView(radioButton);
				}

				((RadioButton) group.getChildAt(position)).setChecked(true);
				viewPager
						.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

							@Override
							public void onPageSelected(int position) {
								// Pager-to-indicator sync. The child-count guard covers a page
								// index with no matching button.
								if (group != null
										&& group.getChildCount() > position) {
									((RadioButton) group.getChildAt(position))
											.performClick();
									((RadioButton) group.getChildAt(position))
											.setChecked(true);
								}

							}

							@Override
							public void onPageScrolled(int arg0, float arg1,
									int arg2) {

							}

							@Override
							public void onPageScrollStateChanged(int arg0) {

							}
						});

				// Indicator-to-pager sync. A cleared group reports checkedId -1, and getChildAt
				// returns null for an out-of-range index, so the guard skips it.
				group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radio_group,
							int checkedId) {
						if (group != null && group.getChildCount() > 0
								&& group.getChildAt(checkedId) != null) {
							viewPager.setCurrentItem(checkedId);
						}

					}
				});

			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.order_detail_identify:
			// Opens the full-size version of the same identification image shown in iv_identify.
			bigImage(bean.getWith_idendifier(), getWindow().getDecorView());
			break;
		case R.id.back_order_phone_text:
			// Builds the tel: URI from send_phone_text's current text rather than from bean.
			Intent phoneIntent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ send_phone_text.getText().toString()));
			startActivity(phoneIntent2);
			break;
		case R.id.send_phone_line:
			Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ bean.getMobile()));
			startActivity(phoneIntent);
			break;
		case R.id.order_delete_btn:
			// 删除
			deleteOrder();
			break;
		case R.id.agree_text:
			// agree 1 or refuse 2 plus the numeric order id. Integer.parseInt throws if bean's id
			// is not a plain integer.
			Intent agree = new Intent(DoctorOrderDetailActivity.this, AgreeOrRefuseActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("agree", 1);
			bundle.putInt("id", Integer.parseInt(bean.getId()));
			agree.putExtras(bundle);
			startActivityForResult(agree, 91);
			
			break;
		case R.id.refuse_text:
			Intent refuse = new Intent(DoctorOrderDetailActivity.this, AgreeOrRefuseActivity.class);
			Bundle bun = new Bundle();
			bun.putInt("agree", 2);
			bun.putInt("id", Integer.parseInt(bean.getId()));
			refuse.putExtras(bun);
			startActivityForResult(refuse, 91);
			
			break;
		case R.id.arge_order_phone:
			// 直接打电话
			Intent phoneIntent3 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ send_phone_text.getText().toString()));
			startActivity(phoneIntent3);
			break;
		case R.id.line_send_phone:
			// 接单
			joinOrder();
			break;
		case R.id.order_detail_btn_agree:
			// 同意退单
			cancelOrder(2);
			break;
		case R.id.order_detail_btn_refuse:
			// 拒绝退单
			cancelOrder(3);
			break;
		case R.id.order_detail_btn_call:
			// 打电话
			callOrder();
			break;

		}
	}

	/**
	 * Shows a progress bar in a full-screen popup, downloads the original image on a worker
	 * thread, and hands it back through a Handler. A null bitmap closes the popup; otherwise a tap
	 * on the image closes it.
	 */
	private void bigImage(final String id, View view) {
		if (!id.equals("0")) {
			View popView = LayoutInflater.from(application).inflate(
					R.layout.showpicturebig, null);
			LayoutParams params = popView.getLayoutParams();
			params = popView.getLayoutParams();
			final PopupWindow popupWindow = new PopupWindow(popView,
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);

			final ProgressBar bar = (ProgressBar) popView
					.findViewById(R.id.progressBar2);

			final ImageView show_picture = (ImageView) popView
					.findViewById(R.id.show_picture);
			popupWindow.setBackgroundDrawable(new PaintDrawable());
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

			// The no-argument Handler binds to the thread that creates it. This runs from onClick
			// on the UI thread, so handleMessage may touch the views.
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 1) {
						if (msg.obj != null) {
							bar.setVisibility(View.GONE);
							show_picture.setVisibility(View.VISIBLE);
							show_picture.setImageBitmap((Bitmap) msg.obj);
							show_picture.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									popupWindow.dismiss();
								}
							});
						} else {
							popupWindow.dismiss();
						}
					}
				}
			};
			// A download failure is caught and leaves bitmap null, so a message is still posted
			// and the popup closes rather than spinning.
			Runnable o = new Runnable() {
				@Override
				public void run() {

					Bitmap bitmap = null;
					try {
						// Same base and id as the thumbnail in getObject, with original_flag=1
						// added.
						bitmap = ApiClient.getNetBitmap(URLs.SJTDFILE + id
								+ "&original_flag=1");
					} catch (AppException e) {
						e.printStackTrace();
					}
					Message message = new Message();
					message.what = 1;
					message.obj = bitmap;
					handler.sendMessage(message);
				}

			};

			new Thread(o).start();
		}

	}

	/**
	 * Built once in onCreate, before getObject or initImgGrid can use it.
	 */
	public DisplayImageOptions options; // 配置图片加载及显示选项

	/**
	 * flag 1 loads the drugs_certify images, flag 2 the drugs images. Each load blocks inside a
	 * worker thread, and a message with what equal to flag then builds that grid's adapter on the
	 * UI thread. Flag 2 starts only from flag 1's message, so the shared bbsBean and bitmap fields
	 * are never used by two threads at once.
	 */
	public void initImgGrid(final int flag) {
		// Created on the calling thread. Both calls come from the UI thread (getObject and this
		// handler), so the adapters are set there.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// 证件
					bbsPhotoAdapter = new BbsPhotoAdapter(appContext,
							listBbs_certify);
					bbsPhotoAdapter.setClickAble(true);
					bbs_post_photo_certify.setAdapter(bbsPhotoAdapter);
					getThings(bbs_post_photo_certify, imgIds_certify);

					// The second grid starts loading only after the first is on screen.
					initImgGrid(2);
					break;
				case 2:
					// 药品图片
					bbsPhotoAdapter2 = new BbsPhotoAdapter(appContext, listBbs);
					bbsPhotoAdapter2.setClickAble(true);
					bbs_post_photo_detail.setAdapter(bbsPhotoAdapter2);
					getThings(bbs_post_photo_detail, imgIds);
					break;
				}
			}
		};

		// loadImageSync blocks until the image is fetched, so it cannot run on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				switch (flag) {
				case 1:
					// 证件
					for (int i = 0; i < drugs_certify.length; i++) {
						bbsBean = new BbsPhotoBean();
						bbsBean.setFile_id(String.valueOf(drugs_certify[i]));
						// Empty ids from split are skipped; the bean created for them is simply
						// discarded, so the two lists stay aligned.
						if (!drugs_certify[i].equals("")) {
							bitmap = ImageLoader.getInstance().loadImageSync(
									"http://" + AppContext.HOST
											+ "/getimg/" + drugs_certify[i]
											+ "_full.jpg", options);
							imgIds_certify.add(bitmap);
							listBbs_certify.add(bbsBean);
						}
					}
					break;
				case 2:
					// 药品图片
					for (int i = 0; i < drugs.length; i++) {
						bbsBean = new BbsPhotoBean();
						bbsBean.setFile_id(String.valueOf(drugs[i]));
						if (!drugs[i].equals("")) {
							bitmap = ImageLoader.getInstance().loadImageSync(
									"http://" + AppContext.HOST
											+ "/getimg/" + drugs[i]
											+ "_full.jpg", options);
							imgIds.add(bitmap);
							listBbs.add(bbsBean);
						}
					}
					break;
				}

				// The message's what equals flag, so the handler builds the grid matching the set
				// just loaded.
				handler.sendEmptyMessage(flag);
			}
		}).start();
	}

}
