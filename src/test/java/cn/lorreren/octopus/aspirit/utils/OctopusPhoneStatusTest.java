package cn.lorreren.octopus.aspirit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class OctopusPhoneStatusTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    private final SharedPreferences saved = app.getSharedPreferences(OctPreference.NAME, Context.MODE_PRIVATE);

    @Test
    public void savesTheLastKnownLocationThenEachUpdateUntilStopped() {
        OctopusPhoneStatus status = new OctopusPhoneStatus();
        status.getLocation(app);
        // Without location permission nothing is saved.
        assertNull(saved.getString("octopus_latitude", null));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The last known fix is read when location is requested.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(-6.2, 106.8));
        status.getLocation(app);
        // Coordinates are saved as decimal strings.
        assertEquals("-6.2", saved.getString("octopus_latitude", null));
        assertEquals("106.8", saved.getString("octopus_longitude", null));

        locations.simulateLocation(at(-6.9, 107.6));
        // Runs the main looper so the posted location update is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-6.9", saved.getString("octopus_latitude", null));
        assertEquals("107.6", saved.getString("octopus_longitude", null));

        status.stopLocation();
        locations.simulateLocation(at(-7.2, 112.7));
        shadowOf(Looper.getMainLooper()).idle();
        // After stopLocation a new fix is not saved; the earlier value stays.
        assertEquals("-6.9", saved.getString("octopus_latitude", null));
    }

    @Test
    public void stoppingAfterASecondStartEndsAllUpdates() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        OctopusPhoneStatus status = new OctopusPhoneStatus();
        status.getLocation(app);
        // A second start before stopping: stopLocation must end both.
        status.getLocation(app);
        status.stopLocation();
        locations.simulateLocation(at(-7.2, 112.7));
        shadowOf(Looper.getMainLooper()).idle();
        // No last known fix was set, so anything saved here would come from the later update.
        assertNull(saved.getString("octopus_latitude", null));
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
