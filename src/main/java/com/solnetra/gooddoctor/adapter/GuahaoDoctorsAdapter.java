/*
 * Binds GuahaoDoctor records into the adapter_doctor_home_item row. Text fields come straight from
 * the bean. The face image is loaded through the Universal Image Loader singleton with
 * rounded-corner options. A WordWrapView is refilled with one tag per offered service. Rows are
 * recycled through a ViewHolder stored as the view tag, so every bind resets each value it may
 * have changed, including clearing the image and the tag views. clearFace is shared by the
 * branches that have no image to show.
 */
package com.solnetra.gooddoctor.adapter;

import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.model.GuahaoDoctor;
import com.solnetra.gooddoctor.model.ServiceBean;
import com.solnetra.gooddoctor.widget.WordWrapView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class GuahaoDoctorsAdapter extends BaseAdapter {

    private List<GuahaoDoctor> list;
    private AppContext appContext;

    public DisplayImageOptions options;

    /**
     * Options are built once: disk cache, exact scaling, RGB_565 bitmaps, EXIF orientation, and
     * corners rounded by 5 dp, converted to pixels with AppContext.dip2px.
     */
    public GuahaoDoctorsAdapter(List<GuahaoDoctor> list, AppContext appContext) {
        this.list = list;
        this.appContext = appContext;
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(AppContext.dip2px(appContext, 5)))
                .build();
    }

    @Override
    public int getCount() {
        return list.size();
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
            convertView = LayoutInflater.from(appContext).inflate(R.layout.adapter_doctor_home_item, null);
            holder = new ViewHolder();

            holder.doctor_face_img = (ImageView) convertView.findViewById(R.id.doctor_face_img);
            holder.rm_doc_netname = (TextView) convertView.findViewById(R.id.rm_doc_netname);
            holder.rm_doc_sex = (TextView) convertView.findViewById(R.id.rm_dc_sex_tv);
            holder.symptom_name_tv = (TextView) convertView.findViewById(R.id.symptom_name_tv);
            holder.recommend_info_tv_area = (TextView) convertView.findViewById(R.id.recommend_info_tv_area);
            holder.recommend_haoping = (RelativeLayout) convertView.findViewById(R.id.recommend_haoping);
            holder.recommend_chaping = (RelativeLayout) convertView.findViewById(R.id.recommend_chaping);
            holder.good_vote_num = (TextView) convertView.findViewById(R.id.good_vote_num);
            holder.bad_vote_num = (TextView) convertView.findViewById(R.id.bad_vote_num);
            holder.look_cnt = (TextView) convertView.findViewById(R.id.look_cnt);
            holder.comment_cnt = (TextView) convertView.findViewById(R.id.comment_cnt);
            holder.cicle_item_newmsg_num2 = (TextView) convertView.findViewById(R.id.cicle_item_newmsg_num2);
            holder.doctor_tag = (WordWrapView) convertView.findViewById(R.id.doctor_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GuahaoDoctor bean = list.get(position);
        holder.symptom_name_tv.setText("主治：" + bean.getIll_name());
        holder.rm_doc_netname.setText(bean.getShow_name());
        holder.recommend_info_tv_area.setText(bean.getHos_name());
        holder.good_vote_num.setText(bean.getGood_vote() + "");
        holder.bad_vote_num.setText(bean.getBad_vote() + "");
        holder.rm_doc_sex.setText(bean.getDoc_sex() + "");
        holder.comment_cnt.setText(bean.getReply_cnt() + "");
        holder.look_cnt.setText(bean.getView_cnt() + "");

        if (bean.getDoc_type().equals("DOCTOR")) {
            if (!bean.getDoctor_img().equals("")) {
                ImageLoader.getInstance().displayImage(bean.getDoctor_img(), holder.doctor_face_img, options);
            } else {
                clearFace(holder.doctor_face_img);
            }
        } else if (bean.getDoc_type().equals("USERDOCINFO")) {
            ImageLoader.getInstance().displayImage("http://"+AppContext.HOST+"/getheaderimg/"+bean.getUser_id()+".jpg", holder.doctor_face_img, options);
        } else {
            clearFace(holder.doctor_face_img);
        }

        //统计提供项目，放入列表中
        List<String> list = new ArrayList<String>();
        if (bean.getRegister_time() > 0) {
            list.add("预约加号");
        }
        for (int i = 0; i < bean.getVisit_service().size(); i++) {
            list.add(bean.getVisit_service().get(i).getName());
        }
        for (int i = 0; i < bean.getUnvisit_service().size(); i++) {
            list.add(bean.getUnvisit_service().get(i).getName());
        }
        //显示提供项目
        if (list.size() == 0) {
            holder.doctor_tag.setVisibility(View.GONE);
        } else {
            holder.doctor_tag.setVisibility(View.VISIBLE);
            holder.doctor_tag.removeAllViews();

            TextView textView2 = new TextView(appContext);
            textView2.setText("提供项目");
            textView2.setTextColor(0xff333333);
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.doctor_tag.addView(textView2);

            for (int i = 0; i < list.size(); i++) {
                final TextView textView = new TextView(appContext);
                textView.setText(list.get(i));
                textView.setTextColor(appContext.getResources().getColor(R.color.gooddoctor_color_orange));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                textView.setBackgroundColor(0xffe2e2e2);
                holder.doctor_tag.addView(textView);
            }
        }

        return convertView;
    }

    /**
     * Cancels any pending load for the view before blanking it, so a request started for an
     * earlier bean of a recycled row cannot land on this one.
     */
    private void clearFace(ImageView imageView) {
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        imageView.setImageDrawable(null);
    }


    /**
     * rm_doc_type is never looked up. recommend_haoping, recommend_chaping and
     * cicle_item_newmsg_num2 are looked up but not written in this file.
     */
    class ViewHolder {
        public ImageView doctor_face_img;
        public TextView rm_doc_netname;
        public TextView rm_doc_sex;
        public TextView rm_doc_type;
        public TextView symptom_name_tv;

        public TextView recommend_info_tv_area;
        public TextView good_vote_num;
        public TextView bad_vote_num;
        public TextView look_cnt;
        public TextView comment_cnt;
        public TextView cicle_item_newmsg_num2;

        public RelativeLayout recommend_haoping;
        public RelativeLayout recommend_chaping;
        public WordWrapView doctor_tag;
    }

}
