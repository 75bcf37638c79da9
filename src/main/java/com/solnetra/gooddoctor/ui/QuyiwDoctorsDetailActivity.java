/*
 * Shows one doctor's profile, two weeks of bookable clinic sessions and a paged list of
 * evaluations, and leads the user from a chosen session to registration. Network work runs on
 * plain threads that store results in fields and then post a message code to requsetHandler. The
 * handler updates the views on the main thread: 293 after the detail load, 302 after an evaluation
 * page, 303 after the patient list, and -1 on error. Detail data must arrive before initData
 * builds the schedule grids, the slot popup and the reply list, which is why onClick ignores
 * clicks until quyiw_bean is set. Slot lookup and reply posting instead go through LoadingActivity
 * with a Task, and their outcomes come back through onActivityResult under request codes 301 and
 * 300.
 */
package com.solnetra.gooddoctor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.MyViewPagerAdapter;
import com.solnetra.gooddoctor.adapter.QuyiwChuzhenAdapter;
import com.solnetra.gooddoctor.adapter.QuyiwChuzhenTimeAdapter;
import com.solnetra.gooddoctor.adapter.QuyiwReplyAdapter;
import com.solnetra.gooddoctor.adapter.QuyiwWeekAdapter;
import com.solnetra.gooddoctor.adapter.ViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.GuahaoTime;
import com.solnetra.gooddoctor.model.QuYiWangEvalueEndBean;
import com.solnetra.gooddoctor.model.QuyiwChuzhen;
import com.solnetra.gooddoctor.model.QuyiwChuzhenTime;
import com.solnetra.gooddoctor.model.QuyiwDoctor;
import com.solnetra.gooddoctor.model.QuyiwDoctorDetailBean;
import com.solnetra.gooddoctor.model.QuyiwEvalueItem;
import com.solnetra.gooddoctor.model.QuyiwRule;
import com.solnetra.gooddoctor.model.QuyiwUser;
import com.solnetra.gooddoctor.model.Reply;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayout;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayoutDirection;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.solnetra.gooddoctor.view.WrapContentViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for the header views, the week-switch labels and the popup buttons,
 * and onClick dispatches on the view id.
 */
public class QuyiwDoctorsDetailActivity extends BaseActivity implements View.OnClickListener {

	private SwipyRefreshLayout swipeRefreshLayout;
	private ScrollView scrollView;
	private ImageView iv_img;
	private TextView tv_name, tv_hospital, tv_disease, tv_guize;
	private ImageView iv_dianping;
	private MyMesureListView lv_recommend;
	private LinearLayout ll_reply;
	private EditText et_reply;
	private TextView tv_send;
	private QuyiwChuzhenAdapter adapter_date_this, adapter_date_next;
	private QuyiwWeekAdapter adapter_week_this, adapter_week_next;
	private QuyiwChuzhenTimeAdapter adapter_time;

	/**
	 * Shared by initTime and the confirm button, and each use first resets it to the current time
	 * before reading or shifting it.
	 */
	private Calendar calendar;
	/**
	 * Day of week remapped so Monday is 2 and Sunday is 8 rather than 1, which keeps today inside
	 * the Monday-to-Sunday range that times_week covers.
	 */
	private int week;

	private QuyiwRule rule;
	private QuyiwDoctor quyiw;
	private String week_this, week_next;
	private List<GuahaoTime> list_times = new ArrayList<GuahaoTime>();
	private List<RadioButton> rb_date = new ArrayList<RadioButton>();
	/**
	 * Last evaluation page loaded. It is 0 after a detail load, so the next bottom pull asks for
	 * page 1.
	 */
	private int pageIndex = 0;

	/**
	 * Weekday labels are index-aligned with times_week, whose values are Calendar.DAY_OF_WEEK
	 * numbers for Monday to Saturday plus 8 for Sunday.
	 */
	private String[] weeks = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	private int[] times_week = { 2, 3, 4, 5, 6, 7, 8 };

