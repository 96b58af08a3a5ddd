package com.common.toollibrary.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The phone's last known GPS position (or the network's when GPS has none), taken when made.
 */
public class GPSLocationUtils {

    private Location location;

    public GPSLocationUtils(Context context) {
        // The position is read once, here; a fresher one needs a new object.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS is tried first; the network position is used only when GPS has none.
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // Without location permission, or when a provider does not exist, the position stays
            // null.
            location = null;
        }
    }

    public Location getLocation() {
        return location;
    }

    public double getLongitude() {
        // Returns 0 when there is no position, so callers cannot tell it from the point 0,0.
        return location == null ? 0 : location.getLongitude();
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }
}
