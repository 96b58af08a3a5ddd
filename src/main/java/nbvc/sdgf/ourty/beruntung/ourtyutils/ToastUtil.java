package nbvc.sdgf.ourty.beruntung.ourtyutils;

import android.text.TextUtils;
import android.widget.Toast;

import nbvc.sdgf.ourty.beruntung.ourtyapplication.OurtyApp;

/**
 * Short toasts on the application context.
 */
public class ToastUtil {

    /**
     * The resource id must exist, or getString throws before anything is shown.
     */
    public static void show(int resId) {
        showInfo(OurtyApp.getContext().getString(resId));
    }

    public static void showInfo(String text) {
        // Null or empty text shows no toast at all.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(OurtyApp.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
