package nbvc.sdgf.ourty.beruntung.ourtyutils;

import android.content.Context;
import android.text.TextUtils;

import nbvc.sdgf.ourty.beruntung.R;

/**
 * Shows the server's message for a reply whose code is not success.
 */
public class CodeUtils {

    public static void showCodeTips(Context context, int code, String msg) {
        ToastUtil.showInfo(TextUtils.isEmpty(msg) ? context.getString(R.string.code_tips_default) : msg);
    }
}
