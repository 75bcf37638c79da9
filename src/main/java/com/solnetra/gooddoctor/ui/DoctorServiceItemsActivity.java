/*
 * Lets a doctor choose which services they offer and returns the edited settings to the screen
 * that opened it. onCreate reads the current settings from the launching Intent. initView then
 * looks up widgets and attaches listeners, and initData rebuilds the lists and check states from
 * those extras, decoding the time bitmask into grid cells. Taps and dialog results arrive through
 * onClick and refresh, which edit the lists and set isChanged; all of them share the
 * space-delimited names string to reject duplicate service names. Leaving goes through isChange,
 * and saving goes through checkInfo and then save, which encodes the lists as JSON and returns
 * them with result code 1.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.DoctorServiceAddAdapter;
import com.solnetra.gooddoctor.adapter.DoctorServiceTimeAdapter;
import com.solnetra.gooddoctor.adapter.DoctorServiceUpdoorAdapter;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.ServiceItemBean;
import com.solnetra.gooddoctor.model.ServiceTimeBean;
import com.solnetra.gooddoctor.util.DialogHelper;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.MyMesureListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorServiceItemsActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton ib_back, ib_finish;
	private CheckBox cb_guahao, cb_updoor, cb_notupdoor;
	private LinearLayout ll_updoor, ll_notupdoor, ll_guahao;
	private EditText et_updoor_time, et_updoor_name, et_updoor_price,
			et_notupdoor_name, et_notupdoor_price, et_register_price,
			et_service_range;
	private MyMesureListView lv_updoor, lv_notupdoor;
	private ImageView iv_updoor_add, iv_notupdoor_add;
	private MyMesureGridView grid_time, grid_updoor;
	private List<ServiceTimeBean> list_time = new ArrayList<ServiceTimeBean>();
	private List<ServiceItemBean> list_service = new ArrayList<ServiceItemBean>();
	private List<ServiceItemBean> list_updoor = new ArrayList<ServiceItemBean>();
	private List<ServiceItemBean> list_notupdoor = new ArrayList<ServiceItemBean>();
	private List<ServiceItemBean> list_service_unvisit = new ArrayList<ServiceItemBean>();// 不上门服务信息

	private TextView tv_slow_disease, tv_sick_note;
	private DoctorServiceUpdoorAdapter service_adapter;
	private Spinner sp_price;
	private ArrayAdapter<String> adapter;
	private DoctorServiceTimeAdapter time_adapter;
	private DoctorServiceAddAdapter updoor_adapter, notupdoor_adapter;

	/**
	 * Spinner choices for the registration fee. price_position is the index here of the incoming
	 * "price" extra, and stays 0 when nothing matches.
	 */
	private String[] price = { "0", "2", "10", "80", "200", "500", "800" };
	private String[] times = new String[] { "上午", "下午", "晚上" };
	/**
	 * Bit values of the 21 time cells in grid order. Cell i is labelled times[i / 7], so cells
	 * 0-6, 7-13 and 14-20 take the three labels in turn.
	 */
	private int[] times_num = new int[] { 2, 8, 32, 128, 512, 2048, 8192, 4,
			16, 64, 256, 1024, 4096, 16384, 32768, 65536, 131072, 262144,
			524288, 1048576, 2097152 };
	/**
	 * Position in the 23-character binary string of guahao_time that holds the bit of the same
	 * cell in times_num. Position p is bit 22 - p, so 21 matches 2 and 1 matches 2097152.
	 */
	private int[] times_id = new int[] { 21, 19, 17, 15, 13, 11, 9, 20, 18, 16,
			14, 12, 10, 8, 7, 6, 5, 4, 3, 2, 1 };
	private String[] updoors = new String[] { "输液", "打针", "针灸", "火罐", "鼻饲",
			"康复管理", "胃管", "导尿", "医疗按摩", "催乳", "陪诊", "术后拆线" };// 上门服务
	/**
	 * Price bounds for the updoors entry at the same index; they are handed to the price dialog.
	 */
	private int[] min_prices = new int[] { 100, 80, 300, 200, 200, 100, 360,
			250, 500, 200, 200, 200 };
	private int[] max_prices = new int[] { 500, 500, 500, 500, 500, 500, 500,
			500, 1000, 500, 500, 500 };
	private List<ServiceItemBean> list;
	/**
	 * Registry of every service name in use, with a space at both ends so a " name " search
	 * matches only whole names. Adds append to it and deletes strip from it.
	 */
	private String names = " 输液 打针 针灸 火罐 鼻饲 康复管理 胃管 导尿 医疗按摩 催乳  陪诊 术后拆线 开病假条 ";
	private DialogHelper helper;
	private int width;
	private String guahao_price = "0";
	/**
	 * guahao_time is the incoming time mask with bit 22 added.
	 */
	private int price_position = 0, guahao_time = 0;
	private String array_updoor = "", array_notupdoor = "", updoor_time = "",
			service_area = "", real_register_price = "";
	/**
	 * Set by refresh callbacks and list edits so that isChange still asks before leaving when
	 * every text field matches its starting value.
	 */
	private boolean isChanged = false;// 是否改变点了保存

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_service_items);
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		helper = new DialogHelper(this, application, width);
		array_updoor = getIntent().getStringExtra("updoor");
		array_notupdoor = getIntent().getStringExtra("notupdoor");
		updoor_time = getIntent().getStringExtra("updoor_time");
		service_area = getIntent().getStringExtra("service_area");
		real_register_price = getIntent().getStringExtra("real_register_price");
		// Adding bit 22 puts a 1 at string position 0 and, for any mask below 1 << 22, makes the
		// binary string 23 characters long, so times_id can index fixed positions. It also lets
		// initData test for a non-zero mask with > 1 << 22.
		guahao_time = getIntent().getIntExtra("time", 0) + (1 << 22);// 第一位1为挂号
		guahao_price = getIntent().getStringExtra("price");
		Log.v("time", getIntent().getIntExtra("time", 0) + "");
		// With no stored area, the area defaults to the app's city plus a suffix.
		if (service_area.equals("") && !application.city.equals("")) {
			service_area = application.city + "里";
		}
		// Maps the stored fee to its spinner index; an unmatched fee leaves index 0.
		for (int i = 0; i < price.length; i++) {
			if (price[i].equals(guahao_price)) {
				price_position = i;
				break;
			}
		}
		// initView must run first, because initData fills the widgets it looks up.
		initView();
		initData();
	}

	private void initData() {

		// 初始化之前已经选中的时间段
		String time = Integer.toBinaryString(guahao_time);
		// Example: a time extra of 10 gives binary 10000000000000000001010. Positions 21 and 19
		// are '1', so cells 0 and 1 (worth 2 and 8) start checked.
		for (int i = 0; i < times_num.length; i++) {
			ServiceTimeBean bean = new ServiceTimeBean();
			bean.setName(times[i / 7]);
			bean.setMum(times_num[i]);
			if (time.charAt(times_id[i]) == '1') {
				bean.setCheck(true);
			}
			list_time.add(bean);
		}

		time_adapter = new DoctorServiceTimeAdapter(application, list_time);
		grid_time.setAdapter(time_adapter);

		// Each fixed up-door item found in the saved JSON takes its price and is checked, and the
		// match is removed from list. After the loop only custom items remain.
		list = getList(array_updoor);
		for (int i = 0; i < updoors.length; i++) {
			ServiceItemBean bean = new ServiceItemBean();
			bean.setName(updoors[i]);
			bean.setMinPrice(min_prices[i]);
			bean.setMaxPrice(max_prices[i]);
			for (int j = 0; j < list.size(); j++) {
				if (list.get(j).getName().equals(updoors[i])) {
					bean.setPrice(list.get(j).getPrice());
					bean.setCheck(true);
					list.remove(j);
					break;
				}
			}
			list_service.add(bean);
		}

		service_adapter = new DoctorServiceUpdoorAdapter(
				DoctorServiceItemsActivity.this, application, list_service);
		grid_updoor.setAdapter(service_adapter);
		// Leftover custom items form the deletable up-door list, and their names join the
		// registry.
		list_updoor.addAll(list);
		for (int i = 0; i < list_updoor.size(); i++) {
			names += list_updoor.get(i).getName() + " ";
		}
		updoor_adapter = new DoctorServiceAddAdapter(application, list_updoor,
				"del_updoor");
		lv_updoor.setAdapter(updoor_adapter);

		list.clear();
		list = getList(array_notupdoor);
		// Two placeholder slots: slot 0 is filled by the slow_disease callback and slot 1 by the
		// sick-note entry.
		for (int i = 0; i < 2; i++) {
			ServiceItemBean bean = new ServiceItemBean();
			list_service_unvisit.add(bean);
		}
		// 区分出开病假条的服务
		for (int i = 0; i < list.size(); i++) {
			// A saved sick-note entry moves to slot 1 and out of list, so it shows on its own
			// button instead of in the custom list.
			ServiceItemBean bean = list.get(i);
			if (bean.getName().equals("开病假条")) {
				tv_sick_note.setText("开病假条\n" + bean.getPrice() + "元");
				tv_sick_note.setBackgroundResource(R.drawable.edit_bg4_red);
				tv_sick_note.setTextColor(getResources().getColor(
						R.color.gooddoctor_color_orange));
				bean.setCheck(true);
				list_service_unvisit.set(1, bean);
				list.remove(i);
			}
		}

		list_notupdoor.addAll(list);
		for (int i = 0; i < list_notupdoor.size(); i++) {
			names += list_notupdoor.get(i).getName() + " ";
		}
		notupdoor_adapter = new DoctorServiceAddAdapter(application,
				list_notupdoor, "del_notupdoor");
		lv_notupdoor.setAdapter(notupdoor_adapter);

		// A mask above bit 22 alone means at least one time was saved, which turns the not-up-door
		// section on. The fee section is restored only inside it.
		if (guahao_time > 1 << 22) {// 显示不上门数据
			cb_notupdoor.setChecked(true);
			if (!real_register_price.equals("")) {// 显示挂号数据
				cb_guahao.setChecked(true);
				et_register_price.setText(real_register_price);
				sp_price.setSelection(price_position, true);
			}
		}
		// list was consumed above, so the original JSON is parsed again to see whether any up-door
		// service, fixed or custom, was saved.
		if (getList(array_updoor).size() > 0) {
			cb_updoor.setChecked(true);
			if (!updoor_time.equals("")) {// 设置上门时间
				et_updoor_time.setText(updoor_time);
			}
			if (!service_area.equals("")) {// 服务范围
				et_service_range.setText(service_area);
			}
		}

	}

	/**
	 * Looks up every widget and attaches listeners. The three checkboxes only toggle the
	 * visibility of their sections; save and checkInfo later read them through isChecked.
	 */
	private void initView() {
		ib_back = (ImageButton) findViewById(R.id.doctor_service_back);
		ib_finish = (ImageButton) findViewById(R.id.doctor_service_finish);
		cb_guahao = (CheckBox) findViewById(R.id.doctor_service_guahao_check);
		cb_updoor = (CheckBox) findViewById(R.id.doctor_service_updoor_check);
		cb_notupdoor = (CheckBox) findViewById(R.id.doctor_service_notupdoor_check);
		ll_updoor = (LinearLayout) findViewById(R.id.doctor_service_updoor);
		ll_notupdoor = (LinearLayout) findViewById(R.id.doctor_service_notupdoor);
		ll_guahao = (LinearLayout) findViewById(R.id.doctor_service_guahao_ll);// 固定挂号收费的ll
		sp_price = (Spinner) findViewById(R.id.doctor_service_guahao_price);
		grid_time = (MyMesureGridView) findViewById(R.id.doctor_service_guahao_time);
		grid_updoor = (MyMesureGridView) findViewById(R.id.doctor_service_updoor_types);
		et_updoor_time = (EditText) findViewById(R.id.doctor_service_updoor_time);
		et_updoor_name = (EditText) findViewById(R.id.doctor_service_updoor_name);
		et_updoor_price = (EditText) findViewById(R.id.doctor_service_updoor_price);
		et_notupdoor_name = (EditText) findViewById(R.id.doctor_service_notupdoor_name);
		et_notupdoor_price = (EditText) findViewById(R.id.doctor_service_notupdoor_price);
		et_register_price = (EditText) findViewById(R.id.doctor_service_register_price);
		et_service_range = (EditText) findViewById(R.id.doctor_service_range);
		iv_updoor_add = (ImageView) findViewById(R.id.doctor_service_updoor_add);
		iv_notupdoor_add = (ImageView) findViewById(R.id.doctor_service_notupdoor_add);
		lv_updoor = (MyMesureListView) findViewById(R.id.doctor_service_updoor_list);
		lv_notupdoor = (MyMesureListView) findViewById(R.id.doctor_service_notupdoor_list);
		tv_slow_disease = (TextView) findViewById(R.id.doctor_service_slow_disease);
		tv_sick_note = (TextView) findViewById(R.id.doctor_service_sick_note);
		if (!service_area.equals("")) {
			et_service_range.setText(service_area);
		}
		ib_back.setOnClickListener(this);
		ib_finish.setOnClickListener(this);
		iv_updoor_add.setOnClickListener(this);
		iv_notupdoor_add.setOnClickListener(this);
		tv_slow_disease.setOnClickListener(this);
		tv_sick_note.setOnClickListener(this);

		// The spinner rows are the price strings, so a selected item's text is the fee sent back
		// by save.
		adapter = new ArrayAdapter<String>(application,
				R.layout.item_guahao_price, R.id.guahao_price, price);
		sp_price.setAdapter(adapter);

		cb_guahao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					ll_guahao.setVisibility(View.VISIBLE);
				} else {
					ll_guahao.setVisibility(View.GONE);
				}

			}
		});

		cb_updoor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					ll_updoor.setVisibility(View.VISIBLE);
					grid_updoor.setVisibility(View.VISIBLE);
					lv_updoor.setVisibility(View.VISIBLE);
				} else {
					ll_updoor.setVisibility(View.GONE);
					grid_updoor.setVisibility(View.GONE);
					lv_updoor.setVisibility(View.GONE);
				}
			}
		});
		cb_notupdoor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					ll_notupdoor.setVisibility(View.VISIBLE);
					lv_notupdoor.setVisibility(View.VISIBLE);
				} else {
					ll_notupdoor.setVisibility(View.GONE);
					lv_notupdoor.setVisibility(View.GONE);
				}
			}
		});

		// 挂号费格式的监控。
		et_register_price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps at most one decimal digit, so "12.345" becomes "12.3". A trailing '.' is
				// left alone so typing can go on. The setText call re-enters this method, which
				// then finds nothing to change.
				String str = et_register_price.getText().toString().trim();
				if (str.contains(".")
						&& str.charAt(str.length() - 1) != (char) 46) {
					String[] str_array = str.split("\\.");
					if (str_array[1].length() > 1) {
						String str_new = str_array[0] + "."
								+ str_array[1].substring(0, 1);
						et_register_price.setText(str_new);
						et_register_price.setSelection(str_new.length());
					}
				}
				// An emptied field is refilled with "0" and selected, so the next keystroke
				// replaces it.
				if (str.equals("")) {
					et_register_price.setText("0");
					et_register_price.selectAll();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		sp_price.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * Builds the result Intent. An unchecked section sends "[]"; an unchecked not-up-door section
	 * also sends time 0 and no fee. A checked section sends getJson output, which is an empty
	 * string when there are no items.
	 */
	private void save() {
		Intent intent = new Intent();
		if (cb_updoor.isChecked()) {
			// Checked fixed items come first in the array, then every custom one.
			intent.putExtra("updoor", getJson(list_updoor, list_service));
		} else {
			intent.putExtra("updoor", "[]");
		}
		if (cb_notupdoor.isChecked()) {
			intent.putExtra("notupdoor",
					getJson(list_notupdoor, list_service_unvisit));
			intent.putExtra("time", time_adapter.getTotalNum());
			// The fee is sent only while not-up-door is also checked; otherwise it goes back
			// empty.
			if (cb_guahao.isChecked()) {// 不上门选中的时候，才能出现挂号
				intent.putExtra("real_register_price", et_register_price
						.getText().toString());
			} else {
				intent.putExtra("real_register_price", "");
			}

		} else {
			intent.putExtra("notupdoor", "[]");
			intent.putExtra("real_register_price", "");
			intent.putExtra("time", 0);
		}

		intent.putExtra("updoor_time", et_updoor_time.getText().toString()
				.trim());

		// The area is returned under "range", not the "service_area" key it arrived under.
		intent.putExtra("range", et_service_range.getText().toString());

		intent.putExtra("price", sp_price.getSelectedItem().toString());
		// Result code 1 with these extras is what the caller receives; the cancel path finishes
		// without calling setResult.
		setResult(1, intent);
		this.finish();
	}

	/**
	 * Compares each editable field with the value it arrived with, and the spinner with
	 * price_position. Any difference, or isChanged, opens a yes/no dialog whose answer returns
	 * through refresh as "save_sure" or "save_cancel"; otherwise the screen closes.
	 */
	private void isChange() {
		if (isChanged
				|| !et_service_range.getText().toString().trim()
						.equals(service_area)
				|| !et_updoor_time.getText().toString().trim()
						.equals(updoor_time)
				|| !et_register_price.getText().toString().trim()
						.equals(real_register_price)
				|| price_position != sp_price.getSelectedItemPosition()) {// 服务项点了保存按钮
			helper.showTextTipsWhiteBg("提示", "服务项目已发生更改，是否保存这些更改？",
					"DoctorServiceItemsActivity", "save_sure", "save_cancel",
					"是", "否");
		} else {
			this.finish();
		}
	}

	private void checkInfo() {
		// With up-door on, range and then time are required. The first empty field gets focus and
		// stops the save.
		if (cb_updoor.isChecked()) {
			if (et_service_range.getText().toString().trim().equals("")) {
				Toast.makeText(application, "请设置上门服务的服务范围！",
						Toast.LENGTH_SHORT).show();
				et_service_range.setFocusable(true);
				et_service_range.setFocusableInTouchMode(true);
				et_service_range.requestFocus();
				return;
			} else if (et_updoor_time.getText().toString().trim().equals("")) {
				Toast.makeText(application, "请设置上门服务的服务时间！",
						Toast.LENGTH_SHORT).show();
				et_updoor_time.setFocusable(true);
				et_updoor_time.setFocusableInTouchMode(true);
				et_updoor_time.requestFocus();
				return;
			}
		}

		// Fails only when not-up-door is on, no cell is chosen, and either the fee is on or no
		// not-up-door item would be sent. For example, not-up-door on with one custom item and the
		// fee off still saves with time 0.
		if ((time_adapter.getTotalNum() == 0 && cb_notupdoor.isChecked())
				&& (cb_guahao.isChecked() || getJson(list_notupdoor,
						list_service_unvisit).equals(""))) {// time数为0
			Toast.makeText(application, "请选择可预约的时间", Toast.LENGTH_SHORT).show();
		} else {
			save();
		}
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		// Every callback counts as a change, even one that only closes the screen.
		isChanged = true;
		// param[0] is the flag given to the dialog or adapter. For most flags param[1] is an index
		// or dialog id, param[2] a price and param[3] a name.
		String flag = (String) param[0];
		if (flag.equals("updoor")) {// 选中上门服务项，显示价格弹框
			ServiceItemBean bean = list_service.get((Integer) param[1]);
			if (bean.isCheck()) {// 已经选中的可以再次点击取消
				bean.setCheck(false);
				service_adapter.notifyDataSetChanged();
			} else {
				// The "updoor_price" branch below reads param[1] back as the list_service index.
				helper.showDoctorUpdoorPrice((Integer) param[1],
						bean.getName(), "DoctorServiceItemsActivity",
						bean.getMinPrice(), bean.getMaxPrice(), "updoor_price");
			}
		} else if (flag.equals("updoor_two")) {// 选中更多上门服务项，显示名称及价格弹框
			ServiceItemBean bean = list_service.get((Integer) param[1]);
			if (bean.isCheck()) {// 已经选中的可以再次点击取消
				// At index 2 the fixed name is restored on uncheck, because "updoor_price2" may
				// have replaced it with a custom name.
				if ((Integer) param[1] == 2) {
					bean.setName("康复管理");
				}
				bean.setCheck(false);
				service_adapter.notifyDataSetChanged();
			} else {
				helper.showDoctorUpdoorPrice(102, "康复管理", "DoctorServiceItemsActivity",
						(Integer) param[1], 0, "updoor_price2");
			}
		} else if (flag.equals("updoor_price")) {// 填写了上门服务的服务价格
			ServiceItemBean bean = list_service.get((Integer) param[1]);
			// Prices are stored as strings, the form getJson writes out.
			bean.setPrice((Integer) param[2] + "");
			bean.setName((String) param[3]);
			bean.setCheck(true);
			service_adapter.notifyDataSetChanged();
		} else if (flag.equals("updoor_price2")) {// 填写了上门更多服务的服务名称、价格
			// The custom name must not already be in the registry; a passing name is added before
			// it is stored.
			if (names.contains(" " + (String) param[3] + " ")) {
				Toast.makeText(application, "服务名称不能重复！", Toast.LENGTH_SHORT)
						.show();
			} else {
				names += (String) param[3] + " ";
				ServiceItemBean bean = list_service.get((Integer) param[1]);
				bean.setPrice((Integer) param[2] + "");
				bean.setName((String) param[3]);
				bean.setCheck(true);
				service_adapter.notifyDataSetChanged();
			}
		} else if (flag.equals("del_updoor")) {// 删除上门服务的新增项
			// Replacing " name " with one space keeps the neighbouring delimiters, so " a b c "
			// without b becomes " a c ".
			names = names.replace(
					" " + list_updoor.get((Integer) param[1]).getName() + " ", " ");
			list_updoor.remove(list_updoor.get((Integer) param[1]));
			updoor_adapter.notifyDataSetChanged();
		} else if (flag.equals("del_notupdoor")) {// 删除不上门服务的新增项
			names = names.replace(
					" " + list_notupdoor.get((Integer) param[1]).getName() + " ", " ");
			list_notupdoor.remove(list_notupdoor.get((Integer) param[1]));
			notupdoor_adapter.notifyDataSetChanged();
		} else if (flag.equals("slow_disease")) {// 为期一个月的慢病管理
			// Only the dialog opened with id 100 from onClick is acted on.
			if ((Integer) param[1] == 100) {
				String content_name = (String) param[3];
				int price = (Integer) param[2];
				if (names.contains(" " + content_name + " ")) {
					Toast.makeText(application, "服务名称不能重复！", Toast.LENGTH_SHORT)
							.show();
				} else {
					names += content_name + " ";
					// Slot 0 is written in place, so getJson picks it up once it is checked.
					ServiceItemBean bean = list_service_unvisit.get(0);
					bean.setName(content_name);
					bean.setPrice(price + "");
					bean.setCheck(true);
					tv_slow_disease.setText("为期一个月的慢病管理\n" + price + "元");
					tv_slow_disease
							.setBackgroundResource(R.drawable.edit_bg4_red);
					tv_slow_disease.setTextColor(getResources().getColor(
							R.color.gooddoctor_color_orange));
				}
			}
		} else if (flag.equals("sick_not")) {// 开病假条
			int price = (Integer) param[2];
			tv_sick_note.setText("开病假条\n" + price + "元");
			// The sick-note name is already in the initial names string, so it is not added again.
			ServiceItemBean bean = list_service_unvisit.get(1);
			bean.setName("开病假条");
			bean.setPrice(price + "");
			bean.setCheck(true);
			tv_sick_note.setBackgroundResource(R.drawable.edit_bg4_red);
			tv_sick_note.setTextColor(getResources().getColor(
					R.color.gooddoctor_color_orange));
		} else if (flag.equals("save_sure")) {
			// Validation can stop the save and leave the screen open.
			checkInfo();
		} else if (flag.equals("save_cancel")) {
			// Closes with no result set.
			DoctorServiceItemsActivity.this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press goes through isChange and is consumed. Repeats from a held key
		// fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			isChange();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Back asks about unsaved changes; the finish button validates and then saves.
		switch (v.getId()) {
		// ==================================前三个按钮及功能===========================================================//
		case R.id.doctor_service_back:
			isChange();
			break;
		case R.id.doctor_service_finish:
			checkInfo();
			break;
		// 上门服务的添加按钮
		case R.id.doctor_service_updoor_add:
			String name = et_updoor_name.getText().toString().trim();
			String price = et_updoor_price.getText().toString().trim();
			// Both fields are required, and the price string is stored as typed.
			if (name.equals("") || price.equals("")) {
				Toast.makeText(DoctorServiceItemsActivity.this,
						"请完善所添加上门服务的信息！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (names.contains(" " + name + " ")) {
				Toast.makeText(DoctorServiceItemsActivity.this, "服务名称不能重复！",
						Toast.LENGTH_SHORT).show();
				break;
			}
			ServiceItemBean bean = new ServiceItemBean();
			bean.setName(name);
			bean.setPrice(price);
			// The new name joins the registry, so later adds and dialogs reject it.
			names += name + " ";
			list_updoor.add(bean);
			updoor_adapter.notifyDataSetChanged();
			et_updoor_price.setText("");
			et_updoor_name.setText("");
			isChanged = true;
			break;
		case R.id.doctor_service_slow_disease:
			// Unchecking removes the package's name from the registry, since the dialog path added
			// it.
			if (list_service_unvisit.get(0).isCheck()) {
				tv_slow_disease.setText("为期一个月的慢病管理");
				names = names.replace(" " + list_service_unvisit.get(0).getName() + " ", " ");
				list_service_unvisit.get(0).setCheck(false);
				tv_slow_disease.setBackgroundResource(R.drawable.edit_bg4);
				tv_slow_disease.setTextColor(0xff555555);
				isChanged = true;
			} else {
				// Id 100 is the value refresh checks before filling slot 0.
				helper.showDoctorUpdoorPrice(100, "为期一个月的慢病管理",
						"DoctorServiceItemsActivity", 0, 0, "slow_disease");
			}
			break;
		case R.id.doctor_service_sick_note:
			// The sick-note name stays in the registry on uncheck, because it is part of the
			// initial string.
			if (list_service_unvisit.get(1).isCheck()) {
				tv_sick_note.setText("开病假条");
				list_service_unvisit.get(1).setCheck(false);
				tv_sick_note.setBackgroundResource(R.drawable.edit_bg4);
				tv_sick_note.setTextColor(0xff555555);
				isChanged = true;
			} else {
				// Passes 0 and 100 in the places where the up-door call passes an item's minimum
				// and maximum price.
				helper.showDoctorUpdoorPrice(101, "开病假条",
						"DoctorServiceItemsActivity", 0, 100, "sick_not");
			}
			break;
		// 非上门服务的添加按钮
		case R.id.doctor_service_notupdoor_add:
			String name2 = et_notupdoor_name.getText().toString().trim();
			String price2 = et_notupdoor_price.getText().toString().trim();
			if (name2.equals("") || price2.equals("")) {
				Toast.makeText(DoctorServiceItemsActivity.this,
						"请完善所添加非上门服务的信息！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (names.contains(" " + name2 + " ")) {
				Toast.makeText(DoctorServiceItemsActivity.this, "服务名称不能重复！",
						Toast.LENGTH_SHORT).show();
				break;
			}
			ServiceItemBean bean2 = new ServiceItemBean();
			bean2.setName(name2);
			bean2.setPrice(price2);
			names += name2 + " ";
			list_notupdoor.add(bean2);
			notupdoor_adapter.notifyDataSetChanged();
			et_notupdoor_price.setText("");
			et_notupdoor_name.setText("");
			isChanged = true;
			break;
		}
	}

	/**
	 * Parses a JSON array of objects with "name" and "price" strings. An empty input gives an
	 * empty list. A parse error prints the stack trace and keeps the items read before it.
	 */
	private List<ServiceItemBean> getList(String str) {
		List<ServiceItemBean> list = new ArrayList<ServiceItemBean>();
		if (!str.equals("")) {
			try {
				JSONArray array = new JSONArray(str);
				for (int i = 0; i < array.length(); i++) {
					ServiceItemBean bean = new ServiceItemBean();
					JSONObject object = array.getJSONObject(i);
					bean.setName(object.getString("name"));
					bean.setPrice(object.getString("price"));
					list.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Writes the checked items of list2 first, then every item of list, as name/price objects;
	 * either list may be null. Example: list2 with one checked item at "100" and list with one
	 * custom item at "50" gives a two-element array in that order.
	 */
	private String getJson(List<ServiceItemBean> list,
			List<ServiceItemBean> list2) {
		ServiceItemBean bean = null;
		JSONArray array = new JSONArray();
		try {
			if (list2 != null) {
				for (int i = 0; i < list2.size(); i++) {
					bean = list2.get(i);
					if (bean.isCheck()) {
						JSONObject object = new JSONObject();
						object.put("name", bean.getName());
						object.put("price", bean.getPrice());
						array.put(object);
					}
				}
			}
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					bean = list.get(i);
					JSONObject object = new JSONObject();
					object.put("name", bean.getName());
					object.put("price", bean.getPrice());
					array.put(object);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.v("array", array.toString());
		// An empty array is returned as an empty string, not "[]", and checkInfo tests for exactly
		// that.
		if (array.length() == 0) {
			return "";
		} else {
			return array.toString();
		}

	}

}
