/*
 * Shows a list of Base items as doctor rows, treating each item as a DoctorHelp and a Doctor. A
 * row is inflated only when no recycled view is given, and ViewHolderDoctor caches its widgets.
 * Binding fills in the name, hospital, indications, votes, view and reply counts, and the newest
 * evaluation. The face image loads asynchronously through BitmapManager, using a placeholder
 * chosen by the doctor's sex. getTime turns second-based timestamps into friendly text, and each
 * row's view type is the item's own type.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.Doctor;
import com.solnetra.gooddoctor.model.DoctorHelp;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.solnetra.gooddoctor.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DoctorHelpAdapter extends BaseAdapter
{
	public static final int MEMBER_TYPE_ACCECPT = 11;
	public static final int MEMBER_TYPE_CHECK = 1;
	public static final int MEMBER_TYPE_DELETE = 0;
	public static final int MEMBER_TYPE_REFUSE = 12;
	private BitmapManager bmpManager;
	private GenericDAO dao;
	// 列表数据
	private List<Base> mList;
	private Context mContext;
	private AppContext appContext;
	private int type;

	public DoctorHelpAdapter(AppContext appContext, Context context, List<Base> list, int type)
	{
		mList = list;
		mContext = context;
		this.type = type;
		// Decoded once and handed to BitmapManager as its default loading image.
		Bitmap loadingBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.gooddoctor_recommend);
		bmpManager = new BitmapManager(loadingBitmap);
		dao = GenericDAO.getInstance(context);
		this.appContext = appContext;
	}

	@Override
	public int getCount()
	{
		// A null list is treated as empty, and getItem then returns null.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Every item must be a DoctorHelp that is also a Doctor, or these casts throw
		// ClassCastException.
		DoctorHelp dh = (DoctorHelp) mList.get(position);

		ViewHolderDoctor holder_doc = null;
		Doctor doc = (Doctor) dh;
		if (convertView == null)
		{
			// Inflating against the parent with attachToRoot false keeps the root's layout params
			// without adding the view twice.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_doctor_item1, parent, false);
			holder_doc = new ViewHolderDoctor();
			holder_doc.evalue_flag = (ImageView) convertView.findViewById(R.id.evalue_flag);
			holder_doc.doctor_face_img = (ImageView) convertView.findViewById(R.id.doctor_face_img);
			holder_doc.rm_doc_netname = (TextView) convertView.findViewById(R.id.rm_doc_netname);
			holder_doc.rm_doc_sex = (TextView) convertView.findViewById(R.id.rm_dc_sex_tv);
			holder_doc.symptom_name_tv = (TextView) convertView.findViewById(R.id.symptom_name_tv);
			holder_doc.recommend_info_tv_area = (TextView) convertView.findViewById(R.id.recommend_info_tv_area);
			holder_doc.recommend_haoping = (RelativeLayout) convertView.findViewById(R.id.recommend_haoping);
			holder_doc.recommend_chaping = (RelativeLayout) convertView.findViewById(R.id.recommend_chaping);
			holder_doc.good_vote_num = (TextView) convertView.findViewById(R.id.good_vote_num);
			holder_doc.bad_vote_num = (TextView) convertView.findViewById(R.id.bad_vote_num);
			holder_doc.look_cnt = (TextView) convertView.findViewById(R.id.look_cnt);
			holder_doc.comment_cnt = (TextView) convertView.findViewById(R.id.comment_cnt);
			holder_doc.cicle_item_newmsg_num2 = (TextView) convertView.findViewById(R.id.cicle_item_newmsg_num2);
			holder_doc.new_evaluate_name = (TextView) convertView.findViewById(R.id.new_evaluate_name);
			holder_doc.new_evaluate_time = (TextView) convertView.findViewById(R.id.new_evaluate_time);
			holder_doc.new_evaluate_content = (TextView) convertView.findViewById(R.id.new_evaluate_content);
			convertView.setTag(holder_doc);
		}
		else
			holder_doc = (ViewHolderDoctor) convertView.getTag();
		// Type 1 gets recommend_type_4 and any other type gets recommend_type_5.
		if (doc.getType() == 1)
			holder_doc.evalue_flag.setImageResource(R.drawable.recommend_type_4);
		else
			holder_doc.evalue_flag.setImageResource(R.drawable.recommend_type_5);
		holder_doc.symptom_name_tv.setText("主治：" + doc.getIndications());
		holder_doc.rm_doc_netname.setText(doc.getDoctor_name());
		holder_doc.recommend_info_tv_area.setText(doc.getHos_name());
		// Numbers are turned into strings because setText(int) would treat the value as a string
		// resource id.
		holder_doc.good_vote_num.setText(String.valueOf(doc.getGood_vote()));
		holder_doc.bad_vote_num.setText(String.valueOf(doc.getBad_vote()));
		// Sex 1 shows 男 with the gooddoctor_recommend placeholder; any other value shows 女 with
		// gooddoctor_recommend_2. The placeholder is decoded again on every bind.
		if (doc.getDoctor_sex() == 1)
		{
			holder_doc.rm_doc_sex.setText("男");
			// 异步加载图片
			bmpManager.loadBitmap(doc.getDoctor_img(), holder_doc.doctor_face_img, BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.gooddoctor_recommend), false);
		}
		else
		{
			holder_doc.rm_doc_sex.setText("女");
			// 异步加载图片
			bmpManager.loadBitmap(doc.getDoctor_img(), holder_doc.doctor_face_img, BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.gooddoctor_recommend_2), false);
		}
		// Appending "" turns the count into text for the same reason: setText(int) would look it
		// up as a resource.
		holder_doc.look_cnt.setText(doc.getView_cnt() + "");
		holder_doc.comment_cnt.setText(doc.getReply_cnt() + "");

		holder_doc.new_evaluate_name.setText(doc.getUsername());
		holder_doc.new_evaluate_time.setText(getTime(doc.getAdd_time()));
		holder_doc.new_evaluate_content.setText(doc.getContent());

		return convertView;
	}

	@Override
	public int getViewTypeCount()
	{
		// BaseAdapter's default count is 1, so this returns 4, and getItemViewType must return 0
		// to 3.
		return super.getViewTypeCount() + 3;
	}

	@Override
	public int getItemViewType(int position)
	{
		// The item's type is returned unchanged, so the data must keep each type within 0 to 3 for
		// ListView recycling.
		DoctorHelp dh = (DoctorHelp) mList.get(position);
		int type = dh.getType();
		return type;
	}

	/**
	 * 时间戳（秒）转为友好的时间显示
	 */
	private String getTime(String timestampString)
	{
		String timestamp = "unknown time";
		try
		{

			// Seconds are scaled to milliseconds for Date; for example "1500000000" becomes
			// 1500000000000.
			Long timestampLong = Long.parseLong(timestampString) * 1000;
			// Formatted in the device's default time zone into the pattern that
			// StringUtils.friendly_time receives.
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestampLong));

			timestamp = StringUtils.friendly_time(date);
		}
		catch (NumberFormatException e)
		{
			// Text that is not a number, including null, leaves the result as "unknown time".
			e.printStackTrace();
		}
		return timestamp;
	}

	class ViewHolder
	{
		public static final String TAG = "Holder";
	}

	/**
	 * Its widget fields are filled once when a row is inflated and reused on every later bind of
	 * that view.
	 */
	class ViewHolderDoctor extends ViewHolder
	{

		public TextView rm_doc_netname;
		public TextView rm_doc_type;
		public ImageView evalue_flag;
		public TextView rm_doc_sex;
		public ImageView doctor_face_img;
		public TextView symptom_name_tv;
		public TextView recommend_info_tv_area;
		public RelativeLayout recommend_haoping;
		public RelativeLayout recommend_chaping;
		public TextView good_vote_num;
		public TextView bad_vote_num;
		public TextView look_cnt;
		public TextView comment_cnt;
		public TextView cicle_item_newmsg_num2;

		public TextView new_evaluate_name;
		public TextView new_evaluate_time;
		public TextView new_evaluate_content;

	}
}
