package nbvc.sdgf.ourty.beruntung.ourtyutils;

import android.text.TextUtils;

import nbvc.sdgf.ourty.beruntung.ourtyapplication.OurtyApp;

/**
 * String helpers of the screens.
 */
public class StringUtils {

    public static String getString(int resId) {
        return OurtyApp.getContext().getString(resId);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
