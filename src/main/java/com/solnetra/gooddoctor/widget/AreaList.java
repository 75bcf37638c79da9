/*
 * Two-column area picker on TwoColumnList: init reads the left column (provinces, or one
 * province's cities) from GenericDAO and picks the first group to show, and showGroup loads that
 * group's children one level down. The level is fixed in init through provinceId and childType,
 * and select maps the (child, parent) pair to province/city/county ids. When showAll is set, a
 * null entry at the top of a column stands for the "all" row.
 */
package com.solnetra.gooddoctor.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.model.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * 两栏的地区选择：给了省名时左栏是该省的市、右栏是所点的市的区县；没给省（或为“全国”）时左栏是省、右栏是所点的省的市。
 * setShowAll(true)时两栏首行都是“全部”（左栏的“全部”即不限地区，右栏的“全部”即左栏所点的整个地区）。
 * 选定后，设了delegate时回调delegate.areaCallBack(省id, 市id, 区县id)，否则回调Listener.onSelected。
 * 数据来自本地库client_base.db（GenericDAO）。
 */
public class AreaList extends TwoColumnList<Area> {

    private AreaListDelegate delegate;
    private Listener listener;
    /** 给定的省id；0表示左栏是省 */
    private int provinceId;
    /**
     * Area type of the right column: cities when the left column lists provinces, counties when it
     * lists a province's cities.
     */
    private int childType;

    public AreaList(Context context) {
        this(context, null);
    }

    public AreaList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(AreaListDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 载入地区。area：左栏中要先选中的地区（可为null）；province：省名，null或“全国”时左栏列出各省
     */
    public void init(Listener listener, Area area, String province) {
        this.listener = listener;
        GenericDAO dao = GenericDAO.getInstance(getContext());
        List<Area> groups;
        // Both null and the "全国" name mean no province limit, so the left column lists provinces.
        if (province == null || "全国".equals(province)) {
            provinceId = 0;
            groups = dao.getAreaList(0, Area.AREA_TYPE_PROINCE);
            childType = Area.AREA_TYPE_CITY;
        } else {
            provinceId = dao.getProvinceID(province);
            groups = dao.getAreaList(provinceId, Area.AREA_TYPE_CITY);
            childType = Area.AREA_TYPE_COUNTY;
        }
        // Copy so that inserting the null "all" row does not change the list returned by the DAO.
        groups = new ArrayList<Area>(groups);
        if (showAll) {
            groups.add(0, null);
        }
        groupAdapter.setItems(groups);
        Area first = null;
        for (Area a : groups) {
            // Keeps the first real area, then moves to any area with the requested id: for groups
            // [null, A(1), B(2)] and area id 2, first becomes A and then B. If area is null or has
            // no match, the first real area stays.
            if (a != null && (first == null || area != null && a.id == area.id)) {
                first = a;
            }
        }
        if (first != null) {
            showGroup(first);
        } else {
            // Nothing to show (empty list, or only the "all" row), so the right column is cleared.
            group = null;
            childAdapter.setItems(new ArrayList<Area>());
        }
    }

    @Override
    protected void onGroupClick(Area area) {
        if (listener != null) {
            listener.onScroll(area);
        }
        if (delegate != null) {
            // Unlike select, a left-column click reaches both the listener and the delegate.
            delegate.areaCallBack(area);
        }
    }

    @Override
    protected void showGroup(Area area) {
        group = area;
        // childType chosen in init decides whether these children are cities or counties.
        List<Area> children = new ArrayList<Area>(GenericDAO.getInstance(getContext()).getAreaList(area.id, childType));
        if (showAll) {
            children.add(0, null);
        }
        groupAdapter.setSelected(area);
        childAdapter.setItems(children);
    }

    /**
     * 选定地区selected（为null时即整个parent；两者都为null时不限地区）
     */
    @Override
    protected void select(Area selected, Area parent) {
        int province, city, county;
        // Worked mapping in province mode: left city 5 with county 9 gives (provinceId, 5, 9); the
        // right "all" row gives (provinceId, 5, 0); with no parent it gives (provinceId, 0, 0).
        if (provinceId == 0) {
            province = parent == null ? 0 : parent.id;
            // Here the left column lists provinces, so province 3 with city 7 gives (3, 7, 0), and
            // both null gives (0, 0, 0).
            city = selected == null ? 0 : selected.id;
            county = 0;
        } else {
            province = provinceId;
            city = parent == null ? 0 : parent.id;
            county = selected == null ? 0 : selected.id;
        }
        if (delegate != null) {
            delegate.areaCallBack(province, city, county);
        } else if (listener != null) {
            // The listener receives the parent itself when the right "all" row was chosen.
            listener.onSelected(selected != null ? selected : parent, parent);
        }
    }

    @Override
    protected String nameOf(Area area) {
        return area.name;
    }

    public interface Listener {
        /**
         * 在左栏点了一个地区
         */
        void onScroll(Area area);

        /**
         * 选定了地区（null为不限地区），parent是它在左栏的上级
         */
        void onSelected(Area area, Area parent);
    }
}
