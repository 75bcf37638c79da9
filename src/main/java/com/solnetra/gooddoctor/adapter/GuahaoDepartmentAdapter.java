/*
 * Binds department records to icon-and-name cells, reusing views through a ViewHolder kept in the
 * row tag. The first five positions show the super department name with an icon picked by that
 * name. Position 5 shows a fixed "more" label and icon.
 */
package com.solnetra.gooddoctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.model.Department2;

import java.util.List;

public class GuahaoDepartmentAdapter extends BaseAdapter {

    private List<Department2> list;
    private AppContext appContext;

    public GuahaoDepartmentAdapter(List<Department2> list, AppContext appContext) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(appContext).inflate(R.layout.item_guahao_department, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.guahao_department_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.guahao_department_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Department2 department2 = list.get(position);
        // Rows past index 5 are set by neither branch. The name must be non-null, since a switch
        // on a null String throws NullPointerException. An unlisted name falls back to the same
        // icon as the third case.
        if (position < 5) {
            holder.tv_name.setText(department2.getSuper_depart_name());
            switch (department2.getSuper_depart_name()) {
                case "儿科":
                    holder.iv_img.setImageResource(R.drawable.guahao_erke);
                    break;
                case "内科":
                    holder.iv_img.setImageResource(R.drawable.guahao_neike);
                    break;
                case "外科":
                    holder.iv_img.setImageResource(R.drawable.guahao_waike);
                    break;
                case "眼科":
                    holder.iv_img.setImageResource(R.drawable.guahao_yanke);
                    break;
                case "妇产科":
                    holder.iv_img.setImageResource(R.drawable.guahao_fuchanke);
                    break;
                default:
                    holder.iv_img.setImageResource(R.drawable.guahao_waike);
                    break;
            }
        } else if (position == 5) {
            // Position 5 ignores its Department2 record and shows fixed text and a fixed icon.
            holder.tv_name.setText("更多");
            holder.iv_img.setImageResource(R.drawable.guahao_more);
        }

        return convertView;
    }

    class ViewHolder {
        private ImageView iv_img;
        private TextView tv_name;
    }

}
