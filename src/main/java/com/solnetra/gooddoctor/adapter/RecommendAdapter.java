/*
 * Renders RecommendBean items into activity_doctor_item rows: net name, doctor name, intro and
 * description text, a type badge, a voice-length area and a face image taken from a drawable id. A
 * ViewHolder kept in the row tag avoids repeated view lookups on recycled rows. The type value
 * picks one of three badge styles, and a missing or empty sound time hides the voice area. Tapping
 * the face image opens DetailActivity with no extras.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.RecommendBean;
import com.solnetra.gooddoctor.ui.DetailActivity;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {

	private Context mContext;
	private List<RecommendBean> list;

	/**
	 * Accepts a raw List and keeps it as is; getView reads each element through RecommendBean
	 * getters.
	 */
	public RecommendAdapter(Context mContext, List mlist) {

		this.mContext = mContext;
		this.list = mlist;
		

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows.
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_doctor_item, null);
			holder = new ViewHolder();
			holder.rm_doc_netname = (TextView) convertView
					.findViewById(R.id.rm_doc_netname);
			holder.rm_doc_type_tv = (TextView) convertView
					.findViewById(R.id.rm_doc_type);
			holder.recommend_name_tv = (TextView) convertView
					.findViewById(R.id.recommend_name_tv);
			holder.recommend_info_tv = (TextView) convertView
					.findViewById(R.id.recommend_info_tv);
			holder.doctor_horn = (ImageView) convertView
					.findViewById(R.id.doctor_horn);
			holder.doc_description = (TextView) convertView
					.findViewById(R.id.doc_description);
			holder.tv_sound_time = (TextView) convertView
					.findViewById(R.id.tv_sound_time);
			holder.sound_time_rl = (RelativeLayout) convertView
					.findViewById(R.id.sound_time_rl);
			holder.doctor_face_img = (ImageView) convertView
					.findViewById(R.id.doctor_face_img);
			// The listener is attached only when a row is inflated and does not depend on
			// position: every row starts the same DetailActivity intent from mContext.
			holder.doctor_face_img
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent=new Intent(mContext,DetailActivity.class);
							mContext.startActivity(intent);
						}
					});
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.rm_doc_netname.setText(list.get(position).getNet_name());
		int type = list.get(position).getType();
		// 根据type 判断类型颜色
		switch (type) {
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
		String soundTime = list.get(position).getSoundTime();
		// Both null and "" count as no recording and give a grey horn with the time area gone. Any
		// other value gives a green horn and shows the time text.
		if(soundTime == null || soundTime.equals("")){
			holder.doctor_horn.setBackgroundResource(R.drawable.grey_horn);	
			holder.sound_time_rl.setVisibility(View.GONE);
		}else{
			holder.doctor_horn.setBackgroundResource(R.drawable.green_horn);
			holder.sound_time_rl.setVisibility(View.VISIBLE);
			holder.tv_sound_time.setText(soundTime);
		}
		holder.recommend_info_tv.setText(list.get(position).getIntruduce_info());
		// getResourse_img is used as a drawable id. An exception while setting it is printed, and
		// the row is still returned with its other fields bound.
		try {
			
			holder.doctor_face_img.setImageResource(list.get(position).getResourse_img());
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		return convertView;

	}

	/**
	 * Views of one row; the holder is created together with the row and stored in its tag.
	 */
	class ViewHolder {
		public TextView rm_doc_netname;
		public TextView rm_doc_type_tv;
		public TextView recommend_name_tv;
		public TextView recommend_info_tv;
		public TextView doc_description;
		public TextView issue_time;
		public ImageView doctor_horn;
		public TextView tv_sound_time;
		public RelativeLayout sound_time_rl;
		public ImageView doctor_face_img;

	}

}
