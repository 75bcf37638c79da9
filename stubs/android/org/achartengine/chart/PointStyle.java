/* Stand-in for the AChartEngine charting library (org.achartengine, not on Maven Central): only what util/AchartEnginedd calls.
   It draws the line chart itself: series as lines with points, the X text labels and evenly spaced Y labels; no legend, zoom or pan. */
package org.achartengine.chart;

/** How a series marks its points. */
public enum PointStyle {
    CIRCLE
}
