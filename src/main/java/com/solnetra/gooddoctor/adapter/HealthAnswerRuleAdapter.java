/*
 * Shows each string of rules as one row of the system's single-line list layout, with AppContext
 * as the context.
 */
package com.solnetra.gooddoctor.adapter;

import android.widget.ArrayAdapter;

import com.solnetra.gooddoctor.app.AppContext;

/**
 * 健康答题规则列表：每条规则一行
 */
public class HealthAnswerRuleAdapter extends ArrayAdapter<String> {

    public HealthAnswerRuleAdapter(String[] rules, AppContext appContext) {
        super(appContext, android.R.layout.simple_list_item_1, rules);
    }
}
