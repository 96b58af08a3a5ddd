package nbvc.sdgf.ourty.beruntung.ourtyutils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Picks the most accurate of the last known locations of all providers.
 */
public class LocationUtils {

    public static Location getBestLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getAccuracy() < best.getAccuracy())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // This provider is not allowed; the others may be.
            }
        }
        return best;
    }
}
