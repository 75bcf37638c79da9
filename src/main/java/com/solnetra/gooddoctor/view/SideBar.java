/*
 * Draws 27 index labels, A to Z and then #, in equal-height rows and maps touches to a row. A down
 * or move shows the row's label in the optional hint TextView. If a ListView is set, the adapter,
 * unwrapped from a HeaderViewListAdapter, is asked for the section's first position, and the list
 * scrolls there offset by the header count. Up or cancel hides the hint again.
 */
package com.solnetra.gooddoctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条：按住或滑动到某个字母时，列表跳到该字母的第一项，并在提示框中显示该字母
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;
    private TextView textView;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp is converted to pixels, so the labels follow the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * 要定位的列表，其适配器（可带header）需实现SectionIndexer，section为字母的char值
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * 要定位的没有header的列表（列表有header时用setListView；两者都按列表的header数换算位置）
     */
    public void setListViewNoHead(ListView listView) {
        this.listView = listView;
    }

    /**
     * 显示当前字母的提示框
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Row height is the view height over 27; a 540px view gives 20px rows.
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Align.CENTER centers each label horizontally. With 20px rows and 12px text, row 0
            // has its baseline at 16.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + (itemHeight + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The touch Y is scaled to a row: y=270 in a 540px view gives 13.5, which
                // truncates to 13, "N".
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // Moves can leave the view above or below, so the index is clamped to the first or
                // last row.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                selectLetter(LETTERS[index]);
                // Consuming the down keeps the following moves and the up coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void selectLetter(String letter) {
        if (textView != null) {
            textView.setText(letter);
            textView.setVisibility(View.VISIBLE);
        }
        if (listView == null) {
            return;
        }
        Adapter adapter = listView.getAdapter();
        // The wrapped adapter is used so the lookup reaches the data adapter behind any header
        // wrapper.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof SectionIndexer) {
            // The section is the letter's char value, widened to int: 'A' is 65 and '#' is 35. A
            // return of -1 means no item.
            int position = ((SectionIndexer) adapter).getPositionForSection(letter.charAt(0));
            if (position != -1) {
                // The adapter position counts data rows only, so adding the header count turns it
                // into a list position.
                listView.setSelection(position + listView.getHeaderViewsCount());
            }
        }
    }
}
