/*
 * Builds and shows the app's dialogs and bottom-sheet wheel pickers, and hands each choice back to
 * the screen that asked. With the first constructor, results go to an EventSink as dispatch(tag,
 * ...), and the caller tells results apart by the tag it passed in. The second constructor wraps
 * the activity's own refresh as that sink and stores a width for the tips dialogs. The
 * AlertDialog-based methods in the second half mostly look up a screen by name through AppManager
 * when a button is pressed, and call its refresh then. tipsDialog holds the tips dialog opened by
 * showTips or showIsLogin2, which disMiss closes.
 */
package com.solnetra.gooddoctor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.contract.EventSink;
import com.solnetra.gooddoctor.model.GuahaoDoctorsHospital;
import com.solnetra.gooddoctor.model.Hospital;
import com.solnetra.gooddoctor.model.Peihu;
import com.solnetra.gooddoctor.model.SujieServicePayInfo;
import com.solnetra.gooddoctor.view.wheelview.LoopView;
import com.solnetra.gooddoctor.view.wheelview.OnItemSelectedListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DialogHelper {
	/**
	 * Context for every inflate and builder; the second constructor and
	 * showHourBucket/showDateBucket also cast it to BaseActivity.
	 */
	private Activity activity;
	/**
	 * May be null; each callback checks it before dispatching, so a dialog still closes normally
	 * when nobody listens.
	 */
	private EventSink listener;

	public DialogHelper(Activity activity, EventSink listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public Dialog createLoadingDialog() {
		// Returned without being shown, so the caller owns show and dismiss.
		final Dialog dialog = new Dialog(activity, R.style.LoadingDialogStyle);
		dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null, false));
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		// Light dim of 0.1 keeps the screen behind mostly visible while loading.
		window.setDimAmount(0.1f);
		return dialog;
	}

	public void showListDialog(final String tag, String[] items) {
		new MaterialDialog.Builder(activity)
			.items(items)
			.itemsCallback(new MaterialDialog.ListCallback() {
				@Override
				public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
					if (listener != null) {
						// which is the 0-based position in items, and text is the label at that
						// position.
						listener.dispatch(tag, which, text);
					}
				}
			})
			.show();
	}

	public void showTitledListDialog(final String tag, String title, String[] items) {
		new MaterialDialog.Builder(activity)
			.title(title)
			.items(items)
			.itemsCallback(new MaterialDialog.ListCallback() {
				@Override
				public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
					if (listener != null) {
						listener.dispatch(tag, which, text);
					}
				}
			})
			.show();
	}

	public void showListDialogWithButtons(final String tag, String title, String[] items) {
		new MaterialDialog.Builder(activity)
			.title(title)
			.items(items)
			.itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
				@Override
				public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
					if (listener != null) {
						listener.dispatch(tag, which, text);
					}
					return true;
				}
			})
			.positiveText("确定")
			.negativeText("取消")
			.show();
	}

	public void showTitledListDialogWithButtons(final String tag, String title, String content, String[] items) {
		new MaterialDialog.Builder(activity)
			.title(title)
			.content(content)
			.items(items)
			.itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
				@Override
				public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
					if (listener != null) {
						listener.dispatch(tag, which, text);
					}
					return true;
				}
			})
			.positiveText("确定")
			.negativeText("取消")
			.show();
	}

	public void showConfirmDialog(final String tag, String content) {
		new MaterialDialog.Builder(activity)
			.content(content)
			.positiveText("确定")
			.negativeText("取消")
			.onAny(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
					// Matches the enum constant's name, so the sink gets true only for the
					// positive button and false for the other.
					boolean confirm = which.name().equals("POSITIVE");
					if (listener != null) {
						listener.dispatch(tag, confirm);
					}
				}
			})
			.show();
	}

	public void showTitledConfirmDialog(final String tag, String title, String content) {
		new MaterialDialog.Builder(activity)
			.title(title)
			.content(content)
			.positiveText("确定")
			.negativeText("取消")
			.onAny(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
					boolean confirm = which.name().equals("POSITIVE");
					if (listener != null) {
						listener.dispatch(tag, confirm);
					}
				}
			})
			.show();
	}

	public void showCustomConfirmDialog(final String tag, String title, String content, String positive, String negative) {
		new MaterialDialog.Builder(activity)
			.title(title)
			.content(content)
			.positiveText(positive)
			.negativeText(negative)
			.onAny(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
					boolean confirm = which.name().equals("POSITIVE");
					if (listener != null) {
						listener.dispatch(tag, confirm);
					}
				}
			})
			.show();
	}

	public void showAlertDialog(final String tag, String content, String positive) {
		new MaterialDialog.Builder(activity)
			.content(content)
			.positiveText(positive)
			.onAny(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
					if (listener != null) {
						// Only the tag is sent; there is no payload, since the single button is
						// the only choice.
						listener.dispatch(tag);
					}
				}
			})
			.show();
	}

	public void showInputDialog(final String tag, String title, String content, String inputTip) {
		new MaterialDialog.Builder(activity)
			.title(title)
			.content(content)
			.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
			.inputRange(2, 16)
			.positiveText("确定")
			.input("", inputTip, false, new MaterialDialog.InputCallback() {
				@Override
				public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
					if (listener != null) {
						listener.dispatch(tag, input.toString());
					}
				}
			})
			.show();
	}

	public void showNumberInputDialog(final String tag, String title, String content, String inputTip, int max) {
		new MaterialDialog.Builder(activity)
			.title(title)
			.content(content)
			.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
			.inputRange(2, max)
			.positiveText("确定")
			.input("", inputTip, false, new MaterialDialog.InputCallback() {
				@Override
				public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
					if (listener != null) {
						listener.dispatch(tag, input.toString());
					}
				}
			})
			.show();
	}

	/**
	 * Offers 30 dates and whole-hour slots up to 21:00, then dispatches (tag, date string, time
	 * string) and closes. weekList holds the labels shown, and weekDateList holds the matching
	 * dates at the same index. times1 holds every slot from 8:00 to 21:00, and times2 holds the
	 * slots allowed for the first date in the list.
	 */
	public void showDatePicker(final String tag) {
		int i;
		final List<String> weekList = new ArrayList<>();
		final List<String> weekDateList = new ArrayList<>();
		final List<String> times1 = new ArrayList<>();
		final List<String> times2 = new ArrayList<>();

		final Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_date_picker, null, false);

		final LoopView dateLoopView = (LoopView) view.findViewById(R.id.picker_date);
		final LoopView timesLoopView = (LoopView) view.findViewById(R.id.picker_time);
		TextView videoTipBtn = (TextView) view.findViewById(R.id.picker_btn);

		final Calendar calendar = Calendar.getInstance();
		int index = calendar.get(Calendar.HOUR_OF_DAY);

		// Before 19:00 the list starts today. At hour 18, today's list holds only "21:00". From 19
		// on, index + 3 would reach 22 and leave today empty, so the else branch starts the list
		// from tomorrow.
		if (index < 19) {
			for (i = 0; i < 30; i++) {
				if (i == 0) {
					// Only the first entry is shown as "今天", while weekDateList keeps the real
					// date for it.
					weekList.add("今天");
				} else {
					weekList.add(CommonUtils.formatChineseMonthDay(calendar.getTime()));
				}
				weekDateList.add(CommonUtils.formatDateOrEmpty(calendar.getTime()));
				// The calendar is advanced after reading, so entry 0 is today and entry 29 is
				// today + 29.
				calendar.add(Calendar.DATE, 1);
			}
			for (i = 8; i < 22; i++) {
				times1.add(i + ":00");
			}

			// The first slot today is three hours after the current hour. For example, at 14:35
			// times2 is 17:00 to 21:00, which is five slots.
			int curr = index + 3;
			for (i = curr; i < 22; i++) {
				times2.add(i + ":00");
			}
		} else {
			for (i = 0; i < 30; i++) {
				// Here the calendar is advanced before reading, so entry 0 is tomorrow.
				calendar.add(Calendar.DATE, 1);
				weekList.add(CommonUtils.formatChineseMonthDay(calendar.getTime()));
				weekDateList.add(CommonUtils.formatDateOrEmpty(calendar.getTime()));
			}
			for (i = 8; i < 22; i++) {
				times1.add(i + ":00");
			}
			// In this branch times2 equals times1, so the index-0 special case below changes
			// nothing.
			for (i = 8; i < 22; i++) {
				times2.add(i + ":00");
			}
		}

		dateLoopView.setItems(weekList);
		dateLoopView.setInitPosition(0);
		dateLoopView.setTextSize(15);
		dateLoopView.setNotLoop();

		// The time wheel starts on times2 because the date wheel starts at index 0.
		timesLoopView.setItems(times2);
		timesLoopView.setInitPosition(0);
		timesLoopView.setTextSize(15);
		timesLoopView.setNotLoop();

		dateLoopView.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				if (index == 0) {
					timesLoopView.setItems(times2);
				} else {
					timesLoopView.setItems(times1);
				}
			}
		});

		videoTipBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					// The time index must be read against the same list the wheel is showing, or
					// it maps to the wrong hour or past the end of the shorter list.
					if (dateLoopView.getSelectedItem() == 0) {
						listener.dispatch(tag, weekDateList.get(dateLoopView.getSelectedItem()), times2.get(timesLoopView.getSelectedItem()));
					} else {
						listener.dispatch(tag, weekDateList.get(dateLoopView.getSelectedItem()), times1.get(timesLoopView.getSelectedItem()));
					}
				}
				// Dismissed whether or not a listener exists.
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		// Pinned to the bottom of the screen.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(d);
		Rect oldRect = new Rect();
		Window curWindow = dialog.getWindow();
		curWindow.getDecorView().getWindowVisibleDisplayFrame(oldRect);
		// The width is set to the display's pixel width on the window's attribute object before
		// show.
		p.width = d.widthPixels;
		dialog.show();
	}


	/**
	 * Offers 30 dates starting three days ahead and a fixed 8:00 to 21:00 hour list. It dispatches
	 * (tag, date string, time string).
	 */
	public void showFutureDatePicker(final String tag) {
		int i;
		final List<String> weekList = new ArrayList<>();
		final List<String> weekDateList = new ArrayList<>();
		final List<String> times = new ArrayList<>();

		final Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_date_picker_tj, null, false);
		final LoopView dateLoopView = (LoopView) view.findViewById(R.id.picker_date);
		final LoopView timesLoopView = (LoopView) view.findViewById(R.id.picker_time);
		TextView videoTipBtn = (TextView) view.findViewById(R.id.picker_btn);

		final Calendar calendar = Calendar.getInstance();
		// Moved two days ahead here, then one more before each read, so entry 0 is today + 3 and
		// entry 29 is today + 32.
		calendar.add(Calendar.DATE, 2);
		for (i = 0; i < 30; i++) {
			calendar.add(Calendar.DATE, 1);
			weekList.add(CommonUtils.formatChineseMonthDay(calendar.getTime()));
			weekDateList.add(CommonUtils.formatDateOrEmpty(calendar.getTime()));
		}
		for (i = 8; i < 22; i++) {
			times.add(i + ":00");
		}

		dateLoopView.setItems(weekList);
		dateLoopView.setInitPosition(0);
		dateLoopView.setTextSize(15);
		dateLoopView.setNotLoop();

		timesLoopView.setItems(times);
		timesLoopView.setInitPosition(0);
		timesLoopView.setTextSize(15);
		timesLoopView.setNotLoop();

		videoTipBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.dispatch(tag, weekDateList.get(dateLoopView.getSelectedItem()), times.get(timesLoopView.getSelectedItem()));
				}
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(d);
		Rect oldRect = new Rect();
		Window curWindow = dialog.getWindow();
		curWindow.getDecorView().getWindowVisibleDisplayFrame(oldRect);
		p.width = d.widthPixels;
		dialog.show();
	}

	/**
	 * Offers 30 dates starting tomorrow and a two-item period wheel, "上午" or "下午". It dispatches
	 * (tag, date string, period label).
	 */
	public void showDateAndPeriodPicker(final String tag) {
		int i;
		final List<String> weekList = new ArrayList<>();
		final List<String> weekDateList = new ArrayList<>();
		final List<String> times = new ArrayList<>();

		final Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_date_picker_zj, null, false);
		final LoopView dateLoopView = (LoopView) view.findViewById(R.id.picker_date);
		final LoopView timesLoopView = (LoopView) view.findViewById(R.id.picker_time);
		TextView videoTipBtn = (TextView) view.findViewById(R.id.picker_btn);


		final Calendar calendar = Calendar.getInstance();
		for (i = 0; i < 30; i++) {
			calendar.add(Calendar.DATE, 1);
			weekList.add(CommonUtils.formatChineseMonthDay(calendar.getTime()));
			weekDateList.add(CommonUtils.formatDateOrEmpty(calendar.getTime()));
		}

		times.add("上午");
		times.add("下午");

		dateLoopView.setItems(weekList);
		dateLoopView.setInitPosition(0);
		dateLoopView.setTextSize(15);
		dateLoopView.setNotLoop();

		timesLoopView.setItems(times);
		timesLoopView.setInitPosition(0);
		timesLoopView.setTextSize(15);
		timesLoopView.setNotLoop();

		dateLoopView.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				if (index == 0) {
					timesLoopView.setItems(times);
				} else {
					timesLoopView.setItems(times);
				}
			}
		});

		videoTipBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.dispatch(tag, weekDateList.get(dateLoopView.getSelectedItem()), times.get(timesLoopView.getSelectedItem()));
				}
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(d);
		Rect oldRect = new Rect();
		Window curWindow = dialog.getWindow();
		curWindow.getDecorView().getWindowVisibleDisplayFrame(oldRect);
		p.width = d.widthPixels;
		dialog.show();
	}

	/**
	 * Shows the caller's list on one wheel and dispatches (tag, selected index, selected text).
	 * The list is read again at click time, so it must still hold the selected index then.
	 */
	public void showTimesPicker(final String tag, final List<String> times) {
		final Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_times_picker, null);
		final LoopView timesLoopView = (LoopView) view.findViewById(R.id.picker_times);
		TextView videoTipBtn = (TextView) view.findViewById(R.id.picker_btn);

		timesLoopView.setItems(times);
		timesLoopView.setInitPosition(0);
		timesLoopView.setTextSize(15);
		timesLoopView.setNotLoop();

		videoTipBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.dispatch(tag, timesLoopView.getSelectedItem(), times.get(timesLoopView.getSelectedItem()));
				}
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(d);
		Rect oldRect = new Rect();
		Window curWindow = dialog.getWindow();
		curWindow.getDecorView().getWindowVisibleDisplayFrame(oldRect);
		p.width = d.widthPixels;
		dialog.show();
	}

	/**
	 * The left wheel lists a no-companion row followed by one row per Peihu, shown as hours and
	 * price. The right wheel counts from 1 to maxTheDayCount. If maxTheDayCount is 0 or less, the
	 * right wheel has no rows.
	 */
	public void showCompanionPicker(final String tag, final List<Peihu> companions, final int maxTheDayCount) {
		final List<String> companionList = new ArrayList<>();
		final List<String> timesList = new ArrayList<>();

		final Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_peihu_picker, null);
		final LoopView peihuLoopView = (LoopView) view.findViewById(R.id.picker_peihu);
		final LoopView timesLoopView = (LoopView) view.findViewById(R.id.picker_times);
		TextView confirmBtn = (TextView) view.findViewById(R.id.picker_btn);

		// Row 0 is the "no companion" choice, so each Peihu sits one row below its index in
		// companions.
		companionList.add("不需要全程陪护");
		for (int i = 0; i < companions.size(); i++) {
			companionList.add(companions.get(i).getHour() + "小时" + companions.get(i).getPrice() + "元");
		}
		for (int i = 1; i <= maxTheDayCount; i++) {
			timesList.add(i + "次");
		}

		peihuLoopView.setItems(companionList);
		peihuLoopView.setInitPosition(0);
		peihuLoopView.setTextSize(15);
		peihuLoopView.setNotLoop();
		// Padding is given in dp and converted to pixels for this display.
		peihuLoopView.setViewPadding(DensityHelper.dpToPx(activity, 20), 0, DensityHelper.dpToPx(activity, 20), 0);

		timesLoopView.setItems(timesList);
		timesLoopView.setInitPosition(0);
		timesLoopView.setTextSize(15);
		timesLoopView.setNotLoop();
		timesLoopView.setViewPadding(DensityHelper.dpToPx(activity, 40), 0, DensityHelper.dpToPx(activity, 40), 0);

		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Shifts both indexes back to caller terms. Companion row 0 gives -1 (none),
					// and row 2 gives 1, which means companions.get(1). Times row 1 gives a count
					// of 2.
					listener.dispatch(tag, peihuLoopView.getSelectedItem() - 1, timesLoopView.getSelectedItem() + 1);
				}
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(d);
		Rect oldRect = new Rect();
		Window curWindow = dialog.getWindow();
		curWindow.getDecorView().getWindowVisibleDisplayFrame(oldRect);
		p.width = d.widthPixels;
		dialog.show();
	}

	/**
	 * 服务订单创建弹框
	 *
	 * @param tag
	 * @param payInfo
	 * @param typeName
	 * @param goodId
	 */
	public void showServiceOrderDialog(final String tag, SujieServicePayInfo payInfo, String typeName, final int goodId) {
		// Order sheet with two steppers: an amount in payInfo's unit, and a times count of 1 to
		// 99. The price shown is amount × times × unit price. Both steppers edit the shared nums
		// array, so the text watchers, the buttons and the confirm handler all see the same
		// values.
		final Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_place_num, null, false);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		TextView tv_detail = (TextView) view.findViewById(R.id.tv_detail);
		TextView tv_type = (TextView) view.findViewById(R.id.tv_type);

		LinearLayout ll_times = (LinearLayout) view.findViewById(R.id.ll_times);
		ImageView iv_minus_times = (ImageView) view.findViewById(R.id.iv_minus_times);
		final EditText et_times = (EditText) view.findViewById(R.id.et_times);
		ImageView iv_plus_times = (ImageView) view.findViewById(R.id.iv_plus_times);

		TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
		final ImageView iv_minus_num = (ImageView) view.findViewById(R.id.iv_minus_num);
		final EditText et_num = (EditText) view.findViewById(R.id.et_num);
		ImageView iv_plus_num = (ImageView) view.findViewById(R.id.iv_plus_num);
		final TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		TextView btn = (TextView) view.findViewById(R.id.btn);

		final DecimalFormat df = new DecimalFormat("#");
		final DecimalFormat decimalFormat = new DecimalFormat("#0.00");
		// The starting amount is the minimum order, payInfo.getNum().
		final int defaultTimes = payInfo.getNum();
		final int defaultScale = 1;

		// nums[0] is the amount and nums[1] is the times count. It is a final array so the
		// anonymous listeners can change the values inside it.
		final int[] nums = new int[]{defaultTimes, defaultScale};

		String unit = payInfo.getUnit();
		// For an hourly unit the amount starts one above the minimum. For example, a 2-hour
		// minimum opens at 3.
		if (unit.equals("小时")) {
			final int defaultHour = payInfo.getNum() + 1;
			nums[0] = defaultHour;
		}

		// With goodId 0 the times row and its label are hidden, so nums[1] stays at 1.
		if (goodId == 0) {
			ll_times.setVisibility(View.GONE);
			tv_num.setVisibility(View.GONE);
		} else {
			ll_times.setVisibility(View.VISIBLE);
			tv_num.setVisibility(View.VISIBLE);
		}

		// For example, with amount 3, times 1 and a price of 50, this gives 150, shown as
		// "¥150.00".
		float price = nums[0] * nums[1] * payInfo.getPrice();
		tv_price.setText("¥" + decimalFormat.format(price));
		tv_type.setText(typeName);
		et_times.setText(nums[1] + "");
		// While the field is not focused, the amount is shown with the unit appended; the focus
		// listener below removes the unit for editing.
		et_num.setText(nums[0] + payInfo.getUnit());

		tv_detail.setText(payInfo.getPrice() + "元/" + payInfo.getUnit() + " 每次" + payInfo.getNum() + payInfo.getUnit() + "起");

		et_times.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Drops one leading zero as the user types, so "07" becomes "7" and a lone "0"
				// becomes empty.
				if (charSequence.toString().length() >= 1 && charSequence.toString().startsWith("0") && !charSequence.toString().startsWith("0.")) {
					charSequence = charSequence.toString().trim().substring(1);
					et_times.setText(charSequence);
					et_times.setSelection(charSequence.length());
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String s = et_times.getText().toString().trim();
				// An empty field counts as the default of 1.
				if (s.equals("")) {
					nums[1] = defaultScale;
				} else {
					int num = Integer.parseInt(s);
					// Typed values above 99 are rewritten to 99 and the cursor is moved to the
					// end.
					if (num > 99) {
						et_times.setText(String.valueOf(99));
						et_times.setSelection(String.valueOf(99).length());
						nums[1] = 99;
					} else {
						nums[1] = num;
					}
				}
				float price = nums[0] * nums[1] * payInfo.getPrice();
				tv_price.setText("¥" + decimalFormat.format(price));

				// The minus icon looks active only while another decrement is allowed, that is,
				// above 1.
				if (nums[1] > 1) {
					iv_minus_times.setImageResource(R.drawable.ic_vector_minus_on2);
				} else {
					iv_minus_times.setImageResource(R.drawable.ic_vector_minus_off2);
				}
			}
		});

		iv_minus_times.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_times.clearFocus();
				KeyboardUtils.hideKeyboard(et_times, activity);

				// The minus button never takes the count below 1.
				if (nums[1] > 1) {
					--nums[1];
					float price = nums[0] * nums[1] * payInfo.getPrice();
					tv_price.setText("¥" + decimalFormat.format(price));
					et_times.setText(nums[1] + "");
				}
			}
		});
		iv_plus_times.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_times.clearFocus();
				KeyboardUtils.hideKeyboard(et_times, activity);

				// There is no upper bound here; the setText below fires the watcher, which clamps.
				// For example, at 99 this makes 100, and the field is reset to 99.
				++nums[1];
				float price = nums[0] * nums[1] * payInfo.getPrice();
				tv_price.setText("¥" + decimalFormat.format(price));
				et_times.setText(nums[1] + "");
			}
		});

		et_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus the field shows the bare number, so the user edits digits without the
				// unit.
				if (hasFocus) {
					et_num.setText(nums[0] + "");
					et_num.setSelection(et_num.getText().toString().length());
				}
			}
		});
		et_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				if (charSequence.toString().length() >= 1 && charSequence.toString().startsWith("0") && !charSequence.toString().startsWith("0.")) {
					charSequence = charSequence.toString().trim().substring(1);
					et_num.setText(charSequence);
					et_num.setSelection(charSequence.length());
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String s = et_num.getText().toString().trim();
				if (s.equals("")) {
					// An empty amount counts as 0, which makes the price 0 until the user enters a
					// value.
					nums[0] = 0;
				} else {
					// Removes the unit text so that "3小时" parses as 3.
					String num = s.replaceAll(payInfo.getUnit(), "");
					int num1 = Integer.parseInt(num);
					// Clamped at 9999. The unit is appended only while the field is unfocused, so
					// typing still shows digits only.
					if (num1 > 9999) {
						if (et_num.hasFocus()) {
							et_num.setText(String.valueOf(9999));
							et_num.setSelection(String.valueOf(9999).length());
						} else {
							et_num.setText(String.valueOf(9999) + payInfo.getUnit());
						}
						nums[0] = 9999;
					} else {
						nums[0] = num1;
					}
				}
				float price = nums[0] * nums[1] * payInfo.getPrice();
				tv_price.setText("¥" + decimalFormat.format(price));

				// The minus icon is active only above the minimum order.
				if (nums[0] > payInfo.getNum()) {
					iv_minus_num.setImageResource(R.drawable.ic_vector_minus_on2);
				} else {
					iv_minus_num.setImageResource(R.drawable.ic_vector_minus_off2);
				}
			}
		});
		iv_minus_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_num.clearFocus();
				KeyboardUtils.hideKeyboard(et_num, activity);

				// The minus button stops at the minimum. Typed values can go lower, which the
				// confirm button checks.
				if (nums[0] > payInfo.getNum()) {
					--nums[0];
					float price = nums[0] * nums[1] * payInfo.getPrice();
					tv_price.setText("¥" + decimalFormat.format(price));
					et_num.setText(nums[0] + payInfo.getUnit());
				}
			}
		});
		iv_plus_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_num.clearFocus();
				KeyboardUtils.hideKeyboard(et_num, activity);

				// At 9999 this makes 10000, and the watcher fired by setText clamps it back to
				// 9999.
				++nums[0];
				float price = nums[0] * nums[1] * payInfo.getPrice();
				tv_price.setText("¥" + decimalFormat.format(price));
				et_num.setText(nums[0] + payInfo.getUnit());
			}
		});

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Below the minimum, this shows a toast such as "2小时起" and keeps the sheet open.
				if (nums[0] < payInfo.getNum()) {
					ToastUtils.showShortText(activity, payInfo.getNum() + payInfo.getUnit() + "起");
					return;
				}
				if (listener != null) {
					// Sends the total formatted with two decimals, the skill count, then seconds
					// as amount ÷ getHour() × 3600 with no decimals. For example, amount 3 with
					// getHour() 1 gives "10800". Then it sends the amount with its unit, the unit,
					// the times count and the raw amount.
					listener.dispatch(tag,
						decimalFormat.format(nums[0] * nums[1] * payInfo.getPrice()),
						payInfo.getReq_skill_num(),
						df.format((nums[0] / (payInfo.getHour().floatValue()) * 3600f)),
						nums[0] + payInfo.getUnit(),
						payInfo.getUnit(),
						nums[1],
						nums[0]);
				}
				dialog.dismiss();
			}
		});
		// Closing with the X sends nothing to the listener.
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Sets hardware acceleration for this window.
		window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(d);
		Rect oldRect = new Rect();
		Window curWindow = dialog.getWindow();
		curWindow.getDecorView().getWindowVisibleDisplayFrame(oldRect);
		p.width = d.widthPixels;
		dialog.show();
	}

	// ---- 旧版界面（logic.BaseActivity 一系）的提示框：按钮把标记交给发起界面的 refresh ----

	private int width;
	/**
	 * The tips dialog last opened by showTips or showIsLogin2. disMiss closes it, and each new
	 * tips dialog replaces it.
	 */
	private Dialog tipsDialog;

	/**
	 * 旧版界面用：width 为屏幕宽，提示框取其四分之三
	 */
	public DialogHelper(final Activity activity, AppContext appContext, int width) {
		// width stays 0 with the first constructor, which leaves the title's width unchanged in
		// showTips.
		this.activity = activity;
		this.width = width;
		// 本类原有的选择框（如 showDatePicker）的结果交给旧版界面的 refresh
		this.listener = new EventSink() {
			// The cast runs on each dispatch rather than here, so an activity that is not a
			// BaseActivity fails only when a picker result arrives.
			@Override
			public void dispatch(Object... params) {
				((BaseActivity) activity).refresh(params);
			}
		};
	}

	/**
	 * 标题与内容的提示框：确定时把 tag 交给名为 activityName 的界面的 refresh，取消时只关闭
	 */
	public void showTextTips(String title, String content, String activityName, String tag,
			String sure, String cancel) {
		// No cancel tag is given, so the cancel button only closes the dialog.
		showTips(title, content, activityName, tag, null, sure, cancel, false);
	}

	/**
	 * 白底的提示框：两个按钮分别把 yesTag、noTag 交给名为 activityName 的界面的 refresh
	 */
	public void showTextTipsWhiteBg(String title, String content, String activityName, String yesTag,
			String noTag, String yes, String no) {
		showTips(title, content, activityName, yesTag, noTag, yes, no, true);
	}

	/**
	 * 关闭正在显示的提示框
	 */
	public void disMiss() {
		// Does nothing when no tips dialog exists or it is already hidden.
		if (tipsDialog != null && tipsDialog.isShowing()) {
			tipsDialog.dismiss();
		}
	}

	private void showTips(String title, String content, final String activityName, final String sureTag,
			final String cancelTag, String sure, String cancel, boolean whiteBg) {
		// Closes any earlier tips dialog first, so at most one is tracked in tipsDialog.
		disMiss();
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_text_tips, null);
		if (whiteBg) {
			view.setBackgroundColor(Color.WHITE);
		}
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		TextView sure_tv = (TextView) view.findViewById(R.id.sure_tv);
		TextView cancle_tv = (TextView) view.findViewById(R.id.cancle_tv);
		tv_title.setText(title);
		if (width > 0) {
			// Integer division runs first. For example, a width of 1080 gives 270 × 3 = 810, and
			// 1082 also gives 810.
			tv_title.setWidth(width / 4 * 3);
		}
		tv_content.setText(content);
		sure_tv.setText(sure);
		cancle_tv.setText(cancel);
		sure_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes first. The target is looked up at click time, so if that
				// screen has already finished, nothing is refreshed.
				dialog.dismiss();
				BaseActivity target = AppManager.getAppManager().getActivityByName(activityName);
				if (target != null) {
					target.refresh(sureTag);
				}
			}
		});
		cancle_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// A null cancelTag means cancelling only closes the dialog.
				if (cancelTag != null) {
					BaseActivity target = AppManager.getAppManager().getActivityByName(activityName);
					if (target != null) {
						target.refresh(cancelTag);
					}
				}
			}
		});
		dialog.setContentView(view);
		tipsDialog = dialog;
		dialog.show();
	}

	/** showStagePicker 的选项：1 服务对象，2 护工是否住家，3 患者状态 */
	private static final String[][] STAGES = {{"老人", "成人", "儿童"}, {"住家", "不住家"}, {"能自理", "半自理", "不能自理"}};

	/**
	 * 在 textView 上选一项（type 见 STAGES），选中的文字直接写到 textView
	 */
	public void showStagePicker(final TextView textView, int type) {
		// type must be 1, 2 or 3; any other value indexes past STAGES and throws.
		final String[] items = STAGES[type - 1];
		new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				textView.setText(items[which]);
			}
		}).show();
	}

	/**
	 * 评价一条回复：好评、中评、差评（分值 "18"、"14"、"10"），交给名为 activityName 的界面的
	 * refresh("evalue", replyId, 分值)
	 */
	public void showReplyEvalue(final String activityName, final String replyId) {
		// Scores are kept parallel to the three labels, so which picks both the label and its
		// score.
		final String[] values = {"18", "14", "10"};
		new AlertDialog.Builder(activity).setItems(new String[]{"好评", "中评", "差评"},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						refreshByName(activityName, "evalue", replyId, values[which]);
					}
				}).show();
	}

	/**
	 * 选起止时刻，确定时交给本界面的 refresh(tag, 开始时, 开始分, 结束时, 结束分)（都是不补零的字符串）
	 */
	public void showHourBucket(final String tag) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final TimePicker start = new TimePicker(activity);
		final TimePicker end = new TimePicker(activity);
		start.setIs24HourView(true);
		end.setIs24HourView(true);
		layout.addView(start);
		layout.addView(end);
		// Cancel passes null, so it just closes the dialog with no callback.
		new AlertDialog.Builder(activity).setTitle("服务时间").setView(layout).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((BaseActivity) activity).refresh(tag, String.valueOf(start.getCurrentHour()),
								String.valueOf(start.getCurrentMinute()), String.valueOf(end.getCurrentHour()),
								String.valueOf(end.getCurrentMinute()));
					}
				}).show();
	}

	/**
	 * 选起止日期，确定时交给本界面的 refresh(tag, 开始年, 月, 日, 结束年, 月, 日)（都是不补零的字符串，月从 1 起）；
	 * 结束早于开始时只提示
	 */
	public void showDateBucket(final String tag) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker start = new DatePicker(activity);
		final DatePicker end = new DatePicker(activity);
		layout.addView(start);
		layout.addView(end);
		new AlertDialog.Builder(activity).setTitle("服务日期").setView(layout).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Builds comparable keys as year × 10000 + month × 100 + day. For example,
						// 5 March is year×10000 + 200 + 5. Because month is at most 11 and day at
						// most 31, the key order matches date order, and equal dates pass.
						int from = start.getYear() * 10000 + start.getMonth() * 100 + start.getDayOfMonth();
						int to = end.getYear() * 10000 + end.getMonth() * 100 + end.getDayOfMonth();
						if (to < from) {
							// Only the toast results; refresh is not called.
							Toast.makeText(activity, "结束日期不能早于开始日期", Toast.LENGTH_SHORT).show();
							return;
						}
						((BaseActivity) activity).refresh(tag, String.valueOf(start.getYear()),
								String.valueOf(start.getMonth() + 1), String.valueOf(start.getDayOfMonth()),
								String.valueOf(end.getYear()), String.valueOf(end.getMonth() + 1),
								String.valueOf(end.getDayOfMonth()));
					}
				}).show();
	}

	/**
	 * 填服务名称与价格，确定时交给名为 activityName 的界面的 refresh(tag, 编号, 价格, 名称)。
	 * 编号为 id；自定义服务（id 102）时第四个参数是服务项的位置，编号即它。
	 * 其余时价格须不低于 minPrice，maxPrice 大于 0 时不高于 maxPrice
	 */
	public void showDoctorUpdoorPrice(final int id, String name, final String activityName, final int minPrice,
			final int maxPrice, final String tag) {
		// Id 102 marks the custom service, which skips the minPrice floor and the maxPrice cap.
		final boolean custom = id == 102;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText et_name = new EditText(activity);
		et_name.setText(name);
		final EditText et_price = new EditText(activity);
		// The number input type limits the price field to digits.
		et_price.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_price.setHint("价格（元）");
		layout.addView(et_name);
		layout.addView(et_price);
		new AlertDialog.Builder(activity).setView(layout).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String serviceName = et_name.getText().toString().trim();
						String priceText = et_price.getText().toString().trim();
						// A custom service may be priced from 0, and for it maxPrice is not
						// checked below.
						int low = custom ? 0 : minPrice;
						int price = StringUtils.toInt(priceText);
						if (serviceName.length() == 0 || priceText.length() == 0) {
							Toast.makeText(activity, "请填写服务名称和价格", Toast.LENGTH_SHORT).show();
						} else if (price < low || (!custom && maxPrice > 0 && price > maxPrice)) {
							Toast.makeText(activity, maxPrice > 0 ? "价格应在" + low + "至" + maxPrice + "元之间"
									: "价格不能低于" + low + "元", Toast.LENGTH_SHORT).show();
						} else {
							// For a custom service minPrice is passed as the id. For example, id
							// 5, price 200 and name "X" give refresh(tag, 5, 200, "X").
							refreshByName(activityName, tag, custom ? minPrice : id, price, serviceName);
						}
					}
				}).show();
	}

	/**
	 * 只有确定按钮的提示框，显示 content，确定时调用 onSure（用 disMiss 关闭）
	 */
	public void showIsLogin2(String activityName, String tag, String content, View.OnClickListener onSure) {
		// Replaces any open tips dialog, and this one is tracked in tipsDialog, so onSure can
		// close it with disMiss.
		disMiss();
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_text_tips, null);
		((TextView) view.findViewById(R.id.tv_content)).setText(content);
		TextView sure_tv = (TextView) view.findViewById(R.id.sure_tv);
		sure_tv.setText("确定");
		// This only sets the click handler; pressing the button closes nothing unless onSure does.
		sure_tv.setOnClickListener(onSure);
		// The cancel button is hidden, leaving only the confirm button.
		view.findViewById(R.id.cancle_tv).setVisibility(View.GONE);
		dialog.setContentView(view);
		tipsDialog = dialog;
		dialog.show();
	}

	/**
	 * 勾选医院（改的是各项的 check），确定时交给名为 activityName 的界面的 refresh("hospital")
	 */
	public void showHospitalChoose(final String activityName, final List<GuahaoDoctorsHospital> hospitals) {
		String[] names = new String[hospitals.size()];
		boolean[] checked = new boolean[hospitals.size()];
		for (int i = 0; i < hospitals.size(); i++) {
			names[i] = hospitals.get(i).getHos_name();
			// names and checked are parallel to hospitals, so which in the click handler indexes
			// all three.
			checked[i] = hospitals.get(i).isCheck();
		}
		new AlertDialog.Builder(activity).setTitle("选择医院")
				.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// Each tick is written straight into the list item. Closing the dialog
						// without the button keeps those changes, but no refresh is sent.
						hospitals.get(which).setCheck(isChecked);
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						refreshByName(activityName, "hospital");
					}
				}).show();
	}

	/**
	 * 按名称搜医院：输入时把 all 中名称含输入的医院放进 shown（adapter 显示的列表），
	 * 点选后交给名为 activityName 的界面的 refresh(tag, 医院)
	 */
	public void showHospitalName(String title, final String activityName, final String tag, final List<Hospital> all,
			final List<Hospital> shown, final BaseAdapter adapter) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText et_search = new EditText(activity);
		ListView listView = new ListView(activity);
		listView.setAdapter(adapter);
		layout.addView(et_search);
		layout.addView(listView);
		// Shown first and kept in a variable, so the item click can dismiss it.
		final Dialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(layout).show();
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString().trim();
				// shown is rebuilt on every edit. An empty query leaves it empty, and matching is
				// a plain substring test on the name.
				shown.clear();
				if (content.length() > 0 && all != null) {
					for (Hospital hospital : all) {
						if (hospital.getName().contains(content)) {
							shown.add(hospital);
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog closes first. position indexes shown, which is the list the adapter
				// displays.
				dialog.dismiss();
				refreshByName(activityName, tag, shown.get(position));
			}
		});
	}

	/**
	 * 名为 activityName 的旧版界面的 refresh，界面已关闭时什么也不做
	 */
	private void refreshByName(String activityName, Object... param) {
		// Looked up at call time, so a screen that has already closed gets nothing.
		BaseActivity target = AppManager.getAppManager().getActivityByName(activityName);
		if (target != null) {
			target.refresh(param);
		}
	}
}
