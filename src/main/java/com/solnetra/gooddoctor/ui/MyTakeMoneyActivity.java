/*
 * Runs the withdrawal screen. onCreate reads the account bean from the "object" extra, computes
 * the withdrawable amount and starts the card-list load through LoadingActivity with request code
 * 211. onActivityResult fills the list when that load returns. The chosen card reaches the
 * activity only through refresh, which stores it in card. Tapping the finish view validates the
 * typed amount in onClick, and only then does getMoney send request 217 with the amount and card
 * id. A successful result shows a toast and closes the screen.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.MyGetMoneyAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.MySelfCountBean;
import com.solnetra.gooddoctor.model.MyYinHangKaBean;

import java.util.HashMap;
import java.util.List;

public class MyTakeMoneyActivity extends BaseActivity implements View.OnClickListener {
    private MyGetMoneyAdapter adapter;
    private List<MyYinHangKaBean> mList;
    private InputMethodManager manager;

    private TextView my_take_money_finish;
    private ListView list_view;
    /**
     * Withdrawable amount, computed once in onCreate and used by onClick as the upper bound for a
     * request.
     */
    private float end_money;
    private EditText edit_textView;
    private MySelfCountBean bean = null;
    /**
     * Stays null until refresh supplies a card, and getMoney refuses to send anything while it is
     * null.
     */
    private MyYinHangKaBean card = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.take_money_now);
        list_view = (ListView) findViewById(R.id.list_view);
        my_take_money_finish = (TextView) findViewById(R.id.my_take_money_finish);
        edit_textView = (EditText) findViewById(R.id.edit_textView);
        // Assumes the launching intent has extras holding a MySelfCountBean under "object";
        // without them the next lines fail before the screen works.
        bean = (MySelfCountBean) getIntent().getExtras().getSerializable("object");
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both amounts come as strings, so they must parse as floats; for example total "300.5"
        // and lock "100" give end_money 200.5.
        String lockMoney = bean.getAcc_lock();
        String totalMoney = bean.getAcc_total();
        // Withdrawable amount is the total balance minus the locked part
        end_money = Float.parseFloat(totalMoney) - Float.parseFloat(lockMoney);
        // Starts the card-list load; the list only fills once onActivityResult receives request
        // code 211 with result code 1.
        getCardTypeList();
        my_take_money_finish.setOnClickListener(this);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a card only hides the soft keyboard here; it does not set card, which is
                // left to refresh.
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    /**
     * Sends an empty parameter map, so the server returns the whole card list. LoadingActivity
     * runs the Task and replies through onActivityResult under the same code 211.
     */
    public void getCardTypeList() {
        Intent intent = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        HashMap<String, Object> params = new HashMap<String, Object>();
        Task task = new Task(
                211,
                params,
                3,
                "User/getCardTypeList",
                MyYinHangKaBean.class,
                "getUnions");

        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 211);
    }

    public void getMoney() {
        Intent intent = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The amount is sent trimmed, while onClick checks the untrimmed text.
        params.put("money", edit_textView.getText().toString().trim());
        // The card check comes after the amount is put in the map, so a missing card returns with
        // a toast and no request is started.
        if (card == null) {
            Toast.makeText(MyTakeMoneyActivity.this, "请选择银行卡", Toast.LENGTH_SHORT).show();
            return;
        }
        params.put("card_id", card.getId());
        Task task = new Task(
                217,
                params,
                2,
                "User/userDrawCash",
                MyYinHangKaBean.class,
                "addUnion");

        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 217);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN touches that no child view consumed reach this method, so tapping empty
        // screen space hides the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 211) {
            // Result code 1 carries the card list under "result" and -1 carries an AppException
            // under "error". Any other code, such as 0 from a cancelled LoadingActivity, is
            // ignored.
            if (resultCode == 1) {
                mList = (List<MyYinHangKaBean>) data.getSerializableExtra("result");
                adapter = new MyGetMoneyAdapter(this, mList);
                list_view.setAdapter(adapter);
                // A new adapter is built and set each time, so a later reload replaces the whole
                // list.
                adapter.notifyDataSetChanged();
            } else if (resultCode == -1) {
                ((AppException) data.getSerializableExtra("error")).makeToast(this);
            }
        } else if (requestCode == 217) {
            if (resultCode == 1) {
                Toast.makeText(application, "提现申请成功，等待后台审核！", Toast.LENGTH_SHORT).show();
                // Closes the screen only after a successful withdrawal request; errors keep it
                // open so the user can retry.
                finish();
            } else if (resultCode == -1) {
                ((AppException) data.getSerializableExtra("error")).makeToast(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_take_money_finish:
                String money_content = edit_textView.getText().toString();
                // A leading "." or "0" rejects the input and clears the field, so "0.5", "05" and
                // ".8" all fail here before any parsing.
                if (money_content.startsWith(".") || money_content.startsWith("0")) {
                    Toast.makeText(application, "请输入合法的金额", Toast.LENGTH_SHORT).show();
                    edit_textView.setText("");
                    return;
                } else if (!money_content.equals("")) {
                    float money_money = Float.parseFloat(money_content);
                    // The minimum is 50 and the maximum is end_money. With end_money 200.5, "49.9"
                    // gets the minimum-amount toast, "300" the maximum toast, and "60" goes on to
                    // getMoney.
                    if (money_content.length() > 0 && money_money >= 50) {
                        if (Float.parseFloat(money_content) <= end_money) {
                            getMoney();

                        } else {
                            Toast.makeText(MyTakeMoneyActivity.this, "您目前可提现的最大额度为" + end_money + ",申请失败", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(MyTakeMoneyActivity.this, "取现金额必须在50元以上", Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(MyTakeMoneyActivity.this, "请输入取现金额", Toast.LENGTH_SHORT).show();

                }
                break;
        }

    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {
        // param[0] is a tag string and param[1] the card; card is taken from param[1] whatever the
        // tag, so any refresh call replaces the selection.
        String n = (String) param[0];
        card = (MyYinHangKaBean) param[1];

        if (n.equals("isCheck")) {
            card = (MyYinHangKaBean) param[1];
        }


    }
}
