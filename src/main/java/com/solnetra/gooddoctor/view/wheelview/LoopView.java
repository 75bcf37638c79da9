/*
 * A wheel picker that draws items around a centre row, lets the user drag or fling, and snaps to
 * the nearest whole item when motion stops. Scroll state is the fractional position in items;
 * drags change it directly, and flings and snaps run through an OverScroller whose pixel offset is
 * added to scrollBase in computeScroll. The flinging flag connects the two paths: while set,
 * lifting a finger does not snap, and when the scroller ends, settle runs. settle either starts a
 * short snap animation or, once aligned, updates the selected index and notifies the listener only
 * if the index changed. In loop mode, indices wrap with a modulo that stays positive.
 */
package com.solnetra.gooddoctor.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快速滑动选择一项，停下时对齐到最近的一项，中间一项为选中项。
 * 默认首尾相接循环滚动，setNotLoop()后停在两端
 */
public class LoopView extends View {
    /**
     * Rows shown in the measured height; drawing adds one extra row beyond the edge at each side
     * so partly visible items still render.
     */
    private static final int VISIBLE_ITEMS = 5;

    private List<String> items = new ArrayList<String>();
    /**
     * Always an index into items, even in loop mode, where position itself may run past the ends.
     */
    private int selectedItem;
    /**
     * Looping by default; it can only be turned off with setNotLoop, not back on.
     */
    private boolean loop = true;
    /** 当前滚动位置，单位为“项”：等于i时第i项正好在中间 */
    private float position;
    /**
     * Used only to centre the text horizontally; the View's own left and right padding are not
     * used.
     */
    private int viewPaddingLeft;
    private int viewPaddingRight;
    private OnItemSelectedListener listener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final OverScroller scroller;
    /** scroller的px位置与position的换算起点 */
    private float scrollBase;
    /**
     * Set while the scroller runs a fling or a snap, so a touch ending does not snap, and the end
     * of the scroll runs settle.
     */
    private boolean flinging;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xffdddddd);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        // Sets the default size through the same sp path as callers use, which also fixes the row
        // height.
        setTextSize(16);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching stops any running fling or snap, and the parent is asked not to steal
                // the drag.
                scroller.forceFinished(true);
                flinging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which raises position and brings
                // later items toward the centre.
                setPosition(position + distanceY / itemHeight());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int itemHeight = itemHeight();
                // The fling starts from offset 0 relative to the current position, so
                // computeScroll adds its pixel offset to this base.
                scrollBase = position;
                // Without looping, the pixel limits stop the fling at item 0 and the last item; at
                // position 2 with 80px rows and 10 items, min is -160 and max is 560.
                int min = loop ? Integer.MIN_VALUE / 2 : (int) (-position * itemHeight);
                int max = loop ? Integer.MAX_VALUE / 2 : (int) ((items.size() - 1 - position) * itemHeight);
                // Velocity is negated to match onScroll, so flinging the finger upward raises
                // position.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, min, max);
                flinging = true;
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setItems(List<String> items) {
        this.items = items;
        // A shorter list pulls the selection back to the last item, or to 0 when the list is
        // empty, without calling the listener.
        if (selectedItem >= items.size()) {
            selectedItem = Math.max(0, items.size() - 1);
        }
        scroller.forceFinished(true);
        // Any running scroll is stopped and the view jumps to the kept selection.
        position = selectedItem;
        invalidate();
    }

    /**
     * Not range-checked and does not call the listener; it should come after setItems so the index
     * matches the list.
     */
    public void setInitPosition(int initPosition) {
        selectedItem = initPosition;
        position = initPosition;
        invalidate();
    }

    /**
     * 文字大小（sp）
     */
    public void setTextSize(float size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    /**
     * 不循环滚动，停在第一项和最后一项
     */
    public void setNotLoop() {
        loop = false;
        // Clamps the current position right away so a wheel already past an end is pulled back
        // into range.
        setPosition(position);
    }

    /**
     * 文字绘制区域的内边距（px），文字在左右内边距之间居中
     */
    public void setViewPadding(int left, int top, int right, int bottom) {
        viewPaddingLeft = left;
        viewPaddingRight = right;
        // The View's own left and right padding are kept; only top and bottom change, and they
        // move the centre row.
        setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    private int itemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Each row is twice the font's line height; with ascent -15 and descent 4 that is 38px.
        return (int) ((fm.descent - fm.ascent) * 2);
    }

    private void setPosition(float newPosition) {
        if (!loop) {
            // Clamped only without looping; in loop mode the position can grow without limit and
            // is wrapped when read.
            newPosition = Math.max(0, Math.min(items.size() - 1, newPosition));
        }
        position = newPosition;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for exactly five rows plus vertical padding; the width follows the parent spec.
        int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = itemHeight();
        // The centre row lies midway between the top and bottom padding, and the two divider lines
        // frame it.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = viewPaddingLeft + (getWidth() - viewPaddingLeft - viewPaddingRight) / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int size = items.size();
        if (size == 0) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Includes one row past each visible edge; at position 2.4 this draws indices -1 through
        // 6.
        int first = (int) Math.floor(position) - VISIBLE_ITEMS / 2 - 1;
        int last = (int) Math.ceil(position) + VISIBLE_ITEMS / 2 + 1;
        for (int i = first; i <= last; i++) {
            // Without looping, indices before the first item or after the last are left blank
            // instead of wrapping.
            if (!loop && (i < 0 || i >= size)) {
                continue;
            }
            float distance = Math.abs(i - position);
            float y = centerY + (i - position) * itemHeight;
            // Only the item within half a row of the centre gets the dark colour.
            textPaint.setColor(distance < 0.5f ? 0xff333333 : Color.GRAY);
            // Alpha falls linearly over three rows and stops at 20%; an item one row away gets 255
            // * (1 - 1/3), which is 170.
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance / (VISIBLE_ITEMS / 2 + 1))));
            // Double modulo keeps negative indices in range: with 10 items, -1 maps to 9.
            String text = items.get(((i % size) + size) % size);
            // Moves the baseline by half the glyph height so the text is vertically centred on y.
            canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // onFling is called inside the detector call above, so a fling that just started has
        // already set flinging and the snap is skipped.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
            settle();
        }
        // Returns the detector's answer, which is true for every gesture after onDown, so the
        // View's own click handling rarely runs.
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // While the scroller runs, the current pixel offset is turned back into items from
            // scrollBase and clamped by setPosition.
            setPosition(scrollBase + scroller.getCurrY() / (float) itemHeight());
            postInvalidateOnAnimation();
        } else if (flinging) {
            flinging = false;
            settle();
        }
    }

    /**
     * 对齐到最近的一项；已对齐时更新选中项并通知
     */
    private void settle() {
        // Math.round picks the nearest item: 2.6 gives 3 and 2.4 gives 2.
        float target = Math.round(position);
        // Any offset of a pixel or more starts an animated snap; below that the position counts as
        // aligned.
        if (Math.abs(target - position) * itemHeight() >= 1) {
            scrollBase = position;
            scroller.startScroll(0, 0, 0, (int) ((target - position) * itemHeight()), 200);
            // Marked as flinging so computeScroll calls settle again when the 200ms snap ends, and
            // that second call does the selection.
            flinging = true;
            postInvalidateOnAnimation();
            return;
        }
        // Removes the sub-pixel rest so later drags and the centre colour test start from a whole
        // item.
        position = target;
        int size = items.size();
        // In loop mode target can lie outside the list, for example -1 with 10 items maps to 9; an
        // empty list gives 0.
        int index = size == 0 ? 0 : (((int) target % size) + size) % size;
        // The listener fires only when the index changes, so snapping back to the same item
        // reports nothing.
        if (index != selectedItem) {
            selectedItem = index;
            if (listener != null) {
                listener.onItemSelected(index);
            }
        }
        invalidate();
    }
}
