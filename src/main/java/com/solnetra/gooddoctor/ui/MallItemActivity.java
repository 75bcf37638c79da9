/*
 * Shows one product's detail screen. onCreate reads the MallAllModel passed under
 * "position_object", sets up image options and a DialogHelper, then getGoodsShow hands a Task to
 * LoadingActivity and waits for its result under request code 233. onActivityResult takes the
 * returned MallGoodsShuxing: initData builds one ViewPager page and one radio dot per picture, and
 * the title and horizontal price list are filled in. The pager and the radio group drive each
 * other, because each dot's id equals its page index. Taps on the parameter, review and buy areas
 * open other screens with the original MallAllModel, but only after the detail result has arrived.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.MyHorizontalAdapter;
import com.solnetra.gooddoctor.adapter.ViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.MallAllModel;
import com.solnetra.gooddoctor.model.MallGoodsShuxing;
import com.solnetra.gooddoctor.model.MallItemBean;
import com.solnetra.gooddoctor.util.DialogHelper;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.widget.HorizontalListViewMy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情
 */
public class MallItemActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by every pager image: each view is reset before loading, images are cached on disk,
     * scaled exactly, decoded as RGB_565 and faded in over 300 ms.
     */
    public DisplayImageOptions options;
    private RadioGroup group;
    private ViewPager pager;
    private HorizontalListViewMy mListView;
    //传递的值
    private MallAllModel mall = null;
    /**
     * Stays null until onActivityResult receives result code 1; onClick checks it so taps before
     * then do nothing.
     */
    private MallGoodsShuxing goods = null;
    /**
     * Picture list taken from goods.
     */
    private List<MallItemBean> item = null;
    private LinearLayout end;
    private ViewPagerAdapter vpAdapter;
    /**
     * Pager pages, replaced with a new list each time initView runs.
     */
    private List<View> views = null;
    private MyHorizontalAdapter myHorizonAdapter;
    private RelativeLayout item_shuxing_canshu;//属性参数
    private RelativeLayout item_pingjia;//评价
    private DialogHelper helper;
    private TextView item_name_detail;//名称
    private int width;
    private List<MallItemBean> myHorizonList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_item);
        pager = (ViewPager) findViewById(R.id.pager);
        group = (RadioGroup) findViewById(R.id.mall_item_group);
        mListView = (HorizontalListViewMy) findViewById(R.id.list_item);
        end = (LinearLayout) findViewById(R.id.end);
        item_shuxing_canshu = (RelativeLayout) findViewById(R.id.item_shuxing_canshu);
        item_pingjia = (RelativeLayout) findViewById(R.id.item_pingjia);
        item_name_detail = (TextView) findViewById(R.id.item_name_detail);
        pager = (ViewPager) findViewById(R.id.pager);
        WindowManager wm = this.getWindowManager();
        // Screen width in pixels, passed on to DialogHelper.
        width = wm.getDefaultDisplay().getWidth();
        helper = new DialogHelper(this, this.application, width);

        // The image loader is initialised here, before any displayImage call in initData.
        ImageUtils.initImageLoader(this);
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();// 构建完成
        // Both the extras bundle and this entry must be present; with a null mall, getGoodsShow
        // throws a NullPointerException at mall.getGoods_id().
        mall = (MallAllModel) getIntent().getExtras().getSerializable("position_object");
        mall.getGoods_logo();//mall  中获取图片
        // Only starts the request; the pictures, title and prices appear later in
        // onActivityResult.
        getGoodsShow();
        item_shuxing_canshu.setOnClickListener(this);
        item_pingjia.setOnClickListener(this);
        end.setOnClickListener(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {
        // Only the value "sure" opens the cart screen; any other string is ignored, and a
        // non-String first argument throws ClassCastException.
        if (((String) param[0]).equals("sure")) {
            //加入购物车
            final Intent in_jion_car = new Intent(this, MallJoinCarActivity.class);
            startActivity(in_jion_car);
        }
    }

    /**
     * 从上个页面穿过来的值获取显示图片;异步请求
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void getGoodsShow() {
        // The network call runs in LoadingActivity; this method only packs the Task into the
        // intent.
        Intent intent = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        HashMap params = new HashMap();
        params.put("goods_id", mall.getGoods_id());
        params.put("id", mall.getId());
        // 233 must match both the request code given to startActivityForResult and the check in
        // onActivityResult; the path and class name the endpoint and the type the reply is parsed
        // into.
        Task task = new Task(233, params,
                2, "Leasegoods/getGoodsShow",
                MallGoodsShuxing.class, "getGoodShow");

        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 233);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes only reach super.
        if (requestCode == 233) {
            switch (resultCode) {
                // Code 1 carries the parsed MallGoodsShuxing under "result", and -1 carries an
                // AppException under "error"; any other result code leaves the screen unchanged.
                case 1:
                    goods = (MallGoodsShuxing) data.getSerializableExtra("result");
                    item = goods.getPic_ids();
                    // This must run after item is set, because the number of pages and dots
                    // comes from item.size().
                    initData();//产生效果
                    // Appending "" turns a null title into the text "null" instead of passing null
                    // to setText.
                    item_name_detail.setText(goods.getTitle() + "");
                    //将值传到adapter中
                    myHorizonList = goods.getPrice_list();
                    myHorizonAdapter = new MyHorizontalAdapter(this, myHorizonList);
                    mListView.setAdapter(myHorizonAdapter);
                    break;
                case -1:
                    AppException exception = (AppException) data.getSerializableExtra("error");
                    exception.makeToast(this);
                    break;
            }
        }
    }

    /**
     * The adapter is created around the empty list; initData fills the list before handing the
     * adapter to the pager.
     */
    private void initView() {
        views = new ArrayList<View>();
        vpAdapter = new ViewPagerAdapter(views);
    }

    private void initData() {
        initView();
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // There is one page per picture, so page i shows picture i.
        for (int i = 0; i < item.size(); i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            String location = "http://" + AppContext.HOST + "/getimg/" + item.get(i).getPic_id() + "_full.jpg";
            ImageLoader.getInstance().displayImage(location, iv, options);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv.setAdjustViewBounds(true);
            views.add(iv);
        }
        //viewpager赋值
        pager.setAdapter(vpAdapter);
        pager.setCurrentItem(0);

        //xml布局文件转换成View对象
        for (int i = 0; i < item.size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this)
                    .inflate(R.layout.mall_item_radio, null);
            // The id equals the dot's index, so onCheckedChanged can use checkedId directly as a
            // page number: tapping the third dot gives id 2 and shows page 2.
            radioButton.setId(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 10, 10, 10);
            radioButton.setLayoutParams(layoutParams);
            group.addView(radioButton);
        }
        // Marks the first dot to match page 0; the count check covers a product with no pictures,
        // where the group has no children.
        if (group.getChildCount() > 0) {
            ((RadioButton) group.getChildAt(0)).setChecked(true);
        }
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Guards against a page index with no matching dot, so the dots are left alone in
                // that case.
                if (group != null && group.getChildCount() > position) {
                    ((RadioButton) group.getChildAt(position)).performClick();
                    ((RadioButton) group.getChildAt(position)).setChecked(true);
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
            public void onCheckedChanged(RadioGroup radio_group, int checkedId) {
                if (group != null && group.getChildCount() > 0) {
                    // getChildAt returns null for an index outside the children, so a checkedId
                    // with no dot (such as -1 when the check is cleared) leaves the pager where it
                    // is.
                    if (group.getChildAt(checkedId) != null) {
                        pager.setCurrentItem(checkedId);
                    }
                }
            }

        });
    }

    @Override
    public void onClick(View view) {
        // Taps before the detail request succeeds are ignored.
        if (goods != null) {
            switch (view.getId()) {
                case R.id.item_shuxing_canshu://属性参数
                    final Intent in_shuxing = new Intent(this, MallShuxingActivity.class);
                    Bundle bundle = new Bundle();
                    // Each target screen receives the MallAllModel from the intent under "object",
                    // not the fetched goods.
                    bundle.putSerializable("object", mall);
                    in_shuxing.putExtras(bundle);
                    startActivity(in_shuxing);
                    break;
                case R.id.item_pingjia://评价
                    final Intent in_item_pingjia = new Intent(this, MallItemPingJiaActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putSerializable("object", mall);
                    in_item_pingjia.putExtras(bundle3);
                    startActivity(in_item_pingjia);
                    break;
                case R.id.end://底部购买
                    final Intent in_buy_detail = new Intent(this, MallBuyDetailActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("object", mall);
                    in_buy_detail.putExtras(bundle2);
                    startActivity(in_buy_detail);
                    break;
            }
        }
    }
}
