/*
 * Binds each ServiceItemBean to a service_add_item row showing the name and the price with 元
 * appended, so 50 shows as 50元. A tap on delete finds the open DoctorServiceItemsActivity through
 * AppManager by name and calls its refresh with this adapter's flag and the row position. That
 * activity must therefore be running.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.model.ServiceItemBean;

import java.util.List;

/**
 * 大夫自己添加的服务项列表：每行显示名称、价格和“删除”；
 * 删除交给 DoctorServiceItemsActivity 的 refresh(flag, 位置)，flag 区分上门（del_updoor）与不上门（del_notupdoor）
 */
public class DoctorServiceAddAdapter extends ItemListAdapter<ServiceItemBean> {

    /**
     * The flag is fixed per adapter, so two lists can share this class and the activity can tell
     * which list a delete came from.
     */
    private final String flag;

    public DoctorServiceAddAdapter(Context context, List<ServiceItemBean> list, String flag) {
        super(context, list);
        this.flag = flag;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.service_add_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.service_add_name);
            holder.price = (TextView) convertView.findViewById(R.id.service_add_price);
            holder.delete = (TextView) convertView.findViewById(R.id.service_add_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceItemBean bean = list.get(position);
        holder.name.setText(bean.getName());
        holder.price.setText(bean.getPrice() + "元");
        // The listener is set again on every bind, so a recycled row reports its current position
        // rather than the one it showed before.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getAppManager().getActivityByName("DoctorServiceItemsActivity").refresh(flag, position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView price;
        TextView delete;
    }
}
