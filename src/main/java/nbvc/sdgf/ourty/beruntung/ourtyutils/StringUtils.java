package nbvc.sdgf.ourty.beruntung.ourtyutils;

import android.text.TextUtils;

import java.math.BigDecimal;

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
     * The number rounded half up to two decimals, e.g. 0.5 gives "0.50".
     */
    public static String getTwoDecimal(double value) {
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
