/*
 * Collects a province, city and street address for a home visit, then asks the server through
 * LoadingActivity whether that city offers the service before moving to
 * DoctorUpDoorReleaseActivity. Both spinners are filled from the local area table. They are
 * preselected from the device location when hasLocation is true, and otherwise set to the first
 * province and its first city. Their listeners keep provinceId, cityId, province_name and
 * city_name current. CheckInfo sends the ids in a Task with request code 272, and onActivityResult
 * either forwards every extra plus the combined address or shows a not-available notice.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.AreaAdapter2;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Area;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.util.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 填写上门服务地址
 */
public class DoctorUpDoorAddressActivity extends BaseActivity implements
        View.OnClickListener {
    private Spinner sp_province, sp_city;
    private AreaAdapter2 provinceAdapter, cityAdapter;
    private EditText et_detail;
    /**
     * Sent in the server check and forwarded to the release screen; set from the location lookup
     * or by the spinner listeners.
     */
    private int provinceId, cityId;
    private TextView tv_next;
    private int which_type;
    private DialogHelper helper;
    private int width;
    /**
     * 1 when launched from DoctorUpDoorActivity, 2 from DoctorServiceLineActivity; only 1 makes
     * onActivityResult forward service_type.
     */
    private int which_page;
    private String province_name;
    private String city_name;
    private static final String TAG = "DoctorUpDoorAddressActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_updoor_address);
        WindowManager wm = getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        helper = new DialogHelper(this, application, width);
        which_type = getIntent().getIntExtra("which_type", 0);
        which_page = getIntent().getIntExtra("which_page", 0);
        // initView runs first because initSpinner uses the spinner fields it assigns.
        initView();
        initSpinner();
    }

    private void initView() {
        sp_province = (Spinner) findViewById(R.id.doctor_updoor_address_province);
        sp_city = (Spinner) findViewById(R.id.doctor_updoor_address_city);
        et_detail = (EditText) findViewById(R.id.doctor_updoor_address_detail);
        tv_next = (TextView) findViewById(R.id.doctor_updoor_address_btn);
        tv_next.setOnClickListener(this);
        if (hasLocation()) {
            // The three parts are joined with no separator and later follow the province and city
            // names in add_plus.
            et_detail.setText(application.district + application.mStreet
                    + application.mStreetNumber);
        }
    }

    private void initSpinner() {
        // Parent 0 with type 1 loads the provinces; cities are type 2 under a province id.
        ArrayList<Area> province = getAreaList(0, 1);
        provinceAdapter = new AreaAdapter2(this, province);
        sp_province.setAdapter(provinceAdapter);

        if (hasLocation()) {
            province_name = application.mLocationProvince;
            city_name = application.city;
            provinceId = GenericDAO.getInstance(application).getProvinceID(
                    application.mLocationProvince);

            // Assumes the province list is ordered by id starting at 1, so id 3 sits at position
            // 2.
            sp_province.setSelection(provinceId - 1, true);

            ArrayList<Area> city = getAreaList(provinceId, 2);
            cityAdapter = new AreaAdapter2(this, city);
            sp_city.setAdapter(cityAdapter);
            cityId = GenericDAO.getInstance(application).getCityId(
                    application.city);

            // Finds the position of the located city id among this province's cities; with no
            // match, the city spinner keeps its default selection.
            for (int i = 0; i < city.size(); i++) {
                Area area = city.get(i);
                if (area.id == cityId) {
                    sp_city.setSelection(i, true);
                }
            }
        } else {
            // Without a location, the first province and its first city are preselected and their
            // names recorded.
            province_name = province.get(0).name;
            sp_province.setSelection(0, true);
            Area pro = province.get(0);
            ArrayList<Area> city = getAreaList(pro.id, 2);
            city_name = city.get(0).name;
            cityAdapter = new AreaAdapter2(this, city);
            sp_city.setAdapter(cityAdapter);
            sp_city.setSelection(0, true);
        }
        sp_province
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        // Changing the province reloads the city list from the area table and
                        // resets the city spinner to its first entry; cityId and city_name change
                        // only in the city listener.
                        Area pro = provinceAdapter.getItem(position);
                        provinceId = pro.id;
                        province_name = pro.name;
                        ArrayList<Area> city = getAreaList(pro.id, 2);
                        cityAdapter = new AreaAdapter2(
                                DoctorUpDoorAddressActivity.this, city);
                        sp_city.setAdapter(cityAdapter);
                        sp_city.setSelection(0, true);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
        sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Reads from the current cityAdapter, which the province listener replaces on
                // every province change.
                Area city = cityAdapter.getItem(position);
                cityId = city.id;
                city_name = city.name;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void CheckInfo() {
        Intent intent = new Intent(DoctorUpDoorAddressActivity.this,
                LoadingActivity.class);
        Bundle mBundle = new Bundle();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("province_id", provinceId);
        params.put("city_id", cityId);
        // Request code 272 must match the case in onActivityResult; LoadingActivity receives this
        // Task under the key task, and its result code decides the next step.
        Task task = new Task(272, params,
                2, "Service/Service/checkIsDocNur",
                TbUser.class, "getReset");
        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 272);
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 272:
                // Result 1 continues to the release screen with all forwarded extras plus the
                // chosen location.
                if (resultCode == 1) {
                    Intent in = new Intent(DoctorUpDoorAddressActivity.this,
                            DoctorUpDoorReleaseActivity.class);
                    in.putExtra("which_type", which_type);
                    in.putExtra("which_page", which_page);
                    // These extras are copied from this screen's own Intent and are set only when
                    // DoctorServiceLineActivity opened it; from DoctorUpDoorActivity they arrive
                    // as null, or 0 for user_id.
                    in.putExtra("city_name", getIntent().getStringExtra("city_name"));
                    in.putExtra("user_name", getIntent().getStringExtra("user_name"));
                    in.putExtra("user_id", getIntent().getIntExtra("user_id", 0));
                    in.putExtra("money", getIntent().getStringExtra("money"));
                    in.putExtra("name", getIntent().getStringExtra("name"));
                    in.putExtra("service_area", getIntent().getStringExtra("service_area"));
                    in.putExtra("provinceId", provinceId);
                    in.putExtra("cityId", cityId);
                    // Province, city and detail are concatenated without separators; for example,
                    // names A and B with detail C give ABC.
                    in.putExtra("add_plus",
                            province_name + city_name + et_detail.getText().toString());
                    if (which_page == 1)
                        in.putExtra("service_type", getIntent()
                            .getSerializableExtra("service_type"));
                    startActivity(in);
                    // Finishing here means back from the release screen skips this form.
                    finish();
                } else if (resultCode == -1) {
                    // Result -1 shows a notice that the city has no home-visit service, and its
                    // button only dismisses it; any other result code does nothing.
                    helper.showIsLogin2(TAG, "sure",
                            "该城市尚未开通医护上门服务",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    helper.disMiss();
                                }
                            });
                }
                break;
        }

    }

    @Override
    public void onClick(View view) {// 点击选择地址按钮，到下一页
        switch (view.getId()) {
            case R.id.doctor_updoor_address_btn:
                CheckInfo();
                break;
        }
    }

    /**
     * Logs the list and returns it unchanged; callers index it directly, for example
     * province.get(0), so an empty table throws there.
     */
    private ArrayList<Area> getAreaList(int parent_id, int area_type) {
        ArrayList<Area> list = (ArrayList<Area>) GenericDAO.getInstance(this)
                .getAreaList(parent_id, area_type);
        Log.d(TAG, "category list is null ??" + list);
        return list;
    }

    /**
     * True only when both the located province and the city name are non-null; an empty city
     * string still counts as a location.
     */
    private boolean hasLocation() {
        boolean flag = false;
        if (application.mLocationProvince != null
                && application.city != null) {
            flag = true;
        } else if ("".equals(application.city)) {
        }
        return flag;
    }
}
