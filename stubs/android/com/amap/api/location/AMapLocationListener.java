/* Stand-in for the AMap (Gaode) location/maps/search SDK (a map/location service that cannot run here): only what this app calls. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
