/*
 * Collects a patient profile (name, gender, ID number, phone, addresses and illness history),
 * checks it and posts it to the "Service/setUinfo" endpoint. The starting intent may carry a
 * serialized UserInfo under "user", which fills the fields and pre-checks illnesses, and an
 * "is_change" flag. Address editing goes to UserAddressActivity with request code 1, and the list
 * it returns replaces addressList. Pressing submit runs createNonceStr, which checks the input;
 * only if every check passes does createTimestamp build the request map. A successful reply of
 * type 70 is parsed and handed back to the caller with result code 1, and the activity then
 * finishes.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.base.ServiceTextCatalog;
import com.solnetra.gooddoctor.model.Address;
import com.solnetra.gooddoctor.model.IllHistory;
import com.solnetra.gooddoctor.model.UserInfo;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.shizhefei.task.Callback;
import com.shizhefei.task.Code;
import com.shizhefei.task.TaskHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null when adding a new user; when present, its id is sent as "mof_id" so the server updates
     * that record.
     */
    private UserInfo userInfo;

    private TaskHelper<Object> requestRunner;

    private TextView titleView;
    private EditText nameInput;
    private TextView genderView;
    private EditText idNumInput;
    private EditText phoneInput;
    private TextView addressView;
    private EditText illInput;
    private MyMesureGridView illHistoryGrid;
    private BaseListAdapter illHistoryAdapter;
    private List<IllHistory> illHistories = new ArrayList<>();
    /**
     * Index 0 is the exclusive "none" option, which the click handler treats specially by
     * position. Index 1 has an empty name, so its checkbox is hidden and it is skipped when
     * pre-checking and when building "ilog".
     */
    private String[] illNames = {"无", "", "高血压", "过敏", "心脏类疾病", "糖尿病", "免疫系统疾病", "其他疾病"};
    private Button submitButton;

    /**
     * Only value 1 has an effect, and it only changes the submit button label; the request is the
     * same either way.
     */
    private int isChange = 0;

    /**
     * Holds the user's saved addresses and is replaced wholesale by the list UserAddressActivity
     * returns. It is sent both joined as text and as JSON.
     */
    private List<Address> addressList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_add);
        this.userInfo = (UserInfo) this.getIntent().getSerializableExtra("user");
        this.isChange = this.getIntent().getIntExtra("is_change", 0);
        this.requestRunner = new TaskHelper<>();

        initPresenters();
        initLoadingView();
    }

    /**
     * Builds one IllHistory per entry of illNames, keeping their order, so adapter positions match
     * illNames indices. When editing, an entry is pre-checked if its name appears in the user's
     * ilog value.
     */
    private void initPresenters() {
        this.illHistories.clear();
        for (int i = 0; i < this.illNames.length; i++) {
            IllHistory illHistory = new IllHistory();
            illHistory.setName(this.illNames[i]);
            if (userInfo != null) {
                // The empty name is excluded so the hidden placeholder entry is never pre-checked.
                if (!this.illNames[i].equals("") && userInfo.getIlog().contains(this.illNames[i])) {
                    illHistory.setIs_check(true);
                }
            }
            this.illHistories.add(illHistory);
        }
    }

    private void initLoadingView() {
        this.titleView = (TextView) findViewById(R.id.activity_title);
        this.titleView.setText("用户信息");
        this.nameInput = (EditText) findViewById(R.id.user_add_name);
        this.genderView = (TextView) findViewById(R.id.user_add_gender);
        this.idNumInput = (EditText) findViewById(R.id.user_add_id);
        this.phoneInput = (EditText) findViewById(R.id.user_add_phone);
        this.addressView = (TextView) findViewById(R.id.user_add_address);
        this.illInput = (EditText) findViewById(R.id.user_add_ill);
        this.illHistoryGrid = (MyMesureGridView) findViewById(R.id.user_add_ill_history);
        this.submitButton = (Button) findViewById(R.id.user_add_btn);

        this.genderView.setOnClickListener(this);
        this.addressView.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        if (this.isChange == 1) {
            this.submitButton.setText("修改信息");
        } else {
            this.submitButton.setText("确定添加");
        }
        // The grid's click handler reads and writes illHistories directly and then refreshes the
        // adapter, so the list and the grid stay in step.
        this.illHistoryAdapter = new BaseListAdapter(this, R.layout.item_user_add_ill, this.illHistories) {
            @Override
            public void convert(ViewHolder holder, Object item) {
                bindIllHistory(holder, (IllHistory) item);
            }

            @Override
            public void notifyDataChanged(Object value, boolean isChecked) {
                onItemChecked((String) value, isChecked);
            }

            @Override
            public Object getData() {
                return defaultValue();
            }

            public void bindIllHistory(final ViewHolder holder, final IllHistory illHistory) {
                if (illHistory.getName().equals("")) {
                    holder.setVisible(R.id.user_add_ill_check, false);
                } else {
                    holder.setVisible(R.id.user_add_ill_check, true);
                    holder.setText(R.id.user_add_ill_check, illHistory.getName());
                    holder.setChecked(R.id.user_add_ill_check, illHistory.is_check());
                }

                holder.setOnClickListener(R.id.user_add_ill_check, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // checking "none" clears every illness; checking an illness clears "none"
                        if (holder.getPosition() == 0 && !illHistory.is_check()) {
                            for (int i = 2; i < illHistories.size(); i++) {
                                illHistories.get(i).setIs_check(false);
                            }
                        } else if (!illHistory.is_check()) {
                            illHistories.get(0).setIs_check(false);
                        }

                        // The toggle reads is_check before it is flipped, so the negation is based
                        // on the state the user saw when tapping.
                        illHistories.get(holder.getPosition()).setIs_check(!illHistory.is_check());
                        illHistoryAdapter.notifyDataSetChanged();
                    }
                });
            }

            public String defaultValue() {
                return null;
            }

            public void onItemChecked(String value, boolean isChecked) {
            }
        };
        this.illHistoryGrid.setAdapter(this.illHistoryAdapter);

        if (this.userInfo != null) {
            // The JSON address list is parsed only when non-empty; otherwise addressList stays as
            // the empty list created with the field.
            if (!this.userInfo.getUsed_addr_info().equals("")) {
                this.addressList = Address.getList(this.userInfo.getUsed_addr_info());
            }

            this.nameInput.setText(this.userInfo.getName());
            this.genderView.setText(this.userInfo.getGender());
            this.idNumInput.setText(this.userInfo.getIdnum());
            this.phoneInput.setText(this.userInfo.getTel());
            // The current-address text is shown only when at least one saved address was parsed.
            if (this.addressList.size() == 0) {
                this.addressView.setText("");
            } else {
                this.addressView.setText(this.userInfo.getUsed_addr());
            }
            this.illInput.setText(this.userInfo.getIname());
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing a toast and
     * focusing the faulty field. A missing gender opens the gender picker instead. Only when every
     * check passes does it call createTimestamp.
     */
    private void createNonceStr() {
        if (this.nameInput.getText().toString().trim().equals("")) {
            ToastUtils.showShortText(appContext, "请填写姓名！");
            nameInput.setFocusable(true);
            nameInput.setFocusableInTouchMode(true);
            nameInput.requestFocus();
            return;
        }

        if (this.genderView.getText().toString().trim().equals("")) {
            ToastUtils.showShortText(appContext, "请选择性别！");
            activityPresenter.showListDialog("gender", ServiceTextCatalog.genders);
            return;
        }

        if (this.idNumInput.getText().toString().trim().equals("")) {
            ToastUtils.showShortText(appContext, "请填写身份证号码！");
            idNumInput.setFocusable(true);
            idNumInput.setFocusableInTouchMode(true);
            idNumInput.requestFocus();
            return;
        }

        // Only a minimum of 18 trimmed characters is enforced here; longer input passes this
        // check.
        if (this.idNumInput.getText().toString().trim().length() < 18) {
            ToastUtils.showShortText(appContext, "请填写18位身份证号码！");
            idNumInput.setFocusable(true);
            idNumInput.setFocusableInTouchMode(true);
            idNumInput.requestFocus();
            return;
        }

        if (!CommonUtils.isMobileNumber(this.phoneInput.getText().toString().trim())) {
            ToastUtils.showShortText(appContext, "请填写正确的手机号码！");
            phoneInput.setFocusable(true);
            phoneInput.setFocusableInTouchMode(true);
            phoneInput.requestFocus();
            return;
        }

        // Any checked entry counts, including "none", so the user must make at least one explicit
        // choice.
        boolean isCheck = false;
        for (int i = 0; i < this.illHistories.size(); i++) {
            if (illHistories.get(i).is_check()) {
                isCheck = true;
                break;
            }
        }
        if (!isCheck) {
            ToastUtils.showShortText(appContext, "请选择疾病史！");
        } else {
            createTimestamp();
        }
    }

    /**
     * Builds the request map from the form and sends it. The submitted "addr" joins every address
     * as city, county, addr_f and addr_s with no separator inside an address and a comma between
     * addresses. For example, two addresses give "C1K1F1S1,C2K2F2S2", with no trailing comma
     * because the last item skips the append.
     */
    private void createTimestamp() {
        StringBuilder addr = new StringBuilder();
        for (int i = 0; i < this.addressList.size(); i++) {
            if (i == this.addressList.size() - 1) {
                addr.append(this.addressList.get(i).getCity_name());
                addr.append(this.addressList.get(i).getCounty_name());
                addr.append(this.addressList.get(i).getAddr_f());
                addr.append(this.addressList.get(i).getAddr_s());
            } else {
                addr.append(this.addressList.get(i).getCity_name());
                addr.append(this.addressList.get(i).getCounty_name());
                addr.append(this.addressList.get(i).getAddr_f());
                addr.append(this.addressList.get(i).getAddr_s());
                addr.append(",");
            }
        }

        Map<String, String> map = new HashMap<>();
        if (userInfo != null) {
            map.put("mof_id", this.userInfo.getId());
        }
        map.put("name", this.nameInput.getText().toString().trim());
        map.put("idnum", this.idNumInput.getText().toString().trim());
        map.put("gender", this.genderView.getText().toString().trim());
        map.put("telno", this.phoneInput.getText().toString().trim());
        map.put("addr", addr.toString());
        // "used_addr" is the visible text of the current address, which UserAddressActivity sets
        // when a row is picked.
        map.put("used_addr", this.addressView.getText().toString().trim());
        map.put("used_addr_info", JSON.toJSONString(this.addressList));
        map.put("iname", this.illInput.getText().toString().trim());
        // Joins the names of the checked illnesses with commas, leaving out the empty placeholder.
        // For example, checking indices 2 and 3 first gives "A,B," and the trim below turns it
        // into "A,B". If nothing named is checked, an empty string is sent.
        String ilog_item = "";
        for (int i = 0; i < this.illHistories.size(); i++) {
            if (illHistories.get(i).is_check()) {
                if (!illHistories.get(i).getName().equals("")) {
                    ilog_item += illHistories.get(i).getName() + ",";
                }
            }
        }
        if (ilog_item.length() > 0) {
            ilog_item = ilog_item.substring(0, ilog_item.length() - 1);
        }
        map.put("ilog", ilog_item);

        // The 70 passed here is the type the callback switches on to recognise this reply.
        RequestData requestData = new RequestData("Service/setUinfo", map, 70, 1);
        requestRunner.execute(new ApiRequest(requestData, appContext), requestCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_add_address:
                Intent intent = new Intent(this, UserAddressActivity.class);
                // Passes the current list to the address editor. Its chosen list and address text
                // come back through onActivityResult with request code 1.
                intent.putExtra("list", (Serializable) this.addressList);
                startActivityForResult(intent, 1);
                break;
            case R.id.user_add_gender:
                activityPresenter.showListDialog("gender", ServiceTextCatalog.genders);
                break;
            case R.id.user_add_btn:
                createNonceStr();
                break;
        }
    }

    /**
     * Receives list-dialog selections. For the "gender" dialog, the third argument is the text
     * placed in the gender field.
     */
    @Override
    public void dispatch(Object... params) {
        String key = (String) params[0];
        switch (key) {
            case "gender":
                this.genderView.setText((String) params[2]);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 is handled. That result is set by
        // UserAddressActivity when the user taps a row. Leaving that screen any other way keeps
        // the old list and text.
        if (requestCode == 1 && resultCode == 1) {
            this.addressList = (List<Address>) data.getSerializableExtra("list");
            this.addressView.setText(data.getStringExtra("address"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the TaskHelper together with the activity.
        requestRunner.destroy();
    }

    /**
     * Shows the loading view before the request and hides it afterwards, whatever the outcome.
     */
    private Callback<String> requestCallback = new Callback<String>() {

        @Override
        public void onPreExecute(Object tag) {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Object tag, Code state, Exception exception, String result) {
            ApiRequest request = (ApiRequest) tag;
            loadingView.setVisibility(View.GONE);
            switch (state) {
                case SUCCESS:
                    switch (request.getParams().getType()) {
                        case 70:
                            // The parsed user list is returned under "list" with result code 1,
                            // and the activity then finishes.
                            List<UserInfo> list = UserInfo.getList(result);
                            Intent intent = new Intent();
                            intent.putExtra("list", (Serializable) list);
                            setResult(1, intent);
                            finish();
                            break;
                    }
                    break;
                case EXCEPTION:
                    // On an exception the message is shown and the form stays open for another
                    // attempt. Other states only hide the loading view.
                    ToastUtils.showShortText(appContext, exception.getMessage());
                    break;
            }
        }

        @Override
        public void onProgress(Object arg0, int arg1, long arg2, long arg3, Object arg4) {

        }
    };

}
