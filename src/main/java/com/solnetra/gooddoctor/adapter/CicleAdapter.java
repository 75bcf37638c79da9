/*
 * Binds each Circle to a cicle_list_item row, with the name and description as text. The member
 * count shows only when the server sent one, and a new-message mark appears when the unread count
 * is positive. ImageLoader loads the icon from the circle's image address. Rows reuse the
 * ViewHolder stored in the view's tag.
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
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.Circle;

import java.util.List;

/**
 * 圈子列表：每项为 Circle，显示圈子图标、名称、简介、成员数，有新消息时显示提示点
 */
public class CicleAdapter extends ItemListAdapter<Base> {

    public CicleAdapter(Context context, List<Base> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cicle_list_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.cicle_list_img);
            holder.name = (TextView) convertView.findViewById(R.id.cicle_list_name);
            holder.description = (TextView) convertView.findViewById(R.id.cicle_list_description);
            holder.memberCount = (TextView) convertView.findViewById(R.id.cicle_list_member_count);
            holder.newMsg = (ImageView) convertView.findViewById(R.id.cicle_list_newmsg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Circle circle = (Circle) list.get(position);
        holder.name.setText(circle.getCicleName());
        holder.description.setText(circle.getCicle_description());
        // Visibility is set in both branches because a recycled row may still carry the state of
        // the circle it showed before. A null count hides the line rather than printing "null"
        // after the label.
        if (circle.getMember_count() != null) {
            holder.memberCount.setText("成员：" + circle.getMember_count());
            holder.memberCount.setVisibility(View.VISIBLE);
        } else {
            holder.memberCount.setVisibility(View.GONE);
        }
        // For example, a count of 3 shows the mark, and 0 or a negative count hides it.
        holder.newMsg.setVisibility(circle.getCicle_newmsg_num() > 0 ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayImage(circle.getCile_img(), holder.img);
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name;
        TextView description;
        TextView memberCount;
        ImageView newMsg;
    }
}
