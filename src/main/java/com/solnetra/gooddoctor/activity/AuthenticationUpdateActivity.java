/*
 * Shows the qualification-certification screen for medical staff and, when its button is tapped,
 * opens AuthenticationReupdateActivity. It passes along the user type stored in preferences and
 * the Authentication object this screen was started with, then closes itself.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.model.Authentication;
import com.solnetra.gooddoctor.util.PreferenceUtils;

public class AuthenticationUpdateActivity extends BaseActivity {
    private TextView titleView;                  //标题栏
    private Button updateButton;                 //修改资格认证按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_update);
        //初始化控件
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("医护人员资格认证");
        updateButton = (Button) findViewById(R.id.authentication_update_btn);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuthenticationUpdateActivity.this, AuthenticationReupdateActivity.class);
                // Reads the user type saved under "user_user_type", with an empty string as the
                // default value.
                String doc_type = (String) PreferenceUtils.get(appContext, "user_user_type", "");
                intent.putExtra("doc_type", doc_type);
                // Forwards the "auth" extra unchanged, so the next screen gets whatever object
                // this screen received.
                intent.putExtra("auth", (Authentication) getIntent().getSerializableExtra("auth"));
                startActivity(intent);
                // Finishing here means Back from the next screen skips this one.
                finish();
            }
        });
    }


    @Override
    public void dispatch(Object... params) {

    }
}