	/**
	 * Per weekday, with 0 as Monday: dates_* hold the yyyy/MM/dd keys that clinic dates are
	 * matched against, and str_dates_* hold the header text shown above each grid column.
	 */
	private String[] dates_this = new String[7];
	private String[] str_dates_this = new String[7];
	private String[] dates_next = new String[7];
	private String[] str_dates_next = new String[7];
	/**
	 * Fourteen slots per week: indexes 0–6 are morning sessions from Monday to Sunday, and 7–13
	 * are the afternoon ones.
	 */
	private List<QuyiwChuzhen> list_chuzhen_this = new ArrayList<QuyiwChuzhen>();
	private List<QuyiwChuzhen> list_chuzhen_next = new ArrayList<QuyiwChuzhen>();
	/**
	 * yyyy/MM/dd date of the last tapped session, shown as the popup title when its slots arrive.
	 */
	private String date_selecte = "";
	/**
	 * Price of the last tapped session, passed on to registration.
	 */
	private String chuzhen_detail_price;

	private Animation animation_in, animation_out;

	private QuyiwDoctorDetailBean quyiw_bean;
	/**
	 * Evaluation list shown by replyAdapter, into which later pages and newly posted replies are
	 * merged as the same object.
	 */
	private List<QuyiwEvalueItem> evalue_list;
	/**
	 * Latest page fetched by getMore; it is written on the worker thread and merged in by the
	 * handler.
	 */
	private List<QuyiwEvalueItem> evalue_list_two;
	private QuYiWangEvalueEndBean two_bean;
	private QuyiwReplyAdapter replyAdapter;

	private WrapContentViewPager quyiw_vPager;
	private ViewPagerAdapter vpAdapter;
	private List<View> views;
	private View quyiwang_first_chuzhen, quyiwang_second_chuzhen;
	private TextView to_second_text, to_first_text, first_center_date, second_center_date;
	private MyMesureGridView grid_date_first, grid_week_first, grid_date_next, grid_week_next;

	private RadioGroup group;
	private PopupWindow popup_time;
	/**
	 * Sessions from the detail response, unfiltered; initTime picks out those that fall in the two
	 * displayed weeks.
	 */
	private List<QuyiwChuzhen> list_chuzhen;
	/**
	 * Time slots returned for the tapped session, which back adapter_time in the popup.
	 */
	private List<QuyiwChuzhenTime> chuzhen_detail_date;
	private TextView quyiwang_source_cancel, quyiwang_source_time, quyiwang_source_sure;
	private ListView quyiwang_doctors_source;
	/**
	 * Slot chosen in the popup; confirming does nothing while it is null.
	 */
	private QuyiwChuzhenTime time;
	/**
	 * Patients returned by getUser_2. Confirming fetches them first when this is empty, and they
	 * are passed on to registration.
	 */
	private List<QuyiwUser> list = new ArrayList<QuyiwUser>();

	/**
	 * Read from the launching intent, 0 when absent, and the only parameter of the detail request.
	 */
	private int doctor_id;

