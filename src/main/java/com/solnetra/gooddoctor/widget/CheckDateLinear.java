/*
 * Weekly availability grid built in code: a header row of weekdays, then morning, afternoon and
 * evening rows, each with seven CheckBoxes. Each box is linked to one bit in SLOTS by the same
 * index, so setCurrentDate and getCurrentDate convert between the mask and box states. setEnabled
 * passes through to every box.
 */
package com.solnetra.gooddoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 出诊时间选择：周一至周日 × 上午、下午、晚上共21格，可勾选。
 * 勾选结果是一个位掩码（与医生服务时间页DoctorServiceTimeActivity相同）：
 * 周一至周日上午为0x2、0x8…0x2000，下午为0x4、0x10…0x4000，晚上为0x8000至0x200000。
 */
public class CheckDateLinear extends LinearLayout {

    private static final String[] WEEKS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final String[] TIMES = {"上午", "下午", "晚上"};
    /** 第r行（上午/下午/晚上）第c列（周一…周日）的位：SLOTS[r * 7 + c] */
    private static final int[] SLOTS = {
            0x0002, 0x0008, 0x0020, 0x0080, 0x0200, 0x0800, 0x2000,
            0x0004, 0x0010, 0x0040, 0x0100, 0x0400, 0x1000, 0x4000,
            0x8000, 0x10000, 0x20000, 0x40000, 0x80000, 0x100000, 0x200000
    };

    private final CheckBox[] boxes = new CheckBox[SLOTS.length];

    public CheckDateLinear(Context context) {
        this(context, null);
    }

    public CheckDateLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        // Empty corner cell so the weekday labels line up above the box columns.
        header.addView(cell(new TextView(context), ""));
        for (String week : WEEKS) {
            header.addView(cell(new TextView(context), week));
        }
        addView(header);
        for (int r = 0; r < TIMES.length; r++) {
            LinearLayout row = new LinearLayout(context);
            row.addView(cell(new TextView(context), TIMES[r]));
            for (int c = 0; c < WEEKS.length; c++) {
                CheckBox box = new CheckBox(context);
                // Same index scheme as SLOTS, so boxes[i] always belongs to SLOTS[i].
                boxes[r * WEEKS.length + c] = box;
                row.addView(cell(box, null));
            }
            addView(row);
        }
    }

    private <T extends TextView> T cell(T view, String text) {
        if (text != null) {
            view.setText(text);
        }
        view.setGravity(Gravity.CENTER);
        // Zero width with weight 1 makes all eight cells in a row equally wide.
        view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    /**
     * 按位掩码勾选各格；0为全不选
     */
    public void setCurrentDate(int date) {
        for (int i = 0; i < SLOTS.length; i++) {
            // Bits that are not in SLOTS are ignored, and each box is set or cleared, so an
            // earlier state does not carry over.
            boxes[i].setChecked((date & SLOTS[i]) != 0);
        }
    }

    /**
     * 已勾选各格的位掩码
     */
    public int getCurrentDate() {
        int date = 0;
        for (int i = 0; i < SLOTS.length; i++) {
            if (boxes[i].isChecked()) {
                // Only bits from SLOTS are ever set, so a mask read back through setCurrentDate
                // loses any other bits.
                date |= SLOTS[i];
            }
        }
        return date;
    }

    /**
     * false时只显示，不能勾选
     */
    @Override
    public void setEnabled(boolean enabled) {
        // The boxes are disabled one by one, because disabling the layout alone would leave them
        // checkable.
        super.setEnabled(enabled);
        for (CheckBox box : boxes) {
            box.setEnabled(enabled);
        }
    }
}
