/*
 * Lists cities as rows of two code-built text views, a grey letter header and a white name line.
 * getSectionForPosition reduces an item's letter field to the upper-case char code of its first
 * character. getView compares that code with the previous row's to decide whether to show the
 * header, and getPositionForSection searches for the first item with a given code so a side letter
 * bar can jump there.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solnetra.gooddoctor.model.Place;

import java.util.List;

/**
 * 城市列表适配器：列表已按首字母排序，每个字母的第一项上方显示该字母；
 * 实现SectionIndexer，供SideBar按字母定位
 */
public class PlaceAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<Place> places;

    public PlaceAdapter(Context context, List<Place> places) {
        this.context = context;
        this.places = places;
    }

    @Override
    public int getCount() {
        // Unlike ItemListAdapter, a null places list is not allowed here.
        return places.size();
    }

    @Override
    public Place getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come from this adapter, so they are the LinearLayout built below.
        LinearLayout itemView = (LinearLayout) convertView;
        if (itemView == null) {
            itemView = new LinearLayout(context);
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.addView(createText(0xfff2f2f2, 14, 6));
            itemView.addView(createText(Color.WHITE, 16, 12));
        }
        // Children are read by index, so the header must stay at 0 and the name at 1.
        TextView letterView = (TextView) itemView.getChildAt(0);
        TextView nameView = (TextView) itemView.getChildAt(1);
        Place place = places.get(position);
        // 每个字母的第一项显示字母标题
        if (position == 0 || getSectionForPosition(position - 1) != getSectionForPosition(position)) {
            letterView.setText(place.getLetter());
            letterView.setVisibility(View.VISIBLE);
        } else {
            letterView.setVisibility(View.GONE);
        }
        nameView.setText(place.getName());
        return itemView;
    }

    private TextView createText(int backgroundColor, int textSizeSp, int paddingDp) {
        TextView textView = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp, context.getResources().getDisplayMetrics());
        // Horizontal padding is double the vertical, e.g. 6dp at density 2.0 gives 12px at top and
        // bottom and 24px at the sides.
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setBackgroundColor(backgroundColor);
        textView.setTextColor(0xff333333);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        return textView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 首字母为section（字母的char值）的第一项的位置，没有时返回-1
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < places.size(); i++) {
            String letter = places.get(i).getLetter();
            if (letter != null && letter.length() > 0 && letter.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String letter = places.get(position).getLetter();
        // Items with no letter get section 0, so adjacent ones are grouped under a single empty
        // header.
        return letter == null || letter.length() == 0 ? 0 : letter.toUpperCase().charAt(0);
    }
}
