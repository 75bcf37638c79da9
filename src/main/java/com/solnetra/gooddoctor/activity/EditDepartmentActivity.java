/*
 * Lets the user pick a department from a two-level list read from the local database and returns
 * the choice to the caller. onCreate opens the database, and initPresenters fills the left list
 * with the top-level departments and the right list with the children of parent id 1. Tapping a
 * parent highlights it and reloads the child list for it; tapping a child fills the text field,
 * records its id and name, and initLoadingView returns them with result code 1 and closes the
 * screen.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.db.AreaManager;
import com.solnetra.gooddoctor.model.Department;

import java.util.List;

public class EditDepartmentActivity extends BaseActivity {

    private TextView titleView;
    private EditText nameEdit;
    private ListView parentListView;
    private ListView childListView;
    private BaseListAdapter parentAdapter;
    private BaseListAdapter childAdapter;
    private SQLiteDatabase database;
    private List<Department> parentDeparts;
    private List<Department> childDeparts;
    /**
     * Index of the highlighted parent row; starts at 0 and changes only on taps in the parent
     * list.
     */
    private int selectedParentIndex = 0;
    /**
     * Sent back unchanged if the user picks a child without tapping any parent, matching the child
     * list loaded for id 1 at startup.
     */
    private String parentDepartId = "1";
    /**
     * These defaults are never returned as they are, since initLoadingView runs only from a child
     * tap, which sets both first.
     */
    private String departId = "0";
    private String departName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_department);
        database = AreaManager.getInstance(appContext).getWritableDatabase();
        initPresenters();
    }

    private void initPresenters() {

        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("科室名称");
        nameEdit = (EditText) findViewById(R.id.edit_department_edit);
        parentListView = (ListView) findViewById(R.id.edit_department_parent);
        childListView = (ListView) findViewById(R.id.edit_department_child);
        parentDeparts = Department.getSuperDepart(database);
        childDeparts = Department.getDepart(database, 1);
        parentAdapter = new BaseListAdapter(this, R.layout.item_department, parentDeparts) {
            @Override
            public void convert(ViewHolder holder, Object obj) {
                Department depart = (Department) obj;
                holder.setText(R.id.department_name, depart.getDepart_name());
                // Only the row at selectedParentIndex is drawn white and every other row grey, so
                // notifyDataSetChanged after a tap moves the highlight.
                if (holder.getPosition() == selectedParentIndex) {
                    holder.setBackgroundColor(R.id.department_name, getResources().getColor(R.color.white));
                } else {
                    holder.setBackgroundColor(R.id.department_name, getResources().getColor(R.color.grey_f2));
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
        parentListView.setAdapter(parentAdapter);
        childAdapter = new BaseListAdapter(this, R.layout.item_ill, childDeparts) {
            @Override
            public void convert(ViewHolder holder, Object obj) {
                Department depart = (Department) obj;
                holder.setText(R.id.ill_name, depart.getDepart_name());
            }

            @Override
            public void notifyDataChanged(Object item, boolean checked) {

            }

            @Override
            public Object getData() {
                return null;
            }
        };
        childListView.setAdapter(childAdapter);
        parentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedParentIndex = position;
                parentDepartId = parentDeparts.get(position).getId() + "";
                // The child list is emptied and refilled in place because childAdapter holds this
                // same list object; setting the adapter again then redraws the child list from its
                // top.
                childDeparts.clear();
                childDeparts.addAll(Department.getDepart(database, parentDeparts.get(position).getId()));
                parentAdapter.notifyDataSetChanged();
                childListView.setAdapter(childAdapter);
            }
        });
        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                nameEdit.setText(childDeparts.get(position).getDepart_name());
                departId = childDeparts.get(position).getId() + "";
                departName = childDeparts.get(position).getDepart_name();
                initLoadingView();
            }
        });
    }

    @Override
    public void dispatch(Object... params) {

    }

    private void initLoadingView() {
        Intent intent = new Intent();
        intent.putExtra("content", departName);
        intent.putExtra("parent_depart_id", parentDepartId);
        intent.putExtra("depart_id", departId);
        // Result code 1 with three string extras; both ids were turned into strings by appending
        // an empty string.
        setResult(1, intent);
        finish();
    }
}
