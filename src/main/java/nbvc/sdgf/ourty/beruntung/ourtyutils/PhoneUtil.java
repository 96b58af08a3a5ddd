package nbvc.sdgf.ourty.beruntung.ourtyutils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import java.util.List;
import java.util.Locale;

import nbvc.sdgf.ourty.beruntung.ourtyapplication.OurtyApp;

/**
 * Facts about the phone that the server is sent: GPS state, address, emulator, channel.
 */
public class PhoneUtil {

    /**
     * "1" when the GPS provider is on, else "0".
     */
    public static String getGPSStatus(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? "1" : "0";
    }

    /**
     * The street address of a location, or "" when there is none.
     */
    public static String getLocationAddress(Location location) {
        if (location == null || !Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> addresses = new Geocoder(OurtyApp.getContext(), Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getMaxAddressLineIndex() < 0) {
                return "";
            }
            return addresses.get(0).getAddressLine(0);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }

    /**
     * The install's attribution source, as AppsFlyer reported it at start.
     */
    public static String getChannelName() {
        return CashCookie.getString(OurtyApp.getContext(), "ChannelName");
    }
}
