/*
 * Shows one month as a calendar grid in which days can be marked "约", and either reports or
 * toggles those marks depending on the screen that opened it. newInstance packs a month, a year, a
 * comma-separated list of already-booked dates and a source type into the arguments, and onCreate
 * reads them back. onCreateView points a Calendar at that month, buildDays fills timeList with
 * padding cells and one ServiceTime per day, and initGrid binds the list to the grid and handles
 * clicks. timeList is the state shared by the adapter, the click handler, appendSelectedDates, the
 * popup and onActivityResult; the host reads the marked dates back through appendSelectedDates.
 */
package com.solnetra.gooddoctor.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.model.ServiceSetTime;
import com.solnetra.gooddoctor.model.ServiceTime;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.MyMesureGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * describe：时间设定Fragment
 */
public class ServiceTimeFragment extends BaseFragment {

    private View rootView;
    private MyMesureGridView gridView;
    /**
     * Comma-separated dates in the same text form that CommonUtils.formatData produces; buildDays
     * splits it and compares each part with a day's formatted date.
     */
    private String selectedDates;
    private List<ServiceSetTime> serviceSetTimes;
    /**
     * Uses Calendar's zero-based month numbering, since it is passed to
     * calendar.set(Calendar.MONTH) and compared with currentMonth, which comes from
     * calendar.get(Calendar.MONTH).
     */
    private int month;
    private int currentMonth;
    private int year;
    /**
     * Day of month of the real current date; together with currentMonth and the current year it
     * decides how days of the current month are treated.
     */
    private int today;
    private int selectedPosition;
    private Calendar calendar;
    /**
     * Leading padding cells followed by one entry per day of the month, in grid order; the
     * adapter, the click handler and appendSelectedDates all index into it by grid position.
     */
    private List<ServiceTime> timeList = new ArrayList<>();
    private BaseListAdapter dayAdapter;
    /**
     * Value 1 reports a marked date through notifyListener on click, value 2 toggles the mark; any
     * other value makes clicks do nothing.
     */
    private int fromType;   //来源界面，决定点击日期时的处理方式

    /**
     * 初始化年月，和需要显示选中的时间
     * @param month 月
     * @param year  年
     * @param time  已经预约的时间
     */
    public static ServiceTimeFragment newInstance(int month, int year, String time,int from) {
        ServiceTimeFragment fragment = new ServiceTimeFragment();
        Bundle args = new Bundle();
        args.putInt("month",month);
        args.putInt("year",year);
        args.putString("time",time);
        // from is stored as the source type that selects the click behaviour in initGrid.
        args.putInt("from",from);
        fragment.setArguments(args);
        return fragment;
    }

    public ServiceTimeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            month = getArguments().getInt("month");
            year = getArguments().getInt("year");
            selectedDates = getArguments().getString("time");
            fromType = getArguments().getInt("from");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_service_time, container, false);

        //获取当前日期
        calendar = Calendar.getInstance();
        // today and currentMonth must be read here, before the calendar is moved to the requested
        // year and month below.
        today = calendar.get(Calendar.DAY_OF_MONTH);
        currentMonth = calendar.get(Calendar.MONTH);

        //切换到指定的年月
        calendar.set(Calendar.YEAR,year);
        // Only year and month are changed here; buildDays sets the day to 1 before reading any
        // field.
        calendar.set(Calendar.MONTH,month);

        // buildDays must fill timeList before initGrid hands the list to the adapter.
        buildDays();
        initGrid();
        return rootView;

    }
