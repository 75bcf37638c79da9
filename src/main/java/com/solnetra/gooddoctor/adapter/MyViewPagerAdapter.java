package com.solnetra.gooddoctor.adapter;

import android.view.View;

import java.util.List;

/**
 * 页面为现成 View 的 ViewPager 适配器：第 i 页即 views 的第 i 个
 */
public class MyViewPagerAdapter extends ViewPagerAdapter {

    public MyViewPagerAdapter(List<View> views) {
        super(views);
    }
}
