package cn.lorreren.octopus.aspirit.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

/**
 * Reads the last known position once, stores it in preferences, then keeps listening until
 * stopLocation is called.
 */
public class OctopusPhoneStatus {

    private OctopusLocationListener listener;
    private LocationManager manager;

    public void getLocation(Context context) {

        // A listener from an earlier call is removed first, so stopLocation ends every update.
        stopLocation();
        listener = new OctopusLocationListener(context);
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // From API 23 permissions are granted at runtime; with neither fine nor coarse granted, no
        // location call is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

            String bestPrvider = manager.getBestProvider(getCriteria(), true);

            // Returns with nothing stored and no listener registered when no enabled provider
            // matches the criteria.
            if (bestPrvider == null || "".equals(bestPrvider) || "null".equals(bestPrvider)) {
                return;
            }

            Location mLastLocation = manager.getLastKnownLocation(bestPrvider);

            if (mLastLocation != null) {
                OctPreference mOctPreference = new OctPreference(context);
                mOctPreference.saveValue("octopus_latitude", "" + mLastLocation.getLatitude());
                mOctPreference.saveValue("octopus_longitude", "" + mLastLocation.getLongitude());
                OctopusLog.e("---------bestPrvider:" + bestPrvider + "-->" + mLastLocation.getAltitude());
            }

            OctopusLog.e("---------bestPrvider:" + bestPrvider);
            // Updates arrive at most every 1000 ms and only after a move of 2 metres or more.
            manager.requestLocationUpdates(bestPrvider, 1000, 2, listener);

    }

    /**
     * Coarse accuracy, medium power and no cost or extras, so the network provider can qualify as
     * well as GPS.
     */
    private Criteria getCriteria() {
        Criteria criteria = new Criteria();
        // 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        // 设置是否要求速度
        criteria.setSpeedRequired(false);
        // 设置是否允许运营商收费
        criteria.setCostAllowed(false);
        // 设置是否需要方位信息
        criteria.setBearingRequired(false);
        // 设置是否需要海拔信息
        criteria.setAltitudeRequired(false);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
        return criteria;
    }

    /**
     * Clearing manager makes a second call a no-op; getLocation must run again before updates
     * resume.
     */
    public void stopLocation() {
        if (manager != null) {
            manager.removeUpdates(listener);
            manager = null;
        }
    }
}
