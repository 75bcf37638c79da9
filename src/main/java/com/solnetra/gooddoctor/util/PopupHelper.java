/*
 * Builds full-screen PopupWindows for an Activity: a grid for choosing a count and two swipeable,
 * zoomable photo viewers. The count grid keeps one HuliTimes per AppConstants.ITEM_NUMBERS entry.
 * The first entry starts checked, and each tap leaves only the tapped one checked. The confirm
 * button reports the checked count to the EventSink as "pop_times". The photo viewers page through
 * URLs with a ViewPager, build each page on demand with a Fresco controller, and show a
 * "current/total" counter. The methods only build the window; the caller shows it.
 */
package com.solnetra.gooddoctor.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.AppConstants;
import com.solnetra.gooddoctor.contract.EventSink;
import com.solnetra.gooddoctor.model.HuliTimes;
import com.solnetra.gooddoctor.view.zoomable.TapListener;
import com.solnetra.gooddoctor.view.zoomable.ZoomableDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PopupHelper {

    /**
     * Inflates every layout and serves as the Context for dp conversion and image loading.
     */
    private Activity activity;
    /**
     * Receives the chosen count, or the empty-choice event, from the count popup.
     */
    private EventSink callback;

    public PopupHelper(Activity activity, EventSink callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public PopupWindow createHuliTimesPopup() {
        View popView = LayoutInflater.from(activity).inflate(R.layout.pop_huli_times, null);
        //上面值是控件宽度，下面值是控件高度
        final PopupWindow window = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A non-null background together with focusable true lets outside touches and the back key
        // dismiss the window on older Android versions.
        window.setBackgroundDrawable(new ColorDrawable());
        GridView gridView = (GridView) popView.findViewById(R.id.huli_times_grid);
        TextView btn = (TextView) popView.findViewById(R.id.huli_times_btn);
        final List<HuliTimes> list = new ArrayList<>();
        for (int i = 0; i < AppConstants.ITEM_NUMBERS.length; i++) {
            HuliTimes times = new HuliTimes();
            // Only the first option starts checked, so confirming works even before any tap.
            if (i == 0) {
                times.setIs_check(true);
            }
            times.setTimes(AppConstants.ITEM_NUMBERS[i]);
            list.add(times);
        }
        final BaseListAdapter adapter = new BaseListAdapter<HuliTimes>(activity, R.layout.item_huli_times, list) {
            @Override
            public void convert(ViewHolder holder, HuliTimes model) {
                holder.setText(R.id.huli_times_check, model.getTimes() + "次");
                holder.setChecked(R.id.huli_times_check, model.is_check());
                holder.setOnClickListener(R.id.huli_times_check, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves the check to the row at the holder's position, clears every other
                        // row, then redraws the grid.
                        for (int i = 0; i < list.size(); i++) {
                            if (i == holder.getPosition()) {
                                list.get(i).setIs_check(true);
                            } else {
                                list.get(i).setIs_check(false);
                            }
                        }
                        Log.v("list", list.toString());
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public String getData() {
                return null;
            }

            @Override
            public void notifyDataChanged(String tag, boolean hasMore) {

            }
        };
        // 网格布局
        gridView.setAdapter(adapter);
        // Taps on a grid cell that the inner check view does not handle run the same single-select
        // update.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIs_check(false);
                    if(i == position){
                        list.get(i).setIs_check(true);
                    }
                }
                Log.v("list", list.toString());
                adapter.notifyDataSetChanged();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the first checked count and closes the window. "pop_times_null" is sent
                // only when nothing is checked, and the window then stays open.
                for (int i = 0; i < list.size(); i++) {
                    if(list.get(i).is_check()){
                        callback.dispatch("pop_times",list.get(i).getTimes());
                        window.dismiss();
                        return;
                    }
                }
                callback.dispatch("pop_times_null");
            }
        });
        return window;
    }

    /**
     * 创建图片预览弹出窗口
     *
     * @return
     */
    public PopupWindow createPhotoPopup(final String[] urls, int cur) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.pop_photo, null);
        final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popup.setBackgroundDrawable(new ColorDrawable());
        ImageView back = (ImageView) layout.findViewById(R.id.pop_photo_back); // 返回
        final TextView position = (TextView) layout.findViewById(R.id.pop_photo_position); // 位置
        ViewPager pager = (ViewPager) layout.findViewById(R.id.pop_photo_pager); // 图片列表
        RelativeLayout rl = (RelativeLayout) layout.findViewById(R.id.pop_photo_top_rl);
        // Below API 21 the top bar gets an extra 20 dp top margin; the cast needs that bar's
        // parent to be a RelativeLayout.
        if (Build.VERSION.SDK_INT < 21) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
            layoutParams.setMargins(0, DensityHelper.dp2px(activity, 20.0F), 0, 0);
            rl.setLayoutParams(layoutParams);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        // The counter starts at 1/N. When cur is another page, onPageSelected fixes it during
        // setCurrentItem.
        position.setText(1 + "/" + urls.length);
        pager.setAdapter(new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is inflated when the pager asks for it and added to the container. The
                // returned view is the key that isViewFromObject compares.
                View view = LayoutInflater.from(activity).inflate(R.layout.item_pop_photo, null);
                ZoomableDraweeView drawee = (ZoomableDraweeView) view.findViewById(R.id.pop_photo_image);
                drawee.setAllowTouchInterceptionWhileZoomed(true);
                drawee.setIsLongpressEnabled(false);
                drawee.setTapListener(new TapListener(drawee));
                // Entries are paths run through ApiUrls.buildImageUrl, unlike
                // createPlainPhotoPopup, which takes full URLs; decoding is limited to about
                // 360×640 dp.
                drawee.setController(ImageUtils.buildController(activity,
                        drawee, Uri.parse(ApiUrls.buildImageUrl(urls[position])), 360, 640));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager discards are removed from the container, so only nearby pages
                // stay in memory.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return urls.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                position.setText((pos + 1) + "/" + urls.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // This call comes after the listener is registered, so a start page other than 0 also
        // updates the counter.
        pager.setCurrentItem(cur);
        return popup;
    }

    /**
     * 创建图片预览弹出窗口
     *
     * @return
     */
    public PopupWindow createPlainPhotoPopup(final String[] urls, int cur) {
        // Same viewer as createPhotoPopup, except each URL is parsed as given rather than passed
        // through ApiUrls.buildImageUrl.
        View layout = LayoutInflater.from(activity).inflate(R.layout.pop_photo, null);
        final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popup.setBackgroundDrawable(new ColorDrawable());
        ImageView back = (ImageView) layout.findViewById(R.id.pop_photo_back); // 返回
        final TextView position = (TextView) layout.findViewById(R.id.pop_photo_position); // 位置
        ViewPager pager = (ViewPager) layout.findViewById(R.id.pop_photo_pager); // 图片列表
        RelativeLayout rl = (RelativeLayout) layout.findViewById(R.id.pop_photo_top_rl);
        if (Build.VERSION.SDK_INT < 21) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
            layoutParams.setMargins(0, DensityHelper.dp2px(activity, 20.0F), 0, 0);
            rl.setLayoutParams(layoutParams);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        position.setText(1 + "/" + urls.length);
        pager.setAdapter(new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_pop_photo, null);
                ZoomableDraweeView drawee = (ZoomableDraweeView) view.findViewById(R.id.pop_photo_image);
                drawee.setAllowTouchInterceptionWhileZoomed(true);
                drawee.setIsLongpressEnabled(false);
                drawee.setTapListener(new TapListener(drawee));
                drawee.setController(ImageUtils.buildController(activity,
                        drawee, Uri.parse(urls[position]), 360, 640));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return urls.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                position.setText((pos + 1) + "/" + urls.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs after the page listener is added so the counter matches the start page.
        pager.setCurrentItem(cur);
        return popup;
    }
}
