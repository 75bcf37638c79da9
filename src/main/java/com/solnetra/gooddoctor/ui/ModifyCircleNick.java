/*
 * Lets the user change their nickname as a circle member. The Circle passed in the "circle" extra
 * fills the field and supplies member_id. A valid name is sent as a Task through LoadingActivity.
 * On success, LoadingActivity's result Intent is handed back to this screen's caller with result
 * code 1.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Circle;
import com.solnetra.gooddoctor.util.StringUtils;

import java.util.HashMap;

/**
 * 修改会员昵称
 */
public class ModifyCircleNick extends BaseActivity implements View.OnClickListener {
    private Intent intent;
    private Circle circle;
    private EditText myself_nickname_edit;
    private ImageButton myself_modify_nickname_button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myself_modify_nickname);
        intent=getIntent();
        // The screen needs this extra; initView reads the nickname from it right away.
        circle=(Circle)intent.getSerializableExtra("circle");
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView(){
        myself_nickname_edit=(EditText)findViewById(R.id.myself_nickname_edit);
        myself_nickname_edit.setText(circle.getNick_name());
        myself_modify_nickname_button=(ImageButton)findViewById(R.id.myself_modify_nickname_button);
        myself_modify_nickname_button.setOnClickListener(this);
    }
    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.myself_modify_nickname_button:
                modifyNickName();
                break;

        }
    }


    /**
     * 修改昵称
     */
    protected void modifyNickName() {
        String name=myself_nickname_edit.getText().toString();
        // Names failing checkUsernameInput get a message: more than 16 characters is reported as
        // too long and anything else as a wrong format, so a 17-character name gets the length
        // message.
        if (!StringUtils.checkUsernameInput(name)) {
            if(name.length()>16){
                Toast.makeText(this, "您输入的昵称过长请重新输入", Toast.LENGTH_SHORT).show();

            }else{
                Toast.makeText(this, "请输入正确的格式", Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent it = new Intent(this, LoadingActivity.class);
            Bundle mBundle = new Bundle();
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("member_id",circle.getMember_id());
            params.put("nick_name",name);
            // Task id 14 matches the request code checked in onActivityResult.
            Task task = new Task(14, params, 1,
                    "circle/modifyMember", Circle.class, "parseModifyMember");
            mBundle.putSerializable("task", task);
            it.putExtras(mBundle);
            startActivityForResult(it, 14);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 14:
                if (resultCode == 1) {
                    String register = data.getStringExtra("result");
                    Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
                    // Forwards LoadingActivity's Intent unchanged, with code 1, to this screen's
                    // caller.
                    setResult(1,data);
                    finish();
                } else if (resultCode == -1) {
                    AppException e = (AppException) data.getSerializableExtra("error");
                    e.makeToast(this);
                }
                break;
        }
    }
}
