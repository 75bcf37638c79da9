/*
 * Binds each Member to a circle_member_item row with the name and an avatar loaded by ImageLoader,
 * then picks which action buttons appear from type and role. Each button calls refresh on the
 * hosting activity with its code and this row's member, so the context given to the constructor
 * must be a BaseActivity.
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
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.Member;

import java.util.List;

/**
 * 圈子成员列表：每项为 Member，显示头像和昵称。
 * type 为 1 时是入圈申请，每行有“通过”“拒绝”；否则是成员列表，圈主（role 为 1）可把其他成员“踢出”。
 * 操作交给所在界面的 refresh(操作码, 成员)：0 踢出，11 通过，12 拒绝
 */
public class CircleMemberAdapter extends ItemListAdapter<Base> {

    private final int type;
    private final int role;

    public CircleMemberAdapter(Context context, List<Base> list, int type) {
        // Role defaults to 0, so in member mode the delete button stays hidden, since it needs
        // role 1.
        this(context, list, type, 0);
    }

    public CircleMemberAdapter(Context context, List<Base> list, int type, int role) {
        super(context, list);
        this.type = type;
        this.role = role;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.circle_member_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.circle_member_img);
            holder.name = (TextView) convertView.findViewById(R.id.circle_member_name);
            holder.pass = (TextView) convertView.findViewById(R.id.circle_member_pass);
            holder.refuse = (TextView) convertView.findViewById(R.id.circle_member_refuse);
            holder.delete = (TextView) convertView.findViewById(R.id.circle_member_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Member member = (Member) list.get(position);
        holder.name.setText(member.getMember_name());
        ImageLoader.getInstance().displayImage(member.getMember_image(), holder.img);
        // All three visibilities are written on every bind because a recycled row keeps those of
        // its previous member.
        if (type == 1) {
            holder.pass.setVisibility(View.VISIBLE);
            holder.refuse.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.GONE);
        } else {
            holder.pass.setVisibility(View.GONE);
            holder.refuse.setVisibility(View.GONE);
            // The kick button shows only when the viewer's role is 1 and the member's own role is
            // not 1. For example, a role-1 viewer sees it for a member with role 2, but not for
            // another role-1 member.
            holder.delete.setVisibility(role == 1 && member.getRole() != 1 ? View.VISIBLE : View.GONE);
        }
        // Listeners are replaced on every bind, even for hidden buttons, so each one captures the
        // member now in this row rather than the one a recycled view last showed.
        holder.pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).refresh(11, member);
            }
        });
        holder.refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).refresh(12, member);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).refresh(0, member);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name;
        TextView pass;
        TextView refuse;
        TextView delete;
    }
}
