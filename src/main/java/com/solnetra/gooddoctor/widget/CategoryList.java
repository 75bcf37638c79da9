/*
 * Two-column symptom picker on TwoColumnList: init loads body parts from GenericDAO into the left
 * column and shows the chosen or first part. showGroup fills the right column with that part's
 * symptoms, filtered by the sex saved in init. A pick goes to the listener and then to the
 * activity delegate, if set. With showAll, a null entry at the top of the left column is the "all"
 * row.
 */
package com.solnetra.gooddoctor.widget;

import android.content.Context;
import android.util.AttributeSet;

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
public class CategoryList extends TwoColumnList<BodyPart> {

    private Listener listener;
    private int sex;
    /**
     * Public field set from outside; when set, every selection is also passed to its
     * categoryCallBack.
     */
    public BaseActivity delegate;

    public CategoryList(Context context) {
        this(context, null);
    }

    public CategoryList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 载入部位与症状。category：要先选中的部位（可为null）；type：没给category时先选中的部位id；
     * sex：症状的性别筛选（1男、2女，症状的sex位含有它才列出）
     */
    public void init(Listener listener, BodyPart category, int type, int sex) {
        this.listener = listener;
        this.sex = sex;
        // Copied so inserting the null "all" row does not change the DAO's list.
        List<BodyPart> groups = new ArrayList<BodyPart>(GenericDAO.getInstance(getContext()).listCategories());
        if (showAll) {
            groups.add(0, null);
        }
        groupAdapter.setItems(groups);
        BodyPart first = null;
        for (BodyPart part : groups) {
            if (part == null) {
                continue;
            }
            // A given category is matched with equals, and type is used only when no category is
            // given. The first real part is kept unless a later one matches: type 4 over parts
            // with ids 1, 4 and 6 ends on 4.
            if (first == null || (category != null ? part.equals(category) : part.id == type)) {
                first = part;
            }
        }
        if (first != null) {
            showGroup(first);
        } else {
            // No real parts, so the right column is cleared.
            group = null;
            childAdapter.setItems(new ArrayList<BodyPart>());
        }
    }

    @Override
    protected void onGroupClick(BodyPart part) {
        if (listener != null) {
            listener.onScroll(part);
        }
    }

    @Override
    protected void showGroup(BodyPart part) {
        group = part;
        groupAdapter.setSelected(part);
        // Unlike AreaList, no null "all" row goes into the right column here.
        childAdapter.setItems(GenericDAO.getInstance(getContext()).listCategories(part, sex));
    }

    @Override
    protected void select(BodyPart selected, BodyPart parent) {
        // Both receivers are called when both are set, listener first.
        if (listener != null) {
            listener.onSelected(selected, parent);
        }
        if (delegate != null) {
            delegate.categoryCallBack(selected);
        }
    }

    @Override
    protected String nameOf(BodyPart part) {
        return part.name;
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
