/*
 * Sets the title and the button label for this screen, and opens TijianDetailActivity when that
 * button is tapped. initView looks up the title, button, scroll view and list, then registers this
 * activity as the button's click listener.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.shizhefei.mvc.MVCHelper;

public class TijianActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_btn;
    private MyMesureListView lv_tijian;
    private ScrollView scroll;
    private BaseListAdapter adapter;
    private MVCHelper<String> mvcHelper;
    private PagedRequest mDataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tijian);
        initView();
    }

    @Override
    public void dispatch(Object... obj) {

    }

    /**
     * Runs once from onCreate, after the content view is set, since every lookup here depends on
     * that layout.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.activity_title);
        tv_title.setText("上门体检");
        tv_btn = (TextView) findViewById(R.id.activity_btn);
        tv_btn.setText("下一步");
        scroll = (ScrollView) findViewById(R.id.tijian_scroll);
        lv_tijian = (MyMesureListView) findViewById(R.id.tijian_list);
        tv_btn.setOnClickListener(this);
    }

    /**
     * Only the title bar button is registered, so activity_btn is the only id this switch has to
     * handle.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.activity_btn:
                intent = new Intent(this, TijianDetailActivity.class);
                startActivity(intent);
                break;
        }
    }
}
