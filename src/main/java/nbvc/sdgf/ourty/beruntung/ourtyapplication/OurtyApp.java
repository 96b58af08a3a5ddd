/*
 * Application subclass that stores itself and its context in static fields, records the screen
 * size and starts the analytics, AccountKit, attribution and other SDKs once in onCreate. Other
 * code reaches it through getInstance and getContext, and both return null until onCreate has run.
 * The attribution listener saves the install's media source into CashCookie under "ChannelName".
 * Activities can register and unregister themselves in a set held by the instance.
 */
package nbvc.sdgf.ourty.beruntung.ourtyapplication;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import cn.lorreren.octopus.aspirit.main.OctopusManager;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.accountkit.AccountKit;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ralvetec.client.manager.MoxieSDK;

import java.util.HashSet;
import java.util.Map;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie;

public class OurtyApp extends MultiDexApplication {

    /**
     * app and context are assigned in onCreate and are null before it.
     */
    private static OurtyApp app;
    /**
     * Captured once in onCreate, in pixels; nothing here updates them after a rotation or
     * configuration change.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * A HashSet already ignores duplicates. An activity added here stays referenced until
     * removeActivity is called with it.
     */
    private HashSet<Activity> mActivityList = new HashSet<>();
    /**
     * Starts true, and nothing in this class changes it.
     */
    public static boolean netOk = true;
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;
    private static Context context;

    public static Context getContext() {
        if (context != null) {
            return context;
        }
        return null;
    }

    public static OurtyApp getInstance() {
        return app;
    }

    //获取全局的tracker
    public synchronized Tracker getDefaultTracker() {
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }

        return sTracker;
    }

    public void addActivity(Activity act) {
        if (!mActivityList.contains(act)) {
            mActivityList.add(act);
        }

    }

    public void removeActivity(Activity act) {
        if (!mActivityList.isEmpty()) {
            mActivityList.remove(act);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance and getContext work for everything below and for callbacks
        // started from here.
        app = this;
        context = getApplicationContext();
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Must run before any call to getDefaultTracker.
        sAnalytics = GoogleAnalytics.getInstance(this);
        //accountkit sdk的初始化
        AccountKit.initialize(getApplicationContext());
        //appsflyer sdk的初始化
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                // Only media_source is saved. If the key is absent nothing is written, and any
                // value saved earlier stays.
                if (conversionData.containsKey("media_source")) {
                    CashCookie.saveString(getContext(), "ChannelName", conversionData.get("media_source"));
                }
            }

            // The failure and app-open callbacks are left empty, so those events are ignored.
            @Override
            public void onInstallConversionFailure(String errorMessage) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        };
        // The listener is registered at init. The identifiers are set before startTracking so they
        // are in place when tracking begins.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().setImeiData("IMEI_DATA_HERE");
        AppsFlyerLib.getInstance().setAndroidIdData("ANDROID_ID_DATA_HERE");
        AppsFlyerLib.getInstance().startTracking(this);
        //初始化moxie sdk
        MoxieSDK.init(this);
        //初始化同盾的sdk
        OctopusManager.getInstance().init(this, "YOUR_PARTNER_CODE", "YOUR_APP_KEY");
    }
}
