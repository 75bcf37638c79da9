/*
 * Binds each RecommendBean to a recommend_doctor_item row. A freshly inflated row gets a
 * ViewHolder stored as its tag, and a recycled row reuses that holder, so the three findViewById
 * lookups run once per row view rather than once per bind.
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
import com.solnetra.gooddoctor.model.RecommendBean;

import java.util.List;

/**
 * 圈子里推荐的医生（横向画廊）：每项显示医生头像、姓名和好评数
 */
public class RecommendDoctorAdapter extends ItemListAdapter<RecommendBean> {

    public RecommendDoctorAdapter(Context context, List<RecommendBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched. A recycled convertView already carries the
        // holder set below, so its tag must be this ViewHolder type.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recommend_doctor_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.recommend_doctor_img);
            holder.name = (TextView) convertView.findViewById(R.id.recommend_doctor_name);
            holder.vote = (TextView) convertView.findViewById(R.id.recommend_doctor_vote);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecommendBean doctor = list.get(position);
        // The image is requested again on every bind, so a recycled row is pointed at the new
        // doctor's picture.
        ImageLoader.getInstance().displayImage(doctor.getDoctor_img(), holder.img);
        holder.name.setText(doctor.getDoctorname());
        // The vote count is appended to a fixed label as is, e.g. a count of 12 shows as 好评：12.
        holder.vote.setText("好评：" + doctor.getVote_num());
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name;
        TextView vote;
    }
}
