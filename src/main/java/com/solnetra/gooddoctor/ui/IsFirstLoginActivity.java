/*
 * Builds a three-page swipeable intro. The page views are inflated into a ViewPager, and one radio
 * button per entry of images is added to a RadioGroup as a page indicator. Two listeners keep the
 * pager and the group in step. Each button's id is set to its index, so a checked id also serves
 * as a page position in both directions. The third page carries the image that opens
 * LoginActivity.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.ViewPagerAdapter;
import com.solnetra.gooddoctor.logic.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 是否是第一次登录
 */
public class IsFirstLoginActivity extends BaseActivity {

	private ViewPager viewPager;
	private RadioGroup group;
	/**
	 * Only the length of this array is read here; its three entries give three indicator buttons,
	 * one for each inflated page.
	 */
	private int[] images = { R.drawable.pic_one, R.drawable.gooddoctor_loading_icon,
			R.drawable.pic_three, };
	private List<View> views = null;
	private ViewPagerAdapter vpAdapter;

	private ImageView open_soft_now;

	private View view1;
	private View view2;
	private View view3;

	private ImageView[] imgs = new ImageView[] {};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.is_first_login);
		viewPager = (ViewPager) findViewById(R.id.viewPager02);
		group = (RadioGroup) findViewById(R.id.is_first_group);
		initView();

		finish();
	}

	private void initView() {
		views = new ArrayList<View>();

		view1 = LayoutInflater.from(this).inflate(R.layout.main_page_one,
				null);
		view2 = LayoutInflater.from(this).inflate(R.layout.main_page_two,
				null);
		view3 = LayoutInflater.from(this).inflate(R.layout.main_page_three,
				null);

		// The start button is looked up inside the third page's own view, since it is not part of
		// the activity layout set in onCreate.
		open_soft_now = (ImageView) view3.findViewById(R.id.open_soft_now);

		views.add(view1);
		views.add(view2);
		views.add(view3);

		vpAdapter = new ViewPagerAdapter(views);

		viewPager.setAdapter(vpAdapter);
		viewPager.setCurrentItem(0);
		// Button ids 0, 1 and 2 equal their child positions, which onCheckedChanged relies on when
		// it passes checkedId straight to setCurrentItem.
		for (int i = 0; i < images.length; i++) {
			RadioButton btn = (RadioButton) LayoutInflater.from(this).inflate(
					R.layout.mall_item_radio, null);
			btn.setId(i);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 10, 10, 10);
			btn.setLayoutParams(params);
			group.addView(btn);
		}
		((RadioButton) group.getChildAt(0)).setChecked(true);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The child-count check stops a page index with no matching button from reaching
				// the cast; for example, selecting page 2 checks button 2.
				if (group != null && group.getChildCount() > arg0) {
					((RadioButton) group.getChildAt(arg0)).performClick();
					((RadioButton) group.getChildAt(arg0)).setChecked(true);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// getChildAt(checkedId) finds a child only because ids were set to indices; a
				// button with any other id would not move the pager.
				if (group != null && group.getChildCount() > 0
						&& group.getChildAt(checkedId) != null) {
					viewPager.setCurrentItem(checkedId);
				}
			}
		});

		open_soft_now.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 跳到登录页面
				Intent in = new Intent(IsFirstLoginActivity.this,
						LoginActivity.class);
				startActivity(in);
			}
		});

	}

	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}

}
