/*
 * Binds GuahaoHospital records into rows with an image, name, level and an insurance badge,
 * reusing rows through a ViewHolder kept in the view tag. The image is fetched by the Universal
 * Image Loader singleton from a URL built from AppContext.HOST and the record's image id, using
 * rounded-corner options built once in the constructor.
 */
package com.solnetra.gooddoctor.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.model.GuahaoHospital;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class GuahaoHospitalAdapter extends BaseAdapter {

    private List<GuahaoHospital> list;
    private AppContext appContext;

    public DisplayImageOptions options;

    /**
     * The 5 dp corner radius is converted to pixels once with AppContext.dip2px. The options also
     * enable disk caching, exact scaling, RGB_565 bitmaps and EXIF orientation.
     */
    public GuahaoHospitalAdapter(List<GuahaoHospital> list, AppContext appContext) {
        this.list = list;
        this.appContext = appContext;
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(AppContext.dip2px(appContext, 5)))
                .build();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(appContext).inflate(R.layout.item_guahao_hospital, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.guahao_hospital_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.guahao_hospital_name);
            holder.tv_level = (TextView) convertView.findViewById(R.id.guahao_hospital_level);
            holder.tv_minsurance = (TextView) convertView.findViewById(R.id.guahao_hospital_minsurance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GuahaoHospital guahaoHospital = list.get(position);
        holder.tv_name.setText(guahaoHospital.getHos_name());
        holder.tv_level.setText(guahaoHospital.getHos_level());
        // is_minsurance 1 shows the badge and 0 hides it. Any other value leaves whatever
        // visibility the recycled row already had.
        if (guahaoHospital.getIs_minsurance() == 1) {
            holder.tv_minsurance.setVisibility(View.VISIBLE);
        } else if (guahaoHospital.getIs_minsurance() == 0) {
            holder.tv_minsurance.setVisibility(View.GONE);
        }
        if (!guahaoHospital.getHos_img().equals("0")) {
            ImageLoader.getInstance().displayImage("http://" + AppContext.HOST + "/getimg/" + guahaoHospital.getHos_img() + "_full.jpg", holder.iv_img, options);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.iv_img);
            holder.iv_img.setImageDrawable(null);
        }

        return convertView;
    }

    class ViewHolder {
        private ImageView iv_img;
        private TextView tv_name;
        private TextView tv_level;
        private TextView tv_minsurance;
    }

}
