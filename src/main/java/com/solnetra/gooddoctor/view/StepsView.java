/*
 * Draws a horizontal step indicator: one circle per label spaced evenly across the padded width, a
 * line joining the first and last circle, and each label centred under its circle. The setters
 * only store values and return this for chaining, so call drawView() after changing them.
 * onMeasure sizes the height from the circle radius and the label font, and onDraw recomputes the
 * whole geometry from the current width on every pass. Colours depend on the clamped completed
 * index: circles up to it use the indicator colour, the line up to it uses the progress colour,
 * and only its own label is highlighted.
 */
package com.solnetra.gooddoctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 步骤指示条：横线连接的若干圆点，下方是各步骤的名称；已完成到的步骤（含当前步）用进度色/指示色绘制
 */
public class StepsView extends View {
    /**
     * Starts empty so onDraw can return early before any setLabels call; one circle and one label
     * are drawn per entry.
     */
    private String[] labels = new String[0];
    private int barColor = Color.LTGRAY;
    private int progressColor = Color.RED;
    private int indicatorColor = Color.RED;
    private int labelColor = Color.GRAY;
    /**
     * May hold any int; onDraw clamps it into 0..count-1, so -1 marks step 0 and a value past the
     * end marks the last step.
     */
    private int completedPosition = 0;
    private float barStrokeWidth;
    private float circleRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StepsView(Context context) {
        this(context, null);
    }

    public StepsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The defaults are converted from dp and sp once, here; the dp setters below convert
        // again, but setLabelTextSize takes raw pixels.
        barStrokeWidth = dp(1);
        circleRadius = dp(6);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public StepsView setLabels(String[] labels) {
        this.labels = labels;
        return this;
    }

    public StepsView setBarColor(int barColor) {
        this.barColor = barColor;
        return this;
    }

    public StepsView setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        return this;
    }

    public StepsView setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        return this;
    }

    public StepsView setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        return this;
    }

    /**
     * 当前步骤（从0开始），此前的步骤视为已完成
     */
    public StepsView setCompletedPosition(int completedPosition) {
        this.completedPosition = completedPosition;
        return this;
    }

    /**
     * 连接线的粗细（dp）
     */
    public StepsView setBarStrokeWidth(float barStrokeWidth) {
        this.barStrokeWidth = dp(barStrokeWidth);
        return this;
    }

    /**
     * 圆点半径（dp）
     */
    public StepsView setCircleRadius(float circleRadius) {
        this.circleRadius = dp(circleRadius);
        return this;
    }

    /**
     * 步骤名称的字号（px）
     */
    public StepsView setLabelTextSize(float labelTextSize) {
        labelPaint.setTextSize(labelTextSize);
        return this;
    }

    /**
     * 按当前设置重新测量并绘制
     */
    public void drawView() {
        // Both calls are needed: a new radius or text size changes the measured height, while a
        // colour or label change only needs a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * The gap between a circle's bottom and the top of its label equals the radius, so changing
     * the radius also moves the labels.
     */
    private float labelGap() {
        return circleRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        // Height is top padding + circle diameter + gap + one text line + bottom padding; with a
        // 6px radius and a 20px line that gives 12 + 6 + 20 = 38 plus padding.
        int desiredHeight = (int) Math.ceil(getPaddingTop() + circleRadius * 2 + labelGap() + (fm.descent - fm.ascent) + getPaddingBottom());
        // Width takes no content into account: it follows the parent spec, or the suggested
        // minimum when the spec is unspecified.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = labels.length;
        if (count == 0) {
            return;
        }
        // Each label owns an equal slot and its circle sits at the slot centre; for a 300px width
        // with 3 labels, segment is 100 and the circles land at 50, 150 and 250.
        float segment = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / count;
        float centerY = getPaddingTop() + circleRadius;
        float firstX = getPaddingLeft() + segment / 2;
        float lastX = firstX + segment * (count - 1);
        // With completedPosition 5 and 3 labels this clamps to 2, so completedX is the last circle
        // and the grey line gets zero length.
        int completed = Math.max(0, Math.min(completedPosition, count - 1));
        float completedX = firstX + segment * completed;

        // drawLine uses the stroke width whatever the style; FILL is what the circles drawn later
        // in the loop need.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(barStrokeWidth);
        paint.setColor(barColor);
        // The grey part runs from the completed circle to the last one and the progress part from
        // the first circle to it; together they cover the whole bar once.
        canvas.drawLine(completedX, centerY, lastX, centerY, paint);
        paint.setColor(progressColor);
        canvas.drawLine(firstX, centerY, completedX, centerY, paint);

        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        // ascent is negative, so subtracting it puts the baseline one ascent below the gap and
        // keeps the glyph tops just under the circles.
        float labelBaseline = centerY + circleRadius + labelGap() - fm.ascent;
        for (int i = 0; i < count; i++) {
            float x = firstX + segment * i;
            // Circles up to and including the current step share the indicator colour; later ones
            // take the bar colour so they blend into the grey line.
            paint.setColor(i <= completed ? indicatorColor : barColor);
            canvas.drawCircle(x, centerY, circleRadius, paint);
            // Only the current step's label is highlighted; earlier completed steps keep the
            // normal label colour.
            labelPaint.setColor(i == completed ? indicatorColor : labelColor);
            canvas.drawText(labels[i], x, labelBaseline, labelPaint);
        }
    }
}
