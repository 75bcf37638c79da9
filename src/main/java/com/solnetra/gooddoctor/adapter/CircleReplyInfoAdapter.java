/*
 * Builds each reply row as one TextView made of joined spans: the sender name, an optional role
 * icon, a colon, the reply text and a friendly time. When the reply is addressed to the logged-in
 * user, it can also add the 送锦旗 and 评价 links. Each link click looks up an activity by name through
 * AppManager and calls its refresh with an action key. The flag chooses the target: 1 sends to
 * CircleReplyActivity along with parent_position, and 2 sends to CircleReplyMoreActivity. The
 * logged-in user is read once in the constructor and used by both getItemViewType and getView.
 */
package com.solnetra.gooddoctor.adapter;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.model.CircleReplyInfo;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.util.LinkMovementClickMethod;
import com.solnetra.gooddoctor.util.Utility;

import java.util.List;

public class CircleReplyInfoAdapter extends BaseAdapter
{

	/**
	 * Held by reference, so callers that change this list see the change on the next bind.
	 */
	private List<CircleReplyInfo> list;
	private AppContext appContext;
	/**
	 * Chooses which activity receives link clicks: 1 or 2. With any other value every link click
	 * does nothing.
	 */
	private int flag;
	/**
	 * Read once at construction, so a later change of login is not reflected in this adapter.
	 */
	private TbUser user;// 登陆用户
	/**
	 * Set only by the four-argument constructor and 0 otherwise; it is passed on only by the flag
	 * 1 reply_to click.
	 */
	private int parent_position;

	public CircleReplyInfoAdapter(List<CircleReplyInfo> list, AppContext appContext, int flag)
	{
		this.list = list;
		this.appContext = appContext;
		this.flag = flag;
		user = appContext.getLoginInfo2();
	}

