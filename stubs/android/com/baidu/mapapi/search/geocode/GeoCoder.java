/* Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): the geocoder the older version creates. There is no Baidu
   search service here, and the app starts no search through it; it only keeps its listener. */
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
