/*
 * Static helpers with no shared state. Two of them set a ListView's height to the sum of its row
 * heights; getTime turns a seconds timestamp into text through StringUtils.friendly_time;
 * calDistance turns two coordinate pairs into a distance label.
 */
package com.solnetra.gooddoctor.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utility {
	// 计算listview的高度
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// Each row is built fresh with no recycled view and measured with unspecified width
			// and height, so it takes its natural size rather than the list's width.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers fall only between rows: three rows of 50 px with a 2 px divider give 150 + 4 =
		// 154. An empty adapter gives minus one divider height.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	// 计算listview的高度 _拉升
	public static void setListViewHeightPull(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		// Adds 30 px over the other method, 20 here and 10 below: the same three rows give 20 +
		// 150 + 10 + 4 = 184.
		int totalHeight = 20;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + 10
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	public static String getTime(String timer) {
		String str;
		long lcc_time = 0;
		try {
			// timer is seconds since the epoch; non-numeric or null input yields "unknown time".
			lcc_time = Long.parseLong(timer);
			long zc = lcc_time * 1000;
			String re_StrTime = null;
			// Formatted in the device's default time zone before friendly_time reads it.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			re_StrTime = sdf.format(new Date(zc));
			str = StringUtils.friendly_time(re_StrTime);
		} catch (NumberFormatException e) {
			str = "unknown time";
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * @param long1
	 *            这是你的经度
	 * @param lat1
	 *            这是你的纬度
	 * @param long2
	 *            这是别人的经度
	 * @param lat2
	 *            这是别人的纬度
	 */
	public static String calDistance(double long1, double lat1, double long2,
			double lat2) {
		
		// Any coordinate below 1 counts as missing, including negative western or southern values;
		// the other party's position is checked first.
		if ((long2 < 1) || (lat2 < 1)) {

			return "非常遥远";
		}
		

		if ((long1 < 1) || (lat1 < 1)) {
			return "难以确定";
		}
		// Haversine formula with the equatorial radius in metres, so s is the great-circle
		// distance in metres.
		double EARTH_RADIUS = 6378137.0;
		double radLat1 = (lat1 * Math.PI / 180.0);
		double radLat2 = (lat2 * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (long1 - long2) * Math.PI / 180.0;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Bands: under 100 and under 200 give fixed texts; under 2000 gives rounded metres (1534.6
		// becomes "1535米"); anything longer gives whole kilometres.
		if (s < 100) {
			return "100米以内";
		} else if (s < 200) {
			return "200米以内";
		} else {
			if (s < 2000) {
				DecimalFormat df = new DecimalFormat("0");
				return String.valueOf(Integer.parseInt(df.format(s)))
						+ "米";

			} else {
				// DecimalFormat rounds half to even by default, so 2500 m becomes "2公里" and 3500 m
				// becomes "4公里".
				DecimalFormat df = new DecimalFormat("0");
				double user_distance = s / 1000;
				return String.valueOf(Integer.parseInt(df
						.format(user_distance)))
						+ "公里";
			}
		}
	}
}