	// 头像
	public DisplayImageOptions options;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yiqu_doctors_detail);

		// Avatar images are cached in memory and on disk and drawn with corners rounded by 5dp.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).displayer(new RoundedBitmapDisplayer(AppContext.dip2px(application, 5.0F))).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();

		calendar = Calendar.getInstance();
		week = calendar.get(Calendar.DAY_OF_WEEK);
		// Calendar numbers Sunday as 1, so mapping it to 8 makes Sunday the last day of the week.
		// For example, on a Sunday the Monday offset in initTime is 2 - 8 = -6, which is the
		// Monday just past.
		if (week == 1) {
			week = 8;
		}

		doctor_id = getIntent().getIntExtra("doctor_id", 0);

		// The handler and the views are set up before getDetail starts, because the worker thread
		// posts to requsetHandler and the reply touches swipeRefreshLayout.
		initHandler();
		initView();
		// Shows the spinner for the first load; the 293 and -1 branches of the handler turn it off
		// again.
		swipeRefreshLayout.setRefreshing(true);
		getDetail();
	}

	private void initHandler() {
		// Runs on the main thread, and each case matches a msg.what set by one of the worker
		// threads below.
		requsetHandler = new MyHandler(this) {
			@Override public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 302:
					// Page 1 replaces the evaluations that came with the detail and later pages
					// are appended; the list object given to replyAdapter is kept.
					pageIndex = msg.arg1;
					if (pageIndex == 1) {
						evalue_list.clear();
					}
					evalue_list.addAll(evalue_list_two);
					replyAdapter.notifyDataSetChanged();

					swipeRefreshLayout.setRefreshing(false);
					break;
				// Detail loaded: paging is reset and every view that depends on quyiw_bean is
				// rebuilt.
				case 293:
					pageIndex = 0;
					initData();

					swipeRefreshLayout.setRefreshing(false);
					break;
				// Patient list loaded: with at least one patient the flow goes straight to
				// registration. Otherwise the add-patient screen opens under request 91, whose
				// success reloads the list.
				case 303:
					if (loadingDialog2 != null && loadingDialog2.isShowing()) {
						loadingDialog2.dismiss();
					}
					if (list != null && list.size() > 0) {
						toGuahao();
					} else {
						Intent intent = new Intent(QuyiwDoctorsDetailActivity.this, QuyiwUserAddActivity.class);
						startActivityForResult(intent, 91);
					}
					break;
				// Every failed background request ends here, with the AppException as msg.obj.
				case -1:
					AppException e = (AppException) msg.obj;
					e.makeToast(application);

					swipeRefreshLayout.setRefreshing(false);
					break;
				}
			}
		};
	}

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		swipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.quyiw_doctor_detail_swipe);
		scrollView = (ScrollView) findViewById(R.id.quyiw_doctor_scroll);
		iv_img = (ImageView) findViewById(R.id.quyiw_doctor_img);
		tv_name = (TextView) findViewById(R.id.quyiw_doctor_name);
		tv_hospital = (TextView) findViewById(R.id.quyiw_doctor_hospital);
		tv_disease = (TextView) findViewById(R.id.quyiw_doctor_disease);
		tv_guize = (TextView) findViewById(R.id.quyiw_doctor_guize);
		iv_dianping = (ImageView) findViewById(R.id.quyiw_doctor_dianping);
		lv_recommend = (MyMesureListView) findViewById(R.id.quyiw_doctor_recommend_list);
		ll_reply = (LinearLayout) findViewById(R.id.quyiw_reply_ll);
		et_reply = (EditText) findViewById(R.id.quyiw_reply_edit);
		tv_send = (TextView) findViewById(R.id.quyiw_reply_send);
		quyiw_vPager = (WrapContentViewPager) findViewById(R.id.quyiw_vPager);
		quyiw_vPager.setViewGroup(swipeRefreshLayout);

		tv_guize.setOnClickListener(this);
		iv_dianping.setOnClickListener(this);
		tv_send.setOnClickListener(this);

		swipeRefreshLayout.setColorSchemeResources(R.color.gooddoctor_color_orange);
		swipeRefreshLayout.setSize(1);
		swipeRefreshLayout.setProgressBackgroundColor(getResources().getColor((R.color.white)));
		// Pulling down from the top reloads the whole detail, and pulling up at the bottom asks
		// for the next evaluation page.
		swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh(SwipyRefreshLayoutDirection direction) {
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					getDetail();
				} else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
					getMore(pageIndex + 1);
				}
			}
		});
		// While the reply bar is open, the first touch on the content only closes it; returning
		// true keeps that touch from scrolling.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				if (ll_reply.getVisibility() == View.VISIBLE) {
					ll_reply.startAnimation(animation_out);
					ll_reply.setVisibility(View.GONE);
					return true;
				}

				return false;
			}
		});

		animation_in = AnimationUtils.loadAnimation(QuyiwDoctorsDetailActivity.this, R.anim.bottom_in);
		animation_out = AnimationUtils.loadAnimation(QuyiwDoctorsDetailActivity.this, R.anim.bottom_out);
	}

	/**
	 * Builds the date columns of this week and next week and places the doctor's open sessions
	 * into the fourteen-slot lists.
	 */
	private void initTime() {
		list_chuzhen_this.clear();
		list_chuzhen_next.clear();
		// Each index holds the same placeholder object in both lists, and sessions are put in with
		// set, replacing it.
		for (int i = 0; i < 14; i++) {
			QuyiwChuzhen date = new QuyiwChuzhen();
			list_chuzhen_this.add(date);
			list_chuzhen_next.add(date);
		}

		// For each weekday i, the date is today shifted by times_week[i] - week days. For example,
		// on Wednesday (week 4) Monday gets -2 and Sunday gets +4, and the same date plus 7 days
		// gives next week's column.
		for (int i = 0; i < 7; i++) {
			// Reset to now on each pass, because the shift is relative to today and the previous
			// pass moved the calendar.
			calendar.setTime(new Date());
			int add = times_week[i] - week;
			calendar.add(Calendar.DATE, add);
			dates_this[i] = getStringDate_num(calendar.getTime());
			// Only the column for today gets the today label, and next week never contains today.
			if (add == 0) {
				str_dates_this[i] = "今天";
			} else {
				str_dates_this[i] = weeks[i] + "\n" + getStringDate2(calendar.getTime());
			}

			// The range label runs from Monday (i = 0) to Sunday (i = 6), in the form
			// MM月dd日-MM月dd日.
			if (i == 0) {
				week_this = getStringDate(calendar.getTime());
			} else if (i == 6) {
				week_this = week_this + "-" + getStringDate(calendar.getTime());
			}

			calendar.add(Calendar.DATE, 7);
			dates_next[i] = getStringDate_num(calendar.getTime());
			str_dates_next[i] = weeks[i] + "\n" + getStringDate2(calendar.getTime());

			if (i == 0) {
				week_next = getStringDate(calendar.getTime());
			} else if (i == 6) {
				week_next = week_next + "-" + getStringDate(calendar.getTime());
			}
		}

		// Only sessions with appointments left are shown. A session matches a column when its
		// clinic date equals that column's yyyy/MM/dd key. Morning sessions take index j and
		// afternoon ones j + 7, so a Tuesday afternoon lands at 8. Durations other than those two
		// labels are dropped.
		for (int i = 0; i < list_chuzhen.size(); i++) {
			QuyiwChuzhen date = list_chuzhen.get(i);
			for (int j = 0; j < dates_this.length; j++) {
				if (date.getClinicDate().equals(dates_this[j]) && date.getAppointmentCount() > 0) {
					if (date.getClinicDuration().equals("上午")) {
						list_chuzhen_this.set(j, date);
					} else if (date.getClinicDuration().equals("下午")) {
						list_chuzhen_this.set(j + 7, date);
					}
				}
			}
			for (int j = 0; j < dates_next.length; j++) {
				if (date.getClinicDate().equals(dates_next[j]) && date.getAppointmentCount() > 0) {
					if (date.getClinicDuration().equals("上午")) {
						list_chuzhen_next.set(j, date);
					} else if (date.getClinicDuration().equals("下午")) {
						list_chuzhen_next.set(j + 7, date);
					}
				}
			}
		}
	}

	/**
	 * Fetches evaluation page pageIndex (20 items) by the doctor's mark, then posts 302 with the
	 * page number in arg1. The page number is stored only when the page arrives, so a failed page
	 * is asked for again on the next pull.
	 */
	private void getMore(final int pageIndex) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = ApiClient.getShareParams(application);
					params.put("mark", quyiw_bean.getMark());
					params.put("page_no", pageIndex);
					params.put("page_size", 20);

					two_bean = (QuYiWangEvalueEndBean) ApiClient.requestBeanData(application, params, "Qyiw/getQyiwEvalue", QuYiWangEvalueEndBean.class, "getEvalueList");

					evalue_list_two = two_bean.getResult().getList();
					msg.what = 302;
					msg.arg1 = pageIndex;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				requsetHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Runs after initTime on every detail load and rebuilds both week pages, their grids and their
	 * adapters from the lists that initTime filled.
	 */
	@SuppressLint("ClickableViewAccessibility") private void initViewPager() {
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		quyiwang_first_chuzhen = inflater.inflate(R.layout.quyiwang_first_chuzhen, null);
		quyiwang_second_chuzhen = inflater.inflate(R.layout.quyiwang_second_chuzhen, null);
		views.add(quyiwang_first_chuzhen);
		views.add(quyiwang_second_chuzhen);

		to_second_text = (TextView) quyiwang_first_chuzhen.findViewById(R.id.to_second_text);
		to_first_text = (TextView) quyiwang_second_chuzhen.findViewById(R.id.to_first_text);
		first_center_date = (TextView) quyiwang_first_chuzhen.findViewById(R.id.first_center_date);
		second_center_date = (TextView) quyiwang_second_chuzhen.findViewById(R.id.second_center_date);
		grid_date_first = (MyMesureGridView) quyiwang_first_chuzhen.findViewById(R.id.quyiwang_date_first_grid);
		grid_week_first = (MyMesureGridView) quyiwang_first_chuzhen.findViewById(R.id.quyiwang_week_first_grid);
		grid_date_next = (MyMesureGridView) quyiwang_second_chuzhen.findViewById(R.id.quyiwang_date_next_grid);
		grid_week_next = (MyMesureGridView) quyiwang_second_chuzhen.findViewById(R.id.quyiwang_week_next_grid);

		quyiw_vPager.setAdapter(new MyViewPagerAdapter(views));
		quyiw_vPager.setCurrentItem(0);

		first_center_date.setText(week_this);
		second_center_date.setText(week_next);

		// Each page has a header grid of seven day labels and a session grid backed by the
		// fourteen-slot list.
		adapter_week_this = new QuyiwWeekAdapter(str_dates_this, application);
		adapter_date_this = new QuyiwChuzhenAdapter(list_chuzhen_this, application);
		adapter_week_next = new QuyiwWeekAdapter(str_dates_next, application);
		adapter_date_next = new QuyiwChuzhenAdapter(list_chuzhen_next, application);

		grid_week_first.setAdapter(adapter_week_this);
		grid_date_first.setAdapter(adapter_date_this);
		grid_week_next.setAdapter(adapter_week_next);
		grid_date_next.setAdapter(adapter_date_next);

		to_first_text.setOnClickListener(this);
		to_second_text.setOnClickListener(this);

		// A tap on a filled slot asks for its time slots and remembers its date and price for the
		// popup and registration. position % 7 turns a slot index into its weekday, so 9 maps to
		// Wednesday.
		grid_date_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				QuyiwChuzhen chuzhen = list_chuzhen_this.get(position);
				if (!chuzhen.getClinicDate().equals("")) {
					getInfo(quyiw.getHospitalID(), quyiw.getDoctorCode(), quyiw.getDeptCode(), chuzhen.getClinicDate(), chuzhen.getClinicDuration());
					date_selecte = dates_this[position % 7];
					chuzhen_detail_price = chuzhen.getAmount();
				}
			}
		});
		// Same as the first page, but it reads next week's slots and dates.
		grid_date_next.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				QuyiwChuzhen chuzhen = list_chuzhen_next.get(position);
				if (!chuzhen.getClinicDate().equals("")) {
					getInfo(quyiw.getHospitalID(), quyiw.getDoctorCode(), quyiw.getDeptCode(), chuzhen.getClinicDate(), chuzhen.getClinicDuration());
					date_selecte = dates_next[position % 7];
					chuzhen_detail_price = chuzhen.getAmount();
				}
			}
		});

		quyiw_vPager.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility") @Override public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// 解决ViewPager和SwipeRefreshLayout的冲突
					swipeRefreshLayout.setEnabled(true);
					break;
				// A move starts horizontal paging, so pull-to-refresh stays off until the finger
				// lifts or the gesture is cancelled.
				case MotionEvent.ACTION_MOVE:
					swipeRefreshLayout.setEnabled(false);
					break;
				}
				// Returning false lets the pager still handle every event itself.
				return false;
			}
		});
	}

	/**
	 * Loads the doctor's detail with doctor_id as its only parameter and stores it in quyiw_bean
	 * before posting 293; the handler is what reads it.
	 */
	private void getDetail() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("doctor_id", doctor_id);
					quyiw_bean = (QuyiwDoctorDetailBean) ApiClient.requestBeanData(application, params, "Qyiw/getDocInfo", QuyiwDoctorDetailBean.class, "getDetail");
					msg.what = 293;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				requsetHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Fetches the patient list with is_used set to 0 into list, then posts 303 so the handler can
	 * continue to registration.
	 */
	private void getUser_2() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = ApiClient.getShareParams(application);
					params.put("is_used", 0);
					list = (List) ApiClient.getDataList(application, params, "Qyiw/getUseeDoc", QuyiwUser.class, "getList");

					msg.what = 303;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				requsetHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Builds the slot-picker popup, created as focusable. Its list gets an adapter only when
	 * request 301 returns.
	 */
	private void initPopGuahao() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popup_quyiwang_doctors_source, null);
		popup_time = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		quyiwang_source_cancel = (TextView) contentView.findViewById(R.id.quyiwang_source_cancel);
		quyiwang_source_time = (TextView) contentView.findViewById(R.id.quyiwang_source_time);
		quyiwang_source_sure = (TextView) contentView.findViewById(R.id.quyiwang_source_sure);
		quyiwang_doctors_source = (ListView) contentView.findViewById(R.id.quyiwang_doctors_source);

		// Marks the tapped row in adapter_time and takes that slot as the one to book.
		quyiwang_doctors_source.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				adapter_time.getSelectPosition(position);
				adapter_time.notifyDataSetChanged();
				time = chuzhen_detail_date.get(position);
			}
		});

		quyiwang_source_cancel.setOnClickListener(this);
		quyiwang_source_sure.setOnClickListener(this);
		popup_time.setTouchable(true);
	}

	/**
	 * Order matters here. initTime needs list_chuzhen, the popup must exist before a slot result
	 * shows it, and initViewPager reads the week labels and slot lists that initTime wrote.
	 */
	private void initData() {
		quyiw = quyiw_bean.getQyiw_data();
		rule = quyiw_bean.getHos_rule();
		list_chuzhen = quyiw.getChuzhen();
		evalue_list = quyiw_bean.getEvalue_list().getList();

		initTime();
		initPopGuahao();
		initViewPager();

		// A blank image address skips loading and keeps the layout's own image.
		if (!quyiw.getDoctorImg().equals("")) {
			ImageLoader.getInstance().displayImage(quyiw.getDoctorImg(), iv_img, options);
		}
		tv_name.setText(quyiw.getDoctorName() + "(" + quyiw_bean.getCity_name() + ")");
		// Shows the hospital name followed by the department code.
		tv_hospital.setText(quyiw.getHospitalName() + "—" + quyiw.getDeptCode());
		tv_disease.setText("医生职位: " + quyiw.getDoctorTitle());

		// The adapter is given evalue_list itself, which is why later pages and new replies are
		// added to that list.
		replyAdapter = new QuyiwReplyAdapter(this, evalue_list);
		lv_recommend.setAdapter(replyAdapter);
	}

	/**
	 * Blank or whitespace-only input only shows a prompt. Otherwise LoadingActivity performs the
	 * post as a Task under request 300. The untrimmed text is sent, and onActivityResult reads the
	 * box again to show the reply locally.
	 */
	private void sendReply() {
		if (et_reply.getText().toString().trim().equals("")) {
			Toast.makeText(QuyiwDoctorsDetailActivity.this, "请输入回复信息！", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, LoadingActivity.class);
			Bundle bundle = new Bundle();

			HashMap<String, Object> params = ApiClient.getShareParams(application);
			params.put("mark", quyiw_bean.getMark());
			params.put("info", et_reply.getText().toString());
			Task task = new Task(300, params, 3, "Qyiw/docEvalue", Reply.class, "transArray");
			bundle.putSerializable("task", task);
			intent.putExtras(bundle);
			startActivityForResult(intent, 300);
		}
	}

	@Override public void init() {

	}

	@Override public void refresh(Object... param) {

	}

	/**
	 * Asks LoadingActivity to fetch the time slots of one clinic session, identified by hospital,
	 * doctor, department, date and duration; the list comes back under request 301.
	 */
	private void getInfo(String hospitalID, String doctorCode, String deptCode, String clinicDate, String clinicDuration) {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("hospitalID", hospitalID);
		params.put("doctorCode", doctorCode);
		params.put("deptCode", deptCode);
		params.put("clinicDate", clinicDate);
		params.put("clinicDuration", clinicDuration);

		Task task = new Task(301, params, 2, "Qyiw/getDocSource", QuyiwChuzhenTime.class, "getReset");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 301);
	}

	/**
	 * Closes the slot popup and opens registration with the doctor, the popup's date text, the
	 * chosen slot, the session price and the patient list. time and chuzhen_detail_price come from
	 * the earlier popup and grid taps.
	 */
	private void toGuahao() {
		if (popup_time != null) {
			popup_time.dismiss();
		}

		Intent in = new Intent(QuyiwDoctorsDetailActivity.this, QuyiwGuaHaoActivity.class);
		in.putExtra("doctor_id", doctor_id);
		in.putExtra("quyiw", quyiw);
		in.putExtra("date", quyiwang_source_time.getText().toString().trim());
		in.putExtra("time", time);
		in.putExtra("price", chuzhen_detail_price);
		in.putExtra("list", (Serializable) list);
		startActivity(in);
	}

	/**
	 * A first back press closes an open reply bar and otherwise finishes the screen; repeated key
	 * events fall through to the default handling.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (ll_reply.getVisibility() == View.VISIBLE) {
				ll_reply.startAnimation(animation_out);
				ll_reply.setVisibility(View.GONE);
				return true;
			} else {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override protected void onResume() {
		super.onResume();
	}

	/**
	 * Every click is ignored until the detail has loaded, since the branches read quyiw_bean, rule
	 * or quyiw.
	 */
	@Override public void onClick(View v) {
		if (quyiw_bean != null) {
			switch (v.getId()) {
			case R.id.quyiwang_source_cancel:
				if (popup_time != null) {
					popup_time.dismiss();
				}
				break;
			case R.id.quyiwang_source_sure:
				// Only the current hour is compared with rule.getStopTime(). With a stop time of
				// 17, 17:59 still passes and 18:00 is refused. Booking also needs a chosen slot,
				// and with no patients loaded it first fetches them, continuing through message
				// 303.
				calendar.setTime(new Date());
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				if (hour > rule.getStopTime()) {
					Toast.makeText(QuyiwDoctorsDetailActivity.this, "该号源已停止预约，详情请查看预约规则！", Toast.LENGTH_SHORT).show();
				} else if (time != null) {
					if (list.size() == 0) {
						getUser_2();
					} else {
						toGuahao();
					}
				}
				break;
			case R.id.quyiw_doctor_guize:
				Intent intent = new Intent(QuyiwDoctorsDetailActivity.this, QuyiwRuleActivity.class);
				intent.putExtra("rule", rule);
				startActivity(intent);
				break;
			case R.id.quyiw_doctor_dianping:
				bottomVisible();
				break;
			case R.id.to_second_text:
				quyiw_vPager.setCurrentItem(1);
				break;
			case R.id.to_first_text:
				quyiw_vPager.setCurrentItem(0);
				break;
			case R.id.quyiw_reply_send:
				sendReply();
				break;
			// Clicks not matched above close the reply bar.
			default:
				bottomGone();
				break;
			}
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result code 1 means the request succeeded, while RESULT_OK carries an AppException under
		// "error".
		case 300:
			if (resultCode == 1) {
				Toast.makeText(QuyiwDoctorsDetailActivity.this, "回复成功！", Toast.LENGTH_SHORT).show();
				// The new reply is shown locally from the text still in the box, so it is read
				// before bottomGone clears it; the time is stored as epoch milliseconds.
				QuyiwEvalueItem evalue = new QuyiwEvalueItem();
				evalue.setInfo(et_reply.getText().toString());
				evalue.setUser_name(application.getLoginInfo2().getUserName());
				evalue.setAdd_time(String.valueOf(System.currentTimeMillis()));
				evalue_list.add(evalue);
				bottomGone();
				replyAdapter.notifyDataSetChanged();
			} else if (resultCode == RESULT_OK) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}
			break;
		// A slot list arrived: the popup is titled with the tapped date, shown at the bottom of
		// the window, and its list is bound to a fresh adapter.
		case 301:
			if (resultCode == 1) {
				quyiwang_source_time.setText(date_selecte);
				popup_time.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				chuzhen_detail_date = (List<QuyiwChuzhenTime>) data.getSerializableExtra("result");
				adapter_time = new QuyiwChuzhenTimeAdapter(QuyiwDoctorsDetailActivity.this, chuzhen_detail_date);
				quyiwang_doctors_source.setAdapter(adapter_time);
				// The first time slot is preselected, so confirming without a tap still has a
				// slot. An empty result leaves no slot selected, and confirming then does nothing.
				time = chuzhen_detail_date.isEmpty() ? null : chuzhen_detail_date.get(0);
			} else if (resultCode == RESULT_OK) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}
			break;
		// Request 91 is the add-patient screen; on success the patient list is reloaded, which
		// again ends in message 303.
		case 91:
			if (resultCode == 1) {
				getUser_2();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only when the reply bar is showing, hides it with its exit animation and empties the input.
	 */
	private void bottomGone() {
		if (ll_reply.getVisibility() == View.VISIBLE) {
			et_reply.setText("");
			ll_reply.startAnimation(animation_out);
			ll_reply.setVisibility(View.GONE);
		}
	}

	/**
	 * Slides the reply bar in, focuses the input and opens the soft keyboard; it does nothing if
	 * the bar is already shown.
	 */
	private void bottomVisible() {
		if (ll_reply.getVisibility() == View.GONE) {
			ll_reply.startAnimation(animation_in);
			ll_reply.setVisibility(View.VISIBLE);
			et_reply.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) et_reply.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(et_reply, 0);
		}
	}

	/**
	 * Month and day with the 月 and 日 marks, used for the week range labels.
	 */
	public String getStringDate(Date currentTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日", Locale.getDefault());
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	/**
	 * Short month-day shown under each weekday name in the grid headers.
	 */
	public String getStringDate2(Date currentTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd", Locale.getDefault());
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	/**
	 * Full yyyy/MM/dd form used as the key that clinic dates are compared with, and as the date
	 * shown in the popup and passed to registration.
	 */
	public String getStringDate_num(Date currentTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
		String dateString = formatter.format(currentTime);
		return dateString;
	}
}
