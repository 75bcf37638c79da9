/*
 * Lists doctor recommendations as recycled person_recomend_list_item rows. Each row has a type
 * badge, name, introduction, description, an optional voice duration, and an avatar taken from a
 * drawable resource id. The constructor takes a raw List that is read as RecommendBean elements,
 * and getView reuses a ViewHolder stored in the row tag.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.RecommendBean;

import java.util.List;

public class PersonInfoListAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<RecommendBean> list;
	
	/**
	 * The raw list is stored unchecked, so each element must be a RecommendBean or getView throws
	 * ClassCastException on first access; a null list is allowed and counts as empty.
	 */
	public PersonInfoListAdapter(Context context,List dataList) {
		super();
		this.mContext = context;
		this.list = dataList;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// This has no null guard, so callers must pass a position below getCount, which is zero
		// for a null list.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows inflate the layout and look up children; recycled rows take the holder
		// from the tag.
		if(convertView==null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.person_recomend_list_item, null);
			holder = new ViewHolder();
			holder.rm_doc_type_tv = (TextView)convertView.findViewById(R.id.rm_doc_type);
			holder.recommend_name_tv = (TextView)convertView.findViewById(R.id.recommend_name_tv);
			holder.recommend_info_tv = (TextView)convertView.findViewById(R.id.recommend_info_tv);
			holder.doctor_horn = (ImageView)convertView.findViewById(R.id.doctor_horn);
			holder.doc_description = (TextView)convertView.findViewById(R.id.doc_description);
			holder.tv_sound_time = (TextView)convertView.findViewById(R.id.tv_sound_time);
			holder.sound_time_rl = (RelativeLayout)convertView.findViewById(R.id.sound_time_rl);
			holder.doctor_face_img = (ImageView)convertView.findViewById(R.id.doctor_face_img);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Type 1 gives the recommend_type_0 badge labelled 荐 with green introduction text, type 2
		// gives recommend_type_1 labelled 曝 with orange text, and any other value, 0 included,
		// gives recommend_type_3 labelled 寻 with blue text.
		int recommend_type = list.get(position).getType();
		switch (recommend_type) {
		case 1:
			holder.rm_doc_type_tv.setBackgroundResource(R.drawable.recommend_type_0);
			holder.rm_doc_type_tv.setText("荐");
			holder.recommend_info_tv.setTextColor(mContext.getResources().getColor(R.color.gooddoctor_color_green));
			break;
		case 2:
			holder.rm_doc_type_tv.setBackgroundResource(R.drawable.recommend_type_1);
			holder.rm_doc_type_tv.setText("曝");
			holder.recommend_info_tv.setTextColor(mContext.getResources().getColor(R.color.gooddoctor_color_orange));
			break;
		default:
			holder.rm_doc_type_tv.setBackgroundResource(R.drawable.recommend_type_3);
			holder.rm_doc_type_tv.setText("寻");
			holder.recommend_info_tv.setTextColor(mContext.getResources().getColor(R.color.gooddoctor_color_blue));
			break;
		}
		holder.recommend_name_tv.setText(list.get(position).getDoctorname());
		holder.recommend_info_tv.setText(list.get(position).getIntruduce_info());
        holder.doc_description.setText(list.get(position).getDescription());
		
		// A non-null, non-empty sound time shows the green horn and the duration row; null or ""
		// shows the grey horn and hides the row, so a recycled row does not keep an earlier
		// duration.
		String soundTime = list.get(position).getSoundTime();
		if(soundTime != null && !soundTime.equals("")){
			holder.doctor_horn.setBackgroundResource(R.drawable.green_horn);
			holder.tv_sound_time.setText(soundTime);
			holder.sound_time_rl.setVisibility(View.VISIBLE);
		}else {
			holder.doctor_horn.setBackgroundResource(R.drawable.grey_horn);
			holder.sound_time_rl.setVisibility(View.GONE);
		}
		
		holder.recommend_info_tv.setText(list.get(position).getIntruduce_info());
		
			// 设置医生头像
		try {
			// getResourse_img is used as a drawable resource id; any exception thrown here is
			// printed and swallowed, so the row is still returned.
			holder.doctor_face_img.setImageResource(list.get(position).getResourse_img());
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return convertView;
	}
	
	
	/**
	 * Holds the child views found when the row was inflated, so rebinding skips findViewById.
	 */
	class ViewHolder{
	    public ImageView doctor_face_img;
	    public TextView rm_doc_type_tv;
	    public TextView recommend_name_tv;
	    public TextView recommend_info_tv;
	    public TextView doc_description;
	    public TextView issue_time;
	    public TextView rm_doc_netname;
	    public ImageView doctor_horn;
	    public TextView tv_sound_time;
	    public RelativeLayout sound_time_rl;
    
		}
}
