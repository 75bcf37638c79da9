/*
 * Labels the title bar button and opens TijianReleaseActivity when it is tapped. initView looks up
 * the title, the button and the list from activity_tijian_detail, then registers this activity as
 * the button's listener.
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
import com.solnetra.gooddoctor.view.MyMesureListView;

public class TijianDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_btn;
    private MyMesureListView lv_tijian;
    private ScrollView scroll;
    private BaseListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tijian_detail);
        initView();
    }

    @Override
    public void dispatch(Object... obj) {

    }

    /**
     * Only the button gets text here; the title view is looked up but keeps whatever text its
     * layout gives it.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.activity_title);
        tv_btn = (TextView) findViewById(R.id.activity_btn);
        tv_btn.setText("下一步");
        lv_tijian = (MyMesureListView) findViewById(R.id.tijian_detail_list);
        tv_btn.setOnClickListener(this);
    }

    /**
     * The only registered click target is activity_btn; its tap starts TijianReleaseActivity
     * without extras.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.activity_btn:
                intent = new Intent(this, TijianReleaseActivity.class);
                startActivity(intent);
                break;
        }
    }
}
