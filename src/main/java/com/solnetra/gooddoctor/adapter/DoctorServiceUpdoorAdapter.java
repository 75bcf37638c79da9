/*
 * Shows service items as single-TextView cells whose text, background and color depend on each
 * item's check flag, and forwards every tap to the activity registered as
 * DoctorServiceItemsActivity in AppManager. getItemViewType splits rows into selected and
 * unselected types, so the list widget recycles a view only within the same state. The adapter
 * never changes a check flag itself. The selection shown changes only when the owner updates the
 * list contents.
 */
package com.solnetra.gooddoctor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.model.ServiceItemBean;
import com.solnetra.gooddoctor.util.DialogHelper;

import java.util.List;

public class DoctorServiceUpdoorAdapter extends BaseAdapter {

    private List<ServiceItemBean> list;
    private AppContext appContext;
    private Context context;

    private int width;
    private DialogHelper helper;

    /**
     * context must be an Activity, since it is cast to one both to read the display width and to
     * build the DialogHelper.
     */
    public DoctorServiceUpdoorAdapter(Context context, AppContext appContext, List<ServiceItemBean> list) {
        this.appContext = appContext;
        this.list = list;
        this.context = context;
        WindowManager wm = ((Activity) context).getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        helper = new DialogHelper((Activity) context, appContext, width);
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

    /**
     * Returns IsSelectType.SELECT or NOT_SELECT, which are 1 and 0. Both stay below the count of 2
     * from getViewTypeCount, as the list widget requires.
     */
    @Override
    public int getItemViewType(int position) {
        ServiceItemBean bean = list.get(position);
        if (bean.isCheck()) {
            return IsSelectType.SELECT;
        } else {
            return IsSelectType.NOT_SELECT;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(appContext).inflate(R.layout.item_service_updoor, null);
            holder.text = (TextView) convertView.findViewById(R.id.service_updoor_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ServiceItemBean bean = list.get(position);
        if (bean.isCheck()) {
            // The item at index 5 always shows a fixed label in place of its name. A checked item
            // adds its price on a second line and switches to the red background and orange text.
            if (position == 5) {
                holder.text.setText("康复管理\n" + bean.getPrice());
            }else {
                holder.text.setText(bean.getName() + "\n" + bean.getPrice());
            }
            holder.text.setBackgroundResource(R.drawable.edit_bg4_red);
            holder.text.setTextColor(appContext.getResources().getColor(R.color.gooddoctor_color_orange));
        } else {
            if (position == 5) {
                holder.text.setText("康复管理");
            }else {
                holder.text.setText(bean.getName());
            }
            holder.text.setBackgroundResource(R.drawable.edit_bg4);
            holder.text.setTextColor(0xff555555);
        }

        // A tap at index 5 sends the updoor_two key and a tap at any other index sends updoor,
        // each with the tapped position.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 5) {
                    AppManager.getAppManager().getActivityByName("DoctorServiceItemsActivity").refresh("updoor_two", position);
                }else {
                    AppManager.getAppManager().getActivityByName("DoctorServiceItemsActivity").refresh("updoor", position);
                }
            }
        });

        return convertView;
    }

    public interface IsSelectType {
        int NOT_SELECT = 0;
        int SELECT = 1;
    }


    class ViewHolder {
        TextView text;
    }

}
