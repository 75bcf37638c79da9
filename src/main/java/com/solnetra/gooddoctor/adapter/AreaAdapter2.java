/*
 * Fixes AreaAdapter's row layout to the platform simple_spinner_item, so callers pass only a
 * context and the areas.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;

import com.solnetra.gooddoctor.model.Area;

import java.util.ArrayList;

/**
 * 省、市下拉框的适配器：每行为系统的单行下拉项，显示地区名
 */
public class AreaAdapter2 extends AreaAdapter {

    public AreaAdapter2(Context context, ArrayList<Area> areas) {
        super(context, android.R.layout.simple_spinner_item, areas);
    }
}
