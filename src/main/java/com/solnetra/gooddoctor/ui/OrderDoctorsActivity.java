/*
 * Lists the bids on one order, five per page, and takes the user through accepting one and, where
 * needed, paying for it. Pages are fetched on a background thread from the bid-list endpoint and
 * sent to a handler built by BaseActivity's getLvHandler. Pull-to-refresh asks for page 1, and
 * scrolling to the footer asks for the next page. Tapping a row opens a detail screen, and
 * refresh(...) either shows a full-size photo or starts confirmation through LoadingActivity.
 * onActivityResult chains these results: a paid confirmation fetches pay info, which opens an
 * enough-balance or not-enough-balance screen, and each success path ends this screen with result
 * 1.
 */
package com.solnetra.gooddoctor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.OrderDoctorsItem;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.DoctorsList;
import com.solnetra.gooddoctor.model.MyPayBean;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;
import com.solnetra.gooddoctor.wxapi.WXPayEntryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderDoctorsActivity extends BaseActivity{

	/**
	 * The activity itself, handed to the adapter as its context.
	 */
	private Context context = this;

	private TextView tv_title;
	/**
	 * 	大图弹窗
	 */
	private Dialog dialog;
	private ImageView loading_image;

	/**
	 * Reloaded each time the photo dialog is rebuilt in refresh case 1, so it always exists before
	 * the loading listener checks it.
	 */
	Animation operatingAnim;

	private TextView lvCicle_foot_more;
	private ProgressBar lvNews_foot_progress;
	private View lvCicle_footer;
	/**
	 * Null until initFrameListViewData runs, yet both list listeners pass it to loadCircleData, so
	 * init must run before any refresh or scroll load.
	 */
	private Handler lvCicleHandler;
	private int lvCiclesSumData;
	private PullToRefreshListView help_listview;

	public DisplayImageOptions options;

	/**
	 * Chooses the confirmation path in refresh case 2: 1 confirms directly, 0 pays first, and the
	 * default 2 does neither.
	 */
	private int is_entrust;
	private int isNurse;

	private ImageView dialogImageView;


	private RelativeLayout topmain;
	private OrderDoctorsItem adapter;
	private List<Base> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_doctors);

		// Image options for the full-size photo: disk-cached, scaled exactly, decoded as RGB_565
		// (2 bytes per pixel instead of 4 for ARGB_8888) and rotated per EXIF.
		options = new DisplayImageOptions.Builder()
		.displayer(new SimpleBitmapDisplayer())
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.build();


		help_listview	= (PullToRefreshListView)findViewById(R.id.list_doctors);
		topmain = (RelativeLayout)findViewById(R.id.topmain);

		tv_title = (TextView) findViewById(R.id.titlename);

        // getExtras() is dereferenced directly, so the starting intent must carry extras; a
        // missing key falls back to 0 or 2.
        isNurse = getIntent().getExtras().getInt("isNurse",0);
        is_entrust = getIntent().getExtras().getInt("is_entrust",2);

        if(isNurse == 2){
            tv_title.setText("接单护工列表");
        }

		// One list object is shared by the adapter, the loader thread's size read and onChange's
		// appends.
		mList = new ArrayList<Base>();
		adapter = new OrderDoctorsItem(context, mList);

		lvCicle_footer = getLayoutInflater().inflate(R.layout.listview_footer,null);
		lvCicle_foot_more = (TextView)lvCicle_footer.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar)lvCicle_footer.findViewById(R.id.listview_foot_progress);

		// The footer is added before setAdapter, which older ListView versions require.
		help_listview.addFooterView(lvCicle_footer);
		help_listview.setAdapter(adapter);
		
		
		// One dialog is reused for every photo; refresh case 1 replaces its content view each
		// time.
		dialog = new Dialog(this, R.style.my_dialog);

		help_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is treated as a non-data row and the footer is ignored, so positions
				// shift by one: a tap at position 3 opens mList.get(2).
				if(position!=0 && view!=lvCicle_footer){
					Intent in = new Intent(OrderDoctorsActivity.this, PingJiaDoctorsActivity.class);
					DoctorsList doctors = (DoctorsList) mList.get(position-1);
					Bundle bundle = new Bundle();
					bundle.putSerializable("obj", doctors);
					// The "bean" extra this screen received is forwarded unchanged to the detail
					// screen.
					bundle.putSerializable("bean", getIntent().getSerializableExtra("bean"));
					in.putExtra("state", 0);
                    in.putExtra("isNurse",isNurse);
                    in.putExtra("is_entrust",is_entrust);
					in.putExtras(bundle);

					// Request code 1: a result of 1 from the detail screen also finishes this
					// screen with 1.
					startActivityForResult(in, 1);

				}
			}

		}); 

		//滚动底部的时候 加载
		help_listview.setOnScrollListener(new AbsListView.OnScrollListener(){
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scroll events are forwarded first so the pull-to-refresh view keeps its own
				// scroll state.
				help_listview.onScrollStateChanged(view, scrollState);

				if(mList.isEmpty())
					return;

				boolean scrollEnd = false;
				// Any exception leaves scrollEnd false, so no page is requested on that event.
				try {
					if(view.getPositionForView(lvCicle_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
				}

				// A next page is requested only while the list tag reads 1; setting it to 2 first
				// blocks further loads for as long as the tag stays 2. For example, with 10 rows
				// shown this asks for page 10 / 5 + 1 = 3.
				int lvDataState = StringUtils.toInt(help_listview.getTag());
				if(scrollEnd && lvDataState == 1){
					help_listview.setTag(2);
					lvCicle_foot_more.setText(R.string.load_ing);
					lvNews_foot_progress.setVisibility(View.VISIBLE);
					// The next page follows the rows shown (page_size 5), also after a refresh.
					loadCircleData(mList.size() / 5 + 1, lvCicleHandler,3);
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				help_listview.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		help_listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Action 2 marks a pull refresh; page 1 also clears the list before results
				// arrive.
				loadCircleData(1, lvCicleHandler,2);
			}
		});


	}

	//接口请求
	private void loadCircleData(final int pageIndex,final Handler handler,final int action){
		// Action codes: 1 is the first load, 2 a pull refresh and 3 a scroll load. The result
		// reaches the UI only through the handler message.
		new Thread(){
			public void run() {
				lvCiclesSumData = mList.size();
				Message msg = new Message();
				boolean isRefresh = false;
				if(action == 2
						|| action == 3)
					isRefresh = true;
				try {
					HashMap<String, Object> map = new HashMap<String, Object>();
					// The bid list is scoped to the "order_id" string extra of the starting
					// intent.
					map.put("id", getIntent().getStringExtra("order_id"));
					map.put("page_size", 5);
					map.put("page_no", pageIndex);


					List<DoctorsList> list = (List) ApiClient.getDataList(application,
							map,"service/service/getBidList",
							DoctorsList.class,
							"getList");
					// what carries the row count, so 0 means an empty page, and -1 marks a failure
					// with the exception in obj.
					msg.what = list.size();
					msg.obj = list;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// Page 1 clears mList on the UI thread ahead of the message. Rows
				// from onChange therefore replace the old ones instead of being appended to them.
				if(pageIndex==1){
					clearOnUiThread(mList, adapter);
				}
				// arg1 tells the handler which action produced the message.
				msg.arg1 = action;
				msg.arg2 = 1;

				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes pair with the startActivityForResult calls and Task codes in this class:
		// 192 direct confirm, 197 paid confirm, 199 pay info, 1 detail screen, 2 balance screens.
		// On resultCode -1 the error is read from the "error" extra as an AppException.
		if(requestCode==191){
			if (resultCode == 1) {
				Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_SHORT).show();
				mList = (List<Base>) data.getSerializableExtra("result");
			} else if(resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}
		}else if(requestCode==192){
			if (resultCode == 1) {
				setResult(1);
				finish();
			} else if(resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}
		}else if(requestCode==197){
			if (resultCode == 1) {
				// The returned bid is kept because getPayInfo builds its URL from this object's
				// pay order number.
				doctors = (DoctorsList) data.getSerializableExtra("result");
				getPayInfo();
			} else if(resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}
		}else if(requestCode==194){
			if (resultCode == 1) {
				prepay_id = (String) data.getSerializableExtra("result");
				// WXPayEntryActivity's static NAME is set to this screen's name before the pay
				// request is built and sent.
				WXPayEntryActivity.NAME = "OrderDoctorsActivity";
				genPayReq(prepay_id);
				sendPayReq();
			} else if(resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}
		}else if(requestCode==199){
			if (resultCode == 1) {
				myPayBean = (MyPayBean)data.getSerializableExtra("result");
				// Equal amounts count as enough: top-up 80 against a total of 80 opens
				// MyPayEnoughActivity, and 79 opens MyPayNotenoughActivity. Both use request code
				// 2.
				if(myPayBean.getTopup_count()>=myPayBean.getPrice_total()){
					//pricetotal<=topupcount
					Intent intent = new Intent(OrderDoctorsActivity.this,MyPayEnoughActivity.class);
					intent.putExtra("my_pay", myPayBean);
					intent.putExtra("which_one", 2);
					startActivityForResult(intent, 2);
				}else{
					Intent intent = new Intent(OrderDoctorsActivity.this,MyPayNotenoughActivity.class);
					intent.putExtra("my_pay", myPayBean);
					intent.putExtra("which_one", 2);
					startActivityForResult(intent, 2);
				}
			} else if(resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}
		}else if(requestCode==1){
			if (resultCode == 1) {
				setResult(1);
				finish();
			}
		}else if(requestCode==2){
			if (resultCode == 1) {
				setResult(1);
				finish();
			}
		}else if(requestCode==90){
			if (resultCode == 1) {
				setResult(1);
				finish();
			}
		}
	}

	private PopupWindow mPopupWindow2;
	private void showPopupwindow(View mParent) {
		View mView = LayoutInflater.from(this).inflate(R.layout.new_bottom2, null);
		mPopupWindow2 = new PopupWindow(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		mPopupWindow2.setBackgroundDrawable(getResources().getDrawable(R.color.white));
		mPopupWindow2.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);

		TextView mypay = (TextView) mView.findViewById(R.id.mypay);
		mypay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getPayInfo();
				mPopupWindow2.dismiss();
			}
		});


	}

	@Override
	public void init() {
		initFrameListViewData();
	}


	@Override
	public void onChange(List<Base> data) {
		super.onChange(data);
		mList.addAll(data);
	}

	private void initFrameListViewData() {
		// The handler is given the list, adapter and footer views, then page 1 is loaded with
		// action 1.
		lvCicleHandler = this.getLvHandler(help_listview, adapter,
				lvCicle_foot_more, lvNews_foot_progress, 20);

		loadCircleData(1, lvCicleHandler,1);
	}

	@Override
	public void refresh(Object... param) {
		// param must hold at least one element, and its first element must be non-null, because
		// toString() is called on it. "finish" ends the screen with result 1, and anything else
		// must be an Integer case id.
		if(param[0].toString().equals("finish")){
			Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_SHORT).show();
			setResult(1);
			finish();

		}else{
			int caseId=(Integer) param[0];
			switch (caseId) {
				case 1:
					// param[1] is a comma-separated id string, and only the first id is shown:
					// "12,34" loads the image for "12".
					String[] ids = ((String) param[1]).split(",");
					//大图
					dialog.setContentView(R.layout.big_photo);
					dialogImageView=(ImageView) dialog.findViewById(R.id.large_image);
					loading_image = (ImageView) dialog.findViewById(R.id.large_image_loading);
					// The spinner stays hidden until onLoadingStarted shows it and starts the
					// rotation.
					loading_image.setVisibility(View.GONE);
					operatingAnim = AnimationUtils.loadAnimation(OrderDoctorsActivity.this, R.anim.loading_title);
					LinearInterpolator lin = new LinearInterpolator();
					operatingAnim.setInterpolator(lin);

					// The full-size URL is built from AppContext.HOST and the first id with the
					// "_full.jpg" suffix.
					ImageLoader.getInstance().displayImage("http://"+ AppContext.HOST + "/getimg/"+ids[0]+"_full.jpg",
							dialogImageView, options,new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri, View view) {
									if (operatingAnim != null) {
										loading_image.startAnimation(operatingAnim);
									}
									loading_image.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingFailed(String imageUri, View view,
															FailReason failReason) {
									loading_image.clearAnimation();
									loading_image.setVisibility(View.GONE);
									Toast.makeText(application, "图片加载失败！", Toast.LENGTH_SHORT).show();
									// On failure the spinner stops, a toast appears and the dialog
									// closes, so no empty dialog is left open.
									dialog.dismiss();
								}

								@Override
								public void onLoadingComplete(String imageUri, View view,
															  Bitmap loadedImage) {
									loading_image.clearAnimation();
									loading_image.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									loading_image.setVisibility(View.GONE);
								}
							});
					// Tapping the photo closes the dialog.
					dialogImageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
					break;
				case 2:
					// param[1] must be an Integer here; it becomes the bid id sent to the chosen
					// endpoint.
					if(is_entrust == 1){
						getSureDoctors((Integer) param[1]);
					}else if(is_entrust == 0){
						getSureDoctorsForMoney((Integer) param[1]);
					}
					break;

				default:
					break;
			}
		}



	}

	//确认护工的接口
	private void getSureDoctors(int position){
		Intent intent = new Intent(OrderDoctorsActivity.this,LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String,Object> params = new HashMap<String,Object>();
		// The direct path sends the bid as "intent_id", while getSureDoctorsForMoney sends it as
		// "id".
		params.put("intent_id", position);
		Task task = new Task(192, params, 1, "service/service/confirmBid",
				DoctorsList.class, "getList2");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent,192);
	}

	//确认接单护工
	private void getSureDoctorsForMoney(int intent_id){
		Intent intent = new Intent(OrderDoctorsActivity.this,LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("id", intent_id);

		Task task = new Task(197, params, 2,
				"service/service/payForConfirmBid",
				DoctorsList.class, "getPayNo");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent,197);
	}
	private void getPayInfo(){
		Intent intent = new Intent(OrderDoctorsActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();

		// The params map is empty because the order number is carried in the path's query string.
		// doctors must already hold the bid stored by a 197 result.
		Task task = new Task(199, params, 2, "service/service/topupPay?order_no="+doctors.getPay_no_order(),
				MyPayBean.class, "getMypay");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 199);
	}
	private String prepay_id;
	private MyPayBean myPayBean;
    /**
     * Stays null until a 197 result stores the confirmed bid.
     */
    DoctorsList doctors = null;
}
