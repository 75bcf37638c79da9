/*
 * A two-pane picker: the left list shows departments loaded from the DAO, and the right list shows
 * the ills of the selected department. Ill lists are fetched lazily and cached per departList
 * index in departIllMap. init must run after the layout's children exist; it builds both adapters,
 * wires the click handlers and loads the ills for index 1. With showAll set before init, a
 * synthetic "全部" department sits at index 0 and group rows map one-to-one to departList. Otherwise
 * row p maps to index p+1, so entry 0 is never shown. Clicks report back through the public
 * delegate.
 */
package com.solnetra.gooddoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Depart;
import com.solnetra.gooddoctor.model.Ill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IllList extends LinearLayout {

    private static final String TAG = "IllList";
    private ListView departListView;
    private ListView childListView;
    private ChildAdapter adapter;
    private List<Depart> departList;
    private GenericDAO dao;
    private GroupAdapter groupAdapter;
    private Listener listener;
    private Map<Integer, List<Ill>> departIllMap;
    private boolean showAll;
    /**
     * departList index whose ills GroupAdapter.notifyDataSetChanged reloads into the child list;
     * it starts at 1 to match the list loaded in init.
     */
    private int positionOut = 1;
    private Context context;
    /**
     * Must be set before a group click when showAll is true, since that path calls it without a
     * null check; the child click path checks for null.
     */
    public BaseActivity delegate;

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public GroupAdapter getGroupAdapter() {
        return groupAdapter;
    }

    public void setGroupAdapter(GroupAdapter groupAdapter) {
        this.groupAdapter = groupAdapter;
    }

    public int getPositionOut() {
        return positionOut;
    }

    public void setPositionOut(int positionOut) {
        this.positionOut = positionOut;
    }

    /**
     * The context is kept so ChildAdapter can inflate its rows.
     */
    public IllList(Context context, AttributeSet attrs) {
        super(context, attrs);
        dao = GenericDAO.getInstance(context);
        this.context = context;
    }

    /**
     * Must be called after inflation, because it looks up list_group and list_child among this
     * view's children. setShowAll must come first, as it decides whether the "全部" entry is
     * inserted.
     */
    public void init(Listener listener, Depart depart) {
        departList = dao.getDepartList();
        if(isShowAll()){
            Depart dp = new Depart();
            dp.setId(0);
            dp.setName("全部");
            dp.setParent_id(0);
            // Inserting at index 0 shifts every real department up by one, so with showAll the
            // group row position equals the departList index.
            departList.add(0, dp);
        }
        // The cache is rebuilt on every init, so ills loaded by an earlier init are fetched again.
        departIllMap = new HashMap<Integer, List<Ill>>();
        this.listener = listener;
        adapter = new ChildAdapter(new ArrayList<Ill>());
        groupAdapter = new GroupAdapter();
        departListView = (ListView) findViewById(R.id.list_group);
        childListView = (ListView) findViewById(R.id.list_child);
        departListView.setCacheColorHint(0);
        departListView.setAdapter(groupAdapter);
        // The overridden notifyDataSetChanged also refills the child list, so it needs adapter,
        // which is created above.
        groupAdapter.notifyDataSetChanged();
        childListView.setAdapter(adapter);
        // Index 1 is the first department row shown in either mode: row 1 with showAll, row 0
        // without.
        List<Ill> ilist = getIllListByPosition(1);
        adapter.setIllList(ilist);
        adapter.notifyDataSetChanged();
        departListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, without showAll a tap on row 2 sets positionOut to 3 and loads
                // departList index 3.
                positionOut = showAll ? position : position + 1;
                int getPos = position;
                if(!showAll){
                    getPos = position + 1;
                }else{
                    // When the child list is hidden, the group tap is the final choice, so the
                    // department is reported at once.
                    if(childListView.getVisibility() == View.GONE ){
                        delegate.partCallBack( departList.get(position).getName());
                        delegate.departCallBack(departList.get(position));
                    }
                    // Row 0 is the "全部" entry, and a null ill reports that no specific ill is
                    // chosen.
                    if(position == 0){
                        delegate.illCallBack(null);
                    }
                }
                List<Ill> childList = getIllListByPosition(getPos);
                adapter.setIllList(childList);
                adapter.notifyDataSetChanged();
                // setmCurSelectPosition scrolls the list, and notifyDataSetChanged redraws the
                // highlight and refills the child list from positionOut, which equals getPos here.
                GroupAdapter adapt = (GroupAdapter) parent.getAdapter();
                adapt.setmCurSelectPosition(position);
                adapt.notifyDataSetChanged();
            }
        });
        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(delegate != null){
                    // The ill comes from the adapter's current list, so the position matches the
                    // rows shown, including a "全部" placeholder at 0.
                    delegate.illCallBack(adapter.getIllList().get(position));
                }
            }
        });
        // With showAll, the highlight starts on row 1, matching the ills loaded above. Without it,
        // the default row 0 already maps to index 1.
        if(showAll){
            groupAdapter.setmCurSelectPosition(1);
            groupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks up ills by departList index. An index of 0 or below gets a new empty list that is not
     * cached, since under showAll index 0 is the "全部" department. For example, the first request
     * for index 2 queries the DAO, and later requests return that same cached list.
     */
    private List<Ill> getIllListByPosition(int position) {
        List<Ill> illList = departIllMap.get(position);
        if(illList == null) {
            if(position > 0) {
                Depart depart = departList.get(position);
                illList = dao.getIllList(depart);
                // The placeholder is added only to departments flagged isChild under showAll.
                // Because the list is then cached, it is added once per init.
                if(showAll && depart.isChild) {
                    Ill tmpIll = new Ill();
                    tmpIll.id = 0;
                    tmpIll.name = "全部";
                    tmpIll.depart_id = depart.id;
                    illList.add(0,tmpIll);
                }
                departIllMap.put(position, illList);
            }else{
                illList = new ArrayList<Ill>();
            }
        }
        return illList;
    }


    /**
     * INVISIBLE keeps the marker's space, so row text does not shift between selected and
     * unselected rows.
     */
    private void upDateItemUi(ImageView imgView,boolean visible) {
        if(visible){
            imgView.setVisibility(VISIBLE);
        }else{
            imgView.setVisibility(INVISIBLE);
        }
    }

    class ChildAdapter extends BaseAdapter {
        private List<Ill> illList;

        public List<Ill> getIllList() {
            return illList;
        }

        public void setIllList(List<Ill> illsList) {
            this.illList = illsList;
        }

        public ChildAdapter(List<Ill> childList) {
            this.illList = childList;
        }

        @Override
        public int getCount() {
            return illList != null ? illList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (illList != null && illList.size() > position-1) {
                return illList.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.address_textview_layout, null);
            }
            TextView cityChildTextView = (TextView) view.findViewById(R.id.single_textview);
            // This assumes illList is non-null, which holds whenever getCount returned more than
            // 0.
            cityChildTextView.setText(illList.get(position).name);
            return view;
        }
    }


    /**
     * Stored as the row's tag, so recycled group rows skip findViewById.
     */
    private class ViewHolder
    {
        public TextView textView;
        public ImageView imgView;//标识
    }

    public class GroupAdapter extends BaseAdapter {
        private ViewHolder mSelectHolder;
        /**
         * A row position, not a departList index, that gets the highlight in getView.
         */
        private int mCurSelectPosition = 0;

        public ViewHolder getmSelectHolder() {
            return mSelectHolder;
        }

        public void setmSelectHolder(ViewHolder mSelectHolder) {
            this.mSelectHolder = mSelectHolder;
        }

        public int getmCurSelectPosition() {
            return mCurSelectPosition;
        }

        public void setmCurSelectPosition(int mCurSelectPosition) {
            this.mCurSelectPosition = mCurSelectPosition;
            // Scrolls the group list to the row before the selected one; for example, selecting
            // row 3 brings row 2 to the top.
            departListView.setSelection(mCurSelectPosition-1);
        }

        @Override
        public int getCount() {
            if(departList != null){
                // Without showAll the first entry is skipped, so there is one row fewer than
                // entries.
                return isShowAll() ? departList.size() : departList.size() - 1;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (departList != null && departList.size() > position-1) {
                return departList.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            List<Ill> childList = getIllListByPosition(positionOut);
            adapter.setIllList(childList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.address_item_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView
                        .findViewById(R.id.city_item_title);
                viewHolder.imgView = (ImageView) convertView
                        .findViewById(R.id.img_tag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (position == mCurSelectPosition) {
                // 当前选中项的背景色
                convertView.setBackgroundColor(getResources().getColor(R.color.address_child));
                //显示标识
                upDateItemUi(viewHolder.imgView, true);
            } else {
                convertView.setBackgroundColor(getResources().getColor(android.R.color.white));
                //隐藏标识
                upDateItemUi(viewHolder.imgView, false);
            }
            int getPos = position;
            if(!isShowAll()){
                getPos = position + 1;
            }
            // Uses the same row-to-index mapping as the group click handler.
            Depart dp = departList.get(getPos);
            viewHolder.textView.setText(dp.getName());
            return convertView;
        }
    }

    public interface Listener {
        void onScroll(Depart depart);

        void onSelected(Ill ill,Depart depart);
    }
}
