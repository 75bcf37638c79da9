package com.solnetra.gooddoctor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.BodyPart;

import java.util.ArrayList;
import java.util.List;

/**
 * 两栏的症状选择：左栏是身体部位，右栏是所点部位的症状（按性别筛选）。setShowAll(true)时左栏首行是“全部”（不限症状）。
 * 选定后回调Listener.onSelected(症状, 部位)，设了delegate时再回调delegate.categoryCallBack(症状)。
 * 数据来自本地库client_base.db（GenericDAO）。
 */
public class CategoryList extends LinearLayout {

    private final ListView groupListView;
    private final ListView childListView;
    private final PartAdapter groupAdapter = new PartAdapter();
    private final PartAdapter childAdapter = new PartAdapter();
    private boolean showAll;
    private Listener listener;
    private int sex;
    private BodyPart group;
    public BaseActivity delegate;

    public CategoryList(Context context) {
        this(context, null);
    }

    public CategoryList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        groupListView = new ListView(context);
        childListView = new ListView(context);
        addView(groupListView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(childListView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        groupListView.setAdapter(groupAdapter);
        childListView.setAdapter(childAdapter);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BodyPart part = groupAdapter.getItem(position);
                if (part == null) {
                    select(null, null);
                    return;
                }
                showGroup(part);
                if (listener != null) {
                    listener.onScroll(part);
                }
            }
        });
        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(childAdapter.getItem(position), group);
            }
        });
    }

    /**
     * 左栏首行是否加“全部”；在init之前设置
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    /**
     * 载入部位与症状。category：要先选中的部位（可为null）；type：没给category时先选中的部位id；
     * sex：症状的性别筛选（1男、2女，症状的sex位含有它才列出）
     */
    public void init(Listener listener, BodyPart category, int type, int sex) {
        this.listener = listener;
        this.sex = sex;
        List<BodyPart> groups = new ArrayList<BodyPart>(GenericDAO.getInstance(getContext()).listCategories());
        if (showAll) {
            groups.add(0, null);
        }
        groupAdapter.setParts(groups);
        BodyPart first = null;
        for (BodyPart part : groups) {
            if (part == null) {
                continue;
            }
            if (first == null || (category != null ? part.equals(category) : part.id == type)) {
                first = part;
            }
        }
        if (first != null) {
            showGroup(first);
        } else {
            group = null;
            childAdapter.setParts(new ArrayList<BodyPart>());
        }
    }

    private void showGroup(BodyPart part) {
        group = part;
        groupAdapter.setSelected(part);
        childAdapter.setParts(GenericDAO.getInstance(getContext()).listCategories(part, sex));
    }

    private void select(BodyPart selected, BodyPart parent) {
        if (listener != null) {
            listener.onSelected(selected, parent);
        }
        if (delegate != null) {
            delegate.categoryCallBack(selected);
        }
    }

    private class PartAdapter extends BaseAdapter {
        private List<BodyPart> parts = new ArrayList<BodyPart>();
        private BodyPart selected;

        void setParts(List<BodyPart> parts) {
            this.parts = parts;
            notifyDataSetChanged();
        }

        void setSelected(BodyPart selected) {
            this.selected = selected;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return parts.size();
        }

        @Override
        public BodyPart getItem(int position) {
            return parts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            view.setPadding(padding, padding, padding, padding);
            BodyPart part = parts.get(position);
            view.setText(part == null ? "全部" : part.name);
            view.setBackgroundColor(part != null && part == selected ? 0xffeeeeee : Color.WHITE);
            return view;
        }
    }

    public interface Listener {
        /**
         * 在左栏点了一个部位
         */
        void onScroll(BodyPart part);

        /**
         * 选定了症状（null为不限症状），parent是它的部位
         */
        void onSelected(BodyPart selected, BodyPart parent);
    }
}
