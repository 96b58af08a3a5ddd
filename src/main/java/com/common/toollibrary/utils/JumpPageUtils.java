package com.common.toollibrary.utils;

import android.content.Context;
import android.os.Bundle;

/**
 * Page jumps of the screens; {@link Jump} does the work.
 */
public class JumpPageUtils {

    /**
     * Never finishes the page and uses no transition; call Jump directly for those.
     */
    public static void forward(Context context, Class<?> cls) {
        Jump.forward(context, cls);
    }

    public static void forward(Context context, Class<?> cls, Bundle bundle) {
        Jump.forward(context, cls, bundle);
    }
}
