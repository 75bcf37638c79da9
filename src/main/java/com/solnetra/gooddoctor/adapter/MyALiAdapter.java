/*
 * Binds bound Alipay accounts to the card_list_item row shared with the bank card list: a
 * ViewHolder tag caches the two text views, and recycled rows are only rebound.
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
 * 已绑定的支付宝账号列表：每行显示户名和账号
 */
public class MyALiAdapter extends ItemListAdapter<MyYinHangKaBean> {

    public MyALiAdapter(Context context, List<MyYinHangKaBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Same layout as MyYinHangKaAdapter, but only the from and number views are filled
            // here.
            convertView = LayoutInflater.from(context).inflate(R.layout.card_list_item, null);
            holder = new ViewHolder();
            holder.from = (TextView) convertView.findViewById(R.id.card_item_from);
            holder.number = (TextView) convertView.findViewById(R.id.card_item_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyYinHangKaBean card = list.get(position);
        // The account holder's name goes into the view that shows the issuing bank in the bank
        // card list.
        holder.from.setText(card.getCard_name());
        holder.number.setText(card.getCard_num());
        return convertView;
    }

    class ViewHolder {
        TextView from;
        TextView number;
    }
}
