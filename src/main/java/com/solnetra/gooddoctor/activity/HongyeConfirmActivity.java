/*
 * Shows the details of an order, passed in as the intent extras "orderid", "name", "phone", "ill"
 * and "describe", as read-only text. The confirm button opens MainActivity. loadListener shows the
 * loading view when a task starts and hides it only when an exception occurs.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

public class HongyeConfirmActivity extends BaseActivity {

    private TextView orderNoView;
    private TextView nameView;
    private TextView phoneView;
    private TextView illView;
    private TextView describeView;
    private Button confirmButton;

    private TaskHelper<Object> taskExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongye_confirm);
        taskExecutor = new TaskHelper<>();
        initPresenters();
    }

    /**
     * 控件初始化
     */
    private void initPresenters() {
        orderNoView = findViewById(R.id.hongye_confirm_no);
        nameView = findViewById(R.id.hongye_confirm_name);
        phoneView = findViewById(R.id.hongye_confirm_phone);
        illView = findViewById(R.id.hongye_confirm_ill);
        describeView = findViewById(R.id.hongye_confirm_describe);
        confirmButton = findViewById(R.id.hongye_confirm_btn);

        // A missing extra gives null, which TextView shows as empty text.
        orderNoView.setText(getIntent().getStringExtra("orderid"));
        nameView.setText(getIntent().getStringExtra("name"));
        phoneView.setText(getIntent().getStringExtra("phone"));
        illView.setText(getIntent().getStringExtra("ill"));
        describeView.setText(getIntent().getStringExtra("describe"));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity starts with no flags and without finish(), so this screen stays on
                // the back stack under it.
                Intent intent = new Intent(HongyeConfirmActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * This screen handles no dispatched actions.
     */
    @Override
    public void dispatch(Object... objects) {

    }

    /**
     * 加载回调
     */
    private ICallback<String> loadListener = new ICallback<String>() {
        @Override
        public void onPreExecute(Object taskAttr) {
            // Only the EXCEPTION branch below hides this view again, alongside toasting the error.
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Object taskAttr, Code state, Exception e, String result) {
            ApiRequest request = (ApiRequest) taskAttr;
            switch (state) {
                case SUCCESS:
                    // No request type has a case here, so a successful result changes nothing.
                    switch (request.getParams().getType()) {
                        default:
                            break;
                    }
                    break;
                case EXCEPTION:
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.showShortText(appContext, e.getMessage());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProgress(Object taskAttr, int percent, long current, long total, Object tag) {

        }
    };

}
