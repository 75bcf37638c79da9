/* Stand-in for the AMap (Gaode) location/maps/search SDK (a map/location service that cannot run here): only what this app calls. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no AMap search service here: the address is looked up with the Android Geocoder on a
 * background thread. onGeocodeSearched gets what it found on the main thread with code 1000
 * (success): the place, or an empty list when nothing matches, as the SDK answers then.
 */
public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static final int CODE_SUCCESS = 1000;

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<GeocodeAddress> addresses = new ArrayList<>();
                try {
                    String name = query.getCity() == null ? query.getLocationName() : query.getCity() + query.getLocationName();
                    List<Address> found = new Geocoder(context).getFromLocationName(name, 1);
                    if (found != null) {
                        for (Address address : found) {
                            addresses.add(new GeocodeAddress(new LatLonPoint(address.getLatitude(), address.getLongitude())));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onGeocodeSearched(new GeocodeResult(query, addresses), CODE_SUCCESS);
                    }
                });
            }
        }).start();
    }
}
