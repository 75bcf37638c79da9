package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.RecommendBean;

import java.util.List;

/**
 * 圈子里推荐的医生（横向画廊）：每项显示医生头像、姓名和好评数
 */
public class RecommendDoctorAdapter extends BaseAdapter {

    private final Context context;
    private final List<RecommendBean> list;

    public RecommendDoctorAdapter(Context context, List<RecommendBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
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
        ImageLoader.getInstance().displayImage(doctor.getDoctor_img(), holder.img);
        holder.name.setText(doctor.getDoctorname());
        holder.vote.setText("好评：" + doctor.getVote_num());
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name;
        TextView vote;
    }
}
