/*
 * Adapter that fills the ranking list with one row per doctor. Each row shows the rank, hospital,
 * name and vote count. The avatar is loaded through one of two BitmapManagers chosen by the
 * doctor's sex, and the reason text gets a green-coloured prefix.
 */
package com.solnetra.gooddoctor.changeversion;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.model.BadTopDetailListBean;
import com.solnetra.gooddoctor.util.BitmapManager;

import java.util.List;

public class BadTopDetailAdapter extends BaseAdapter {

    private AppContext context;
    /**
     * May be null, in which case the list shows no rows.
     */
    private List<BadTopDetailListBean> list;
    private BitmapManager bitManager_man;
    private BitmapManager bitManager_woman;


    public BadTopDetailAdapter(AppContext context,List<BadTopDetailListBean> list) {
        this.context = context;
        this.list = list;
        // Each manager is built with its own default drawable, so the male and female rows start
        // from different pictures.
        bitManager_man = new BitmapManager(BitmapFactory.decodeResource(context.getResources(),R.drawable.gooddoctor_recommend));
        bitManager_woman = new BitmapManager(BitmapFactory.decodeResource(context.getResources(),R.drawable.gooddoctor_recommend_2));
    }

    @Override
    public int getCount() {
        // Guards against a null list, e.g. when the server result had no doctor list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the beans expose no separate key here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only once per
        // inflated row.
        if(convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_badtop_detail,null);
            holder.face_iv = (ImageView) convertView.findViewById(R.id.face_iv);
            holder.floor_tv = (TextView) convertView.findViewById(R.id.floor_tv);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.hospatal_tv = (TextView) convertView.findViewById(R.id.hospatal_tv);
            holder.toupiao_count = (TextView) convertView.findViewById(R.id.toupiao_count);
            holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        BadTopDetailListBean bean = list.get(position);
        holder.floor_tv.setText(""+bean.getSort_num());
        holder.hospatal_tv.setText(bean.getHos_name().toString());
        holder.name_tv.setText(bean.getDoctor_name());
        holder.toupiao_count.setText(bean.getBad_vote()+"");
        // Only a sex value of 1 selects the male manager; 0 or any other value uses the female
        // one.
        if(bean.getDoctor_sex()==1){
            bitManager_man.loadBitmap(bean.getDoctor_img(),holder.face_iv);
        }else{
            bitManager_woman.loadBitmap(bean.getDoctor_img(),holder.face_iv);
        }
        // The prefix "上榜理由:" is 5 characters, so for a reason "ab" the string has length 7 and the
        // span over 0 to 5 colours only indices 0–4, the prefix.
        String str = "上榜理由:"+bean.getReason();
        SpannableString spanString = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.GREEN);
        spanString.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.content_tv.setText(spanString);

        return convertView;
    }
    /**
     * Holds the row's child views so getView can rebind them without searching the hierarchy
     * again.
     */
    class ViewHolder{
        ImageView face_iv;
        TextView floor_tv;
        TextView name_tv;
        TextView content_tv;
        TextView hospatal_tv;
        TextView toupiao_count;
    }
}
