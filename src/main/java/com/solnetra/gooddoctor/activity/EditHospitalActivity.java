/*
 * Lets the user type or pick a hospital name and returns it to the caller with an id. onCreate
 * resolves an area id from appContext.areaName through AreaManager, keeping 1 when the name is
 * empty, builds the views and requests the hospital list for that area. As the user types, each
 * hospital whose name contains the trimmed text is copied into the list shown. Picking a row or
 * pressing done calls createNonceStr, which returns the text with the picked hospital's id only
 * when the text still equals the picked name, and "0" otherwise.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.db.AreaManager;
import com.solnetra.gooddoctor.model.Hospital;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.shizhefei.task.ICallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditHospitalActivity extends BaseActivity {

    private TextView titleView;
    private TextView doneButton;
    private EditText nameEdit;
    private ListView hospitalListView;
    private BaseListAdapter adapter;
    private com.shizhefei.task.TaskHelper<Object> taskManager;
    /**
     * Replaced on each successful list response; matchedHospitals is the list object the adapter
     * is bound to, so it is only cleared and refilled, never replaced, and it stays empty until
     * the user types.
     */
    private List<Hospital> allHospitals = new ArrayList<>();
    private List<Hospital> matchedHospitals = new ArrayList<>();
    private String selectedId = "0";
    private String selectedName = "";
    private int areaId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_hospital);
        taskManager = new com.shizhefei.task.TaskHelper<>();
        if (!appContext.areaName.equals("")) {
            areaId = AreaManager.getInstance(appContext).getAreaId(appContext.areaName);
        }
        initPresenters();
        initLoadingView();
    }

    private void initPresenters() {

        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("医院名称");
        doneButton = (TextView) findViewById(R.id.activity_btn);
        doneButton.setText("完成");
        nameEdit = (EditText) findViewById(R.id.edit_hospital_edit);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text must be non-empty; a name typed without picking a row is still
                // returned, with id "0".
                if (nameEdit.getText().toString().trim().equals("")) {
                    ToastUtils.showShortText(appContext, "请填写医院名称");
                    return;
                }
                createNonceStr();
            }
        });
        hospitalListView = (ListView) findViewById(R.id.edit_hospital_list);
        adapter = new BaseListAdapter(this, R.layout.item_edit_hospital, matchedHospitals) {
            @Override
            public void convert(ViewHolder holder, Object obj) {
                Hospital hospital = (Hospital) obj;
                holder.setText(R.id.edit_hospital_name, hospital.getHos_name());
            }

            @Override
            public void notifyDataChanged(Object item, boolean checked) {

            }

            @Override
            public Object getData() {
                return null;
            }
        };
        hospitalListView.setAdapter(adapter);
        hospitalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedId = matchedHospitals.get(position).getId();
                selectedName = matchedHospitals.get(position).getHos_name();
                // selectedName is set before setText, so the compare in createNonceStr matches;
                // setText also fires the text watcher and refilters the list just before the
                // screen finishes.
                nameEdit.setText(matchedHospitals.get(position).getHos_name());
                createNonceStr();
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                matchedHospitals.clear();
                for (int i = 0; i < allHospitals.size(); i++) {
                    // contains with an empty string is true for every name, so clearing the field
                    // shows all hospitals; typing "人民" keeps only names containing it. Text typed
                    // before the list arrives is filtered against an empty list until it changes
                    // again.
                    if (allHospitals.get(i).getHos_name().contains(nameEdit.getText().toString().trim())) {
                        matchedHospitals.add(allHospitals.get(i));
                    }
                }
                Log.v("list", matchedHospitals.toString());
                Log.v("list_hospital", allHospitals.toString());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initLoadingView() {
        Map<String, String> map = new HashMap<>();
        map.put("area_id", areaId + "");
        // Type 60 is what onPostExecute matches to recognise this response.
        RequestData requestData = new RequestData("system/getHospitalList", map, 60, 0);
        taskManager.execute(new ApiRequest(requestData, appContext), callback);
    }

    private ICallback<String> callback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object requestObj) {

        }

        @Override
        public void onProgress(Object requestObj, int total, long completed, long speed, Object netLoadObj) {

        }

        @Override
        public void onPostExecute(Object requestObj, com.shizhefei.task.Code state, Exception e, String content) {
            ApiRequest apiRequest = (ApiRequest) requestObj;
            switch (state) {
                case EXCEPTION:
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.showShortText(appContext, e.getMessage());
                    break;
                case SUCCESS:
                    switch (apiRequest.getParams().getType()) {
                        case 60:
                            // Only stores the list; the shown list is not refreshed until the next
                            // text change.
                            allHospitals = Hospital.getList(content);
                            break;
                    }
                    break;
            }
        }
    };

    private void createNonceStr() {
        Intent intent = new Intent();
        intent.putExtra("content", nameEdit.getText().toString().trim());
        // Picking row "A" sets selectedId to its id; editing the text to "A2" afterwards no longer
        // matches, so "0" is sent. With no pick, selectedName is empty and never equals the
        // non-empty text, so the id is "0".
        if (nameEdit.getText().toString().trim().equals(selectedName)) {
            intent.putExtra("id", selectedId);
        } else {
            intent.putExtra("id", "0");
        }
        setResult(1, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        taskManager.destroy();
        super.onDestroy();
    }

    @Override
    public void dispatch(Object... params) {

    }
}
