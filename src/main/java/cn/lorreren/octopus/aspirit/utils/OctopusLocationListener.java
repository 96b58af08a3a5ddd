package cn.lorreren.octopus.aspirit.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps the newest position in the Octopus preferences, under the keys OctopusPhoneStatus uses
 * for the last known one.
 */
public class OctopusLocationListener implements LocationListener {

    private final Context context;

    public OctopusLocationListener(Context context) {
        this.context = context;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A new OctPreference per fix still reaches the same file, since the file is chosen by
        // NAME.
        OctPreference preference = new OctPreference(context);
        // Kept as text, because OctPreference only saves strings; readers must parse both values
        // back to double.
        preference.saveValue("octopus_latitude", "" + location.getLatitude());
        preference.saveValue("octopus_longitude", "" + location.getLongitude());
        // Logs only the provider, not the position.
        OctopusLog.e("---------location:" + location.getProvider());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
