/*
 * Lists the account's service users fetched from Service/getUinfo and lets the user edit one, add
 * one, or pick one to return to the caller. The list adapter also serves as the MVC helper's data
 * adapter, so a refresh replaces the users list with the parsed response. Editing and adding both
 * open UserAddActivity with request code 1, and a result with code 1 swaps in the returned list
 * and reloads. Picking a user returns it under "user" with result code 1, but only once its
 * address is filled in.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.model.UserInfo;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择服务用户
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private Button addButton;

    private ScrollView scrollView;
    private MyMesureListView listView;

    private List<UserInfo> users = new ArrayList<UserInfo>();
    private BaseListAdapter userAdapter;

    private PagedRequest userInfoRequest;
    private MVCHelper<String> loader;

    /**
     * Read from the "from" extra with default 1; the value 2 hides the select button on every row.
     */
    private int fromType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        fromType = getIntent().getIntExtra("from", 1);

        initPresenters();
        initLoadingView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loader is created in initLoadingView, which onCreate calls.
        loader.destory();
    }

    private void initPresenters() {
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("用户信息");

        addButton = (Button) findViewById(R.id.user_info_add);
        addButton.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.user_info_scroll);

        listView = (MyMesureListView) findViewById(R.id.user_info_list);

        // One object acts both as the list adapter over users and as the loader's data adapter.
        userAdapter = new BaseListAdapter(this, R.layout.item_user_info, users) {

            @Override
            public String getData() {
                return "";
            }

            @Override
            public void notifyDataChanged(Object value, boolean isRefresh) {
                // The response string is parsed into UserInfo objects that replace the list in
                // place, and setting the adapter again makes the list view redraw with the new
                // rows.
                users.clear();
                users.addAll(UserInfo.getList((String) value));

                listView.setAdapter(userAdapter);
            }

            @Override
            public boolean isEmpty() {
                // The loader treats the result as empty when no users were parsed.
                return users.size() == 0;
            }

            @Override
            public void convert(ViewHolder holder, Object item) {
                bindUserInfo(holder, (UserInfo) item);
            }

            public void bindUserInfo(ViewHolder holder, final UserInfo userInfo) {
                holder.setText(R.id.user_info_name, userInfo.getName());
                holder.setText(R.id.user_info_age, userInfo.getAge() + "岁");
                holder.setText(R.id.user_info_gender, userInfo.getGender());
                // An empty used-address info string means no address is set, so the address line
                // is left blank.
                if (userInfo.getUsed_addr_info().equals("")) {
                    holder.setText(R.id.user_info_address, "");
                } else {
                    holder.setText(R.id.user_info_address, userInfo.getUsed_addr());
                }
                if (fromType == 2) {
                    holder.setVisible(R.id.user_info_select, false);
                } else {
                    holder.setVisible(R.id.user_info_select, true);
                }
                // Edit opens the form with the existing user and is_change 1.
                holder.setOnClickListener(R.id.user_info_change, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(UserInfoActivity.this, UserAddActivity.class);
                        intent.putExtra("user", userInfo);
                        intent.putExtra("is_change", 1);
                        startActivityForResult(intent, 1);
                    }
                });
                holder.setOnClickListener(R.id.user_info_select, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A user without address info cannot be picked; the form opens instead so
                        // the address can be completed.
                        if (userInfo.getUsed_addr_info().equals("")) {
                            ToastUtils.showShortText(appContext, "请完善地址信息");

                            Intent intent = new Intent(UserInfoActivity.this, UserAddActivity.class);
                            intent.putExtra("user", userInfo);
                            intent.putExtra("is_change", 1);
                            startActivityForResult(intent, 1);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("user", userInfo);
                            // Returns the chosen user to the caller with result code 1.
                            setResult(1, intent);
                            finish();
                        }
                    }
                });
            }
        };
    }

    private void initLoadingView() {
        HashMap<String, String> rawParams = new HashMap<String, String>();

        // Sends an empty parameter map to Service/getUinfo; the helper bound to the list view
        // shows loading and empty states, and refresh starts the first load.
        userInfoRequest = new PagedRequest(new RequestData("Service/getUinfo", rawParams, 1), appContext);
        loader = new MVCNormalHelper<>(listView);
        loader.setDataSource(userInfoRequest);
        loader.setAdapter(userAdapter);
        loader.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The form answers with the updated user list under "list"; it is shown at once and then
        // reloaded from the server.
        if (requestCode == 1 && resultCode == 1) {
            users.clear();
            users.addAll((List<UserInfo>) data.getSerializableExtra("list"));
            userAdapter.notifyDataSetChanged();
            loader.refresh();
        }
    }

    @Override
    public void dispatch(Object... args) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_info_add) {
            Intent intent = new Intent(UserInfoActivity.this, UserAddActivity.class);
            // Passes a null user and is_change 0, in contrast to the existing user and 1 sent when
            // editing.
            intent.putExtra("user", (Serializable)null);
            intent.putExtra("is_change", 0);
            startActivityForResult(intent, 1);
        }
    }
}
