/*
 * Binds a list of doctor entries into rows for a doctor page. getView reads the entry at each
 * position as both DoctorHelp and Doctor, then inflates or reuses the row layout, keeping a
 * ViewHolderDoctor in the view's tag. It fills the name, hospital, votes, counts, sex, avatar,
 * badge and latest evaluation. Clicks on the good and bad vote areas go to the refresh method of
 * the activity that AppManager finds by the name "PageDoctorActivity", along with the row
 * position. getTime turns a seconds timestamp string into friendly text.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.Doctor;
import com.solnetra.gooddoctor.model.DoctorHelp;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.solnetra.gooddoctor.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DoctorOthersRecommendAdapter extends BaseAdapter {
	private Context mContext;
	private int type;
	public static final int MEMBER_TYPE_DELETE = 0;
	public static final int MEMBER_TYPE_CHECK = 1;
	public static final int MEMBER_TYPE_ACCECPT = 11;
	public static final int MEMBER_TYPE_REFUSE = 12;
	private List<Base> mList;
	private GenericDAO dao;
	private BitmapManager bmpManager;
	private AppContext appContext;
	/**
	 * The base holder only carries a TAG. getView stores a ViewHolderDoctor in each row's tag and
	 * casts it back on reuse, so a recycled row must have been built by this adapter.
	 */
	class ViewHolder {
		public static  final String TAG = "Holder";
	}
	class ViewHolderDoctor extends ViewHolder {
		public TextView rm_doc_netname;
		public TextView symptom_name_tv;
		public TextView rm_doc_type;
		public TextView rm_doc_sex;

		public TextView recommend_info_tv_area;

	    public TextView cicle_item_newmsg_num2;
	    
	    public TextView good_vote_num;
	    public TextView bad_vote_num;
	    
	    public RelativeLayout recommend_haoping;
	    public RelativeLayout recommend_chaping;

	    public TextView look_cnt;
	    public TextView comment_cnt;
	    
	    public ImageView doctor_face_img;
	    public ImageView evalue_flag;
	    
		public TextView new_evaluate_name;
		public TextView new_evaluate_time;
		public TextView new_evaluate_content;

		
		
	}

	/**
	 * The list reference itself is stored, so later changes the caller makes to it show up once
	 * the adapter is notified. The type argument is kept as given.
	 */
	public DoctorOthersRecommendAdapter(AppContext appContext, Context mContext,List<Base> mList,int type) {
		this.mList = mList;
		this.mContext = mContext;
		this.type = type;
		// The default avatar decoded here seeds the BitmapManager, but getView still decodes a
		// sex-specific placeholder on every bind.
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				mContext.getResources(), R.drawable.gooddoctor_recommend));
		dao = GenericDAO.getInstance(mContext);
		this.appContext = appContext;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		// Entries must be both DoctorHelp and Doctor; any other Base subtype throws
		// ClassCastException here.
		final DoctorHelp dh = (DoctorHelp) mList.get(position);
		final Doctor doc = (Doctor) dh;
		ViewHolderDoctor holder_doc = null;

		// Inflating only when no recycled view is offered means findViewById runs once per row
		// view; the holder saved by setTag carries the lookups on reuse.
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.activity_doctor_item1, parent, false);
			holder_doc = new ViewHolderDoctor();
			holder_doc.evalue_flag =  (ImageView) view.findViewById(R.id.evalue_flag);
			holder_doc.doctor_face_img = (ImageView) view.findViewById(R.id.doctor_face_img);
			holder_doc.rm_doc_netname = (TextView) view.findViewById(R.id.rm_doc_netname);
			holder_doc.rm_doc_sex = (TextView) view.findViewById(R.id.rm_dc_sex_tv);
			holder_doc.symptom_name_tv = (TextView) view.findViewById(R.id.symptom_name_tv);
			holder_doc.recommend_info_tv_area = (TextView) view.findViewById(R.id.recommend_info_tv_area);
			holder_doc.recommend_haoping = (RelativeLayout) view.findViewById(R.id.recommend_haoping);
			holder_doc.recommend_chaping = (RelativeLayout) view.findViewById(R.id.recommend_chaping);
			holder_doc.good_vote_num = (TextView) view.findViewById(R.id.good_vote_num);
			holder_doc.bad_vote_num = (TextView) view.findViewById(R.id.bad_vote_num);			
		    
			holder_doc.look_cnt = (TextView) view.findViewById(R.id.look_cnt);
		    holder_doc.comment_cnt = (TextView) view.findViewById(R.id.comment_cnt);

		    holder_doc.cicle_item_newmsg_num2 = (TextView) view.findViewById(R.id.cicle_item_newmsg_num2);

		  
		 holder_doc.new_evaluate_name  = (TextView) view.findViewById(R.id.new_evaluate_name);
		 holder_doc.new_evaluate_time = (TextView) view.findViewById(R.id.new_evaluate_time);
		 holder_doc.new_evaluate_content = (TextView) view.findViewById(R.id.new_evaluate_content);
			
			
			view.setTag(holder_doc);
		} else {
			view = convertView;
			holder_doc = (ViewHolderDoctor) view.getTag();
		}

		
		// Type 1 shows the recommend_type_4 badge, and every other type shows recommend_type_5.
		if (doc.getType()==1) {
			holder_doc.evalue_flag.setImageResource(R.drawable.recommend_type_4);
		}else {
			holder_doc.evalue_flag.setImageResource(R.drawable.recommend_type_5);
		}
		holder_doc.symptom_name_tv.setText("主治："+ doc.getIndications());
		holder_doc.rm_doc_netname.setText(doc.getDoctor_name());
		 holder_doc.recommend_info_tv_area.setText(doc.getHos_name());
		 holder_doc.good_vote_num.setText(String.valueOf(doc.getGood_vote()));
		 holder_doc.bad_vote_num.setText(String.valueOf(doc.getBad_vote()));
		 
		 // Sex 1 shows the male label and uses gooddoctor_recommend as the loading placeholder.
		 // Any other value, including 0, shows the female label with gooddoctor_recommend_2.
		 if (doc.getDoctor_sex()==1) {
			 holder_doc.rm_doc_sex.setText("男");
			 bmpManager.loadBitmap(doc.getDoctor_img(), holder_doc.doctor_face_img, BitmapFactory.decodeResource(
					 mContext.getResources(), R.drawable.gooddoctor_recommend), false); 
		}else {
			holder_doc.rm_doc_sex.setText("女");
			 bmpManager.loadBitmap(doc.getDoctor_img(), holder_doc.doctor_face_img, BitmapFactory.decodeResource(
					 mContext.getResources(), R.drawable.gooddoctor_recommend_2), false); 
		}
		
		
		 
		 holder_doc.look_cnt.setText(doc.getView_cnt()+"");
		 holder_doc. comment_cnt.setText(doc.getReply_cnt()+"");
		 
		// Listeners are set again on every bind and replace those left on a recycled row, so a
		// click reports the current doctor and position.
		if (holder_doc != null) {
		        holder_doc.recommend_haoping.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Doctor doctor = (Doctor) dh;
						// refresh receives 1 for a good vote or 2 for a bad vote, plus the doctor
						// id and list position, so the activity can update that row.
						AppManager.getAppManager().getActivityByName("PageDoctorActivity").refresh(1,doctor.getDoctor_id(),position);;
					}
				});
		        holder_doc.recommend_chaping.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Doctor doctor = (Doctor) dh;
						AppManager.getAppManager().getActivityByName("PageDoctorActivity").refresh(2,doctor.getDoctor_id(),position);
					}
				});
		    }
		

		 holder_doc.new_evaluate_name .setText(doc.getUsername());
		 // add_time is read as a string of seconds; see getTime.
		 holder_doc.new_evaluate_time.setText(getTime(doc.getAdd_time()));
		 holder_doc.new_evaluate_content.setText(doc.getContent());
		
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Reports the base count plus 3. The ListView recycles a view only between rows that
		// return the same value from getItemViewType, which here is the entry's own type.
		return super.getViewTypeCount() + 3;
	}

	@Override
	public int getItemViewType(int position) {
		DoctorHelp dh = (DoctorHelp) mList.get(position);
		return dh.getType();
	}

	/**
	 * Parses seconds, multiplies by 1000 for Date, formats in the device time zone and passes the
	 * result to StringUtils.friendly_time. For example, "1500000000" becomes 1500000000000 ms.
	 * Null or non-numeric input makes Long.parseLong throw NumberFormatException, so the method
	 * returns "unknown time".
	 */
	private String getTime(String timeStr) {
		String friendly_time = "unknown time";
		try {
			long time = Long.parseLong(timeStr);
			time = time * 1000;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String sdate = sdf.format(new Date(time));
			friendly_time = StringUtils.friendly_time(sdate);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return friendly_time;
	}

	

}
