/*
 * Binds bound bank cards to card_list_item rows, showing issuing bank, card number and card type;
 * a new row caches its three text views in a ViewHolder tag, and recycled rows are rebound in
 * place.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.MyYinHangKaBean;

import java.util.List;

/**
 * 已绑定的银行卡列表：每行显示开户行、卡号和卡类型
 */
public class MyYinHangKaAdapter extends ItemListAdapter<MyYinHangKaBean> {

    public MyYinHangKaAdapter(Context context, List<MyYinHangKaBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The same layout serves MyALiAdapter, which fills only the first two of these views.
            convertView = LayoutInflater.from(context).inflate(R.layout.card_list_item, null);
            holder = new ViewHolder();
            holder.from = (TextView) convertView.findViewById(R.id.card_item_from);
            holder.number = (TextView) convertView.findViewById(R.id.card_item_number);
            holder.type = (TextView) convertView.findViewById(R.id.card_item_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyYinHangKaBean card = list.get(position);
        // card_from here, versus card_name in the Alipay list, decides what the shared from view
        // shows.
        holder.from.setText(card.getCard_from());
        holder.number.setText(card.getCard_num());
        holder.type.setText(card.getCard_type());
        return convertView;
    }

    class ViewHolder {
        TextView from;
        TextView number;
        TextView type;
    }
}
