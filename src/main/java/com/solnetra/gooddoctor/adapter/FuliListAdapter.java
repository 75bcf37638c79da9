/*
 * Binds each FuliBean to a fuli_list_item row. ImageLoader loads the logo from an address built
 * from AppContext.HOST and the logo id, and the title and content go into the text views. Rows
 * reuse a ViewHolder kept in the view's tag.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.model.FuliBean;

import java.util.List;

/**
 * 福利列表：每项显示图片（按图片编号从服务器读取）、标题和内容开头
 */
public class FuliListAdapter extends ItemListAdapter<FuliBean> {

    public FuliListAdapter(List<FuliBean> list, Context context) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fuli_list_item, null);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.fuli_item_logo);
            holder.title = (TextView) convertView.findViewById(R.id.fuli_item_title);
            holder.content = (TextView) convertView.findViewById(R.id.fuli_item_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FuliBean bean = list.get(position);
        ImageLoader.getInstance().displayImage("http://" + AppContext.HOST + "/getimg/" + bean.getLogo() + "_full.jpg", holder.logo);
        holder.title.setText(bean.getTitle());
        holder.content.setText(bean.getContent());
        return convertView;
    }

    class ViewHolder {
        ImageView logo;
        TextView title;
        TextView content;
    }
}
