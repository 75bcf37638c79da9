/* Stand-in for the AChartEngine charting library (org.achartengine, not on Maven Central): only what util/AchartEnginedd calls.
   It draws the line chart itself: series as lines with points, the X text labels and evenly spaced Y labels; no legend, zoom or pan. */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

/** A line chart: each series joins its points in order, on the renderer's X and Y ranges. */
public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Unlike AChartEngine, whose public constructor takes a Context and an AbstractChart, this one
     * is package-private and takes the dataset and renderer directly.
     */
    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] m = renderer.getMargins();
        float left = m[1], top = m[0], right = getWidth() - m[3], bottom = getHeight() - m[2];
        if (renderer.isApplyBackgroundColor()) {
            canvas.drawColor(renderer.getMarginsColor());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setStrokeWidth(1);
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(renderer.getXLabelsColor());
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            canvas.drawText(label.getValue(), x(label.getKey(), left, right), bottom + renderer.getLabelsTextSize(), paint);
        }
        int yLabels = renderer.getYLabels();
        paint.setTextAlign(Paint.Align.RIGHT);
        // The Y labels here are spaced evenly from the axis minimum to its maximum and printed
        // rounded to whole numbers, whereas AChartEngine picks rounded label steps of its own.
        for (int i = 0; i < yLabels; i++) {
            double value = renderer.getYAxisMin()
                    + (renderer.getYAxisMax() - renderer.getYAxisMin()) * i / Math.max(1, yLabels - 1);
            float y = y(value, top, bottom);
            if (renderer.isShowGrid()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(left, y, right, y, paint);
            }
            paint.setColor(renderer.getYLabelsColor());
            canvas.drawText(String.valueOf(Math.round(value)), left - 2, y, paint);
        }
        for (int s = 0; s < dataset.getSeriesCount() && s < renderer.getSeriesRendererCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
            paint.setColor(r.getColor());
            paint.setStrokeWidth(r.getLineWidth());
            for (int i = 0; i < series.getItemCount(); i++) {
                float px = x(series.getX(i), left, right);
                float py = y(series.getY(i), top, bottom);
                if (i > 0) {
                    canvas.drawLine(x(series.getX(i - 1), left, right), y(series.getY(i - 1), top, bottom), px, py, paint);
                }
                if (r.getPointStyle() != null) {
                    paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                    canvas.drawCircle(px, py, renderer.getPointSize(), paint);
                    paint.setStyle(Paint.Style.FILL);
                }
            }
        }
    }

    private float x(double value, float left, float right) {
        double range = renderer.getXAxisMax() - renderer.getXAxisMin();
        return (float) (left + (value - renderer.getXAxisMin()) / (range == 0 ? 1 : range) * (right - left));
    }

    private float y(double value, float top, float bottom) {
        double range = renderer.getYAxisMax() - renderer.getYAxisMin();
        return (float) (bottom - (value - renderer.getYAxisMin()) / (range == 0 ? 1 : range) * (bottom - top));
    }
}
