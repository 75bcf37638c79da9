/*
 * Lists doctors who can be picked for an order, binding each DoctorsList entry from a List of Base
 * to the order_doctors_item layout. Each row shows name, sex, age, score, service count and self
 * description, with an avatar loaded through BitmapManager. Two controls report back with the row
 * position to the refresh method of the activity registered as "OrderDoctorsActivity". The look
 * control sends code 1 with the licence image, and the choose control sends code 2 with the intent
 * id. The row's model is read before the view is prepared, and both listeners capture it.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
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
import com.solnetra.gooddoctor.model.DoctorsList;
import com.solnetra.gooddoctor.util.BitmapManager;

import java.util.List;

public class OrderDoctorsItem extends BaseAdapter {

	public List<Base> mList = null;
	// 上下文
	public Context context;
	private BitmapManager bmpManager;
	
	
	public OrderDoctorsItem(Context context, List<Base> list) {
		this.context = context;
		mList = list;
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(),R.drawable.default_user_img));
	}

	@Override
	public int getCount() {
		return mList.size();
	}


	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DoctorsList updoor = (DoctorsList) mList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_doctors_item, null);
			holder.doctors_num = (TextView) convertView
					.findViewById(R.id.doctors_num);
			holder.look = (TextView) convertView
					.findViewById(R.id.look_li);
			holder.name = (TextView) convertView
					.findViewById(R.id.name);
			holder.sex = (TextView) convertView
					.findViewById(R.id.sex);
			holder.age = (TextView) convertView
					.findViewById(R.id.age);
			holder. text_score = (TextView) convertView
					.findViewById(R.id.text_score);
			holder.order_times = (TextView) convertView
					.findViewById(R.id.order_times);
			holder.intro = (TextView) convertView
					.findViewById(R.id.intro);
			holder.touxaing= (ImageView) convertView
					.findViewById(R.id.touxaing);
			holder.choose_him = (TextView) convertView
					.findViewById(R.id.choose_him);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		        
		holder.name.setText(""+updoor.getUser_name()); 
		// The raw sex value set here is always replaced below: "1" becomes 男 (male), "2" becomes 女
		// (female), and anything else becomes empty text. getUser_sex must not be null because
		// toString is called on it.
		holder.sex.setText(""+updoor.getUser_sex());
		if((updoor.getUser_sex()).toString().equals("1")){
			holder.sex.setText("男");
		}else if((updoor.getUser_sex()).toString().equals("2")){
			holder.sex.setText("女");
		}else{
			holder.sex.setText("");
		}
		// Suffixes carry the units: 岁 after the age in years, 分 after the score, 次 after the
		// number of services; a score of 4.5 shows as 4.5分.
		holder.age.setText(updoor.getAge()+"岁");
		holder.text_score.setText(updoor.getEvalue_score()+"分");
		holder.order_times.setText(updoor.getService_times()+"次");
    	holder.intro.setText(""+updoor.getSelf_desc());
    	// The avatar address joins AppContext.HOST, a getheaderimg segment and the user id with
    	// .jpg, so it depends only on the user id and no image field of the model.
    	String sss="http://" + AppContext.HOST + "/getheaderimg/"+ updoor.getUser_id() + ".jpg";
        bmpManager.loadBitmap(sss, holder.touxaing);
    	holder.look.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Code 1 hands this doctor's licence image to the activity, and position tells it
				// which row was tapped.
				AppManager.getAppManager()
				.getActivityByName("OrderDoctorsActivity")
				.refresh(1, updoor.getLicence_img(), position);
			}
		});
		holder.choose_him.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 2 hands the doctor's intent id to the activity together with the row
				// position.
				AppManager.getAppManager()
				.getActivityByName("OrderDoctorsActivity")
				.refresh(2,
						updoor.getIntent_id(), position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView doctors_num;
		TextView look;
		TextView name;
		TextView sex;
		TextView age;
		TextView intro;
		TextView order_times;
		TextView text_score;
		TextView choose_him;
		ImageView touxaing;
		

	}
}
