/* Stand-in for the AChartEngine charting library (org.achartengine, not on Maven Central): only what util/AchartEnginedd calls.
   It draws the line chart itself: series as lines with points, the X text labels and evenly spaced Y labels; no legend, zoom or pan. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series of one chart; the renderer of the same index styles each. */
public class XYMultipleSeriesDataset {
    private final List<XYSeries> series = new ArrayList<XYSeries>();

    public void addSeries(XYSeries s) {
        series.add(s);
    }

    public int getSeriesCount() {
        return series.size();
    }

    public XYSeries getSeriesAt(int index) {
        return series.get(index);
    }
}
