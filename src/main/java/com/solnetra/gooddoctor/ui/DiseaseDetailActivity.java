/*
 * Shows one disease's catalog sections as swipeable pages, with a matching tab for each page in a
 * horizontally scrolling radio group. onCreate reads the disease id from the intent and loads its
 * catalog list from the local database. It then builds one page and one radio button per catalog
 * entry and fetches the first two sections' HTML on background threads. Each fetch posts a message
 * whose arg1 is the page index and whose obj is the HTML string, and the handler renders that
 * string into the page's text view. Tabs and pages drive each other: checking a tab moves the
 * cursor and the pager, and selecting a page checks its tab and fetches any nearby page whose text
 * is still empty.
 */
package com.solnetra.gooddoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.DiseaseDetailAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Catalog;
import com.solnetra.gooddoctor.model.DiseaseDetailBean;
import com.solnetra.gooddoctor.net.ApiClient;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 疾病详细
 */
public class DiseaseDetailActivity extends BaseActivity {

    /**
     * Catalog entries for the disease. Index i matches page i in listViews, tab i in rb_pages
     * (radio button id i) and label rb_pageStr[i]. initData replaces this list wholesale.
     */
    private List<Catalog> list_catalog = new ArrayList<Catalog>();

    private HorizontalScrollView hsv; // 顶部 tab 滑动条
    private RadioGroup tab_content;
    /**
     * cursorWidth is a quarter of the screen width and is also each tab's width, so four tabs fit
     * across. mCurrentCheckedRadioLeft is the left edge of the last checked tab and is where the
     * next cursor animation starts.
     */
    private int cursorWidth, mCurrentCheckedRadioLeft;
    private ImageView cursor;

    private ViewPager viewPager;
    private DiseaseDetailAdapter adapter;
    private TextView tv_title, tv_1, tv_2, tv_3, tv_4;

    /**
     * Disease id from the intent extra "id", defaulting to 0; it selects which catalog list is
     * loaded.
     */
    private int id;
    private String name;
    private String[] rb_pageStr;
    private List<RadioButton> rb_pages = new ArrayList<RadioButton>();
    /**
     * One inflated page per catalog entry, in catalog order. The handler and the page listener
     * find each page's text view by its index here.
     */
    private List<View> listViews = new ArrayList<View>();
    private LayoutInflater mInflater;

    private static class MyHandler extends Handler {

    }

