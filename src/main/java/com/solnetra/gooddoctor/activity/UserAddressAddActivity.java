/*
 * Lets the user pick a province, city and county from three chained spinners and type two detail
 * lines, then returns the filled Address to the caller. onCreate reads an optional "address"
 * extra. initPresenters binds the views and prefills the text fields. initLoadingView loads the
 * area lists, sets the starting selections and attaches the spinner listeners. The shared Address
 * object tracks the current selection: changing a higher level refills the lists below it and
 * resets them to their first entry, and the submit button checks the detail text and finishes with
 * result code 1.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.db.AreaManager;
import com.solnetra.gooddoctor.model.Address;
import com.solnetra.gooddoctor.model.Area;
import com.solnetra.gooddoctor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择服务用户地址
 */
public class UserAddressAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * titleView and submitButton are the title-bar views found by activity_title and activity_btn;
     * the button text is set to the finish label and it is the only view wired to onClick.
     */
    private TextView titleView, submitButton;
    private EditText addrFirstEdit, addrSecondEdit;

    private Spinner provinceSpinner, citySpinner, countySpinner;
    private AreaAdapter provinceAdapter, cityAdapter, countyAdapter;

    /**
     * Backing lists handed to the three adapters; they are cleared and refilled in place rather
     * than replaced, so each adapter keeps the same list object and only needs
     * notifyDataSetChanged.
     */
    private List<Area> provinces = new ArrayList<Area>();
    private List<Area> cities = new ArrayList<Area>();
    private List<Area> counties = new ArrayList<Area>();

    /**
     * The address being edited; it comes from the intent when editing or is created in
     * initLoadingView, so it is non-null once setup finishes, and every listener and onClick write
     * into it.
     */
    private Address address;

    @Override
    public void dispatch(Object... args) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address_add);

        // Null when adding a new address; initLoadingView branches on this.
        address = (Address) getIntent().getSerializableExtra("address");

        initPresenters();
        initLoadingView();
    }

    private void initPresenters() {
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("添加服务地址");

        submitButton = (TextView) findViewById(R.id.activity_btn);
        submitButton.setText("完成");

        provinceSpinner = (Spinner) findViewById(R.id.user_address_add_province);
        citySpinner = (Spinner) findViewById(R.id.user_address_add_city);
        countySpinner = (Spinner) findViewById(R.id.user_address_add_county);
        addrFirstEdit = (EditText) findViewById(R.id.user_address_add_edit);
        addrSecondEdit = (EditText) findViewById(R.id.user_address_add_edit1);

        submitButton.setOnClickListener(this);
        // When editing, the two detail lines are prefilled from the passed address.
        if (address != null) {
            addrFirstEdit.setText(address.getAddr_f());
            addrSecondEdit.setText(address.getAddr_s());
        }
    }

    private void initLoadingView() {
        provinceAdapter = new AreaAdapter(this, provinces);
        // Provinces are the top level, queried with parent id 0 and level 1.
        provinces.clear();
        provinces.addAll(queryAreas(0, 1));
        provinceSpinner.setAdapter(provinceAdapter);

        cityAdapter = new AreaAdapter(this, cities);
        citySpinner.setAdapter(cityAdapter);

        countyAdapter = new AreaAdapter(this, counties);
        countySpinner.setAdapter(countyAdapter);


        if (address != null) {
            // The spinner position is taken as the province id minus one, so province id 3 selects
            // position 2; this depends on the province list being ordered by id starting at 1.
            provinceSpinner.setSelection(address.getPro_id() - 1, true);

            // Cities and counties are loaded by parent id, then the stored id is searched for to
            // place the selection.
            cities.clear();
            cities.addAll(queryAreas(address.getPro_id(), 2));
            cityAdapter.notifyDataSetChanged();

            // Linear scan for the stored city id; if none matches, the spinner stays at its
            // default position.
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).id == address.getCity_id()) {
                    citySpinner.setSelection(i, true);
                }
            }

            counties.clear();
            counties.addAll(queryAreas(address.getCity_id(), 3));
            countyAdapter.notifyDataSetChanged();

            for (int i = 0; i < counties.size(); i++) {
                if (counties.get(i).id == address.getCounty_id()) {
                    countySpinner.setSelection(i, true);
                }
            }
        } else {

            address = new Address();

            // With a known current location, the names are copied from the app context and turned
            // into ids through AreaManager.
            if (createNonceStr()) {
                address.setPro_name(appContext.provinceName);
                address.setCity_name(appContext.cityName);
                address.setCounty_name(appContext.countyName);

                address.setPro_id(AreaManager.getInstance(appContext).getProvinceId(appContext.provinceName));
                provinceSpinner.setSelection(address.getPro_id() - 1, true);

                cities.clear();
                cities.addAll(queryAreas(address.getPro_id(), 2));
                cityAdapter.notifyDataSetChanged();

                address.setCity_id(AreaManager.getInstance(appContext).getCityId(appContext.cityName));
                // A city id of 0 means the name was not found, so the first city of the province
                // is used instead and the spinner is left at its default position.
                if (address.getCity_id() == 0) {
                    address.setCity_id(cities.get(0).id);
                    address.setCity_name(cities.get(0).name);
                } else {
                    for (int i = 0; i < cities.size(); i++) {
                        if (cities.get(i).id == address.getCity_id()) {
                            citySpinner.setSelection(i, true);
                        }
                    }
                }

                counties.clear();
                counties.addAll(queryAreas(address.getCity_id(), 3));
                countyAdapter.notifyDataSetChanged();

                address.setCounty_id(AreaManager.getInstance(appContext).getCountyId(appContext.countyName));
                // Same fallback for the county: 0 means no match, so the first county of the
                // chosen city is taken.
                if (address.getCounty_id() == 0) {
                    address.setCounty_id(counties.get(0).id);
                    address.setCounty_name(counties.get(0).name);
                } else {
                    for (int i = 0; i < counties.size(); i++) {
                        if (counties.get(i).id == address.getCounty_id()) {
                            countySpinner.setSelection(i, true);
                        }
                    }
                }
            } else {
                // Without a current location, the address defaults to the first province, its
                // first city and that city's first county, relying on each level having at least
                // one entry.
                address.setPro_id(provinces.get(0).id);
                address.setPro_name(provinces.get(0).name);
                provinceSpinner.setSelection(0, true);

                cities.clear();
                cities.addAll(queryAreas(provinces.get(0).id, 2));
                cityAdapter.notifyDataSetChanged();

                address.setCity_id(cities.get(0).id);
                address.setCity_name(cities.get(0).name);
                citySpinner.setSelection(0, true);

                counties.clear();
                counties.addAll(queryAreas(cities.get(0).id, 3));
                countyAdapter.notifyDataSetChanged();

                address.setCounty_id(counties.get(0).id);
                address.setCounty_name(counties.get(0).name);
            }
        }

        // Picking a province reloads its cities and, from the first city, its counties, and resets
        // the address's city and county to those first entries so it never holds a city from
        // another province.
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                address.setPro_id(provinces.get(arg2).id);
                address.setPro_name(provinces.get(arg2).name);

                cities.clear();
                cities.addAll(queryAreas(provinces.get(arg2).id, 2));
                cityAdapter.notifyDataSetChanged();

                address.setCity_id(cities.get(0).id);
                address.setCity_name(cities.get(0).name);

                counties.clear();
                counties.addAll(queryAreas(cities.get(0).id, 3));
                countyAdapter.notifyDataSetChanged();

                address.setCounty_id(counties.get(0).id);
                address.setCounty_name(counties.get(0).name);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Picking a city reloads only the counties and resets the county to the first one; the
        // province stays as it is.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                address.setCity_id(cities.get(arg2).id);
                address.setCity_name(cities.get(arg2).name);

                counties.clear();
                counties.addAll(queryAreas(cities.get(arg2).id, 3));
                countyAdapter.notifyDataSetChanged();

                address.setCounty_id(counties.get(0).id);
                address.setCounty_name(counties.get(0).name);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Only the county fields change here, since no level lies below it.
        countySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                address.setCounty_id(counties.get(arg2).id);
                address.setCounty_name(counties.get(arg2).name);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Fetches areas of the given level whose parent is pid (1 province, 2 city, 3 county as used
     * in this class); the result is cast to ArrayList for the addAll calls that refill the lists.
     */
    private ArrayList<Area> queryAreas(int pid, int type) {
        return (ArrayList<Area>) AreaManager.getInstance(this).getAreas(pid, type);
    }

    /**
     * True only when the app context holds a non-null, non-empty city name; this decides whether
     * the current location is preselected.
     */
    private boolean createNonceStr() {
        if (appContext.cityName != null && !appContext.cityName.equals("")) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_btn) {
            // The address is rejected only when both detail lines are blank after trimming; one
            // filled line is enough.
            if (addrFirstEdit.getText().toString().trim().equals("") && addrSecondEdit.getText().toString().trim().equals("")) {
                ToastUtils.showShortText(appContext, "请填写详细地址");
            } else {
                address.setAddr_f(addrFirstEdit.getText().toString().trim());
                address.setAddr_s(addrSecondEdit.getText().toString().trim());

                Intent intent = new Intent();
                intent.putExtra("address", address);
                // The caller reads result code 1 with the updated address under "address".
                setResult(1, intent);
                finish();
            }
        }
    }

    /**
     * Spinner adapter that shows each Area's name in item_area; its data and change callbacks do
     * nothing because the activity fills the lists directly.
     */
    class AreaAdapter extends BaseListAdapter {

        public AreaAdapter(BaseActivity activity, List<Area> content) {
            super(activity, R.layout.item_area, content);
        }

        @Override
        public String getData() {
            return null;
        }

        @Override
        public void notifyDataChanged(Object value, boolean isReg) {

        }

        @Override
        public void convert(ViewHolder holder, Object item) {
            bindArea(holder, (Area) item);
        }

        public void bindArea(ViewHolder holder, Area area) {
            holder.setText(R.id.area_name, area.name);
        }
    }
}
