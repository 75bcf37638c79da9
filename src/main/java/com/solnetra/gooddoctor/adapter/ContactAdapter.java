/*
 * Binds each ContactItem to a contact_list_item row and keeps the tick state in mChecked, parallel
 * to the list, rather than in the recycled CheckBox. getView restores each box from mChecked, and
 * each click writes the box's new state back at that position.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.contact.ContactItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录勾选列表：每行显示联系人姓名、电话和勾选框；getmChecked() 的第 i 项即第 i 个联系人是否勾选
 */
public class ContactAdapter extends ItemListAdapter<ContactItem> {

    private final List<Boolean> mChecked = new ArrayList<Boolean>();

    public ContactAdapter(List<ContactItem> list, Context context) {
        super(context, list);
        // One false entry is added per contact here, so mChecked matches the list only at the size
        // it had when the adapter was built.
        for (int i = 0; i < list.size(); i++) {
            mChecked.add(false);
        }
    }

    public List<Boolean> getmChecked() {
        return mChecked;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_list_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.contact_item_name);
            holder.phone = (TextView) convertView.findViewById(R.id.contact_item_phone);
            holder.check = (CheckBox) convertView.findViewById(R.id.contact_item_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactItem item = list.get(position);
        holder.name.setText(item.getName());
        holder.phone.setText(item.getPhone());
        final CheckBox check = holder.check;
        // Reading from mChecked matters because a recycled row's CheckBox still shows the tick of
        // the contact it held before.
        check.setChecked(mChecked.get(position));
        // A click listener does not fire on the setChecked call above, so only a user tap writes
        // back. It is replaced on each bind so the captured position is this row's.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChecked.set(position, check.isChecked());
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView phone;
        CheckBox check;
    }
}
