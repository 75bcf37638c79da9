/*
 * Shows the replies to a circle post. Each row has the author, time, text, a badge chosen by user
 * type, and a nested list of sub-replies cut to the reply's num with a "more" link. Taps on reply,
 * jinqi and more go to the activity registered as "CircleReplyActivity" through its refresh
 * method. Rows are split into three view types by reply count, so recycled views carrying
 * visibility changes are reused only by rows of the same kind.
 */
package com.solnetra.gooddoctor.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.model.CircleReply;
import com.solnetra.gooddoctor.model.CircleReplyInfo;
import com.solnetra.gooddoctor.util.Utility;
import com.solnetra.gooddoctor.view.MyMesureListView;

import java.util.ArrayList;
import java.util.List;

public class CircleReplyAdapter extends BaseAdapter {

	private List<CircleReply> list;
	private AppContext appContext;

	/**
	 * These constants are also the view-type ids 0 to 2, which is why getViewTypeCount returns 3.
	 */
	public interface ReplyType {
		int NO_REPLY = 0;
		int REPLY = 1;
		int MORE_REPLY = 2;
	}

	public CircleReplyAdapter(List<CircleReply> list, AppContext appContext) {
		this.list = list;
		this.appContext = appContext;
	}

	@Override
	public int getCount() {
		// The list must be non-null; unlike the post adapter, there is no null guard here.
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
	public int getItemViewType(int position) {
		CircleReply reply = list.get(position);
		return reply.getReply_count() == ReplyType.NO_REPLY ? ReplyType.NO_REPLY
				: reply.getReply_count() <= reply.getNum() ? ReplyType.REPLY
				: ReplyType.MORE_REPLY;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(appContext).inflate(
					R.layout.item_circle_reply, null);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.reply_item_name);
			holder.iv_yi = (ImageView) convertView
					.findViewById(R.id.reply_item_yi);
			// Saves the layout's own badge drawable so type "1" can restore it after the view
			// showed the type "2" image.
			holder.yi_default = holder.iv_yi.getDrawable();
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.reply_item_time);
			holder.tv_huifu = (TextView) convertView
					.findViewById(R.id.reply_item_btn);
			holder.tv_jinqi = (TextView) convertView
					.findViewById(R.id.reply_item_jinqi);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.reply_item_content);
			holder.lv_reply = (MyMesureListView) convertView
					.findViewById(R.id.reply_item_list);
			holder.tv_more = (TextView) convertView
					.findViewById(R.id.reply_item_more);
			holder.tv_more.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.tv_more.getPaint().setAntiAlias(true);
			holder.tv_line = (TextView) convertView
					.findViewById(R.id.reply_item_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CircleReply reply = list.get(position);
		holder.tv_name.setText(reply.getUser_name());
		holder.tv_time.setText(Utility.getTime(reply.getAdd_time()));
		holder.tv_content.setText(reply.getContent());
		// The badge and jinqi are hidden for user types "0" and "3", and for the user's own reply.
		// The own-reply check compares the reply's user id as a string against the login id turned
		// into text.
		if (reply.getUser_type().equals("0") || reply.getUser_type().equals("3")
				|| reply.getUser_id().equals(appContext.getLoginInfo2().getUserId() + "")) {
			holder.iv_yi.setVisibility(View.GONE);
			holder.tv_jinqi.setVisibility(View.GONE);
		} else {
			if (reply.getUser_type().equals("1")) {
				holder.iv_yi.setImageDrawable(holder.yi_default);
				holder.iv_yi.setVisibility(View.VISIBLE);
				holder.tv_jinqi.setVisibility(View.VISIBLE);
			} else if (reply.getUser_type().equals("2")) {
				holder.iv_yi.setVisibility(View.VISIBLE);
				holder.tv_jinqi.setVisibility(View.VISIBLE);
				holder.iv_yi.setImageResource(R.drawable.hu_circle);
			}

		}
		List<CircleReplyInfo> list_info = new ArrayList<>();
		// When the count exceeds num, only the first num sub-replies are copied. With num 2 and
		// count 7, the link reads "更多5条回复"; num 10 shows a fixed label, and any other num leaves
		// the text as it was.
		if (reply.getReply_count() > reply.getNum()) {
			for (int i = 0; i < reply.getNum(); i++) {
				list_info.add(reply.getReply_info().get(i));
			}
			if (reply.getNum() == 2) {
				int more = reply.getReply_count() - reply.getNum();
				holder.tv_more.setText("更多" + more + "条回复");
			} else if (reply.getNum() == 10) {
				holder.tv_more.setText("更多回复");
			}
		} else {
			// Uses the reply's own sub-reply list directly rather than a copy.
			list_info = reply.getReply_info();
			holder.tv_more.setVisibility(View.GONE);
		}

		if (reply.getReply_count() == ReplyType.NO_REPLY) {
			holder.tv_line.setVisibility(View.GONE);
		}

		// A new nested adapter is built on each bind and given this row's position.
		CircleReplyInfoAdapter adapter = new CircleReplyInfoAdapter(list_info,
				appContext, 1, position);
		holder.lv_reply.setAdapter(adapter);
		holder.lv_reply.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return true;
			}
		});
		holder.tv_huifu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// "reply" and "more" send the row position, while "jinqi" sends the reply's user
				// id and reply id.
				AppManager.getAppManager()
						.getActivityByName("CircleReplyActivity")
						.refresh("reply", position);
			}
		});
		holder.tv_jinqi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getAppManager()
						.getActivityByName("CircleReplyActivity")
						.refresh("jinqi", reply.getUser_id(),
								reply.getReply_id());

			}
		});
		holder.tv_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AppManager.getAppManager()
						.getActivityByName("CircleReplyActivity")
						.refresh("more", position);
			}
		});

		return convertView;
	}

	class ViewHolder {
		private TextView tv_name, tv_time, tv_huifu, tv_jinqi, tv_more,
				tv_line, tv_content;
		private MyMesureListView lv_reply;
		private ImageView iv_yi;
		private Drawable yi_default;
	}

}
