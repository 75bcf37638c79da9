/*
 * Binds a list of QuyiwUser records to item_quyiw_user rows. Each row shows the name, the gender,
 * an age worked out from the ID number, the ID number itself and a checkbox image that reflects
 * is_used. Rows are recycled through a ViewHolder stored in the view tag, so getView rebinds every
 * field and the click listener on each call. Tapping the check area of a row whose is_used is 0
 * asks the activity that AppManager holds under QuyiwUserManageActivity to refresh with "check"
 * and that user's id. The list itself is never changed here.
 */
package com.solnetra.gooddoctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.model.QuyiwUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class QuyiwUserAdapter extends BaseAdapter {
    private List<QuyiwUser> list;
    private AppContext appContext;
        
    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show after
     * notifyDataSetChanged; appContext serves as the inflater context.
     */
    public QuyiwUserAdapter(List<QuyiwUser> list,AppContext appContext) {
            this.list = list;
            this.appContext = appContext;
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
            // The position doubles as the id, so ids follow row order rather than the user.
            return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A fresh row is inflated and its child views are looked up once; a recycled
            // convertView already carries its ViewHolder in the tag.
            if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(appContext).inflate(R.layout.item_quyiw_user, null);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.quyiw_user_name);
                    holder.tv_gender = (TextView) convertView.findViewById(R.id.quyiw_user_gender);
                    holder.tv_age = (TextView) convertView.findViewById(R.id.quyiw_user_age);
                    holder.tv_idcard = (TextView) convertView.findViewById(R.id.quyiw_user_idcard);
                    holder.iv_used = (ImageView) convertView.findViewById(R.id.quyiw_user_check);
                    holder.ll_used = (LinearLayout) convertView.findViewById(R.id.quyiw_user_check_ll);
                    convertView.setTag(holder);
            } else {
                    holder = (ViewHolder) convertView.getTag();
            }
            final QuyiwUser user = list.get(position);
            holder.tv_name.setText(user.getName());
            holder.tv_gender.setText(user.getGender());
            // getAge yields 0 for a missing, short or unparsable ID, so such rows show 0 followed
            // by the suffix.
            holder.tv_age.setText(getAge(user.getIdcard_num()) + "岁");
            holder.tv_idcard.setText(user.getIdcard_num());
            // Any value other than 1 shows the unchecked box. Both branches set the image, so a
            // recycled row never keeps the previous user's state.
            if(user.getIs_used() == 1) {
                    holder.iv_used.setImageResource(R.drawable.box_checked);
            } else {
                    holder.iv_used.setImageResource(R.drawable.box_uncheck);
            }
            // A new listener is set on every bind and captures this position's user, so a recycled
            // row acts on the user it now shows. Only is_used 0 triggers the refresh; a tap on any
            // other value does nothing.
            holder.ll_used.setOnClickListener(new View.OnClickListener() {                               
                    @Override
                    public void onClick(View v) {
                            if(user.getIs_used() == 0){
                                    AppManager.getAppManager().getActivityByName("QuyiwUserManageActivity")
                                                    .refresh("check", user.getId()) ;
                            }
                    }
            });
            return convertView;
    }
        
    /**
     * Child views of one row, looked up once when it is inflated and reused while the row is
     * recycled.
     */
    class ViewHolder {
            private TextView tv_name ;
            private TextView tv_gender ;
            private TextView tv_age ;
            private TextView tv_idcard ;
            private android.widget.ImageView iv_used ;
            private LinearLayout ll_used ;
    }
        
    /**
     * Reads characters 6 to 13 of the ID as yyyyMMdd and returns the current year minus the birth
     * year. Whether the birthday has passed this year is ignored. A ParseException, or an ID that
     * is missing or shorter than 14 characters, gives 0.
     */
    private int getAge(String idcard) {
            int age = 0;
            // The guard exists for substring(6, 14), which needs at least 14 characters; an
            // 18-character ID passes.
            if (idcard == null || idcard.length() < 14) {
                    return age;
            }
            try {
                    final Calendar c = Calendar.getInstance();
                    c.setTime(new Date());  
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    final String current = c.get(Calendar.YEAR) + "";
                    // The single Calendar is reused: its year is read as the current year first,
                    // then it is reset to the parsed birth date.
                    c.setTime(sdf.parse(idcard.substring(6, 14)));  
                    final String birthday = c.get(Calendar.YEAR) + "";
                    age = Integer.parseInt(current) - Integer.parseInt(birthday);
            } catch (ParseException e) {
                    e.printStackTrace();
            }
            return age ;
    }
}
