/*
 * Shows a registration choice screen with two buttons, one for company and one for personal Hugong
 * sign-up, and forwards either choice to RegisterFirstActivity. The click handler passes the same
 * "tag" value 2 and a differing "which_nurse" value so the next screen can tell the two routes
 * apart.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.logic.BaseActivity;

public class RegisterHugongActivity extends BaseActivity implements View.OnClickListener {
    private Button hugong_company_register; //护工公司注册
    private Button hugong_personal_register; //个人护工注册

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_hugong);
        // Must follow setContentView, since findViewById searches the inflated layout and would
        // return null before it, making setOnClickListener throw.
        initView();
    }

    /**
     * 注册行为事件
     */
    private void initView() {
        hugong_company_register = (Button) findViewById(R.id.hugong_company_register);
        hugong_personal_register = (Button) findViewById(R.id.hugong_personal_register);

        // Both buttons share this activity as their listener, so onClick separates them by view
        // id.
        hugong_company_register.setOnClickListener(this);
        hugong_personal_register.setOnClickListener(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {

    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        Bundle bundle = null;
        // Clicks from any other id match no case and start nothing.
        switch (view.getId()){
            case R.id.hugong_company_register:
                //点击页面护工公司注册按钮
                intent = new Intent(this,RegisterFirstActivity.class);
                bundle = new Bundle();
                bundle.putInt("tag",2);  //页面来源标示
                // Only which_nurse differs between branches, 4 here versus 3 for personal
                // registration.
                bundle.putInt("which_nurse",4);  //护工分为公司注册 和 个人注册
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.hugong_personal_register:
                //点击护工个人注册按钮
                Intent intent_nurse = new Intent(this,RegisterFirstActivity.class);
                Bundle bundle_nurse = new Bundle();
                bundle_nurse.putInt("tag",2);  //页面来源标示
                bundle_nurse.putInt("which_nurse",3);  //护工分为公司注册 和 个人注册
                intent_nurse.putExtras(bundle_nurse);
                startActivity(intent_nurse);
                break;
        }
    }
}
