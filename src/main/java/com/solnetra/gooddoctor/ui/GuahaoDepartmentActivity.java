/*
 * Lists the sub-departments of the department passed in the "department" extra, under its
 * super-department name. Tapping a row opens GuahaoDoctorsActivity with that row's ids and name
 * plus the forwarded city_id.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.GuahaoDepartListAdapter;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Department2;
import com.solnetra.gooddoctor.model.DepartmentSon2;

public class GuahaoDepartmentActivity extends BaseActivity {

    private Department2 department;
    private TextView tv_title;
    private ListView lv_department;
    private GuahaoDepartListAdapter adapter;
    private String title = "";
    private int city_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guahao_department);
        department = (Department2) getIntent().getSerializableExtra("department");
        // Defaults to 0 when absent and is forwarded unchanged to the doctors screen.
        city_id = getIntent().getIntExtra("city_id", 0);

        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.guahao_department_title);
        lv_department = (ListView) findViewById(R.id.guahao_department_list);

        // Needs a non-null department extra, since its name and sub-department list are read here
        // without a check.
        tv_title.setText(department.getSuper_depart_name());
        adapter = new GuahaoDepartListAdapter(department.getSon(),
                application);
        lv_department.setAdapter(adapter);

        lv_department.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(GuahaoDepartmentActivity.this, GuahaoDoctorsActivity.class);
                intent.putExtra("super_depart_id", department.getSuper_depart_id());
                // position indexes department.getSon() directly, which works because the adapter
                // was built on that same list.
                intent.putExtra("depart_id", department.getSon().get(position).getDepart_id());
                intent.putExtra("depart_name", department.getSon().get(position).getDepart_name());
                intent.putExtra("city_id", city_id);
                // Every tap from this screen sends hos_id 0.
                intent.putExtra("hos_id", 0);
                startActivity(intent);
            }
        });

    }

    @Override
    public void init() {
    }

    @Override
    public void refresh(Object... param) {
    }

}
