package com.common.toollibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens activities, with an optional bundle, finishing of the current page and transition.
 */
public class Jump {

    public static void forward(Context context, Class<?> cls) {
        forward(context, cls, null, false, 0, 0);
    }

    public static void forward(Context context, Class<?> cls, boolean finish) {
        forward(context, cls, null, finish, 0, 0);
    }

    public static void forward(Context context, Class<?> cls, Bundle bundle) {
        forward(context, cls, bundle, false, 0, 0);
    }

    public static void forward(Context context, Class<?> cls, Bundle bundle, boolean finish) {
        forward(context, cls, bundle, finish, 0, 0);
    }

    public static void forward(Context context, Class<?> cls, Bundle bundle, boolean finish, int enterAnim, int exitAnim) {
        // A null context or class does nothing, without any error.
        if (context == null || cls == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a context that is not an Activity needs NEW_TASK, or Android
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Must come after startActivity to apply; both at 0 keeps the default animation.
            if (enterAnim != 0 || exitAnim != 0) {
                activity.overridePendingTransition(enterAnim, exitAnim);
            }
            // Finished only after the new page has been started, so it opens over this one.
            if (finish) {
                activity.finish();
            }
        }
    }

    public static void forwardForResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        if (activity == null || cls == null) {
            return;
        }
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // NEW_TASK is never added here: a result can only come back to the caller's task.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as forwardForResult without extras.
     */
    public static void startActivityForResul(Activity activity, Class<?> cls, int requestCode) {
        forwardForResult(activity, cls, requestCode, null);
    }
}
