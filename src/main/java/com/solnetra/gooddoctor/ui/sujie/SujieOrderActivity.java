/*
 * Shows the user's appointment-service orders in a pull-to-refresh list, and each row can pay,
 * call customer service, cancel, request a refund or delete, depending on its numeric status.
 * Loading is left to the presenter, which receives the anonymous adapter in onRelease and hands
 * results back through notifyDataChanged. onDataLoaded then appends to, or on a refresh replaces,
 * the orders list the adapter renders. Cancel and refund go through a confirm dialog: the row
 * parks the order id in a field, and dispatch acts on it when the dialog answers. A "pay_success"
 * string event, posted by SujiePayActivity, makes the presenter resume loading.
 */
package com.solnetra.gooddoctor.ui.sujie;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.model.SujieOrder;
import com.solnetra.gooddoctor.model.SujieOrderAll;
import com.solnetra.gooddoctor.ui.base.BaseNormalActivity;
import com.solnetra.gooddoctor.ui.base.BasePresenter;
import com.solnetra.gooddoctor.ui.sujie.contract.OrderContract;
import com.solnetra.gooddoctor.ui.sujie.presenter.OrderPresenterImpl;
import com.solnetra.gooddoctor.util.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

public class SujieOrderActivity extends BaseNormalActivity<OrderPresenterImpl> implements OrderContract.OrderView {

