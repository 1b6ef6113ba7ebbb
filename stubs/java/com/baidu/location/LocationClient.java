// Stand-in for the Baidu location SDK (com.baidu.location); GPS is a device, fixes come from Android's LocationManager.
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
import java.util.Locale;

/**
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location). GPS is a device: each fix is
 * the newest last known location of Android's LocationManager (GPS and/or network provider, as the option's
 * mode allows), with its address from Android's Geocoder where that answers. {@link #start()} delivers a
 * fix to every registered listener on the main thread, and again every scan span until {@link #stop()}.
 */
public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private double geocodedLat = Double.NaN;
    private double geocodedLng = Double.NaN;
    private String geocodedAddress;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            int span = option.scanSpan;
            if (started && span >= 1000) {
                handler.postDelayed(this, span);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        handler.removeCallbacks(tick);
        started = true;
        handler.post(tick);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }

    private void deliver() {
        BDLocation location = locate();
        List<BDLocationListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<BDLocationListener>(listeners);
        }
        for (BDLocationListener l : copy) {
            l.onReceiveLocation(location);
        }
    }

    /**
     * Unlike the Baidu SDK, which makes a fresh fix through its own positioning service, this stub
     * only reads each provider's last known location, so a device with no cached fix gets
     * TypeCriteriaException even when it could locate; the option's coorType is never applied
     * here.
     */
    private BDLocation locate() {
        Location best = null;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            LocationClientOption.LocationMode mode = option.locationMode;
            if (option.openGps && mode != LocationClientOption.LocationMode.Battery_Saving) {
                best = newer(best, lastKnown(lm, LocationManager.GPS_PROVIDER));
            }
            if (mode != LocationClientOption.LocationMode.Device_Sensors) {
                best = newer(best, lastKnown(lm, LocationManager.NETWORK_PROVIDER));
            }
        }
        if (best == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, null);
        }
        int type = LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        String address = option.isNeedAddress ? address(best.getLatitude(), best.getLongitude()) : null;
        return new BDLocation(type, address);
    }

    private static Location lastKnown(LocationManager lm, String provider) {
        try {
            return lm.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Location newer(Location a, Location b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return b.getTime() > a.getTime() ? b : a;
    }

    /**
     * The Baidu SDK takes the address from its own server; here Android's Geocoder supplies it,
     * and where that is absent or fails the address becomes the coordinates with six decimals
     * instead, and only geocoded text is cached.
     */
    private String address(double lat, double lng) {
        if (lat == geocodedLat && lng == geocodedLng && geocodedAddress != null) {
            return geocodedAddress;
        }
        String text = null;
        try {
            if (Geocoder.isPresent()) {
                List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                        String line = a.getAddressLine(i);
                        if (line != null) {
                            sb.append(line);
                        }
                    }
                    if (sb.length() > 0) {
                        text = sb.toString();
                    }
                }
            }
        } catch (Exception e) {
            text = null;
        }
        if (text == null) {
            return String.format(Locale.US, "%.6f,%.6f", lat, lng);
        }
        geocodedLat = lat;
        geocodedLng = lng;
        geocodedAddress = text;
        return text;
    }
}
