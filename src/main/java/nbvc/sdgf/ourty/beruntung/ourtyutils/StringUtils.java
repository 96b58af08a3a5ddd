package nbvc.sdgf.ourty.beruntung.ourtyutils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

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
     * The value with two decimals and a point, e.g. 1.2 gives "1.20".
     */
    public static String getTwoDecimal(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * An amount with dots between thousands, e.g. 1500000 gives "1.500.000".
     */
    public static String replaceMoney(long money) {
        return CashAutographUtils.replaceMoney(money);
    }
}
