package nbvc.sdgf.ourty.beruntung.ourtyutils;

import android.text.TextUtils;

import java.util.Locale;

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

    /**
     * The number with two decimals, e.g. 0.5 as "0.50".
     */
    public static String getTwoDecimal(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
