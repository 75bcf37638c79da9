/*
 * Balance screen showing a pull-to-refresh list of account flow records under a header with the
 * free balance, the current year and month, and two withdraw entries. loadData builds a
 * PagedRequest for page 1 with 20 records and hands it, along with the adapter, to an
 * MVCUltraHelper. The helper passes each response string to the adapter's notifyDataChanged.
 * loadAccounts then parses the string into accountAll, appends the records, updates the balance
 * text and gives the response's page info to accountListTask. The withdraw entries do nothing
 * until a response has set accountAll.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.model.Account;
import com.solnetra.gooddoctor.model.AccountAll;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;

    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private View headerView;

    private TextView accountNumView;
    private LinearLayout weixinLayout;
    private LinearLayout alipayLayout;
    private TextView monthView;

    /**
     * Bound to the accounts list, which loadAccounts mutates before notifying it.
     */
    private BaseListAdapter accountAdapter;
    private MVCHelper<String> refreshLoader;
    private PagedRequest accountListTask;

    private List<Account> accounts = new ArrayList<>();
    /**
     * Stays null until the first response is parsed, and onClick checks for that.
     */
    private AccountAll accountAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        initViews();
        loadData();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("余额");
        listView = (ListView) findViewById(R.id.my_account_list);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.my_account_ptr);
        final MaterialHeader refreshHeader = new MaterialHeader(appContext);
        refreshHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshHeader.setPadding(0, 15, 0, 15);
        refreshHeader.setPtrFrameLayout(refreshLayout);
        // Keeps the refresh header visible for at least 800 ms and takes 800 ms to close it.
        refreshLayout.setLoadingMinTime(800);
        refreshLayout.setDurationToCloseHeader(800);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);

        // The header is added to the list before any adapter is set, so it sits above every
        // record.
        headerView = LayoutInflater.from(this).inflate(R.layout.head_my_account, null, false);
        listView.addHeaderView(headerView);

        accountNumView = (TextView) headerView.findViewById(R.id.my_account_num);
        weixinLayout = (LinearLayout) headerView.findViewById(R.id.my_account_weixin);
        alipayLayout = (LinearLayout) headerView.findViewById(R.id.my_account_alipay);
        monthView = (TextView) headerView.findViewById(R.id.my_account_month);
        monthView.setText(CommonUtils.currentYearMonth());

        weixinLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);

        accountAdapter = new BaseListAdapter(this, R.layout.item_my_account, accounts) {
            @Override
            public void convert(ViewHolder holder, Object obj) {
                bindAccount(holder, (Account) obj);
            }

            @Override
            public void notifyDataChanged(Object data, boolean refresh) {
                loadAccounts((String) data, refresh);
            }

            @Override
            public Object getData() {
                return emptyParams();
            }

            public void loadAccounts(String datas, boolean clean) {
                // A refresh clears the old records and sets the adapter again. A non-refresh load
                // only appends to the existing list.
                if (clean) {
                    accounts.clear();
                    listView.setAdapter(accountAdapter);
                }

                // The same parsed object supplies the records, the balance and the page info. It
                // is also what the withdraw clicks read.
                accountAll = AccountAll.getAll(datas);

                accounts.addAll(accountAll.getData());

                accountNumView.setText("" + accountAll.getAccount_free());
                // accountListTask must already exist here, which loadData ensures by creating it
                // before refresh().
                accountListTask.setPage(accountAll.getPage_info());
                accountAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean isEmpty() {
                return accounts.size() == 0;
            }

            public void bindAccount(ViewHolder holder, Account account) {
                // Uses the first two parts of the formatted creation time: part 0 goes to the week
                // field and part 1 to the date field.
                String[] formatted = CommonUtils.formatRelativeTimeParts(account.getCreate_time());
                holder.setText(R.id.my_account_type, account.getFlow_desc());
                holder.setText(R.id.my_account_week, formatted[0]);
                holder.setText(R.id.my_account_date, formatted[1]);
                holder.setText(R.id.my_account_money, account.getFlow_account() + "元");
            }

            // Supplies null as the adapter's data through getData.
            public String emptyParams() {
                return null;
            }
        };

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        // Starts at page 1 with 20 records per page.
        params.put("page_no", "1");
        params.put("page_size", "20");

        accountListTask = new PagedRequest(new RequestData("Account/getList", params, 0), appContext);
        refreshLoader = new MVCUltraHelper<>(refreshLayout);
        refreshLoader.setDataSource(accountListTask);
        refreshLoader.setAdapter(accountAdapter);
        // Triggers the first load. The data source and adapter must both be set on the helper
        // before this call.
        refreshLoader.refresh();
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first successful load are ignored, because the balance is not yet
        // known.
        if (accountAll == null) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.my_account_weixin:
                intent = new Intent(this, WithdrawBankActivity.class);
                // Both withdraw screens receive the free balance under the "account" extra.
                intent.putExtra("account", accountAll.getAccount_free());
                startActivity(intent);
                break;
            case R.id.my_account_alipay:
                intent = new Intent(this, WithdrawAlipayActivity.class);
                intent.putExtra("account", accountAll.getAccount_free());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the refresh helper when the activity is destroyed.
        refreshLoader.destory();
    }

    @Override
    public void dispatch(Object... data) {
    }
}
