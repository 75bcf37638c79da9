/*
 * Screen where a service request is agreed to or refused with a note. The launching Intent's
 * "agree" extra sets the heading, the hint and whether the preset note buttons show: 1 means
 * agree, 2 means refuse. The preset buttons append fixed phrases to the note. Submitting sends
 * "id", the agree value as type and the note text to "Service/service/dnAgreeSer" through
 * LoadingActivity. On success the screen closes with result 1.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.MyPayBean;

import java.util.HashMap;

/**
 * 同意拒绝页面
 */
public class AgreeOrRefuseActivity extends BaseActivity implements View.OnClickListener {
    private TextView agree_refuse,agree_refuse_commit;
    private EditText edit_first;
    private TextView need_stomach,no_parking;
    private LinearLayout need_others;
    /**
     * agree is 0 when the extra is absent. Then no case in the switch runs, the layout keeps its
     * XML defaults, and submitting still sends type 0.
     */
    private int agree,id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_agree_or_refuse);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        agree_refuse= (TextView) findViewById(R.id.agree_refuse);
        agree_refuse_commit= (TextView) findViewById(R.id.agree_refuse_commit);
        edit_first= (EditText) findViewById(R.id.edit_first);
        need_stomach= (TextView) findViewById(R.id.need_stomach);
        no_parking= (TextView) findViewById(R.id.no_parking);
        need_others= (LinearLayout) findViewById(R.id.need_others);
        agree=getIntent().getIntExtra("agree",0);
        id=getIntent().getIntExtra("id",0);
        switch (agree){
            case 1://同意
                need_others.setVisibility(View.VISIBLE);
                edit_first.setHint("请填写备注");
                agree_refuse.setText("同意服务");
                break;
            case 2://拒绝
                need_others.setVisibility(View.GONE);
                edit_first.setHint("请填写拒绝的理由");
                agree_refuse.setText("拒绝服务");
                break;
        }
        agree_refuse_commit.setOnClickListener(this);
        need_stomach.setOnClickListener(this);
        no_parking.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.agree_refuse_commit://提交
                // The note is sent exactly as typed; an empty note is not blocked here.
                getTopup(id,agree,edit_first.getText().toString());
                break;
            case R.id.need_stomach://空腹
                // Each phrase is appended at most once: the contains check makes a second tap do
                // nothing, so tapping twice still leaves the phrase in the note only once.
                if(!edit_first.getText().toString().contains("必须空腹")){
                    edit_first.setText(edit_first.getText().toString()+"必须空腹");
                    // setText leaves the cursor at the start, so it is moved to the end, where
                    // further typing follows the appended phrase.
                    edit_first.setSelection(edit_first.getText().toString().length());
                }

                break;
            case R.id.no_parking://停车位
                if(!edit_first.getText().toString().contains("医院停车位紧张")){
                    edit_first.setText(edit_first.getText().toString()+"医院停车位紧张");
                    edit_first.setSelection(edit_first.getText().toString().length());
                }

                break;
        }
    }

    public void getTopup(int id,int type,String info) {
        Intent intent = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        Task task;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        params.put("type", type);
        params.put("info", info);
        // Request code 286 ties this Task's reply to the matching case in onActivityResult.
        task = new Task(286, params, 2, "Service/service/dnAgreeSer", MyPayBean.class, "getInfo");
        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 286);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 286:
                if (resultCode == 1) {
                    Toast.makeText(this, "消息发送成功", Toast.LENGTH_SHORT).show();
                    // Passes success on to the screen that opened this one before it closes.
                    setResult(1);
                    finish();
                } else if (resultCode == -1) {
                    AppException e = (AppException) data.getSerializableExtra("error");
                    e.makeToast(this);
                }
                break;
        }
    }
    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {

    }
}
