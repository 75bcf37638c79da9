/*
 * Shows each given string as one plain text cell, in array order, using the platform's single-line
 * list item layout.
 */
package com.solnetra.gooddoctor.adapter;

import android.widget.ArrayAdapter;

import com.solnetra.gooddoctor.app.AppContext;

/**
 * 出诊表表头：一周七天各一格，显示星期与日期（如 "周一\n12-01"，当天为 "今天"）
 */
public class QuyiwWeekAdapter extends ArrayAdapter<String> {

    public QuyiwWeekAdapter(String[] weeks, AppContext appContext) {
        super(appContext, android.R.layout.simple_list_item_1, weeks);
    }
}
