/*
 * Builds two grids of 21 booking slots, one for this week and one for next week, where each slot
 * is a weekday and one of three day parts. It marks which slots can be chosen from the bit mask
 * passed in the "time" extra. onCreate reads the mask and today's weekday, then initView fills
 * both lists and wires the clicks. Tapping a selectable slot returns its ServiceTimeBean with
 * result code 1 and closes the screen; tapping any other slot does nothing.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.DoctorServiceTimeAdapter2;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.ServiceTimeBean;
import com.solnetra.gooddoctor.view.MyMesureGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 立刻预约选择时间
 */
public class UnvisitSelectTimeActivity extends BaseActivity {

	private List<ServiceTimeBean> list_time = new ArrayList<ServiceTimeBean>();
	private List<ServiceTimeBean> list_time_next = new ArrayList<ServiceTimeBean>();

	private MyMesureGridView grid_this_week;
	private MyMesureGridView grid_next_week;
	private DoctorServiceTimeAdapter2 time_adapter;
	private DoctorServiceTimeAdapter2 time_adapter2;
	private String[] times = {"上午", "下午","晚上"};

	// 21个时段（上午、下午、晚上各周一至周日）对应的数值
	private int[] times_num = { 2, 8, 32, 128, 512, 2048, 8192, 4, 16, 64,
			256, 1024, 4096, 16384, 32768, 65536, 131072, 262144, 524288,
			1048576, 2097152 };
	// 各时段在time二进制字符串中的位置
	private int[] times_id = { 21, 19, 17, 15, 13, 11, 9, 20, 18, 16, 14, 12,
			10, 8, 7, 6, 5, 4, 3, 2, 1 };
	/**
	 * Calendar.DAY_OF_WEEK values for Monday to Sunday, with Sunday moved from 1 to 8 to match the
	 * week value adjusted in onCreate.
	 */
	private int[] times_week = {2,3,4,5,6,7,8};

	private String[] weeks = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	private Calendar calendar;
	private int week;
	private int time = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_unvisit_select_time);
		time = this.getIntent().getIntExtra("time", 0);
		// For any mask below 2^22 this fixes the binary string at 23 characters, so string index i
		// always holds bit 22 - i; e.g. times_id 21 reads bit 1, value 2, the Monday morning slot.
		time = time + 4194304;// 4194304=2^22

		calendar = Calendar.getInstance();
		week = calendar.get(Calendar.DAY_OF_WEEK);
		// With Sunday as 8 the week runs from Monday 2 to Sunday 8, so on a Sunday every earlier
		// weekday gets a negative offset.
		if(week==1){//周日
			week=8;//改成周八
		}

		initView();
	}

	@Override
	public void init() {

	}

	private void initView() {

		grid_this_week = (MyMesureGridView) this
				.findViewById(R.id.unvisit_this_week);
		grid_next_week = (MyMesureGridView) this
				.findViewById(R.id.unvisit_next_week);
		String str_time = Integer.toBinaryString(time);
		

		// Slot x covers day part x / 7 and weekday x % 7, so each list runs Monday to Sunday
		// mornings, then afternoons, then evenings.
		for (int x = 0; x < times_num.length; x++) {
			ServiceTimeBean bean = new ServiceTimeBean();
			// Reset to today on each pass, because the previous pass moved the calendar by add and
			// then by 7.
			calendar.setTime(new Date());
			// Days from today to that weekday in the current week; e.g. on Wednesday (4) the
			// Monday slot gives 2 - 4 = -2.
			int add = times_week[x%7]-week;
			calendar.add(Calendar.DATE, add);

			bean.setDate(getStringDate(calendar.getTime()));
			bean.setName(times[x / 7]);
			bean.setMum(times_num[x]);
			bean.setWeek(weeks[x % 7]);
			// Days before today are never selectable this week; today itself (add 0) follows the
			// mask.
			if(add>=0){
				if (str_time.charAt(times_id[x]) == '1') {
					bean.setCheck(true);
				} else {
					bean.setCheck(false);
				}
			}else{
				bean.setCheck(false);
			}

			list_time.add(bean);

			ServiceTimeBean bean2 = new ServiceTimeBean();
			// The calendar still holds this week's date, so adding 7 gives the same weekday next
			// week, where only the mask decides.
			calendar.add(Calendar.DATE, 7);

			bean2.setDate(getStringDate(calendar.getTime()));
			bean2.setName(times[x / 7]);
			bean2.setMum(times_num[x]);
			bean2.setWeek(weeks[x % 7]);
			if (str_time.charAt(times_id[x]) == '1') {
				bean2.setCheck(true);
			} else {
				bean2.setCheck(false);
			}
			list_time_next.add(bean2);
		}

		time_adapter = new DoctorServiceTimeAdapter2(application, list_time);
		time_adapter2 = new DoctorServiceTimeAdapter2(application,
				list_time_next);

		grid_this_week.setAdapter(time_adapter);
		grid_next_week.setAdapter(time_adapter2);
		
		grid_this_week.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ServiceTimeBean bean = list_time.get(position);
				if(bean.isCheck()){
					Intent intent = new Intent();
					intent.putExtra("bean", bean);
					UnvisitSelectTimeActivity.this.setResult(1, intent);
					UnvisitSelectTimeActivity.this.finish();
				}
			}
		});
		
		grid_next_week.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ServiceTimeBean bean = list_time_next.get(position);
				if(bean.isCheck()){
					Intent intent = new Intent();
					intent.putExtra("bean", bean);
					UnvisitSelectTimeActivity.this.setResult(1, intent);
					UnvisitSelectTimeActivity.this.finish();
				}
			}
		});

	}

	@Override
	public void refresh(Object... param) {

	}

	public String getStringDate(Date currentTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		String dateString = formatter.format(currentTime);
		return dateString;
	}
}
