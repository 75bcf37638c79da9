/*
 * Shows the address list passed in under "list" and lets the user add, edit, delete or pick an
 * entry. A long press stores the row in selectedPosition and opens an options dialog, whose choice
 * arrives in dispatch. Both add and edit go to UserAddressAddActivity with request code 1. On
 * return, onActivityResult uses selectedPosition to decide between appending and replacing.
 * Tapping a row marks it as the only current address and hands the whole list plus its joined text
 * back with result code 1.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.model.Address;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserAddressActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ListView addressListView;
    private BaseListAdapter addressAdapter;
    private LinearLayout addButtonLayout;

    private List<Address> addressList = new ArrayList<>();
    /**
     * The order matters: dispatch treats option index 0 as edit and index 1 as delete.
     */
    private String[] addressOptions = {"修改地址", "删除地址"};

    /**
     * -1 means the next editor result is a new address; any other value is the row to replace. The
     * add button resets it and a long press sets it.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address);

        this.addressList = (List<Address>) this.getIntent().getSerializableExtra("list");

        initPresenters();
    }

    private void initPresenters() {
        this.titleView = (TextView) findViewById(R.id.activity_title);
        this.titleView.setText("编辑服务地址");

        this.addressListView = (ListView) findViewById(R.id.user_address_list);
        this.addButtonLayout = (LinearLayout) findViewById(R.id.user_address_add);
        this.addButtonLayout.setOnClickListener(this);

        // The adapter is built over the same list object that dispatch and onActivityResult
        // change, so notifyDataSetChanged is enough to refresh the rows.
        this.addressAdapter = new BaseListAdapter(this, R.layout.item_user_address, this.addressList) {
            @Override
            public void convert(ViewHolder holder, Object item) {
                bindAddress(holder, (Address) item);
            }

            @Override
            public void notifyDataChanged(Object value, boolean isChecked) {
                onItemChecked((String) value, isChecked);
            }

            @Override
            public Object getData() {
                return defaultValue();
            }

            public void bindAddress(ViewHolder holder, Address address) {
                holder.setText(R.id.user_address_address, address.getAddr_f() + address.getAddr_s());
                holder.setText(R.id.user_address_city, address.getCity_name() + "  " + address.getCounty_name());
                // Only is_checked equal to 1 shows the current marker; any other value hides it.
                if (address.getIs_checked() == 1) {
                    holder.setVisible(R.id.user_address_now, true);
                } else {
                    holder.setVisible(R.id.user_address_now, false);
                }

            }

            public String defaultValue() {
                return null;
            }

            public void onItemChecked(String value, boolean isChecked) {
            }
        };
        this.addressListView.setAdapter(this.addressAdapter);

        this.addressListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                activityPresenter.showListDialog("address", addressOptions);
                return true;
            }
        });

        this.addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag before setting the tapped one, so at most one address is
                // marked current in the returned list.
                for (int i = 0; i < addressList.size(); i++) {
                    addressList.get(i).setIs_checked(0);
                }
                addressList.get(position).setIs_checked(1);
                Intent intent = new Intent();
                intent.putExtra("list", (Serializable) addressList);
                // The address text joins city, county, addr_f and addr_s with no separators, the
                // same way UserAddActivity joins a single address.
                intent.putExtra("address", addressList.get(position).getCity_name() + addressList.get(position).getCounty_name() + addressList.get(position).getAddr_f() + addressList.get(position).getAddr_s());
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public void dispatch(Object... params) {
        String key = (String) params[0];
        switch (key) {
            case "address":
                // params[1] is the index of the chosen option in addressOptions.
                switch ((Integer) params[1]) {
                    case 0:
                        Intent intent = new Intent(this, UserAddressAddActivity.class);
                        intent.putExtra("address", this.addressList.get(this.selectedPosition));
                        startActivityForResult(intent, 1);
                        break;
                    case 1:
                        // Deleting changes only the in-memory list. The caller sees the change
                        // only if the user then taps a row, which returns the list.
                        addressList.remove(selectedPosition);
                        addressAdapter.notifyDataSetChanged();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            // Uses the selectedPosition set before the editor opened: -1 appends the returned
            // address, and any other value overwrites that row.
            if (selectedPosition == -1) {
                addressList.add((Address) data.getSerializableExtra("address"));
            } else {
                addressList.set(selectedPosition, (Address) data.getSerializableExtra("address"));
            }
            addressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_address_add:
                selectedPosition = -1;
                startActivityForResult(new Intent(this, UserAddressAddActivity.class), 1);
                break;
        }
    }
}