    /**
     * Created at the end of onCreate on the main thread; background fetches deliver their HTML to
     * it.
     */
    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_disease_detail);
        initData();
        // With an empty catalog no views or listeners are set up, and no fetch is started.
        if (list_catalog.size() != 0) {
            initView();
            // The listener is registered before tab 0 is checked, so checking it runs the listener
            // and places the cursor and pager on page 0.
            getDetail(0);
            initListener();
            ((RadioButton) tab_content.getChildAt(0)).setChecked(true);
        }
        // Also prefetches the second section, so the first swipe can find content.
        if (list_catalog.size() > 1) {
            getDetail(1);
        }
        handler = new MyHandler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.arg1 is the page index set in getDetail, and msg.obj is the server's HTML,
                // which is shown as styled text.
                tv_1 = (TextView) listViews.get(msg.arg1).findViewById(R.id.disease_detail_text1);
                Spanned text = Html.fromHtml(msg.obj.toString());
                tv_1.setText(text);
                
            }

        };
    }

    /**
	 * 每次activity打开时，刷新titletap
	 */
	@Override
	protected void onResume() {
	    super.onResume();
	    if (list_catalog.size() != 0) {
		    // Radio button ids equal their index, so the checked id also serves as a child index.
		    int checkId = tab_content.getCheckedRadioButtonId();
		    // Detaches the last tab and appends it again, which makes the group lay out its
		    // children anew. The tab stays last, and the previously checked tab is then checked
		    // again if it still exists.
		    tab_content.removeView(rb_pages.get(rb_pageStr.length -1));
		    tab_content.addView(rb_pages.get(rb_pageStr.length -1));
		    if (tab_content != null && tab_content.getChildAt(checkId) != null) {
				((RadioButton) tab_content.getChildAt(checkId)).setChecked(true);
			}
	    }
	}
	
    private void initData() {
        id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        Log.v("--id--", Integer.toString(id));
        // The size of this list sets how many pages and tabs are built.
        list_catalog = GenericDAO.getInstance(application).getCatalogList(id);
        // Tab labels are the catalog names, in list order.
        rb_pageStr = new String[list_catalog.size()];
        for (int i = 0; i < list_catalog.size(); i++) {
            rb_pageStr[i] = list_catalog.get(i).getName();
        }
    }

    private void initListener() {
        // Registered only after initView has created the group and the pager.
        tab_content.setOnCheckedChangeListener(tab_onCheckedChangeListener);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void initView() {
        mInflater = LayoutInflater.from(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // For example, a 1080 px wide screen gives a 270 px cursor and 270 px tabs.
        cursorWidth = dm.widthPixels / 4;

        tv_title = (TextView) findViewById(R.id.disease_detail_title);
        hsv = (HorizontalScrollView) findViewById(R.id.disease_detail_hscroll);
        tab_content = (RadioGroup) findViewById(R.id.tab_content);
        cursor = (ImageView) findViewById(R.id.cursor);
        viewPager = (ViewPager) findViewById(R.id.disease_detail_viewpager);

        ViewGroup.LayoutParams lp = cursor.getLayoutParams();
        lp.width = cursorWidth;
        cursor.setLayoutParams(lp);

        // 初始化 ViewPager的内容
        for (int i = 0; i < list_catalog.size(); i++) {
            // Every page uses the same layout; pages differ only in the text fetched later.
            View view = mInflater.inflate(R.layout.disease_detail_page1, null);
            listViews.add(view);
        }
        adapter = new DiseaseDetailAdapter(listViews);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // initTabContent must run first, because initTabValue reads the buttons it puts in
        // rb_pages.
        initTabContent();
        initTabValue();
    }
    
	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}

    /**
     * 顶部 RadioButton 选中时移动游标并切换到对应页面
     */
    private RadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            try {
                // checkedId doubles as a child index because each button's id is its index. An id
                // with no matching child, such as -1 after a cleared check, is ignored.
                if (tab_content != null && tab_content.getChildCount() > 0
                        && tab_content.getChildAt(checkedId) != null) {
                    // Slides the cursor horizontally from the previous tab's left edge to the new
                    // tab's left edge.
                    TranslateAnimation animation = new TranslateAnimation(mCurrentCheckedRadioLeft,
                            ((RadioButton) tab_content.getChildAt(checkedId)).getLeft(), 0f, 0f);

                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);// True:图片停在动画结束位置
                    cursor.startAnimation(animation);
                    viewPager.setCurrentItem(checkedId);
                    // Saved so that the next animation starts where this one ends.
                    mCurrentCheckedRadioLeft = ((RadioButton) tab_content.getChildAt(checkedId)).getLeft();
                    // Aims to keep the checked tab in the third slot. With 270 px tabs, checking
                    // tab 4 (left 1080) scrolls to 1080 - 540 = 540. Tabs 0 and 1 give a negative
                    // target, which sends the strip back to its start.
                    hsv.smoothScrollTo((checkedId > 1 ? ((RadioButton) tab_content.getChildAt(checkedId)).getLeft() : 0)
                            - ((RadioButton) tab_content.getChildAt(2)).getLeft(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    /**
     * Starts a thread that requests one section's detail using the catalog id at position and type
     * 1, then sends the returned string to the handler with arg1 = position. A failed request only
     * prints its stack trace. The page's text stays empty, so selecting that page again triggers a
     * new fetch.
     */
    public void getDetail(final int position) {
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("id", list_catalog.get(position).getId());
                params.put("type", 1);
                try {
                    String json = ApiClient.requestStringData(application, params, "tools/getJbbkCatalogDetail", DiseaseDetailBean.class,
                            "getString");
                    Log.v("--json--", json);
                    Message message = new Message();
                    message.what = 1;
                    message.arg1= position;
                    message.obj = json;
                    // Passes the result to the main-thread handler, because views may only be
                    // changed there.
                    handler.sendMessage(message);
                } catch (AppException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
    private void initTabContent() {
        for (int i = 0; i < rb_pageStr.length; i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.disease_detail_radiobutton, null);
            // The id equals the index, which is what the check listener and onResume rely on to
            // map a check to a page.
            rb.setId(i);
            rb.setText(rb_pageStr[i]);
            // Tabs are as wide as the cursor, so the cursor covers exactly one tab.
            rb.setLayoutParams(new ViewGroup.LayoutParams(cursorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            rb_pages.add(rb);
        }
    }

    private void initTabValue() {
        // Cleared first, because adding a button that already has a parent throws.
        tab_content.removeAllViews();
        for (int i = 0; i < listViews.size(); i++) {
            rb_pages.get(i).setText(rb_pageStr[i]);
            tab_content.addView(rb_pages.get(i));
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            if (rb_pages != null && rb_pages.size() > position) {
                rb_pages.get(position).performClick();
                rb_pages.get(position).setChecked(true);
                tv_1 = (TextView) listViews.get(position).findViewById(R.id.disease_detail_text1);
                // An empty text view means the page's content has not been loaded yet.
                if (tv_1.getText().toString().length() == 0&&tv_1.getText().toString().length() == 0) {
                    getDetail(position);
                }
                // Prefetches the next two pages only when both exist. With 5 pages, position 2 (<
                // 3) fetches pages 3 and 4; position 3 fetches neither.
                if (position < rb_pages.size() -2) {
                    tv_2 = (TextView) listViews.get(position + 1).findViewById(R.id.disease_detail_text1);
                    tv_3 = (TextView) listViews.get(position + 2).findViewById(R.id.disease_detail_text1);
                    if (tv_2.getText().toString().length() == 0) {
                    	 getDetail(position + 1);
                    }
                    if (tv_3.getText().toString().length() == 0) {
                    	getDetail(position + 2);
                    }
                }
                // Also fetches the previous page when it is still empty.
                if (position > 0) {
                    tv_4 = (TextView) listViews.get(position - 1).findViewById(R.id.disease_detail_text1);
                    if (tv_4.getText().toString().length() == 0) {
                        getDetail(position - 1);
                    }
                }
            }
        }

    }
}
