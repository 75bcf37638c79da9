/*
 * Pages a ViewPager through a fixed list of fragments, one page per list entry, and optionally
 * gives each page a title for a tab bar.
 */
package com.solnetra.gooddoctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器，可带每页的标题（供TabLayout显示）
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Without titles, every page title is null.
        this(fm, fragments, null);
    }

    public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles is given it needs an entry for each fragment index, or this throws
        // ArrayIndexOutOfBoundsException.
        return titles == null ? null : titles[position];
    }
}
