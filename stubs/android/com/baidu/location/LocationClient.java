/* Stand-in for the Baidu location SDK (com.baidu.location, a location service that cannot run here): only what the older
   version of this app calls. There is no Baidu positioning service here: start() and requestLocation() answer once, on the
   main thread, with the last location the Android LocationManager knows (GPS first, then network), or with
   BDLocation.TypeServerError when it knows none (also without the location permission). stop() drops an answer not yet
   delivered. The answer carries coordinates only; there is no reverse geocoding here, so its address fields are null. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private Handler handler;
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public int requestLocation() {
        if (!started) return 1;
        handler().removeCallbacks(deliver);
        handler().post(deliver);
        return 0;
    }

    public void stop() {
        started = false;
        handler().removeCallbacks(deliver);
    }

    private Handler handler() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    private BDLocation currentLocation() {
        BDLocation result = new BDLocation();
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location last = manager == null ? null : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null && manager != null) last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null) {
                result.setLocType(LocationManager.GPS_PROVIDER.equals(last.getProvider())
                        ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
                result.setLatitude(last.getLatitude());
                result.setLongitude(last.getLongitude());
                return result;
            }
        } catch (SecurityException e) {
            // no location permission: answered as a failure below
        }
        result.setLocType(BDLocation.TypeServerError);
        return result;
    }
}