//初始化日历列表
    private void buildDays(){
        // Clearing first keeps a repeated call from appending a second copy of the month after the
        // first.
        timeList.clear();
        //补上 该月第一天前面的星期几的空数据
        calendar.set(Calendar.DATE, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so week minus one blank cells put
        // day 1 under its weekday in a Sunday-first grid; a month starting on Wednesday (4) gets 3
        // blanks, one starting on Sunday gets none.
        int week=calendar.get(Calendar.DAY_OF_WEEK);
        if(week>1){
            for(int i=1;i<week;i++){
                ServiceTime t=new ServiceTime();
                timeList.add(t);
            }
        }
        //获取当前月份的最大天数
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        // Rolling back one day from the 1st wraps to the last day of the same month without
        // changing the month, so this reads the month's length, for example 30 for a 30-day month.
        int maxDay=calendar.get(Calendar.DAY_OF_MONTH);
        String [] dates = selectedDates.split(",");
        for(int i=1;i<=maxDay;i++){
            // The first roll wraps from the last day back to the 1st, so on each pass the calendar
            // date equals i and the stored formatted dates line up with the day numbers.
            calendar.roll(Calendar.DAY_OF_MONTH, 1);
            ServiceTime t=new ServiceTime();
            t.setDay(i+"");
            t.setData(CommonUtils.formatData(calendar.getTime()));
            t.setData2(CommonUtils.formatData2(calendar.getTime()));
            t.setWeek(calendar.get(Calendar.DAY_OF_WEEK));
            for(int j=0;j<dates.length;j++){
                if(dates[j].equals(t.getData())){
                    // In any other month or year every saved date is marked; in the current month
                    // only days from today on are, so with today the 15th a saved date on the 10th
                    // stays unmarked.
                    if(currentMonth!=month || Calendar.getInstance().get(Calendar.YEAR)!=year){
                        t.setInfo("约");
                    }else if(today<=Integer.parseInt(t.getDay())){
                        t.setInfo("约");
                    }
                }
            }
            timeList.add(t);
        }
    }

    private void initGrid(){
        gridView = (MyMesureGridView) rootView.findViewById(R.id.service_time_grid);
        // Cells with empty info are drawn plain with a grey day number; any other info gets the
        // red block background, a red day number and the info text.
        dayAdapter = new BaseListAdapter<ServiceTime>(activity,R.layout.item_service_time,timeList) {
            @Override
            public String getData() {
                return null;
            }

            @Override
            public void notifyDataChanged(String name,boolean update) {
            }

            @Override
            public void convert(ViewHolder helper, ServiceTime time) {
                helper.setText(R.id.service_time_day,time.getDay());
                if(time.getInfo().equals("")){
                    helper.setBackgroundColor(R.id.service_time_rl,
                            getResources().getColor(R.color.translate));
                    helper.setTextColor(R.id.service_time_day,
                            getResources().getColor(R.color.grey_2c));
                    helper.setText(R.id.service_time_info,"");
                }else{
                    helper.setBackgroundRes(R.id.service_time_rl,
                            R.drawable.block_1_1_1_red);
                    helper.setTextColor(R.id.service_time_day,
                            getResources().getColor(R.color.theme_red));
                    helper.setText(R.id.service_time_info,time.getInfo());
                }
            }
        };
        gridView.setAdapter(dayAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (fromType){
                    case 1:
                        // Source 1 reacts only to days already marked, sending "release" with that
                        // day's formatted date to the listener.
                        if(timeList.get(position).getInfo().equals("约")){
                            notifyListener("release",timeList.get(position).getData());
                        }
                        break;
                    case 2:
                        // Source 2 toggles the mark on a day; entries whose day text is empty are
                        // ignored.
                        ServiceTime t = timeList.get(position);
                        if(!t.getDay().equals("")){
                            //当前月才判断日期是否已过
                            if (currentMonth == month && Calendar.getInstance().get(Calendar.YEAR) == year) {

                                // In the current month a day on or before today is refused with a
                                // toast, so with today the 15th clicking the 15th shows the
                                // message while clicking the 16th toggles it; other months toggle
                                // freely.
                                if (today >= Integer.parseInt(t.getDay())) {
                                    ToastUtils.showShortText(appContext, "当日及当日前不可设置");
                                } else {
                                    if (t.getInfo().equals("")) {
                                        t.setInfo("约");
                                    } else {
                                        t.setInfo("");
                                    }
                                }
                            } else {
                                if (t.getInfo().equals("")) {
                                    t.setInfo("约");
                                } else {
                                    t.setInfo("");
                                }
                            }
                        }
                        // The grid is redrawn after every source 2 click, including refused ones.
                        dayAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }
//把标记为约的日期追加到sb中
    public void appendSelectedDates(StringBuilder sb){
        // Each marked day adds its date followed by a comma, giving the same comma-separated form
        // that newInstance accepts, with a trailing comma; before buildDays has run the list is
        // empty and nothing is appended.
        for(int i=0;i<timeList.size();i++){
            ServiceTime t = timeList.get(i);
            if(t.getInfo().equals("约")){
                sb.append(t.getData()+",");
            }
        }
        Log.v("StringBuilder",sb.toString());
    }

    /**
     * Opens a popup with morning, afternoon and evening buttons for one day; each enabled button
     * sends "release", the day's date and its period label to the listener and then closes the
     * popup.
     */
    private void showTimePopup(final ServiceTime time){
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_service_time, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        TextView mor_special = (TextView) contentView.findViewById(R.id.service_mor_special);
        TextView noon_special = (TextView) contentView.findViewById(R.id.service_noon_special);
        TextView night_special = (TextView) contentView.findViewById(R.id.service_night_special);

        Button mor_btn = (Button) contentView.findViewById(R.id.service_mor_btn);
        Button noon_btn = (Button) contentView.findViewById(R.id.service_noon_btn);
        Button night_btn = (Button) contentView.findViewById(R.id.service_night_btn);
        // times holds up to three dash-separated parts for morning, afternoon and evening; a part
        // equal to "0" or absent disables its button, so "1-0" enables only morning.
        String [] times = time.getTimes().split("-");
        if(times[0].equals("0")){
            mor_btn.setEnabled(false);
        }else{
            mor_btn.setEnabled(true);
        }
        if(times.length>1){
            if(times[1].equals("0")){
                noon_btn.setEnabled(false);
            }else{
                noon_btn.setEnabled(true);
            }
            if(times.length>2){
                if(times[2].equals("0")){
                    night_btn.setEnabled(false);
                }else{
                    night_btn.setEnabled(true);
                }
            }else{
                night_btn.setEnabled(false);
            }
        }else{
            noon_btn.setEnabled(false);
            night_btn.setEnabled(false);
        }

        mor_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyListener(new Object[]{"release",time.getData(),"上午"});
                popupWindow.dismiss();
            }
        });

        noon_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyListener(new Object[]{"release",time.getData(),"下午"});
                popupWindow.dismiss();
            }
        });

        night_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyListener(new Object[]{"release",time.getData(),"晚间"});
                popupWindow.dismiss();
            }
        });

        // 显示PopupWindow
        View rootview = getActivity().getWindow().getDecorView();
        // Anchoring to the activity's decor view with BOTTOM gravity places the popup along the
        // bottom of the window.
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with result code 1 is handled; the returned "times" are stored on
        // the entry at selectedPosition, which is also marked.
        if(requestCode==1 && resultCode==1){
            ServiceTime time = timeList.get(selectedPosition);
            time.setTimes(data.getStringExtra("times"));
            time.setInfo("约");
            // With the "week" extra set, every entry sharing that weekday gets the same times and
            // mark, for example all Mondays of the month.
            if(data.getBooleanExtra("week",false)){
                for(int i=0;i<timeList.size();i++){
                    ServiceTime t = timeList.get(i);
                    if(t.getWeek()==time.getWeek()){
                        t.setTimes(data.getStringExtra("times"));
                        t.setInfo("约");
                    }
                }
            }
            // Redraws once, after all affected entries are updated.
            dayAdapter.notifyDataSetChanged();
        }
    }


}
