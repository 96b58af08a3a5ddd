// Stand-in for Google Analytics (not served here): keeps the trackers the app makes.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GoogleAnalytics(context);
        }
        return instance;
    }

    /**
     * The configuration resource's tracking id names the tracker.
     */
    public Tracker newTracker(int configResId) {
        // Ignores configResId, unlike Google Analytics, which reads that XML.
        int idRes = context.getResources().getIdentifier("ga_trackingId", "string", context.getPackageName());
        return new Tracker(idRes == 0 ? "" : context.getString(idRes));
    }
}
