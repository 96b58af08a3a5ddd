package cn.lorreren.octopus.aspirit.utils;

import android.util.Log;

/**
 * The Octopus SDK's log, under one tag.
 */
public class OctopusLog {

    private static final String TAG = "octopus";

    public static void e(String msg) {
        // Every message goes out at error level under the one tag "octopus".
        Log.e(TAG, msg);
    }
}
