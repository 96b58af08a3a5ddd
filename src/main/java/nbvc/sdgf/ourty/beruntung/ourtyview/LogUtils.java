/*
 * Writes info-level logs only while the static flag, false by default, is true.
 */
package nbvc.sdgf.ourty.beruntung.ourtyview;

import android.util.Log;

public class LogUtils {

    private static boolean flag;

    public static void showLog(String tag, String msg) {
        if (flag) {
            Log.i(tag, msg);
        }
    }
}
