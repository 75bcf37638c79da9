/*
 * Shows a friends screen in two sections from one List of Base entries cast to MyFriendBean.
 * Entries with friends_flag 1 are pending requests with accept and ignore buttons; those with flag
 * 2 are existing friends with a delete button. A section title appears only on the first row or
 * where the flag differs from the previous row's, so entries with equal flags must be adjacent.
 * Avatars load through a BitmapManager. Each button and the name send an action code and the bean
 * to the refresh method of the activity registered as "MyFriendListActivity".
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
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.MyFriendBean;
import com.solnetra.gooddoctor.util.BitmapManager;

import java.util.List;

public class MyFriendAdapter extends BaseAdapter{

	private List<Base> list ;
	private AppContext context;
	private BitmapManager bmManager;
	
	/**
	 * Action codes passed as the first refresh argument, telling the list activity which control
	 * was tapped.
	 */
	public static final int AGREE = 1;
	public static final int IGNORE = 2;
	public static final int DELETE = 3;
	public static final int AUDIT_NAME = 4;
	
	public MyFriendAdapter(AppContext context , List<Base> list) {
		this.context = context ; 
		this.list = list ;
		// The default avatar is decoded once here and given to BitmapManager as its placeholder.
		bmManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(),R.drawable.default_user_img));
	}
	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null ;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.myfriend_list,
					null);
			holder.friend_title = (TextView) convertView
					.findViewById(R.id.friend_title);
			holder.friend_name = (TextView) convertView
					.findViewById(R.id.friend_name);
			holder.friend_head = (ImageView) convertView
					.findViewById(R.id.friend_head);
			holder.friend_get = (TextView) convertView
					.findViewById(R.id.friend_get);
			holder.friend_deleter = (TextView) convertView
					.findViewById(R.id.friend_deleter);
			holder.friend_ignore = (TextView) convertView
					.findViewById(R.id.friend_ignore);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyFriendBean bean = (MyFriendBean) list.get(position);
		// A null or empty nickname falls back to the user name; both branches set the text, so a
		// recycled row never keeps another friend's name.
		if ("".equals(bean.getNick_name()) || null == bean.getNick_name()) {
			holder.friend_name.setText(bean.getUser_name());
		}else{
			holder.friend_name.setText(bean.getNick_name());
		}
		
		// Requests the avatar at 200 by 200 with the default image shown meanwhile; the default
		// resource is decoded again on each bind.
		bmManager.loadBitmap(bean.getUser_img(),holder.friend_head,BitmapFactory.decodeResource(context.getResources(), R.drawable.default_user_img),200,200,true);
		// Row 0 always shows its title, and a later row shows it only when its flag differs from
		// the row above. With flags 1,1,2,2, titles appear at rows 0 and 2.
		if (position != 0) {
			if (bean.getFriends_flag() == ((MyFriendBean) list
					.get(position - 1)).getFriends_flag()) {
				// Even with the title hidden, its text and the button visibility are still set, so
				// a recycled view does not keep buttons from its previous row.
				holder.friend_title.setVisibility(View.GONE);

				// A flag other than 1 or 2 changes neither the title text nor the buttons, so the
				// row keeps whatever its previous use set.
				if (bean.getFriends_flag() == 1) {
					holder.friend_title.setText("好友请求");
					holder.friend_deleter.setVisibility(View.GONE);
					holder.friend_get.setVisibility(View.VISIBLE);
					holder.friend_ignore.setVisibility(View.VISIBLE);
				}
				if (bean.getFriends_flag() == 2) {
					holder.friend_title.setText("好友列表");
					holder.friend_deleter.setVisibility(View.VISIBLE);
					holder.friend_get.setVisibility(View.GONE);
					holder.friend_ignore.setVisibility(View.GONE);
				}
			} else {
				holder.friend_title.setVisibility(View.VISIBLE);
				if (bean.getFriends_flag() == 1) {
					holder.friend_title.setText("好友请求");
					holder.friend_deleter.setVisibility(View.GONE);
					holder.friend_get.setVisibility(View.VISIBLE);
					holder.friend_ignore.setVisibility(View.VISIBLE);
				}
				if (bean.getFriends_flag() == 2) {
					holder.friend_title.setText("好友列表");
					holder.friend_deleter.setVisibility(View.VISIBLE);
					holder.friend_get.setVisibility(View.GONE);
					holder.friend_ignore.setVisibility(View.GONE);
				}
			}
		} else {
			holder.friend_title.setVisibility(View.VISIBLE);
			if (bean.getFriends_flag() == 1) {
				holder.friend_title.setText("好友请求");
				holder.friend_deleter.setVisibility(View.GONE);
				holder.friend_get.setVisibility(View.VISIBLE);
				holder.friend_ignore.setVisibility(View.VISIBLE);
			}
			if (bean.getFriends_flag() == 2) {
				holder.friend_title.setText("好友列表");
				holder.friend_deleter.setVisibility(View.VISIBLE);
				holder.friend_get.setVisibility(View.GONE);
				holder.friend_ignore.setVisibility(View.GONE);
			}
		}
		// Listeners are replaced on each bind and capture the final bean, so a tap always reports
		// this row's friend.
		holder.friend_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getAppManager()
				.getActivityByName("MyFriendListActivity").refresh(AGREE, bean);
			}
		});
		holder.friend_ignore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getAppManager()
				.getActivityByName("MyFriendListActivity").refresh(IGNORE, bean);
			}
		});
		holder.friend_deleter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getAppManager()
				.getActivityByName("MyFriendListActivity").refresh(DELETE, bean);
			}
		});
		holder.friend_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getAppManager()
				.getActivityByName("MyFriendListActivity").refresh(AUDIT_NAME, bean);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView friend_title;
		TextView friend_name;
		ImageView friend_head;
		TextView friend_get;
		TextView friend_deleter;
		TextView friend_ignore;
	}
	
}
