package com.solnetra.gooddoctor.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.util.StringUtils;

import java.util.Locale;

/**
 * 上门服务选时间：日期、起止时间、服务次数、频率（service_do）和服务对象（client_type）。
 * 确定后写入 SharedPreferences "mode_name"（time_back 为 "日期 开始~结束"，times，mode，choose_object）并关闭，
 * 下单页 onRestart 时读回；服务对象 "不限" 表示没有选。
 */
public class ShuYeSelectTimeActivity extends BaseActivity implements View.OnClickListener {

	private static final String[] HOURS = {"08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00",
			"15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00"};
	private static final String[] MODES = {"每天一次", "每天两次", "隔天一次", "每周一次"};
	private static final String[] OBJECTS = {"不限", "老人", "成人", "儿童"};

	private DatePicker datePicker;
	private Spinner startSpinner, endSpinner, modeSpinner, objectSpinner;
	private EditText timesEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shuye_select_time);
		((TextView) findViewById(R.id.shuye_select_title)).setText(getIntent().getStringExtra("name"));
		datePicker = (DatePicker) findViewById(R.id.shuye_select_date);
		datePicker.setMinDate(System.currentTimeMillis() - 1000);
		startSpinner = spinner(R.id.shuye_select_start, HOURS);
		endSpinner = spinner(R.id.shuye_select_end, HOURS);
		endSpinner.setSelection(1);
		modeSpinner = spinner(R.id.shuye_select_mode, MODES);
		objectSpinner = spinner(R.id.shuye_select_object, OBJECTS);
		timesEdit = (EditText) findViewById(R.id.shuye_select_times);
		findViewById(R.id.shuye_select_sure).setOnClickListener(this);
	}

	private Spinner spinner(int id, String[] items) {
		Spinner spinner = (Spinner) findViewById(id);
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items));
		return spinner;
	}

	@Override
	public void onClick(View v) {
		int times = StringUtils.toInt(timesEdit.getText().toString().trim());
		if (endSpinner.getSelectedItemPosition() <= startSpinner.getSelectedItemPosition()) {
			Toast.makeText(this, "结束时间需晚于开始时间", Toast.LENGTH_SHORT).show();
		} else if (times <= 0) {
			Toast.makeText(this, "请填写服务次数", Toast.LENGTH_SHORT).show();
		} else {
			String date = String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
					datePicker.getDayOfMonth());
			SharedPreferences.Editor edit = getSharedPreferences("mode_name", Context.MODE_PRIVATE).edit();
			edit.putString("time_back", date + " " + startSpinner.getSelectedItem() + "~" + endSpinner.getSelectedItem());
			edit.putInt("times", times);
			edit.putString("mode", (String) modeSpinner.getSelectedItem());
			edit.putString("choose_object", (String) objectSpinner.getSelectedItem());
			edit.commit();
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}
}
