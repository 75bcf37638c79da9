/* Stand-in for the AChartEngine charting library (org.achartengine, not on Maven Central): only what util/AchartEnginedd calls.
   It draws the line chart itself: series as lines with points, the X text labels and evenly spaced Y labels; no legend, zoom or pan. */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** How the whole chart looks: axis ranges, labels, colours, margins, and one XYSeriesRenderer per series. */
public class XYMultipleSeriesRenderer {
    public enum Orientation {
        HORIZONTAL
    }

    private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
    private final Map<Double, String> xTextLabels = new LinkedHashMap<Double, String>();
    private int backgroundColor = Color.TRANSPARENT;
    private boolean applyBackgroundColor;
    private int marginsColor = Color.TRANSPARENT;
    private int[] margins = {20, 30, 10, 20};
    private int xLabels = 5;
    private int yLabels = 5;
    private double xMin, xMax = 1, yMin, yMax = 1;
    private int xLabelsColor = Color.LTGRAY;
    private int yLabelsColor = Color.LTGRAY;
    private float labelsTextSize = 10;
    private float pointSize = 3;
    private int axesColor = Color.LTGRAY;
    private boolean showGrid;
    private int gridColor = Color.argb(75, 200, 200, 200);

    public void addSeriesRenderer(XYSeriesRenderer renderer) { renderers.add(renderer); }
    public int getSeriesRendererCount() { return renderers.size(); }
    public XYSeriesRenderer getSeriesRendererAt(int index) { return renderers.get(index); }

    public void setBackgroundColor(int color) { backgroundColor = color; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
    public boolean isApplyBackgroundColor() { return applyBackgroundColor; }
    public void setMarginsColor(int color) { marginsColor = color; }
    public int getMarginsColor() { return marginsColor; }
    /** Top, left, bottom, right, in pixels. */
    public void setMargins(int[] margins) { this.margins = margins; }
    public int[] getMargins() { return margins; }

    /** The number of numeric X labels; 0 shows only the text labels. */
    public void setXLabels(int count) { xLabels = count; }
    public void setYLabels(int count) { yLabels = count; }
    public int getYLabels() { return yLabels; }
    public void setXAxisMin(double min) { xMin = min; }
    public double getXAxisMin() { return xMin; }
    public void setXAxisMax(double max) { xMax = max; }
    public double getXAxisMax() { return xMax; }
    public void setYAxisMin(double min) { yMin = min; }
    public double getYAxisMin() { return yMin; }
    public void setYAxisMax(double max) { yMax = max; }
    public double getYAxisMax() { return yMax; }
    public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
    public Map<Double, String> getXTextLabels() { return xTextLabels; }
    public void setXLabelsColor(int color) { xLabelsColor = color; }
    public int getXLabelsColor() { return xLabelsColor; }
    /** The colour of the Y labels of scale (axis) index; there is one scale here. */
    public void setYLabelsColor(int scale, int color) { yLabelsColor = color; }
    public int getYLabelsColor() { return yLabelsColor; }
    public void setLabelsTextSize(float size) { labelsTextSize = size; }
    public float getLabelsTextSize() { return labelsTextSize; }
    public void setPointSize(float size) { pointSize = size; }
    public float getPointSize() { return pointSize; }
    public void setAxesColor(int color) { axesColor = color; }
    public int getAxesColor() { return axesColor; }
    public void setShowGrid(boolean show) { showGrid = show; }
    public boolean isShowGrid() { return showGrid; }
    public void setGridColor(int color) { gridColor = color; }
    public int getGridColor() { return gridColor; }

    /** Accepted; the chart is always drawn horizontally. */
    public void setOrientation(Orientation orientation) { }
    /** Accepted; there are no axis titles here. */
    public void setAxisTitleTextSize(float size) { }
    /** Accepted; there is no legend here. */
    public void setLegendTextSize(float size) { }
    /** Accepted; there is no legend here. */
    public void setLegendHeight(int height) { }
    /** Accepted; the chart does not zoom. */
    public void setZoomEnabled(boolean x, boolean y) { }
    /** Accepted; the chart does not pan. */
    public void setPanEnabled(boolean x, boolean y) { }
    /** Accepted; the chart does not pan. */
    public void setPanLimits(double[] limits) { }
}
