/*
 * Shows the detail of one operation, chosen by the "id" extra. onCreate binds the views and
 * installs the handler, then starts getDetailOnline only for a nonzero id. getDetailOnline fetches
 * the record on a worker thread into the shared operation field and posts a message to the
 * handler. Only a message with what 91, which is set after a successful fetch, makes the handler
 * copy the fields into the views.
 */
package com.solnetra.gooddoctor.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Operation;
import com.solnetra.gooddoctor.net.ApiClient;

import java.util.HashMap;

public class OperationDetailActivity extends BaseActivity {

    private TextView tv_name, tv_price, tv_unit, tv_charge_basis,tv_is_insurance,tv_description;
    private Operation operation;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_operation_detail);

        initView();

        // Must be assigned before getDetailOnline runs, because the worker thread sends its
        // message through requsetHandler.
        requsetHandler = new MyHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 91:
                        // For example, price 120 and unit "time" display as "¥120" and "/time".
                        tv_price.setText("¥" + operation.getPrice());
                        tv_unit.setText("/" + operation.getUnit());
                        tv_charge_basis.setText(operation.getCharge_basis());
                        tv_is_insurance.setText(operation.getIs_insurance());
                        tv_description.setText(operation.getDescription());
                        break;
                }
            }
        };
        // A missing extra defaults to 0, which shows a toast and leaves the views empty with no
        // request made.
        id = getIntent().getIntExtra("id", 0);
        if (id == 0) {
            Toast.makeText(application, "未找到手术信息", Toast.LENGTH_SHORT).show();
        } else {
            getDetailOnline();
        }
    }

    private void initView() {
        tv_name = (TextView) findViewById(R.id.operation_detail_name);
        tv_price = (TextView) findViewById(R.id.operation_price);
        tv_unit = (TextView) findViewById(R.id.operation_unit);
        tv_charge_basis = (TextView) findViewById(R.id.operation_charge_basis);
        tv_is_insurance = (TextView) findViewById(R.id.operation_is_insurance);
        tv_description = (TextView) findViewById(R.id.operation_description);
    }

    public void getDetailOnline() {
        // The network call runs off the main thread. operation is written here and read only in
        // the handler after the message arrives.
        new Thread(){
            @Override
            public void run() {
                super.run();
                Message msg = new Message();
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("id", id);
                // type 2 is sent with the id for every request from this screen.
                params.put("type", 2);
                try {
                    operation = (Operation) ApiClient.requestBeanData(
                            application,
                            params,
                            "tools/getJbbkCatalogDetail",
                            Operation.class,
                            "getOperationOnline");
                    // what is set only after a successful fetch; on AppException the message is
                    // still sent with what 0, and the handler ignores it.
                    msg.what = 91;
                } catch (AppException e) {
                    e.printStackTrace();
                }
                requsetHandler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {

    }
}
