/*
 * Binds a list of doctor records to rows of adapter_doctor_home_item in an Android list, and keeps
 * each row's child views in a ViewHolderDoctor stored as the row's tag. getView casts each entry
 * to DoctorHomeBean and fills in the name, licence, sex, votes, comment count and view count. It
 * starts an avatar download through the shared ImageLoader using the options built in the
 * constructor. It then rebuilds a wrapping tag strip from the doctor's booking flag and service
 * lists.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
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
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.DoctorHomeBean;
import com.solnetra.gooddoctor.model.ServiceBean;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.WordWrapView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 医生首页列表适配器
 */
public class DoctorHomeAdapter extends BaseAdapter {

	public static final int MEMBER_TYPE_DELETE = 0;
	public static final int MEMBER_TYPE_CHECK = 1;
	public static final int MEMBER_TYPE_ACCECPT = 11;
	public static final int MEMBER_TYPE_REFUSE = 12;
	private List<Base> mList;
	private Context mContext;
	public DisplayImageOptions options;
	private int type;

	private GenericDAO dao;

	private AppContext appContext;

	public DoctorHomeAdapter(AppContext appContext,Context context, List<Base> list, int type) {
		super();
		mList = list;
		mContext = context;
		this.type = type;
		// Built once and shared by every row: disk caching, exact scaling to the view, RGB_565
		// decoding (two bytes per pixel instead of four) and EXIF orientation. The 0 ms fade-in
		// makes a loaded avatar appear at once.
		options = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(0))
		.build();
		
		dao = GenericDAO.getInstance(context);
		
