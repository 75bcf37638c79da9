/*
 * Builds a grid of 21 time slots, three day periods by seven weekdays, and marks a slot checked
 * when its bit is set in the time bitmask from the launching Intent. onCreate offsets the mask and
 * reads the current weekday. initView then decodes the mask into ServiceTimeBean items for the
 * grid adapter, taking the period from index / 7 and the weekday from index % 7.
 */
package com.solnetra.gooddoctor.ui;

import android.os.Bundle;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.DoctorServiceTimeAdapter2;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.ServiceTimeBean;
import com.solnetra.gooddoctor.view.MyMesureGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DoctorServiceTimeActivity extends BaseActivity {
    private MyMesureGridView grid_time;
    private DoctorServiceTimeAdapter2 time_adapter;
    private List<ServiceTimeBean> list_time = new ArrayList<ServiceTimeBean>();
    private String[] times = {
            "上午", "下午", "晚上"
    };
    /**
     * Bit value of each cell in grid order: cells 0–6 are the morning of Monday to Sunday, 7–13
     * the afternoon, and 14–20 the evening.
     */
    private int[] times_num = {
            0x0002,
            0x0008,
            0x0020,
            0x0080,
            0x0200,
            0x0800,
            0x2000,
            0x0004,
            0x0010,
            0x0040,
            0x0100,
            0x0400,
            0x1000,
            0x4000,
            0x8000,
            0x10000,
            0x20000,
            0x40000,
            0x80000,
            0x100000,
            0x200000
    };
    /**
     * Position of each cell's bit in the 23-character binary string, equal to 22 minus the bit
     * number; for example, 0x0002 is bit 1, so its index is 21.
     */
    private int[] times_id={
            21,19,17,15,13,11,9,20,18,16,14,12,10,8,7,6,5,4,3,2,1
    };
    private int[] times_week = {
            2, 3, 4, 5, 6, 7, 8
    };
    private String[] weeks = {
            "周一", "周二", "周三", "周四", "周五", "周六", "周日"
    };
    private int time = 0;
    private Calendar calendar;
    private int week;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_service_time);
        // Adding bit 22 fixes the binary string at 23 characters for masks below 0x400000, so
        // leading zero bits are not dropped and string indexes stay aligned with times_id.
        time = getIntent().getIntExtra("time", 0) + 0x400000;
        calendar=Calendar.getInstance();
        // DAY_OF_WEEK is 1 for Sunday; mapping it to 8 makes Monday to Sunday run 2 to 8, matching
        // times_week.
        week=calendar.get(Calendar.DAY_OF_WEEK);
        if (week==1)
            week=8;
        initView();
    }

    private void initView() {
        grid_time = (MyMesureGridView) findViewById(R.id.doctor_service_time);
        String str_time = Integer.toBinaryString(time);
        for (int i = 0; i < times_num.length; i++) {

            ServiceTimeBean bean = new ServiceTimeBean();
            bean.setName(times[i / 7]);
            bean.setMum(times_num[i]);
            bean.setWeek(weeks[i % 7]);
            // For example, time 0x0002 becomes 0x400002, whose character 21 is '1', so cell 0
            // (Monday morning) is checked.
            if (str_time.charAt(times_id[i])=='1')
                bean.setCheck(true);
            else
                bean.setCheck(false);
            list_time.add(bean);
        }
        time_adapter = new DoctorServiceTimeAdapter2(application, list_time);
        grid_time.setAdapter(time_adapter);
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {

    }
}
