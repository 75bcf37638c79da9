package com.solnetra.gooddoctor.adapter;

import android.view.View;

import java.util.List;

/**
 * 疾病详情各栏目的 ViewPager 适配器：第 i 页即 views 的第 i 个
 */
public class DiseaseDetailAdapter extends ViewPagerAdapter {

    public DiseaseDetailAdapter(List<View> views) {
        super(views);
    }
}
