/*
 * Lets a doctor enter a price for each service in a list passed in through the intent, then sends
 * the priced list to the server. onCreate reads the list, a time string, a doctor type and the
 * from flag. initPresenters binds the list to an adapter whose rows write each edited price back
 * into that same list. onClick blocks submission while any price is empty; otherwise
 * initLoadingView builds the JSON payload and picks one of two requests by from, and the shared
 * callback finishes the screen or moves on to AuthenticationActivity.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.model.DoctorService;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.shizhefei.task.ICallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorServicePriceActivity extends BaseActivity implements View.OnClickListener {

    private Button submitButton;
    /**
     * Replaced in onCreate by the list from the intent; the adapter, the text watchers, the
     * validation loop and the payload builder all read and write this one list object.
     */
    private List<DoctorService> services = new ArrayList<>();
    private MyMesureListView priceListView;
    private com.shizhefei.task.TaskHelper<Object> taskManager;
    private BaseListAdapter serviceAdapter;
    private TextView titleView;
    private String time;
    private String docType;
    /**
     * Read in onCreate with a default of 0, so a caller that omits the extra gets the add-service
     * request.
     */
    private int from; // 来源 0 添加医生服务，否则设置服务后去认证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_service_price);
        taskManager = new com.shizhefei.task.TaskHelper<>();
        services = (List<DoctorService>) getIntent().getSerializableExtra("list");
        time = getIntent().getStringExtra("time");
        docType = getIntent().getStringExtra("doc_type");
        from = getIntent().getIntExtra("from", 0);
        Log.v("list", services.toString());
        // Must run after services is assigned, because the adapter is built over whatever list
        // object the field holds at that moment.
        initPresenters();
    }

    private void initPresenters() {

        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("设置价格");
        priceListView = (MyMesureListView) findViewById(R.id.doctor_service_price_list);
        submitButton = (Button) findViewById(R.id.doctor_service_price_btn);
        submitButton.setOnClickListener(this);
        serviceAdapter = new BaseListAdapter(this, R.layout.item_doctor_service_price, services) {
            @Override
            public void convert(ViewHolder holder, Object obj) {
                DoctorService service = (DoctorService) obj;
                holder.setText(R.id.doctor_service_price_name, service.getName());
                holder.setText(R.id.doctor_service_price_price, service.getPrice());
                final EditText priceText = (EditText) holder.getView(R.id.doctor_service_price_price);
                priceText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The row's position is looked up through the holder when the text
                        // changes, rather than through obj, so the trimmed price is stored into
                        // the list entry the row shows at that time.
                        services.get(holder.getPosition()).setPrice(priceText.getText().toString().trim());
                    }
                });
                // An empty price field is made focusable and asks for focus, leading the user to
                // it; after a failed check onClick calls notifyDataSetChanged, which reruns this
                // for the visible rows.
                if (priceText.getText().toString().trim().equals("")) {
                    priceText.setFocusable(true);
                    priceText.setFocusableInTouchMode(true);
                    priceText.requestFocus();
                }
            }

            @Override
            public void notifyDataChanged(Object item, boolean checked) {

            }

            @Override
            public Object getData() {
                return null;
            }
        };
        priceListView.setAdapter(serviceAdapter);
    }


    @Override
    public void dispatch(Object... params) {

    }

    private void initLoadingView() {
        // Each service becomes a {name, price} object in one array, wrapped with the time; two
        // services give {"services":[{...},{...}],"time":...}. A JSONException is only printed,
        // and the request below is still sent with whatever was built.
        JSONObject service = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < services.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("name", services.get(i).getName());
                object.put("price", services.get(i).getPrice());
                array.put(object);
            }
            service.put("services", array);
            service.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When from is 0, the whole wrapper is sent as ser_info with the stored user id as doc_id
        // under type 53; otherwise only the array is sent as services under type 100, so time is
        // not sent.
        if (from == 0) {
            Map<String, String> map = new HashMap<>();
            map.put("doc_id", (String) PreferenceUtils.get(DoctorServicePriceActivity.this, "user_user_id", ""));
            map.put("ser_info", service.toString());
            RequestData requestData = new RequestData("Udocinfo/addVisitSer", map, 53, 1);
            taskManager.execute(new ApiRequest(requestData, appContext), callback);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("services", array.toString());
            RequestData requestData = new RequestData("Service/addServices", map, 100, 1);
            taskManager.execute(new ApiRequest(requestData, appContext), callback);
        }
    }

    /**
     * Shared by both requests; the type numbers 53 and 100 given to RequestData in initLoadingView
     * are how onPostExecute tells which one finished.
     */
    private ICallback<String> callback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object requestObj) {
            ApiRequest apiRequest = (ApiRequest) requestObj;
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(Object requestObj, int total, long completed, long speed, Object netLoadObj) {

        }

        @Override
        public void onPostExecute(Object requestObj, com.shizhefei.task.Code state, Exception e, String content) {
            // Hidden before branching, so the loading view goes away on both exception and
            // success; states other than EXCEPTION and SUCCESS end here with no message.
            loadingView.setVisibility(View.GONE);
            ApiRequest apiRequest = (ApiRequest) requestObj;
            switch (state) {
                case EXCEPTION:
                    ToastUtils.showShortText(appContext, e.getMessage());
                    break;
                case SUCCESS:
                    switch (apiRequest.getParams().getType()) {
                        case 53:
                            ToastUtils.showShortText(appContext, "添加服务成功");
                            finish();
                            break;
                        case 100:
                            // After the services are saved on the authentication path, the doctor
                            // type read in onCreate is passed on, and this screen is closed so
                            // back does not return to it.
                            Intent intent = new Intent(DoctorServicePriceActivity.this, AuthenticationActivity.class);
                            intent.putExtra("doc_type", docType);
                            startActivity(intent);
                            finish();
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.doctor_service_price_btn:
                for (int i = 0; i < services.size(); i++) {
                    // Prices are stored trimmed by the text watcher, so a field edited down to
                    // only spaces also counts as empty and stops submission at the first such
                    // service.
                    if (services.get(i).getPrice().equals("")) {
                        ToastUtils.showShortText(appContext, "请先将价格设置完整");
                        serviceAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                initLoadingView();
                break;
        }
    }
}
