/*
 * Shows help requests as list rows, casting each list element to Help. Each row shows the poster's
 * name and description, an illness name read from the local database, a friendly posting time and
 * the poster's face image. A red "N" badge appears only on requests owned by the logged-in user
 * whose remind flag MessageManager.myDoctorIsRed accepts. Every call to getView inflates a new
 * row.
 */
package com.solnetra.gooddoctor.adapter;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.MessageManager;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BodyPart;
import com.solnetra.gooddoctor.model.Help;
import com.solnetra.gooddoctor.model.Ill;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.solnetra.gooddoctor.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LookHelpAdapter extends BaseAdapter
{
	private AppContext appContext;
	private List<Base> list;
	private GenericDAO dao;
	private BitmapManager bmpManager;
	public LookHelpAdapter(AppContext appContext, List<Base> list)
	{
		this.appContext = appContext;
		this.list = list;

		// The DAO singleton is fetched once here; the name lookups in getView read the static
		// GenericDAO.db field instead.
		dao = GenericDAO.getInstance(appContext);

		// One image loader, seeded with the default_user_img bitmap, serves all face images.
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.default_user_img));
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder_help = null;
		// every row is inflated anew, recycled views are not reused
		if (true)
		{
			// Inflating against the parent without attaching applies the row's layout parameters
			// while leaving ListView to add the view itself.
			convertView = LayoutInflater.from(appContext).inflate(
					R.layout.activity_doctor_item, parent, false);
			holder_help = new ViewHolder();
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
		}
		else
		{
			holder_help = (ViewHolder) convertView.getTag();
		}

		// Every element must be a Help, or this cast throws ClassCastException.
		Help help = (Help) list.get(position);
		holder_help.rm_doc_netname.setText(help.getName());
		holder_help.doc_zhengzhuang_description.setText(help.getDescription());
		// The login user id is narrowed to int before the comparison; for example, user 42 viewing
		// a request with user_id 42 and a red remind flag sees the badge.
		if (help.getUser_id() == (int) appContext.getLoginInfo().getUserId() && MessageManager.myDoctorIsRed(help.getRemind_flag()))
		{
			holder_help.cicle_item_newmsg_num3.setText("N");
			holder_help.cicle_item_newmsg_num3.setVisibility(View.VISIBLE);
		}
		else
		{
			// The badge is hidden explicitly in every other case, so no row shows a badge it does
			// not own.
			holder_help.cicle_item_newmsg_num3.setVisibility(View.GONE);
		}

		BodyPart.getSymptomNameById(GenericDAO.db,
				help.getSymptom_id());

		// The illness name is resolved from the request's ill_id through the local database.
		String ill_str1 = Ill.getIllNameById(GenericDAO.db, help.getIll_id());

		holder_help.symptom_description.setText(ill_str1);
		holder_help.rm_issue_time_tv.setText(getTime(help.getAdd_time()));
		String userface_url;

		userface_url = "http://" + AppContext.HOST + "/getheaderimg/"
					+ help.getUser_id() + ".jpg";

		bmpManager.loadBitmap(userface_url, holder_help.help_face_img);
		return convertView;
	}

	/**
	 * Converts a Unix time in seconds, given as text, into the friendly wording produced by
	 * StringUtils.friendly_time. The value is multiplied by 1000 to milliseconds and formatted as
	 * yyyy-MM-dd HH:mm:ss in the device's default time zone before being passed on. For example,
	 * "1500000000" becomes 1500000000000 ms. Non-numeric or null input makes Long.parseLong throw
	 * NumberFormatException, and "unknown time" is returned.
	 */
	private String getTime(String str)
	{
		String time;
		try
		{
			String time_str = str;
			long time_long = Long.parseLong(time_str) * 1000;
			SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time_strt = sdr.format(new Date(time_long));
			time = StringUtils.friendly_time(time_strt);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			time = "unknown time";
		}

		return time;
	}

	class ViewHolder
	{
		public ImageView help_face_img;
		public TextView rm_doc_netname;
		public TextView doc_zhengzhuang_description;
		public TextView rm_issue_time_tv;

		public TextView symptom_description;
		public TextView cicle_item_newmsg_num3;

	}
}