    @BindView(R.id.lv_order)
    ListView mLvOrder;
    @BindView(R.id.ptr_order)
    PtrClassicFrameLayout mPtrOrder;
    private BaseListAdapter adapter;
    /**
     * The adapter's backing list is cleared and refilled in place rather than replaced, so the
     * adapter keeps seeing the same instance.
     */
    private List<SujieOrder> orders = new ArrayList<>();

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SujieOrderActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        // The header serves both as the header view and as a UI handler, so it draws the pull
        // progress. The spinner stays at least 800 ms even when loading finishes sooner, and the
        // header takes 800 ms to close.
        MaterialHeader header = new MaterialHeader(appContext);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, 15, 0, 15);
        header.setPtrFrameLayout(mPtrOrder);
        mPtrOrder.setLoadingMinTime(800);
        mPtrOrder.setDurationToCloseHeader(800);
        mPtrOrder.setHeaderView(header);
        mPtrOrder.addPtrUIHandler(header);
        adapter = new BaseListAdapter(appContext, R.layout.item_sujie_order, orders) {
            @Override
            public void convert(ViewHolder holder, Object o) {
                convert(holder, (SujieOrder) o);
            }

            @Override
            public void notifyDataChanged(Object o, boolean isRelease) {
                onDataLoaded((String) o, isRelease);
            }

            @Override
            public Object getData() {
                return buildParams();
            }
            public void onDataLoaded(String result, boolean isRelease) {
                // A refresh (isRelease true) empties the list and sets the adapter again, which
                // returns the ListView to the top. Otherwise the new page is appended, so 10 rows
                // already shown plus a page of 10 gives 20.
                if (isRelease) {
                    orders.clear();
                    mLvOrder.setAdapter(adapter);
                }
                SujieOrderAll sujieOrderAll = SujieOrderAll.getAll(result);
                orders.addAll(sujieOrderAll.getList());
                // Page info is handed back to the presenter so it can track paging for the next
                // load.
                presenter.notifyPageChanged(sujieOrderAll.getPage_info());
                adapter.notifyDataSetChanged();
            }

            public void convert(ViewHolder holder, final SujieOrder order) {
                holder.setText(R.id.tv_no, "预约服务-" + order.getOrderNo());
                holder.setText(R.id.tv_name, order.getCategory());
                holder.setText(R.id.tv_phone, order.getPhone());
                // Each branch sets the button's visibility explicitly because ListView recycles
                // row views. Status 0 (unpaid) offers cancel, 1 (paid) offers a refund, and 3
                // (cancelled) and 4 (refunded) offer delete. Status 2 (booked), 5 (refund
                // requested) and unknown values show no button.
                switch (order.getStatus()) {
                    case 0:
                        holder.setText(R.id.tv_status, "未支付");
                        holder.setTextColor(R.id.tv_status, 0xff02c1db);
                        holder.setVisible(R.id.tv_btn, true);
                        holder.setText(R.id.tv_btn, "取消订单");
                        break;
                    case 1:
                        holder.setText(R.id.tv_status, "已支付");
                        holder.setTextColorRes(R.id.tv_status, R.color.grey_96);
                        holder.setVisible(R.id.tv_btn, true);
                        holder.setText(R.id.tv_btn, "申请退款");
                        break;
                    case 2:
                        holder.setText(R.id.tv_status, "已预约");
                        holder.setTextColorRes(R.id.tv_status, R.color.grey_96);
                        holder.setVisible(R.id.tv_btn, false);
                        break;
                    case 3:
                        holder.setText(R.id.tv_status, "已取消");
                        holder.setTextColorRes(R.id.tv_status, R.color.grey_96);
                        holder.setVisible(R.id.tv_btn, true);
                        holder.setText(R.id.tv_btn, "删除订单");
                        break;
                    case 4:
                        holder.setText(R.id.tv_status, "已退款");
                        holder.setTextColorRes(R.id.tv_status, R.color.grey_96);
                        holder.setVisible(R.id.tv_btn, true);
                        holder.setText(R.id.tv_btn, "删除订单");
                        break;
                    case 5:
                        holder.setText(R.id.tv_status, "申请退款");
                        holder.setTextColor(R.id.tv_status, 0xff02c1db);
                        holder.setVisible(R.id.tv_btn, false);
                        break;
                    default:
                        holder.setText(R.id.tv_status, "");
                        holder.setVisible(R.id.tv_btn, false);
                        break;
                }
                // 客服 或 支付
                holder.setOnClickListener(R.id.ll_call, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The call area pays for an unpaid order and shows only a toast for a
                        // cancelled one. For statuses 1, 2, 4 and 5 it opens the dialer prefilled
                        // with the service number; ACTION_DIAL does not place the call itself.
                        switch (order.getStatus()) {
                            case 0:
                                SujiePayActivity.start2(SujieOrderActivity.this, order.getOrderNo(), order.getAmount(), order.getName());
                                break;
                            case 1:
                            case 2:
                            case 4:
                            case 5:
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.kefu_phone)));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                break;
                            case 3:
                                ToastUtils.showShortText(appContext, "该订单已取消");
                                break;
                        }
                    }
                });
                // 操作状态
                holder.setOnClickListener(R.id.tv_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Statuses 2, 5 and unknown values do nothing here, matching the hidden
                        // button in convert.
                        switch (order.getStatus()) {
                            case 0:
                                // The id is parked in a field because the dialog's answer arrives
                                // later in dispatch under the "cancel" key. Opening another such
                                // dialog before answering overwrites it.
                                cancelOrderId = order.getId();
                                loadingHelper.showConfirmDialog("cancel", "是否取消该订单");
                                break;
                            case 1:
                                applyOrderId = order.getId();
                                loadingHelper.showConfirmDialog("apply", "是否申请退款");
                                break;
                            case 3:
                                // Deleting a cancelled or refunded order goes straight to the
                                // presenter without confirmation.
                                presenter.deleteOrder(order.getId());
                                break;
                            case 4:
                                presenter.deleteOrder(order.getId());
                                break;
                        }
                    }
                });
                // A tap on the whole row acts only on unpaid orders, opening the payment screen
                // with the same number, amount and name as the call area.
                holder.setOnClickListener(R.id.ll_all, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (order.getStatus() == 0) {
                            SujiePayActivity.start2(SujieOrderActivity.this, order.getOrderNo(), order.getAmount(), order.getName());
                        }
                    }
                });
            }

            public String buildParams() {
                return null;
            }
        };
        mLvOrder.setAdapter(adapter);

    }

    @Override
    public void onRelease() {
        // The adapter itself is passed, so the presenter can call back getData and
        // notifyDataChanged on it.
        presenter.loadOrders(adapter);
    }

    @NonNull
    @Override
    public BasePresenter getPresenter() {
        return new OrderPresenterImpl(appContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sujie_order;
    }

    private String applyOrderId;
    private String cancelOrderId;
    @Override
    public void dispatch(Object... objects) {
        // objects[0] is the key given to showConfirmDialog and objects[1] is the Boolean answer.
        // Only a true answer sends the stored id to the presenter, and unknown keys are ignored.
        switch ((String) objects[0]) {
            // 申请退款
            case "apply":
                if ((Boolean) objects[1]) {
                    presenter.refundOrder(applyOrderId);
                }
                break;
            // 取消订单
            case "cancel":
                if ((Boolean) objects[1]) {
                    presenter.cancelOrder(cancelOrderId);
                }
                break;
        }
    }

    @Override
    public PtrClassicFrameLayout getContainer() {
        return mPtrOrder;
    }

    @Override
    public void onEventMainThread(String msg) {
        // The base handler runs first; then "pay_success" triggers a reload so a just-paid order
        // shows its new status.
        super.onEventMainThread(msg);
        switch (msg) {
            case "pay_success":
                presenter.resumeLoading();
                break;
        }
    }
}
