/*
 * Builds an AChartEngine line chart view with one series per value array, x labels cut from
 * dash-separated strings, and a y range taken from intYSet. The dataset is filled first. One
 * renderer then takes the axis, label, margin and pan settings, and series renderers are appended
 * to it in a fixed order. ChartFactory joins dataset and renderer into the returned GraphicalView.
 * The library pairs series with series renderers by position, so the number of renderers added
 * below depends on values.size().
 */
package com.solnetra.gooddoctor.util;

import android.graphics.Color;

import com.solnetra.gooddoctor.app.AppContext;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 折线图
 */
public class AchartEnginedd {

    public GraphicalView lineView(AppContext con, List<double[]> values, int[] intYSet, String[] stringX){
    	// 数据集  
    	XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();  
  
    	// x,y轴点集合  
    	for(int j=0;j<values.size();j++){
    		XYSeries series = new XYSeries("");  
    		for(int i=0;i<values.get(j).length;i++){
    			// Zero values are skipped but the index is still used as x, so gaps stay in place:
    			// {5, 0, 7} yields points (0, 5) and (2, 7).
    			if(0 != values.get(j)[i]){
    				series.add(i, values.get(j)[i]);
    			}
    		}

    		mDataset.addSeries(series);
    	}
    
    	// 曲线的绘制  
    	XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();  
    	mRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);// 设置图表默认方向，默认值为Orientation.HORIZONTAL水平
    	mRenderer.setBackgroundColor(Color.TRANSPARENT);  
    	mRenderer.setApplyBackgroundColor(true);  
    	mRenderer.setMarginsColor(Color.WHITE);  
    	// Margins are top, left, bottom, right in pixels; only left and bottom get 10 dp,
    	// converted through AppContext.dip2px.
    	int[] margins = { 0, AppContext.dip2px(con, 10), AppContext.dip2px(con, 10), 0 }; // 上边、左边、下边、右边留出的空白区域  
    	mRenderer.setAxisTitleTextSize(15);  // 设置坐标轴文字的大小  
    	mRenderer.setMargins(margins);  
    
    	// This second call replaces the size 15 set above, so axis titles are drawn at 20.
    	mRenderer.setAxisTitleTextSize(20);  
        mRenderer.setXLabels(0); // X轴标签的个数  
        // Points sit at x = 0 to length−1, so an axis from -0.5 to stringX.length leaves half a
        // step before the first point and one step after the last.
        mRenderer.setXAxisMin(-0.5);  
        mRenderer.setXAxisMax(stringX.length);  
        mRenderer.setXLabelsColor(Color.BLACK);  
        mRenderer.setLabelsTextSize(AppContext.dip2px(con, 10)); // 坐标轴刻度数字的大小  
        mRenderer.setLegendTextSize(0); // 设置图例文本大小  
        mRenderer.setPointSize(8f);  
        for(int i=0;i<stringX.length;i++){
        	// Each entry must split into at least three parts or sArry[2] throws; "a-b-c" is
        	// labelled "b-c".
        	String[] sArry = stringX[i].split("-");
        	String s = sArry[1] + "-" + sArry[2];
        	// Label thinning: with more than 14 entries only indexes 0, 5, 10 and so on are
        	// labelled; with exactly 14 the odd indexes 1, 3 … 13 give seven labels; with fewer,
        	// every entry gets a label.
        	if(stringX.length > 14){
        		if(0 == (i % 5)){
        			mRenderer.addXTextLabel(i, s);
        		}
        	}else if(stringX.length == 14){
        		if(1 == (i % 2)){
        			mRenderer.addXTextLabel(i, s);
        		}
        	}else{
        		mRenderer.addXTextLabel(i, s);
        	}
        }
        // intYSet needs at least three entries, read as label count, y minimum and y maximum.
        mRenderer.setYLabels(intYSet[0]); // Y轴标签的个数  
        mRenderer.setYAxisMin(intYSet[1]);  
        mRenderer.setYAxisMax(intYSet[2]);  
        mRenderer.setYLabelsColor(0, Color.BLACK);  
        mRenderer.setAxesColor(Color.WHITE); // 设置坐标轴的颜色  
        mRenderer.setZoomEnabled(false, false);  
  
        mRenderer.setPanEnabled(true, false); 
        // Panning is horizontal only, and the x limits of -0.5 to 24 bound the movement whatever
        // the number of labels.
        mRenderer.setPanLimits(new double[] {-0.5, 24, 0, 0});  
        mRenderer.setShowGrid(false); // 设置网格是否可见
        mRenderer.setGridColor(Color.BLACK);  
        mRenderer.setLegendTextSize(0); // 设置图例文本大小
        
        // 设置图例高度  
        mRenderer.setLegendHeight(20);  
  
        // 设置曲线的形状属性  
        XYSeriesRenderer r = new XYSeriesRenderer();   
        r.setPointStyle(PointStyle.CIRCLE); // 设置点的样式
        // Point size is a chart-wide setting; this 5 replaces the 8 set earlier and is the value
        // used.
        mRenderer.setPointSize(5f);  
        r.setColor(Color.argb(0xff, 0x33, 0x66, 0x99));
        r.setFillPoints(true);  
        r.setLineWidth(3);  
        mRenderer.addSeriesRenderer(r);  
        
        /** 添加参考线 **/
        if(values.size() > 1){
	        // Renderer count by series count: one series gets only r; two or three get r, r4 and
	        // r5; more than three get r, r2, r3, r4 and r5, in that order.
	        if(values.size() > 3){
	        	XYSeriesRenderer r2 = new XYSeriesRenderer();   
	            r2.setPointStyle(PointStyle.CIRCLE); // 设置点的样式
	            mRenderer.setPointSize(5f);  
	            r2.setColor(Color.BLUE);
	            r2.setFillPoints(true);  
	            r2.setLineWidth(3);  
	            mRenderer.addSeriesRenderer(r2);
	            
	            XYSeriesRenderer r3 = new XYSeriesRenderer();   
	            r3.setPointStyle(PointStyle.CIRCLE); // 设置点的样式
	            mRenderer.setPointSize(5f);  
	            r3.setColor(Color.GRAY);
	            r3.setFillPoints(true);  
	            r3.setLineWidth(3);  
	            mRenderer.addSeriesRenderer(r3);
	        }
	        
	        /** 画线 **/
	        XYSeriesRenderer r4 = new XYSeriesRenderer();  
	        // r4 and r5 are thinner blue lines of width 2 with point filling turned off.
	        r4.setColor(Color.BLUE);  
	        r4.setLineWidth(2);
	        r4.setFillPoints(false);
	        mRenderer.addSeriesRenderer(r4);  
	        
	        /** 画线 **/
	        XYSeriesRenderer r5 = new XYSeriesRenderer();  
	        r5.setColor(Color.BLUE);  
	        r5.setLineWidth(2);
	        r5.setFillPoints(false);  
	        mRenderer.addSeriesRenderer(r5);  
        }
        // 创建图表  
        GraphicalView chartView = ChartFactory.getLineChartView(con, mDataset, mRenderer);  
        // The view itself is painted white, beneath a renderer background set to transparent.
        chartView.setBackgroundColor(Color.WHITE);  
        return chartView;  
    }  
}
