// Stand-in for the Baidu location SDK (a device). The fix comes from the Android host: the GPS
// provider's last known location in LocationManager and its address from the app's host
// geocoder, which a run sets through Robolectric. It is delivered after start() returns, on the
// main looper, as a device would; no fix gives TypeServerError.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static Geocoder hostGeocoder;
    private static Context hostGeocoderContext;

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation fix = readFix();
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    /** The geocoder that turns this app's fixes into addresses. */
    public static Geocoder hostGeocoder(Context context) {
        Context appContext = context.getApplicationContext();
        if (hostGeocoderContext != appContext) {
            hostGeocoder = new Geocoder(appContext);
            hostGeocoderContext = appContext;
        }
        return hostGeocoder;
    }

    private BDLocation readFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            return new BDLocation(BDLocation.TypeServerError, 0, 0, 0, null);
        }
        String address = null;
        try {
            List<Address> addresses = hostGeocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            address = null;
        }
        return new BDLocation(BDLocation.TypeGpsLocation, location.getLatitude(), location.getLongitude(),
                location.getAccuracy(), address);
    }
}
