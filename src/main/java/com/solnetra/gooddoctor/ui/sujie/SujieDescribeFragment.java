/*
 * Shows one pay option of a service. newInstance stores the id, type and name as arguments,
 * onRelease reads them and asks the presenter to load the option's details, and showDetail fills
 * the header, an optional detail image and a content list. The list and its adapter share the
 * contents list, which showDetail replaces whole. Two click targets either dial the support number
 * or reveal the detail image.
 */
package com.solnetra.gooddoctor.ui.sujie;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.model.SujieDescribe;
import com.solnetra.gooddoctor.ui.base.BaseMvpFragment;
import com.solnetra.gooddoctor.ui.base.BasePresenter;
import com.solnetra.gooddoctor.ui.sujie.contract.DetailContract;
import com.solnetra.gooddoctor.ui.sujie.presenter.DetailPresenterImpl;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.view.MyMesureListView;

import java.util.ArrayList;
import java.util.List;

public class SujieDescribeFragment extends BaseMvpFragment<DetailPresenterImpl> implements DetailContract.DetailView {

    @BindView(R.id.ll_detail)
    LinearLayout mLlDetail;
    @BindView(R.id.iv_detail)
    SimpleDraweeView mIvDetail;
    @BindView(R.id.ll_detail_all)
    LinearLayout mLlDetailAll;
    @BindView(R.id.iv_top)
    SimpleDraweeView mIvTop;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.tv_describe)
    TextView mTvDescribe;
    @BindView(R.id.ll_kefu)
    LinearLayout mLlKefu;
    @BindView(R.id.scroll)
    ScrollView mScroll;
    @BindView(R.id.lv_content)
    MyMesureListView mLvContent;

    /**
     * Built in bindView over contents, so showDetail only has to refill that list.
     */
    private BaseListAdapter contentAdapter;
    private List<SujieDescribe.Content> contents = new ArrayList<>();

    private String serviceId;
    private String serviceType;
    private String serviceName;

    /**
     * Arguments survive fragment recreation, unlike constructor fields; onRelease reads them back
     * under the same keys.
     */
    public static SujieDescribeFragment newInstance(String serviceId,String type,String name ) {
        Bundle args = new Bundle();
        SujieDescribeFragment fragment = new SujieDescribeFragment();
        args.putString("id", serviceId);
        args.putString("type", type);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sujie_describe;
    }

    @Override
    public void bindView(View mRoot, Bundle savedInstanceState) {
        contentAdapter = new BaseListAdapter<SujieDescribe.Content>(appContext,R.layout.item_sujie_describe_content,contents) {
            @Override
            public void convert(final ViewHolder holder, final SujieDescribe.Content item) {
                holder.setText(R.id.tv_name,item.getName());
                // Each ASCII or full-width semicolon gets a blank line after it, e.g. "a;b"
                // becomes "a;", an empty line, then "b".
                holder.setText(R.id.tv_content,item.getContent().replaceAll(";",";\n\n").replaceAll("；","；\n\n"));
            }

            @Override
            public void notifyDataChanged(String key, boolean isSelected) {

            }

            @Override
            public String getData() {
                return null;
            }
        };
        mLvContent.setAdapter(contentAdapter);
    }

    @NonNull
    @Override
    public BasePresenter getPresenter() {
        return new DetailPresenterImpl(appContext);
    }

    /**
     * The keys must match newInstance; the loaded data arrives later through showDetail.
     */
    @Override
    public void onRelease() {
        serviceName = getArguments().getString("name");
        serviceId = getArguments().getString("id");
        serviceType = getArguments().getString("type");
        presenter.loadSkillInfo(serviceId,serviceType);
    }

    @Override
    public void dispatch(Object... args) {

    }

    @Override
    public void showOrderNo(String orderNo) {

    }

    @Override
    public ViewGroup getContainer() {
        return mScroll;
    }


    /**
     * The support row opens the dialer with the number from kefu_phone, and ACTION_DIAL only fills
     * in the number without needing a call permission. The detail row hides itself and reveals the
     * full image.
     */
    @OnClick({R.id.ll_kefu, R.id.ll_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_kefu:
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + getResources().getString(R.string.kefu_phone)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.ll_detail:
                mLlDetail.setVisibility(View.GONE);
                mIvDetail.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The top image is requested at 375 by 180, and an empty jgbz hides the describe line.
     */
    @Override
    public void showDetail(SujieDescribe describe) {
        mIvTop.setController(ImageUtils.buildController(appContext,mIvTop, Uri.parse(describe.getTop().getImg()),375, 180));
        mTvName.setText(serviceName);
        mTvPrice.setText(describe.getTop().getPrice());
        mTvUnit.setText(describe.getTop().getUnit());
        if (describe.getTop().getJgbz().equals("")){
            mTvDescribe.setVisibility(View.GONE);
        }else {
            mTvDescribe.setVisibility(View.VISIBLE);
            mTvDescribe.setText(describe.getTop().getJgbz());
        }
        // An empty image hides the whole detail block. Otherwise the block is reset to collapsed,
        // with the row shown and the image hidden, before the image loads at the x375 width.
        if (describe.getImg().equals("")) {
            mLlDetailAll.setVisibility(View.GONE);
        } else {
            mLlDetailAll.setVisibility(View.VISIBLE);
            mLlDetail.setVisibility(View.VISIBLE);
            mIvDetail.setVisibility(View.GONE);
            ImageUtils.loadImageWithWidth(mIvDetail,describe.getImg(),(int) getResources().getDimension(R.dimen.x375));
        }
        // Replaced in place because the adapter holds this same list; setting the adapter again
        // makes the list redraw with the new items.
        contents.clear();
        contents.addAll(describe.getList());
        mLvContent.setAdapter(contentAdapter);
    }
}
