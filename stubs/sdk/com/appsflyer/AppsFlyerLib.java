// Stand-in for the AppsFlyer SDK (not served here). No attribution service is reachable, so
// tracking reports the install as organic, with no media source.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.listener = listener;
        return this;
    }

    public void setImeiData(String imei) {
    }

    public void setAndroidIdData(String androidId) {
    }

    /**
     * Calls back synchronously, with fixed data; AppsFlyer's answer comes asynchronously.
     */
    public void startTracking(Application application) {
        if (listener != null) {
            Map<String, String> data = new HashMap<>();
            data.put("af_status", "Organic");
            data.put("install_time", String.valueOf(System.currentTimeMillis()));
            listener.onInstallConversionDataLoaded(data);
        }
    }
}
