/*
 * Binds a product's rental price tiers to mall_price_item cells, each showing the tier's day limit
 * and daily price; recycled cells reuse the two views cached in their ViewHolder tag.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.MallItemBean;

import java.util.List;

/**
 * 商品的租金档（横向列表）：每档显示租期天数和每天租金
 */
public class MyHorizontalAdapter extends ItemListAdapter<MallItemBean> {

    public MyHorizontalAdapter(Context context, List<MallItemBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // No parent is passed, so the layout root's size attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.mall_price_item, null);
            holder = new ViewHolder();
            holder.day = (TextView) convertView.findViewById(R.id.mall_price_day);
            holder.price = (TextView) convertView.findViewById(R.id.mall_price_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MallItemBean bean = list.get(position);
        // Labels are built by joining strings, e.g. day2 of 7 and price2 of 30 give 7天以内 and
        // 30元/天.
        holder.day.setText(bean.getDay2() + "天以内");
        holder.price.setText(bean.getPrice2() + "元/天");
        return convertView;
    }

    class ViewHolder {
        TextView day;
        TextView price;
    }
}