		this.appContext = appContext;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every entry must be a DoctorHomeBean, or this cast throws ClassCastException.
		final DoctorHomeBean bean = (DoctorHomeBean) mList.get(position);// 当前页面需要显示的对象
		ViewHolderDoctor holder_doc = null;
		// Only a fresh row is inflated and searched for its children. A recycled row returns its
		// holder through getTag, so every field below is set again for each position to replace
		// the previous row's content.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_doctor_home_item, parent, false);
			holder_doc = new ViewHolderDoctor();
			holder_doc.doctor_face_img = (ImageView) convertView.findViewById(R.id.doctor_face_img);
			holder_doc.rm_doc_netname = (TextView) convertView.findViewById(R.id.rm_doc_netname);
			holder_doc.rm_doc_sex = (TextView) convertView.findViewById(R.id.rm_dc_sex_tv);
			holder_doc.symptom_name_tv = (TextView) convertView.findViewById(R.id.symptom_name_tv);
			holder_doc.recommend_info_tv_area = (TextView) convertView.findViewById(R.id.recommend_info_tv_area);
			holder_doc.recommend_haoping = (RelativeLayout) convertView.findViewById(R.id.recommend_haoping);
			holder_doc.recommend_chaping = (RelativeLayout) convertView.findViewById(R.id.recommend_chaping);
			holder_doc.good_vote_num = (TextView) convertView.findViewById(R.id.good_vote_num);
			holder_doc.bad_vote_num = (TextView) convertView.findViewById(R.id.bad_vote_num);
			holder_doc.look_cnt = ((TextView) convertView.findViewById(R.id.look_cnt));
			holder_doc.comment_cnt = ((TextView) convertView.findViewById(R.id.comment_cnt));
			holder_doc.cicle_item_newmsg_num2 = ((TextView) convertView.findViewById(R.id.cicle_item_newmsg_num2));
			holder_doc.doctor_tag=(WordWrapView)convertView.findViewById(R.id.doctor_tag);
			convertView.setTag(holder_doc);
		} else {
			holder_doc = (ViewHolderDoctor) convertView.getTag();
		}
		// User type 1 labels the cure text as 主治 and type 2 as 科室. For example, type 2 with cure
		// 儿科 shows 科室：儿科. Other types set nothing here.
		if(bean.getUser_type()==1) {
			holder_doc.symptom_name_tv.setText("主治："+bean.getCure());
		}else if(bean.getUser_type()==2) {
			holder_doc.symptom_name_tv.setText("科室："+bean.getCure());
		}
		holder_doc.rm_doc_netname.setText(bean.getUser_name());
		holder_doc.recommend_info_tv_area.setText(bean.getLicence_no());
		// Appending "" passes text, because a bare int given to setText is read as a string
		// resource id.
		holder_doc.good_vote_num.setText(bean.getGood_vote()+"");
		holder_doc.bad_vote_num.setText(bean.getBad_vote()+"");
		holder_doc.rm_doc_sex.setText(bean.getUser_sex()+"");
		holder_doc.comment_cnt.setText(bean.getEvlalue_count() + "");
		holder_doc.look_cnt.setText(bean.getView_cnt()+"");
		ImageLoader.getInstance().displayImage("http://" + AppContext.HOST+ "/getheaderimg/" + bean.getUser_id() + ".jpg",
				holder_doc.doctor_face_img, options);
		
		// Tags keep a fixed order: 预约加号 when register_time is above zero, then visit-service
		// names, then non-visit-service names. For example, register_time 5 with services [A] and
		// [B] gives 预约加号, A, B. Both service lists must be non-null, since size() is called on
		// them.
		List<String> tags=new ArrayList<String>();
		if(bean.getRegister_time()>0) {		
			tags.add("预约加号");
		}
		
		for(int i=0;i<bean.getVisit_service().size();i++) {
			tags.add(bean.getVisit_service().get(i).getName());
		}
		for(int i=0;i<bean.getUnvisit_service().size();i++) {
			tags.add(bean.getUnvisit_service().get(i).getName());
		}

		if(tags.size()==0) {
			holder_doc.doctor_tag.setVisibility(View.GONE);
		}else {
			holder_doc.doctor_tag.setVisibility(View.VISIBLE);
			// Cleared first because a recycled row still holds the previous doctor's tag views,
			// which would otherwise pile up.
			holder_doc.doctor_tag.removeAllViews();
			
			
			// A 15sp dark-grey 提供项目 heading comes first, then one 13sp orange-on-grey view per
			// tag, so three tags give four child views.
			TextView extra_tv=new TextView(appContext);
			extra_tv.setText("提供项目");
			extra_tv.setTextColor(0xff333333);
			extra_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			holder_doc.doctor_tag.addView(extra_tv);
			
			for(int i=0;i<tags.size();i++) {
				TextView tv=new TextView(appContext);
				tv.setText(tags.get(i));
				tv.setTextColor(appContext.getResources().getColor(R.color.gooddoctor_color_orange));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				tv.setBackgroundColor(0xffe2e2e2);
				holder_doc.doctor_tag.addView(tv);
			}
		}

		

		return convertView;
	}

	class ViewHolder {
		public static final String TAG = "Holder";
	}

	class ViewHolderDoctor extends ViewHolder {
		public ImageView doctor_face_img;
		public TextView rm_doc_netname;
		public TextView rm_doc_type;
		public TextView rm_doc_sex;
		public TextView symptom_name_tv;
		public TextView recommend_info_tv_area;
		public RelativeLayout recommend_haoping;
		public RelativeLayout recommend_chaping;
		public TextView good_vote_num;
		public TextView bad_vote_num;
		public TextView look_cnt;
		public TextView comment_cnt;
		public TextView cicle_item_newmsg_num2;
		
		public WordWrapView doctor_tag;
	}

	@Override
	public int getViewTypeCount() {
		// BaseAdapter reports one type, so this returns four.
		return super.getViewTypeCount() + 3;
	}

	/**
	 * 转换日期
	 */
	private String getTime(Long l) {

		String friendly_time = "unknown time";

		try {
			// Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss for StringUtils.friendly_time. If
			// that throws NumberFormatException, "unknown time" is returned. l is unboxed, so it
			// must not be null.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String sd = sdf.format(new Date(l));

			friendly_time = StringUtils.friendly_time(sd);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return friendly_time;

	}

}
