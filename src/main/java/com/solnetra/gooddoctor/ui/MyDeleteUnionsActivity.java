/*
 * Shows one saved bank card or Alipay account passed in through the intent and lets the user
 * delete it. The intent's "which_id" chooses the layout. "1" shows the card's issuer and number,
 * and "2" shows the account number and holder name. Deleting hands a Task to LoadingActivity, and
 * onActivityResult closes the screen on success or shows the returned error.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.MySelfCountBean;
import com.solnetra.gooddoctor.model.MyYinHangKaBean;

import java.util.HashMap;

public class MyDeleteUnionsActivity extends BaseActivity implements View.OnClickListener {

    private TextView delete_yinhang;
    private TextView yinhangka_name_delete;
    private TextView yinhangka_name_content_delete;
    private TextView systv_ali_bank;
    private TextView ali_name_content_names;
    /**
     * Set only when which_id is "1" or "2"; delMyCardInfo reads its id.
     */
    private MyYinHangKaBean bean = null;
    private String which_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_yinhangka_delete);
        delete_yinhang = (TextView) findViewById(R.id.delete_yinhang);
        yinhangka_name_delete = (TextView) findViewById(R.id.yinhangka_name_delete);
        yinhangka_name_content_delete = (TextView) findViewById(R.id.yinhangka_name_content_delete);
        systv_ali_bank = (TextView) findViewById(R.id.systv_ali_bank);
        ali_name_content_names = (TextView) findViewById(R.id.ali_name_content_names);
        which_id = this.getIntent().getExtras().getString("which_id");
        if (which_id.equals("1")) {
            bean = (MyYinHangKaBean) this.getIntent().getSerializableExtra("object");
            yinhangka_name_delete.setText("" + bean.getCard_from());
            yinhangka_name_content_delete.setText("" + bean.getCard_num());
            systv_ali_bank.setText("银行卡");
            // Hidden with INVISIBLE rather than GONE, so the name row keeps its space in the
            // layout.
            ali_name_content_names.setVisibility(View.INVISIBLE);
        } else if (which_id.equals("2")) {
            bean = (MyYinHangKaBean) this.getIntent().getSerializableExtra("object");
            yinhangka_name_delete.setText("支付宝账户或绑定手机号");
            yinhangka_name_content_delete.setText("" + bean.getCard_num());
            systv_ali_bank.setText("支付宝");
            ali_name_content_names.setVisibility(View.VISIBLE);
            ali_name_content_names.setText("" + bean.getCard_name());
        }
        delete_yinhang.setOnClickListener(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_yinhang:

                delMyCardInfo();  //删除银行卡或支付宝

                break;
            default:
                break;
        }
    }

    /**
     * The request carries only the record id; request code 213 is what onActivityResult matches to
     * pick up the outcome.
     */
    public void delMyCardInfo() {
        Intent intent = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", bean.getId());
        Task task = new Task(213, params, 2, "User/delMyCardInfo", MySelfCountBean.class, "getDelMySelf2");
        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 213);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 is handled as success and ends the screen. Result -1 is handled as failure,
        // with an AppException under "error". Any other code leaves the screen open.
        if (requestCode == 213) {
            if (resultCode == 1) {
                finish();
            } else if (resultCode == -1) {
                ((AppException) data.getSerializableExtra("error")).makeToast(this);
            }
        }
    }
}