	public CircleReplyInfoAdapter(List<CircleReplyInfo> list, AppContext appContext, int flag, int parent_position)
	{
		this.list = list;
		this.appContext = appContext;
		this.flag = flag;
		this.parent_position = parent_position;
		user = appContext.getLoginInfo2();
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
	public int getItemViewType(int position)
	{
		CircleReplyInfo circleReplyInfo = list.get(position);
		// Returns CANT_EVALUE (0) only when evalue_flag is "1" and the reply is addressed to the
		// logged-in user; every other reply gives CAN_EVALUE (1).
		if (circleReplyInfo.getEvalue_flag().equals("1") && user.getUserName().equals(circleReplyInfo.getRe_user_name()))
		{
			return ReplyType.CANT_EVALUE;
		}
		return ReplyType.CAN_EVALUE;
	}

	@Override
	public int getViewTypeCount()
	{
		// Must cover both ReplyType values, because ListView requires getItemViewType to return
		// from 0 up to this count minus one.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			// Inflating with a null parent means the root's layout_ attributes from the XML are
			// not applied.
			convertView = LayoutInflater.from(appContext).inflate(R.layout.item_circle_reply_info, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.reply_info_content);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// The click spans below capture info and position, so each link acts on the row as it was
		// bound.
		final CircleReplyInfo info = list.get(position);

		// 名字显示
		SpannableString ss_name = new SpannableString(info.getUser_name());
		ss_name.setSpan(new ForegroundColorSpan(0xFF3C629D), 0, ss_name.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		// 冒号显示
		SpannableString ss_maohao = new SpannableString("：");
		ss_maohao.setSpan(new ForegroundColorSpan(0xFF3C629D), 0, ss_maohao.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		// 回复显示
		SpannableString ss_content = null;
		// "yes" puts the recipient's name before the content and "no" shows the content alone; the
		// four trailing spaces keep the time apart from the text.
		if (info.getIs_show_re_name().equals("yes"))
		{
			ss_content = new SpannableString("回复  " + info.getRe_user_name() + "："+info.getContent()+"    ");
		}
		else if (info.getIs_show_re_name().equals("no"))
		{
			ss_content = new SpannableString(info.getContent() + "    ");
		}
		// The whole reply text is one link that asks the activity for a reply_to action on this
		// row.
		ss_content.setSpan(new ClickableSpan()
		{
			@Override
			public void onClick(View widget)
			{
				// Flag 1 passes both the outer list position and this row's position; flag 2
				// passes only this row's position.
				if (CircleReplyInfoAdapter.this.flag == 1)
					AppManager.getAppManager().getActivityByName("CircleReplyActivity")
							.refresh("reply_to", parent_position, position);
				else if (CircleReplyInfoAdapter.this.flag == 2)
					AppManager.getAppManager().getActivityByName("CircleReplyMoreActivity")
							.refresh("reply_to", position);
			}

			@Override
			public void updateDrawState(TextPaint ds)
			{
				// Colour and underline are set after super so they override the default link style
				// and the reply reads as plain text.
				super.updateDrawState(ds);
				ds.setColor(0xFF333333); // set text color
				ds.setUnderlineText(false); // set to false to remove underline
			}
		}, 0, ss_content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		// 时间显示
		SpannableString ss_time = new SpannableString(Utility.getTime(info.getAdd_time()));
		ss_time.setSpan(new ForegroundColorSpan(0xFF999999), 0, ss_time.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ss_time.setSpan(new AbsoluteSizeSpan(AppContext.dip2px(appContext, 12)), 0, ss_time.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		// 送锦旗
		SpannableString ss_jinqi = new SpannableString("送锦旗");
		// Passes the sender's user id and the reply id, so the action targets the author of this
		// reply.
		ss_jinqi.setSpan(new ClickableSpan()
		{
			@Override
			public void onClick(View widget)
			{
				if (CircleReplyInfoAdapter.this.flag == 1)
					AppManager.getAppManager().getActivityByName("CircleReplyActivity")
							.refresh("jinqi", info.getUser_id(), info.getReply_id());
				else if (CircleReplyInfoAdapter.this.flag == 2)
					AppManager.getAppManager().getActivityByName("CircleReplyMoreActivity")
							.refresh("jinqi", info.getUser_id(), info.getReply_id());
			}

			@Override
			public void updateDrawState(TextPaint ds)
			{
				super.updateDrawState(ds);
				ds.setColor(0xFFE09901); // set text color
				ds.setUnderlineText(true);
			}
		}, 0, ss_jinqi.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		// 评价
		SpannableString ss_evalue = new SpannableString("评价");
		// Unlike the other links, this reads list.get(position) at click time, so it uses whatever
		// item sits at that index when tapped.
		ss_evalue.setSpan(new ClickableSpan()
		{
			@Override
			public void onClick(View widget)
			{
				if (CircleReplyInfoAdapter.this.flag == 1)
					AppManager.getAppManager().getActivityByName("CircleReplyActivity")
							.refresh("evalue_press", list.get(position).getReply_id());
				else if (CircleReplyInfoAdapter.this.flag == 2)
					AppManager.getAppManager().getActivityByName("CircleReplyMoreActivity")
							.refresh("evalue_press", list.get(position).getReply_id());
			}

			@Override
			public void updateDrawState(TextPaint ds)
			{
				super.updateDrawState(ds);
				ds.setColor(0xFFE09901); // set text color
				ds.setUnderlineText(true);
			}
		}, 0, ss_evalue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		// 回复内容组拼
		holder.tv_content.setText(ss_name);
		// The icon span covers indexes 2 to 4, so the first two spaces stay as a gap after the
		// name and the last two are replaced by the icon.
		SpannableString ss_yi = new SpannableString("    ");
		// User type 1 and type 2 get different icons; any other type gets no icon and no spacer.
		if (info.getUser_type() == 1)
		{
			ss_yi.setSpan(new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE)
			{
				@Override
				public Drawable getDrawable()
				{
					Drawable src = appContext.getResources().getDrawable(R.drawable.yi_circle);
					// Bounds are set to a 14dp square so the icon matches the line height instead
					// of its intrinsic size.
					src.setBounds(0, 0, AppContext.dip2px(appContext, 14), AppContext.dip2px(appContext, 14));
					return src;
				}
			}, 2, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.tv_content.append(ss_yi);
		}
		else if (info.getUser_type() == 2)
		{
			ss_yi.setSpan(new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE)
			{
				@Override
				public Drawable getDrawable()
				{
					Drawable src = appContext.getResources().getDrawable(R.drawable.hu_circle);
					src.setBounds(0, 0, AppContext.dip2px(appContext, 14), AppContext.dip2px(appContext, 14));
					return src;
				}
			}, 2, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.tv_content.append(ss_yi);
		}
		holder.tv_content.append(ss_maohao);
		holder.tv_content.append(ss_content);
		holder.tv_content.append(ss_time);
		// Only replies addressed to the logged-in user can show the 送锦旗 and 评价 links.
		if (user.getUserName().equals(info.getRe_user_name()))
		{
			// 专家和护士才能评价
			if (info.getUser_type() == 1 || info.getUser_type() == 2)
			{
				if (!info.getRe_user_name().equals(info.getUser_name()))// 不能给自己评价
				{
					// Six spaces keep each link apart from the text before it.
					holder.tv_content.append("      ");
					holder.tv_content.append(ss_jinqi);
					// The 评价 link is added only when evalue_flag is "1", the same condition
					// getItemViewType checks.
					if (info.getEvalue_flag().equals("1"))
					{
						holder.tv_content.append("      ");
						holder.tv_content.append(ss_evalue);
					}
				}
			}
		}
		// A highlight colour of 0 is fully transparent, so tapping a span does not shade it.
		holder.tv_content.setHighlightColor(0);
		// A TextView delivers ClickableSpan clicks only when it has a movement method set.
		holder.tv_content.setMovementMethod(LinkMovementClickMethod.getInstance_2());
		return convertView;
	}

	/**
	 * Caches the content TextView so findViewById runs once per inflated row instead of on every
	 * bind.
	 */
	class ViewHolder
	{
		private TextView tv_content;
	}

	/**
	 * These are the values getItemViewType returns, and they must stay within 0 to
	 * getViewTypeCount() minus one.
	 */
	public interface ReplyType
	{
		int CANT_EVALUE = 0;
		int CAN_EVALUE = 1;
	}
}
