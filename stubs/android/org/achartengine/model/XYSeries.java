/* Stand-in for the AChartEngine charting library (org.achartengine, not on Maven Central): only what util/AchartEnginedd calls.
   It draws the line chart itself: series as lines with points, the X text labels and evenly spaced Y labels; no legend, zoom or pan. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** One line of the chart: its points in the order added. */
public class XYSeries {
    private final List<double[]> points = new ArrayList<double[]>();

    /** The title names the series in a legend, which this stand-in does not draw. */
    public XYSeries(String title) {
    }

    public void add(double x, double y) {
        points.add(new double[]{x, y});
    }

    public int getItemCount() {
        return points.size();
    }

    public double getX(int index) {
        return points.get(index)[0];
    }

    public double getY(int index) {
        return points.get(index)[1];
    }
}
