package nbvc.sdgf.ourty.beruntung;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * As on a device, only an address literal is numeric: Robolectric's own shadow resolves any host
 * name, so "localhost" passed for an IP (the OSS SDK then addresses the server as an IP endpoint).
 * Registered for every test in robolectric.properties.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
public class ShadowNumericInetAddressUtils {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        // Only a string with a colon, or one made of digits and dots, counts as numeric;
        // "localhost" gives null.
        if (address == null || !(address.contains(":") || address.matches("[0-9.]+"))) {
            return null;
        }
        try {
            // A literal address is parsed, not looked up.
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            // A string that fits the pattern but is no valid address gives null.
            return null;
        }
    }
}
