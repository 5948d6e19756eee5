/*
 * Holds the system LocationManager and hands out a provider's cached last fix, without requesting
 * new updates.
 */
package com.yo.applock.theapplock.engine.ads;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class AppLocationService {
    private LocationManager locationManager;

    public AppLocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The provider's last known location, or null.
     */
    public Location getLocation(String provider) {
        // Returns null when the provider has no cached fix. Without location permission the
        // platform throws SecurityException.
        return locationManager.getLastKnownLocation(provider);
    }
}
