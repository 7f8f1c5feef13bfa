// Stand-in for the mPaaS LBS location manager: answers one request from Android's own
// LocationManager (the newest last-known fix of its providers, with a Geocoder address when one
// is found); without permission or fix it reports a failure code.
package com.alipay.mobile.common.lbs;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

public class LBSLocationManagerProxy {
    public static final int ERROR_NO_PERMISSION = 12;
    public static final int ERROR_NO_LOCATION = 13;
    private static final LBSLocationManagerProxy INSTANCE = new LBSLocationManagerProxy();

    public static LBSLocationManagerProxy getInstance() { return INSTANCE; }

    public void requestLocationUpdates(Context context, LBSLocationListener listener) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listener.onLocationFailed(ERROR_NO_PERMISSION);
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            listener.onLocationFailed(ERROR_NO_PERMISSION);
            return;
        }
        if (best == null) {
            listener.onLocationFailed(ERROR_NO_LOCATION);
            return;
        }
        listener.onLocationUpdate(new LBSLocation(best.getLatitude(), best.getLongitude(), best.getAltitude(),
                address(context, best)));
    }

    private static String address(Context context, Location l) {
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
            if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0) return list.get(0).getAddressLine(0);
        } catch (Exception ignored) {
        }
        return "";
    }
}
