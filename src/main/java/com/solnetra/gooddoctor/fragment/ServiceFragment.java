/*
 * Builds a services page from fixed data. It has a one-row horizontal recycler of guahao entries
 * with left and right arrows, three measured grids for the hugong, gouyao and jiaoyu entries, and
 * two zhuanyun texts that dial a phone or open a page. Parallel name, icon and URL arrays hold
 * every entry and are indexed by adapter position. A tap turns the position into a URL that
 * ServiceDetailActivity opens, except for the first guahao entry. initView must run before
 * initJiaoyu because initJiaoyu needs ll_jiaoyu, and each MainThreadEvent applies the jiaoyu
 * visibility again.
 */
package com.solnetra.gooddoctor.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.activity.ServiceDetailActivity;
import com.solnetra.gooddoctor.activity.ZhuanjiaReleaseActivity;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.OnItemClickListener;
import com.solnetra.gooddoctor.adapter.RecyclerCommonAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.events.MainThreadEvent;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.model.Service;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.MyMesureGridView;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick switch handles the two guahao arrows and the two zhuanyun texts, telling them apart
 * by view id.
 */
public class ServiceFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The inflated root. initView finds every child view through it, so onCreateView assigns it
     * first.
     */
    private View view;
    private ScrollView scroll;
    private RecyclerView rv_guahao;
    private ImageView iv_guahao_left, iv_guahao_right;
    private MyMesureGridView gv_hugong, gv_gouyao, gv_jiaoyu;
    private LinearLayout ll_jiaoyu;
    private TextView tv_zhuanyun_phone, tv_zhuanyun_web;
    private RecyclerCommonAdapter adapter_guahao;
    private BaseListAdapter adapter_hugong, adapter_gouyao, adapter_jiaoyu;
    /**
     * The names, http and icons arrays of a section run in parallel. Index i of each describes the
     * same entry, so adding, removing or reordering an entry means editing all three in step, or a
     * click opens the wrong page or an index goes out of range.
     */
    private String[] guahao_names = new String[]{"专家挂号", "趣医网", "微医", "百度医生"};
    private String[] hugong_names = new String[]{"58到家", "云家政", "阿姨来了"};
    private String[] gouyao_names = new String[]{"1药网", "金象网", "药房网"};
    private String[] jiaoyu_names = new String[]{"好医生", "医学教育网", "39医学教育"};
    /**
     * Entry 0 of guahao_http is never read, because a click at position 0 takes the separate
     * branch in the recycler click handler.
     */
    private String[] guahao_http = new String[]{"", "https://www.quyiyuan.com/", "http://www.guahao.com/", "https://yi.baidu.com/"};
    private String[] hugong_http = new String[]{"http://www.daojia.com/", "http://www.yunjiazheng.com/", "http://www.ayilaile.com/"};
    private String[] gouyao_http = new String[]{"http://www.111.com.cn/", "http://www.jinxiang.com/", "http://www.yaofangwang.com/"};
    private String[] jiaoyu_http = new String[]{"http://www.cmechina.net/login.jsp", "http://member.med66.com/member/loginAgain.shtm?validateLogin=n&gotoURL=http://class.med66.com/jixuyixuejiaoyuwang/", "http://med.39.net/login.aspx"};
    /**
     * Opened through toDetail when the zhuanyun web text is tapped.
     */
    private String zhuanyun_http = "http://www.chinaidassistance.com";

    /**
     * Resource ids that convert joins onto a resource URI, indexed by the holder's position in the
     * same way as the names.
     */
    private int[] guahao_icons = new int[]{
            R.mipmap.ic_launcher,
            R.mipmap.icon_service_quyiwang,
            R.mipmap.icon_service_weiyi,
            R.mipmap.icon_service_baidu
    };
    private int[] hugong_icons = new int[]{
            R.mipmap.icon_service_58,
            R.mipmap.icon_service_yunjiazheng,
            R.mipmap.icon_service_ayilaile
    };
    private int[] gouyao_icons = new int[]{
            R.mipmap.icon_service_yiyaowang,
            R.mipmap.icon_service_jinxiangwang,
            R.mipmap.icon_service_yaofang
    };
    private int[] jiaoyu_icons = new int[]{
            R.mipmap.icon_service_haoyisheng,
            R.mipmap.icon_service_yixuejiaoyu,
            R.mipmap.icon_service_39
    };

    /**
     * Inflates with attachToRoot false because the fragment system attaches the returned view to
     * the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_service, container, false);
        initView();
        initJiaoyu();
        return view;
    }

    private void initView() {
        scroll = (ScrollView) view.findViewById(R.id.service_scroll);
        rv_guahao = (RecyclerView) view.findViewById(R.id.service_guahao_recycler);
        iv_guahao_left = (ImageView) view.findViewById(R.id.service_guahao_left);
        iv_guahao_right = (ImageView) view.findViewById(R.id.service_guahao_right);
        gv_hugong = (MyMesureGridView) view.findViewById(R.id.service_hugong_grid);
        gv_gouyao = (MyMesureGridView) view.findViewById(R.id.service_gouyao_grid);
        gv_jiaoyu = (MyMesureGridView) view.findViewById(R.id.service_jiaoyu_grid);
        ll_jiaoyu = (LinearLayout) view.findViewById(R.id.service_jiaoyu_ll);
        tv_zhuanyun_phone = (TextView) view.findViewById(R.id.service_zhuanyun_phone);
        tv_zhuanyun_web = (TextView) view.findViewById(R.id.service_zhuanyun_web);

        // One span laid out horizontally gives a single scrolling row, so the position arrays in
        // the scroll listener below hold exactly one element.
        rv_guahao.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.HORIZONTAL));
        iv_guahao_left.setOnClickListener(this);
        iv_guahao_right.setOnClickListener(this);
        tv_zhuanyun_phone.setOnClickListener(this);
        tv_zhuanyun_web.setOnClickListener(this);

        // The guahao row uses item_service2, while the three grids use item_service.
        adapter_guahao = new RecyclerCommonAdapter<String>(activity, R.layout.item_service2, CommonUtils.toList(guahao_names)) {
            @Override
            public void convert(ViewHolder holder, String s) {
                // The image is given as a resource URI built from the icon's id. With the holder
                // at position 2, for example, it shows guahao_icons[2] next to guahao_names[2].
                holder.setImageURI(R.id.service_img, "res:///" + guahao_icons[holder.getPosition()]);
                holder.setText(R.id.service_name, s);
            }

            // These overrides only fill in the adapter's abstract members. Nothing in this
            // fragment changes the list, so they do nothing or return fixed values.
            @Override
            public void notifyDataChanged(String item, boolean add) {
            }

            @Override
            public String getData() {
                return null;
            }

            @Override
            public boolean isEmpty() {
                return false;
            }
        };
        rv_guahao.setAdapter(adapter_guahao);
        // The listener is the raw type, so the item arrives as Object; only the position is used
        // to choose an action.
        adapter_guahao.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Position 0 does not open a URL. Doctors get a toast; other users open the
                // release screen for the matching cached service.
                if (position == 0) {
                    //专家挂号
                    if (appContext.isDoctor()) {
                        ToastUtils.show(appContext, "您是医护身份，不能发单！");
                    } else {
                        // Reads the list stored under cache key "5" and casts it unchecked. If
                        // nothing is cached, the tap does nothing.
                        List<Service> services = (List<Service>) activityHelper.getCache("5");
                        if (services != null) {
                            for (int i = 0; i < services.size(); i++) {
                                // Takes the first service whose name matches and stops there with
                                // break. If no name matches, no screen opens.
                                if (services.get(i).getName().equals("专家挂号")) {
                                    Intent intent = new Intent(activity, ZhuanjiaReleaseActivity.class);
                                    // The cast to Serializable throws ClassCastException at run
                                    // time unless Service implements Serializable.
                                    intent.putExtra("service", (Serializable) services.get(i));
                                    startActivity(intent);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // Positions 1 to 3 map directly onto guahao_http.
                    toDetail(guahao_http[position]);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        // Only scroll-state changes matter; onScrolled just calls super.
        rv_guahao.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast depends on the StaggeredGridLayoutManager set in initView.
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                // The arrows are updated only once scrolling settles, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取左边Item位置
                    int[] firstPositions = layoutManager.findFirstVisibleItemPositions(new int[layoutManager.getSpanCount()]);
                    // Takes the smallest first-visible position across all spans; with one span
                    // this is simply the single element.
                    int firstPosition = getMinPositions(firstPositions);
                    //获取右边Item位置
                    int[] lastPositions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
                    int lastPosition = getMaxPosition(lastPositions);
                    int itemCount = layoutManager.getItemCount();
                    // For example, with four items and items 0 to 2 visible, firstPosition is 0,
                    // so the left arrow is hidden.
                    if (firstPosition == 0) {
                        iv_guahao_left.setVisibility(View.GONE);
                    } else {
                        iv_guahao_left.setVisibility(View.VISIBLE);
                    }
                    // In the same case lastPosition is 2, not itemCount - 1 = 3, so the right
                    // arrow stays visible. After scrolling to show item 3, it is hidden.
                    if (lastPosition == (itemCount - 1)) {
                        iv_guahao_right.setVisibility(View.GONE);
                    } else {
                        iv_guahao_right.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The hugong, gouyao and jiaoyu adapters differ only in their names list and icons array.
        adapter_hugong = new BaseListAdapter<String>(activity, R.layout.item_service, CommonUtils.toList(hugong_names)) {
            @Override
            public void convert(ViewHolder viewHolder, String s) {
                // Indexes hugong_icons by holder position, so the icon array must be at least as
                // long as the names list.
                viewHolder.setImageURI(R.id.service_img, "res:///" + hugong_icons[viewHolder.getPosition()]);
                viewHolder.setText(R.id.service_name, s);
            }

            @Override
            public void notifyDataChanged(String item, boolean add) {

            }

            @Override
            public String getData() {
                return null;
            }
        };
        gv_hugong.setAdapter(adapter_hugong);
        adapter_gouyao = new BaseListAdapter<String>(activity, R.layout.item_service, CommonUtils.toList(gouyao_names)) {
            @Override
            public void convert(ViewHolder viewHolder, String s) {
                viewHolder.setImageURI(R.id.service_img, "res:///" + gouyao_icons[viewHolder.getPosition()]);
                viewHolder.setText(R.id.service_name, s);
            }

            @Override
            public void notifyDataChanged(String item, boolean add) {

            }

            @Override
            public String getData() {
                return null;
            }
        };
        gv_gouyao.setAdapter(adapter_gouyao);
        adapter_jiaoyu = new BaseListAdapter<String>(activity, R.layout.item_service, CommonUtils.toList(jiaoyu_names)) {
            @Override
            public void convert(ViewHolder viewHolder, String s) {
                viewHolder.setImageURI(R.id.service_img, "res:///" + jiaoyu_icons[viewHolder.getPosition()]);
                viewHolder.setText(R.id.service_name, s);
            }

            @Override
            public void notifyDataChanged(String item, boolean add) {

            }

            @Override
            public String getData() {
                return null;
            }
        };
        gv_jiaoyu.setAdapter(adapter_jiaoyu);

        // The grid click position indexes the section's http array directly, so each URL array
        // must line up with its names array.
        gv_hugong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toDetail(hugong_http[position]);
            }
        });
        gv_gouyao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toDetail(gouyao_http[position]);
            }
        });
        gv_jiaoyu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toDetail(jiaoyu_http[position]);
            }
        });
    }

    /**
     * Runs on creation and on each MainThreadEvent. As written, both branches set the jiaoyu
     * section to GONE, so it stays hidden for either role.
     */
    private void initJiaoyu() {
        if (appContext.isDoctor()) {
            //如果是医护，隐藏继续教育服务
            ll_jiaoyu.setVisibility(View.GONE);
        } else {
            //如果不是医护，隐藏继续教育服务
            ll_jiaoyu.setVisibility(View.GONE);
        }
    }

    /**
     * Every web entry goes through here: ServiceDetailActivity receives the address in the "url"
     * extra.
     */
    private void toDetail(String url) {
        Intent intent = new Intent(activity, ServiceDetailActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * After a jump, the arrow visibility is set directly because these programmatic scrolls are
     * not relied on to reach the scroll listener's idle branch.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.service_guahao_left:
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) rv_guahao.getLayoutManager();
                // Jumps to item 0 with no offset, so the left arrow is hidden and the right arrow
                // shown.
                layoutManager.scrollToPositionWithOffset(0, 0);
                iv_guahao_left.setVisibility(View.GONE);
                iv_guahao_right.setVisibility(View.VISIBLE);
                break;
            case R.id.service_guahao_right:
                StaggeredGridLayoutManager layoutManager1 = (StaggeredGridLayoutManager) rv_guahao.getLayoutManager();
                // Uses the count of currently attached child views as the target adapter position,
                // with a one-pixel offset, to move toward the end of the row.
                layoutManager1.scrollToPositionWithOffset(rv_guahao.getChildCount(), 1);
                iv_guahao_left.setVisibility(View.VISIBLE);
                iv_guahao_right.setVisibility(View.GONE);
                break;
            case R.id.service_zhuanyun_phone:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4008234120"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.service_zhuanyun_web:
                toDetail(zhuanyun_http);
                break;
        }
    }

    /**
     * Returns the smallest value in the array, for example 1 for {3, 1}. For an empty array it
     * returns Integer.MAX_VALUE, which would leave the left arrow visible.
     */
    private int getMinPositions(int[] positions) {
        int size = positions.length;
        int minPosition = Integer.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            minPosition = Math.min(minPosition, positions[i]);
        }
        return minPosition;
    }

    /**
     * Returns the largest value in the array, for example 3 for {3, 1}. For an empty array it
     * returns Integer.MIN_VALUE, which never equals itemCount - 1.
     */
    private int getMaxPosition(int[] positions) {
        int size = positions.length;
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, positions[i]);
        }
        return maxPosition;
    }

    /**
     * EventBus delivers this on the main thread, so initJiaoyu can change view visibility
     * directly.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainThreadEvent event) {
        initJiaoyu();
    }
}
