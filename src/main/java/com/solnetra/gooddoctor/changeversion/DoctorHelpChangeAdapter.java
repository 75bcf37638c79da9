/*
 * Android list adapter that shows doctor entries and help requests mixed in one list. Each item is
 * cast to DoctorHelp, and its getType value picks the row kind: 1 or 2 uses the doctor layout and
 * holder, and 3 uses the help layout and holder. getItemViewType returns the same value, so the
 * ListView hands back recycled rows whose tagged holder matches the item's kind. getView inflates
 * a row or reuses one, then fills it from the model. It looks up illness names through the static
 * GenericDAO.db, turns timestamps into text with getTime, and loads avatars through one shared
 * BitmapManager.
 */
package com.solnetra.gooddoctor.changeversion;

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
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.MessageManager;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BodyPart;
import com.solnetra.gooddoctor.model.Doctor;
import com.solnetra.gooddoctor.model.DoctorHelp;
import com.solnetra.gooddoctor.model.Help;
import com.solnetra.gooddoctor.model.Ill;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.solnetra.gooddoctor.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DoctorHelpChangeAdapter extends BaseAdapter {
	public static final int MEMBER_TYPE_CHECK = 1;
	public static final int MEMBER_TYPE_ACCECPT = 11;
	public static final int MEMBER_TYPE_REFUSE = 12;
	public static final int MEMBER_TYPE_DELETE = 0;
	/**
	 * Stored as passed in, so later changes to the caller's list show up after
	 * notifyDataSetChanged.
	 */
	private List<Base> mList;
	private Context mContext;
	private BitmapManager bmpManager;
	@SuppressWarnings("unused")
	private int type;
	/**
	 * Obtained once at construction, while the name lookups in getView go through the static
	 * GenericDAO.db.
	 */
	private GenericDAO dao;
	private AppContext appContext;
	

	

	/**
	 * Items of type 1 and 2 are shown as doctors, type 3 as help requests.
	 * 
	 * @param appContext
	 * @param context
	 * @param list
	 * @param type
	 */
	public DoctorHelpChangeAdapter(AppContext appContext,Context context, List<Base> list, int type) {
		this.mList = list;
		this.mContext = context;
		this.type = type;
		// The default recommend drawable is decoded once and handed to the BitmapManager that
		// serves every avatar request from this adapter.
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(mContext
				.getResources(), R.drawable.gooddoctor_recommend));
		dao=GenericDAO.getInstance(mContext);
		this.appContext=appContext;
	}

	/**
	 * List's size
	 */
	public int getCount() {
		// A null list is treated as empty, so the ListView shows no rows rather than failing.
		return mList == null ? 0 : mList.size();
	}

	/**
	 * 记录项
	 */
	public Object getItem(int position) {
		// A null list gives null; otherwise position must lie within 0 to getCount() - 1.
		return mList == null ? null : mList.get(position);
	}

	/**
	 * Common supertype so either holder kind can sit in a row's tag slot.
	 */
	class ViewHolder {
		public static final String TAG = "Holder";
		
	}

	/**
	 * Caches the child views of a doctor row, so findViewById runs only when a row is first
	 * inflated.
	 */
	class ViewHolderDoctor extends ViewHolder {
		public TextView rm_doc_type;
		public ImageView doctor_face_img;
		public TextView rm_doc_netname;
		public TextView rm_doc_sex;
		public TextView symptom_name_tv;
		public TextView rm_issue_time_tv;
		public TextView recommend_info_tv_area;
		public RelativeLayout recommend_haoping;
		public RelativeLayout recommend_chaping;
		public TextView good_vote_num;
		public TextView bad_vote_num;
		public TextView good_sort;
		public TextView bad_sort;
		public TextView look_cnt;
		public TextView comment_cnt;
		public TextView cicle_item_newmsg_num2;
	}

	class ViewHolderHelp extends ViewHolder {
		public ImageView help_face_img;
		public TextView rm_doc_netname;
		public TextView doc_zhengzhuang_description;
		public TextView rm_issue_time_tv;
		public TextView symptom_description;
		public TextView cicle_item_newmsg_num3;
	}

	/**
	 * Builds or reuses the row in three passes: bind a holder, style the badge for doctor types,
	 * then copy model fields into the views.
	 */
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolderDoctor holder_doc = null;
		ViewHolderHelp holder_help = null;
		
		
		// Every list entry must be a DoctorHelp, because the cast assumes it.
		DoctorHelp dh = (DoctorHelp) this.mList.get(position);

		if (convertView == null) {
			switch (dh.getType()) {
			
			// Type 1 has no break and falls through, so both doctor types share one layout and
			// holder.
			case 1://DOCTOR
				
			case 2://DOCTOR
				
				LayoutInflater mInflater = LayoutInflater.from(mContext);
				convertView = mInflater.inflate(
						R.layout.activity_doctor_item1_new, parent, false);
				holder_doc = new ViewHolderDoctor();
			    holder_doc.rm_doc_type = (TextView) convertView
						.findViewById(R.id.rm_doctor_type);
				holder_doc.doctor_face_img = (ImageView) convertView
						.findViewById(R.id.doctor_face_img);
				holder_doc.rm_doc_netname = (TextView) convertView
						.findViewById(R.id.rm_doc_netname);
				holder_doc.rm_doc_sex = (TextView) convertView
						.findViewById(R.id.rm_dc_sex_tv);
				holder_doc.symptom_name_tv = (TextView) convertView
						.findViewById(R.id.symptom_name_tv);
				holder_doc.rm_issue_time_tv = (TextView) convertView
						.findViewById(R.id.rm_issue_time_tv);
				holder_doc.recommend_info_tv_area = (TextView) convertView
						.findViewById(R.id.recommend_info_tv_area);
				holder_doc.recommend_haoping = (RelativeLayout) convertView
						.findViewById(R.id.recommend_haoping);
				holder_doc.recommend_chaping = (RelativeLayout) convertView
						.findViewById(R.id.recommend_chaping);
				holder_doc.good_vote_num = (TextView) convertView
						.findViewById(R.id.good_vote_num);
				holder_doc.bad_vote_num = (TextView) convertView
						.findViewById(R.id.bad_vote_num);
				holder_doc.good_sort = (TextView) convertView
						.findViewById(R.id.good_sort);
				holder_doc.bad_sort = (TextView) convertView
						.findViewById(R.id.bad_sort);
				holder_doc.look_cnt = (TextView) convertView
						.findViewById(R.id.look_cnt);
				holder_doc.comment_cnt = (TextView) convertView
						.findViewById(R.id.comment_cnt);
				holder_doc.cicle_item_newmsg_num2 = (TextView) convertView
						.findViewById(R.id.cicle_item_newmsg_num2);
				// The tag keeps the holder, so a recycled row skips the view lookups.
				convertView.setTag(holder_doc);
				break;

			case 3://HELP

				LayoutInflater mHelpInflater = LayoutInflater.from(mContext);
				convertView = mHelpInflater.inflate(
						R.layout.activity_doctor_item, parent, false);
				holder_help = new ViewHolderHelp();
				holder_help.help_face_img = (ImageView) convertView
						.findViewById(R.id.help_face_img);
				holder_help.rm_doc_netname = (TextView) convertView
						.findViewById(R.id.rm_doc_netname);
				holder_help.doc_zhengzhuang_description = (TextView) convertView
						.findViewById(R.id.doc_zhengzhuang_description);
				holder_help.rm_issue_time_tv = (TextView) convertView
						.findViewById(R.id.rm_issue_time_tv);
				holder_help.symptom_description = (TextView) convertView
						.findViewById(R.id.symptem_name_tv);
				holder_help.cicle_item_newmsg_num3 = (TextView) convertView
						.findViewById(R.id.cicle_item_newmsg_num3);
				convertView.setTag(holder_help);
				break;
			}
		} else {
			// Casting the tag is only sound because getItemViewType makes the ListView reuse rows
			// of the same type.
			switch (dh.getType()) {
			case 1://DOCTOR
			case 2://DOCTOR
				holder_doc = (ViewHolderDoctor) convertView.getTag();
				break;
			case 3://HELP
				
				holder_help = (ViewHolderHelp) convertView.getTag();
				break;

			}
		}

		
		// Only the doctor types get a badge: type 1 gets a green-styled badge and type 2 an orange
		// one. Help rows are left untouched here.
		switch (dh.getType()) {
		case 1:

			holder_doc.rm_doc_type
					.setBackgroundResource(R.drawable.recommend_type_0);
			holder_doc.rm_doc_type.setText("荐");
			holder_doc.symptom_name_tv.setTextColor(mContext.getResources().getColor(R.color.gooddoctor_color_green));
			break;
		case 2:

			holder_doc.rm_doc_type
					.setBackgroundResource(R.drawable.recommend_type_1);
			holder_doc.rm_doc_type.setText("曝");
			holder_doc.symptom_name_tv.setTextColor(mContext.getResources().getColor(R.color.gooddoctor_color_orange));
			break;

		}
		

		switch (dh.getType()) {
		case 1://DOCTOR
		case 2://DOCTOR
			final Doctor doc = (Doctor) dh;
			BodyPart.getSymptomNameById(GenericDAO.db, doc.getSymptom_id());
			// The illness name is looked up by id and shown after a fixed prefix in the symptom
			// view.
			String ill_str = Ill.getIllNameById(
					GenericDAO.db, doc.getIll_id());
			// symptom_name_tv
			holder_doc.symptom_name_tv.setText("主治："+ill_str
					);
			// rm_doc_netname
			holder_doc.rm_doc_netname.setText(doc.getDoctor_name());
			// rm_issue_time_tv
			holder_doc.rm_issue_time_tv.setText(this.getTime(doc.getAdd_time()));
			// recommend_info_tv_area
			holder_doc.recommend_info_tv_area.setText(doc.getHos_name());
			// good_vote_num
			holder_doc.good_vote_num.setText("好评 ："
					+ String.valueOf(doc.getGood_vote()));
			// bad_vote_num
			holder_doc.bad_vote_num.setText("差评 ："
					+ String.valueOf(doc.getBad_vote()));
			// cicle_item_newmsg_num2
			holder_doc.cicle_item_newmsg_num2.setVisibility(View.GONE);

				// good_sort
				if (doc.getGood_sort() == 0) {
					// A sort value of 0 means no rank, so the null placeholder string is shown
					// instead of a formatted number.
					holder_doc.good_sort.setText(mContext.getResources()
							.getString(R.string.good_bad_sort_null));
				} else {
					String mFormat = mContext.getResources().getString(
							R.string.good_bad_sort);
					// The rank is fed into the good_bad_sort format string; a rank of 3, for
					// example, replaces that string's placeholder with 3.
					String sfinal = String.format(mFormat, doc.getGood_sort());
					holder_doc.good_sort.setText(sfinal);
				}

				// bad_sort
				if (doc.getBad_sort() == 0) {
					holder_doc.bad_sort.setText(mContext.getResources()
							.getString(R.string.good_bad_sort_null));
				} else {
					String mFormat = mContext.getResources().getString(
							R.string.good_bad_sort);
					String finals = String.format(mFormat, doc.getBad_sort());
					holder_doc.bad_sort.setText(finals);
				}
				
				// rm_doc_sex
					if (doc.getDoctor_sex() == 1) {
						// Only sex code 1 takes this branch; every other value, including 0, goes
						// to the second branch and its placeholder image.
						holder_doc.rm_doc_sex.setText("男");
						
						// The placeholder is chosen per sex and decoded again on each call, then
						// passed to BitmapManager along with the image address.
						bmpManager.loadBitmap(doc
								.getDoctor_img(), holder_doc.doctor_face_img, BitmapFactory
								.decodeResource(mContext.getResources(),
										R.drawable.gooddoctor_recommend),false);
					} else {
						holder_doc.rm_doc_sex.setText("女");
					
						bmpManager.loadBitmap(doc
								.getDoctor_img(), holder_doc.doctor_face_img, BitmapFactory
								.decodeResource(mContext.getResources(),
										R.drawable.gooddoctor_recommend_2),false);
					}
			
				// look_cnt
				holder_doc.look_cnt.setText(new StringBuilder().append(
						doc.getView_cnt()).toString());
				// comment_cnt
				holder_doc.comment_cnt.setText(new StringBuilder().append(
						doc.getReply_cnt()).toString());
			
			
			
			break;

		case 3://HELP
			final Help help = (Help) dh;
			
			// rm_doc_netname
			holder_help.rm_doc_netname.setText(help.getName());
			// doc_zhengzhuang_description
			holder_help.doc_zhengzhuang_description.setText(help
					.getDescription());
			
			// Both branches set visibility, because a recycled row may still show the badge from
			// an earlier item.
			if(MessageManager.myDoctorIsRed(help.getRemind_flag())){
				holder_help.cicle_item_newmsg_num3.setText("N");			
				holder_help.cicle_item_newmsg_num3.setVisibility(View.VISIBLE);
			}else{
				holder_help.cicle_item_newmsg_num3.setVisibility(View.GONE);
			}
			
			// symptom_description
			BodyPart.getSymptomNameById(GenericDAO.db, help.getSymptom_id());
			String helpIllStr = Ill.getIllNameById(
					GenericDAO.db, help.getIll_id());
			holder_help.symptom_description.setText(helpIllStr);
			// rm_issue_time_tv
			holder_help.rm_issue_time_tv
					.setText(this.getTime(help.getAdd_time()));
			// This call passes no placeholder of its own, unlike the doctor branch.
			bmpManager.loadBitmap(help.getUser_img(), holder_help.help_face_img);
			break;

		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// BaseAdapter's default count is 1, so this reports 4 types. The values 1 to 3 from
		// getItemViewType stay below that count, as the ListView requires.
		return super.getViewTypeCount() + 3;
	}

	@Override
	public int getItemViewType(int position) {
		DoctorHelp dh = (DoctorHelp) this.mList.get(position);
		// The model's type code doubles as the view type, which keeps each recycled row matched to
		// its holder class.
		return dh.getType();
	}

	/**
	 * Formats a Unix timestamp in seconds as a friendly time string.
	 * 
	 * @param time
	 * @return
	 */
	private String getTime(String time) {
		String date = "unknown time";
		long currentTime;
		try {
			// The input is Unix seconds, so it is scaled to milliseconds; for example,
			// "1500000000" becomes 1500000000000 ms before it is formatted.
			currentTime = (Long.parseLong(time)) * 1000;
			// The pattern is formatted in the device's default time zone and then reworded by
			// StringUtils.friendly_time.
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date(currentTime));

			date = StringUtils.friendly_time(date);

		} catch (NumberFormatException ex) {
			ex.printStackTrace();
			date = "unknown time";
		}

		return date;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order and shift whenever items are
		// inserted or removed.
		return position;
	}// end getItemId();

}// end class
