/*
 * Fills search-result rows from DoctorSearcher entries. getView inflates or reuses a row with a
 * ViewHolderDoctor stored in its tag. It then picks the badge and avatar source from the evalue
 * flag and the label prefix from the user type, sets the counters, and rebuilds a wrapping row of
 * service tags. Avatars go through Universal Image Loader's singleton with the DisplayImageOptions
 * built once in the constructor. Tag views are created with the AppContext on each bind.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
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
import com.solnetra.gooddoctor.model.DoctorSearcher;
import com.solnetra.gooddoctor.model.ServiceBean;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.WordWrapView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DoctorSearcherAdapter extends BaseAdapter {
    private Context mContext;
    private int type;
    public static final int MEMBER_TYPE_DELETE = 0;
    public static final int MEMBER_TYPE_CHECK = 1;
    public static final int MEMBER_TYPE_ACCECPT = 11;
    public static final int MEMBER_TYPE_REFUSE = 12;
    private List<Base> mList;
    private GenericDAO dao;
    public DisplayImageOptions options;
    private AppContext appContext;

    class ViewHolder {
        public static final String TAG = "Holder";
    }

    class ViewHolderDoctor extends ViewHolder {
        public TextView rm_doc_netname;
        public TextView symptom_name_tv;
        public ImageView rm_doc_type;
        public TextView rm_doc_sex;

        public TextView recommend_info_tv_area;

        public TextView cicle_item_newmsg_num2;

        public TextView good_vote_num;
        public TextView bad_vote_num;

        public RelativeLayout recommend_haoping;
        public RelativeLayout recommend_chaping;

        public TextView look_cnt;
        public TextView comment_cnt;
        public WordWrapView doctor_tag;

        public ImageView doctor_face_img;


    }

    public DoctorSearcherAdapter(AppContext appContext, Context mContext, List<Base> mList, int type) {
        this.mList = mList;
        this.mContext = mContext;
        this.type = type;
        // Images are cached on disk, scaled exactly to the view and decoded as RGB_565 at 2 bytes
        // per pixel instead of 4 for ARGB_8888. EXIF orientation is applied, and each image fades
        // in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        dao = GenericDAO.getInstance(mContext);
        this.appContext = appContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not called.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list; otherwise List.get throws on an out-of-range position.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        // Every entry must be a DoctorSearcher, or the cast throws ClassCastException.
        final DoctorSearcher bean = (DoctorSearcher) mList.get(position);
        ViewHolderDoctor holder_doc;

        // Views are looked up once per inflated row; the holder in the tag supplies them when the
        // ListView hands back a recycled row.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_doctor_home_item, parent, false);
            holder_doc = new ViewHolderDoctor();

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
            holder_doc.rm_doc_type = (ImageView) view.findViewById(R.id.evalue_flag);
            holder_doc.doctor_tag = (WordWrapView) view.findViewById(R.id.doctor_tag);

            view.setTag(holder_doc);
        } else {
            view = convertView;
            holder_doc = (ViewHolderDoctor) view.getTag();
        }
        // Each of the two recognized flag values shows its own badge, recommend_type_4 or
        // recommend_type_5, and loads the avatar from user_img. Visibility is set in every branch,
        // so a recycled row never keeps the previous doctor's badge state.
        if (bean.getEvalue_flag().equals("推")) {
            holder_doc.rm_doc_type.setVisibility(View.VISIBLE);
            holder_doc.rm_doc_type.setImageResource(R.drawable.recommend_type_4);
            ImageLoader.getInstance().displayImage(bean.getUser_img(), holder_doc.doctor_face_img, options);
        } else if (bean.getEvalue_flag().equals("爆")) {
            holder_doc.rm_doc_type.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.getUser_img(), holder_doc.doctor_face_img, options);
            holder_doc.rm_doc_type.setImageResource(R.drawable.recommend_type_5);
        } else {
            // no badge: load the avatar from the server by user id
            holder_doc.rm_doc_type.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("http://" + AppContext.HOST + "/getheaderimg/" + bean.getUser_id() + ".jpg", holder_doc.doctor_face_img, options);
        }
        // User types 1 and 2 fill this label, each with its own prefix over the same getCure
        // value; any other type leaves it empty.
        if (bean.getUser_type() == 1) {
            holder_doc.symptom_name_tv.setText("主治：" + bean.getCure());
        } else if (bean.getUser_type() == 2) {
            holder_doc.symptom_name_tv.setText("科室：" + bean.getCure());
        } else {
            holder_doc.symptom_name_tv.setText("");
        }
        // The licence number is shown in the view the layout names as the area field.
        holder_doc.rm_doc_netname.setText(bean.getUser_name());
        holder_doc.recommend_info_tv_area.setText(bean.getLicence_no());
        holder_doc.good_vote_num.setText(bean.getGood_vote() + "");
        holder_doc.bad_vote_num.setText(bean.getBad_vote() + "");
        // The sex value is turned into text by string concatenation, so its raw value appears as
        // is rather than a word.
        holder_doc.rm_doc_sex.setText(bean.getUser_sex() + "");
        holder_doc.comment_cnt.setText(bean.getEvlalue_count() + "");
        holder_doc.look_cnt.setText(bean.getView_cnt() + "");
        // Tags are ordered as follows: the appointment tag first when register_time is above 0,
        // then the visit service names, then the unvisit service names. For example, register_time
        // 3, visit [A, B] and unvisit [C] give 4 tags in that order.
        List<String> datas = new ArrayList<String>();
        if (bean.getRegister_time() > 0) {
            datas.add("预约加号");
        }
        for (int i = 0; i < bean.getVisit_service().size(); i++) {
            datas.add(bean.getVisit_service().get(i).getName());
        }
        for (int i = 0; i < bean.getUnvisit_service().size(); i++) {
            datas.add(bean.getUnvisit_service().get(i).getName());
        }
        // With no tags the whole container is hidden, along with its header.
        if (datas.size() == 0) {
            holder_doc.doctor_tag.setVisibility(View.GONE);
        } else {
            holder_doc.doctor_tag.setVisibility(View.VISIBLE);
            // A recycled row still holds the previous doctor's tag views, so without this the tags
            // would pile up across binds.
            holder_doc.doctor_tag.removeAllViews();
            // The first child is a header label in dark gray at 15sp. Each tag that follows is
            // orange at 13sp on a light gray background.
            TextView textView = new TextView(appContext);
            textView.setText("提供项目");
            textView.setTextColor(0xff333333);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder_doc.doctor_tag.addView(textView);
            for (int i = 0; i < datas.size(); i++) {
                TextView textView2 = new TextView(appContext);
                textView2.setText(datas.get(i));
                textView2.setTextColor(appContext.getResources().getColor(R.color.gooddoctor_color_orange));
                textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                textView2.setBackgroundColor(0xffe2e2e2);
                holder_doc.doctor_tag.addView(textView2);
            }
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Reports the base count plus 3. There is no getItemViewType override here, so rows use
        // the base class's view type.
        return super.getViewTypeCount() + 3;
    }

    /**
     * The Long is unboxed and treated as milliseconds, with no scaling. For example, 1500000000000
     * goes straight to Date, is formatted in the device time zone, and is then passed to
     * StringUtils.friendly_time.
     */
    private String getTime(Long timeStr) {
        String friendly_time = "unknown time";
        try {
            long time = timeStr;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String sdate = sdf.format(new Date(time));
            friendly_time = StringUtils.friendly_time(sdate);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return friendly_time;
    }

}
