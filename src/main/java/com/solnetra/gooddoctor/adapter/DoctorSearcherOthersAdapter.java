/*
 * Binds a list of DoctorSearcherOthersBean records into rows of the adapter_doctor_home_item
 * layout for a list widget. getCount and getItem read the list passed to the constructor. getView
 * inflates a row once, caches its child views in a ViewHolderDoctor stored as the view tag, then
 * copies the bean's doctor, hospital, vote, view-count and latest-reply fields into them. The
 * reply timestamp goes through getTime, which formats it and hands it to
 * StringUtils.friendly_time. Tapping either vote area only shows a toast. The list is kept by
 * reference, so changes to it appear after the owner calls notifyDataSetChanged.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.model.DoctorSearcherOthersBean;
import com.solnetra.gooddoctor.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DoctorSearcherOthersAdapter extends BaseAdapter {

    private List<DoctorSearcherOthersBean> mList;
    private int type;
    public DisplayImageOptions options;
    private GenericDAO dao;
    public static final  int MEMBER_TYPE_DELETE = 0;
    public static final int MEMBER_TYPE_CHECK = 1;
    public static final int MEMBER_TYPE_ACCECPT = 11;
    public static final int MEMBER_TYPE_REFUSE = 12;

    private AppContext appContext;

    /**
     * appContext is used to inflate rows and show toasts, while mContext only obtains the
     * GenericDAO instance. The image options (disk cache, exact scaling, RGB_565 bitmaps, EXIF
     * orientation, 300 ms fade-in) are built once here and kept in the public options field.
     */
    public DoctorSearcherOthersAdapter(AppContext appContext, Context mContext, List<DoctorSearcherOthersBean> mList, int type){
        this.mList = mList;
        this.type = type;
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        dao =GenericDAO.getInstance(mContext);
        this.appContext = appContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so with no data the list widget never asks getView for a
        // row.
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
        ViewHolder holder = null;
        ViewHolderDoctor viewHolderDoctor = null;

        // The bean is fetched before the recycle check; position is always below getCount here, so
        // the list is non-null.
        DoctorSearcherOthersBean bean = mList.get(position);
        // Only a freshly inflated row looks up its child views. Passing parent with attachToRoot
        // false applies the layout's root parameters without adding the row to the parent twice.
        if (convertView == null) {
            convertView = LayoutInflater.from(appContext).inflate(R.layout.adapter_doctor_home_item, parent, false);
            viewHolderDoctor = new ViewHolderDoctor();
            viewHolderDoctor.doctor_face_img = (ImageView) convertView.findViewById(R.id.doctor_face_img);
            viewHolderDoctor.rm_doc_netname = (TextView) convertView.findViewById(R.id.rm_doc_netname);
            viewHolderDoctor.rm_doc_sex = (TextView) convertView.findViewById(R.id.rm_dc_sex_tv);
            viewHolderDoctor.symptom_name_tv = (TextView) convertView.findViewById(R.id.symptom_name_tv);
            viewHolderDoctor.recommend_info_tv_area= (TextView) convertView.findViewById(R.id.recommend_info_tv_area);
            viewHolderDoctor.recommend_haoping = (RelativeLayout) convertView.findViewById(R.id.recommend_haoping);
            viewHolderDoctor.recommend_chaping = (RelativeLayout) convertView.findViewById(R.id.recommend_chaping);
            viewHolderDoctor.good_vote_num = (TextView) convertView.findViewById(R.id.good_vote_num);
            viewHolderDoctor.bad_vote_num = (TextView) convertView.findViewById(R.id.bad_vote_num);
            viewHolderDoctor.look_cnt = (TextView) convertView.findViewById(R.id.look_cnt);
            viewHolderDoctor.comment_cnt = (TextView) convertView.findViewById(R.id.comment_cnt);

            viewHolderDoctor.cicle_item_newmsg_num2 = (TextView) convertView.findViewById(R.id.cicle_item_newmsg_num2);
            viewHolderDoctor.new_evaluate_name = (TextView) convertView.findViewById(R.id.new_evaluate_name);
            viewHolderDoctor.new_evaluate_time = (TextView) convertView.findViewById(R.id.new_evaluate_time);
            viewHolderDoctor.new_evaluate_content = (TextView) convertView.findViewById(R.id.new_evaluate_content);
            convertView.setTag(viewHolderDoctor);
            holder = viewHolderDoctor;
        }else {
            // A recycled row was tagged with a ViewHolderDoctor by the branch above, so this cast
            // holds as long as rows come only from this method.
            viewHolderDoctor = (ViewHolderDoctor) convertView.getTag();
            holder = viewHolderDoctor;
        }

                // Every field is set on each bind, because a recycled row still shows the previous
                // bean's values. Numbers become text by appending an empty string, and comment_cnt
                // shows the reply id value.
                viewHolderDoctor.symptom_name_tv.setText("主治："+bean.getIll_name());
                viewHolderDoctor.rm_doc_netname.setText(bean.getDoctor_name());
                viewHolderDoctor.recommend_info_tv_area.setText(bean.getHos_name());
                viewHolderDoctor.good_vote_num.setText(bean.getGood_vote() + "");
                viewHolderDoctor.bad_vote_num.setText(bean.getBad_vote() + "");
                viewHolderDoctor.rm_doc_sex.setText(bean.getDoctor_sex()+"");
                viewHolderDoctor.comment_cnt.setText(bean.getReply_id()+"");
                viewHolderDoctor.look_cnt.setText(bean.getView_cnt() + "");

                // holder is assigned in both branches above, so this test always passes. The
                // listeners are reattached on each bind, replacing those left by the row's
                // previous bean.
                if(holder!= null){
                    viewHolderDoctor.recommend_haoping.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(appContext,"点击了好评",Toast.LENGTH_SHORT).show();
                        }
                    });
                    viewHolderDoctor.recommend_chaping.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(appContext,"点击了chaping",Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                viewHolderDoctor.new_evaluate_name.setText(bean.getRely_info_user_name());
                // The reply add time is converted with Long.valueOf and passed to getTime, which
                // reads it as epoch milliseconds.
                viewHolderDoctor.new_evaluate_time.setText(getTime(Long.valueOf(bean.getRely_info_add_time())));
                viewHolderDoctor.new_evaluate_content.setText(bean.getRely_info_content());

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount() + 3;
    }

    /**
     * Formats the millisecond timestamp as yyyy-MM-dd HH:mm:ss in the default time zone, then
     * passes that string to StringUtils.friendly_time for display. For example, a time of 0
     * becomes 1970-01-01 00:00:00 under a UTC zone before friendly_time sees it. A
     * NumberFormatException raised inside the try makes the result the fixed text unknown time.
     */
    private String getTime(Long time){
        String time_return="";
        try {
            SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String sdate=sdf.format(new Date(time));
            time_return = StringUtils.friendly_time(sdate);
        }catch (NumberFormatException e){
            e.printStackTrace();
            time_return = "unknown time";
        }
        return time_return;
    }

    /**
     * Base holder type; ViewHolderDoctor is the only holder this adapter creates.
     */
    class ViewHolder {
        public static final String TAG = "Holder";
    }

    /**
     * Caches the row's child views so that a recycled row skips the findViewById lookups.
     */
    class ViewHolderDoctor extends ViewHolder{
        public ImageView doctor_face_img ;
        public TextView rm_doc_netname ;
        public TextView rm_doc_sex ;
        public TextView rm_doc_type ;
        public TextView symptom_name_tv ;
        public TextView recommend_info_tv_area ;
        public TextView good_vote_num ;
        public TextView bad_vote_num ;
        public TextView look_cnt ;
        public TextView comment_cnt ;
        public TextView cicle_item_newmsg_num2 ;
        public TextView new_evaluate_name ;
        public TextView new_evaluate_time ;
        public TextView new_evaluate_content ;
        public RelativeLayout recommend_haoping;
        public RelativeLayout recommend_chaping;
        ViewHolderDoctor(){
        }
    }

}
