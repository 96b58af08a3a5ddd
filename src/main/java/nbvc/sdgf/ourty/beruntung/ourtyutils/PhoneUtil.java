package nbvc.sdgf.ourty.beruntung.ourtyutils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nbvc.sdgf.ourty.beruntung.ourtyapplication.OurtyApp;
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriPhoneEntity;

/**
 * Facts about the phone that the server is sent: GPS state, address, emulator, channel, contacts.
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

    /**
     * Every phone number in the device's contacts with its name, or null when the contacts cannot
     * be read (no permission, no contacts provider).
     */
    public static List<SendiriPhoneEntity> getAllContact(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                    new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        } catch (SecurityException e) {
            return null;
        }
        if (cursor == null) {
            return null;
        }
        List<SendiriPhoneEntity> contacts = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                String number = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[\\s-]", "");
                if (number.isEmpty()) {
                    continue;
                }
                String name = cursor.getString(0) == null ? "" : cursor.getString(0).trim();
                char first = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
                SendiriPhoneEntity contact = new SendiriPhoneEntity();
                contact.setName(name);
                contact.setPhone(number);
                contact.setFirstLetter(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
                contacts.add(contact);
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }
}
