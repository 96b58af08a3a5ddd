package com.common.toollibrary.utils;

import android.os.Build;

/**
 * Facts about the phone maker's system build.
 */
public class RomUtils {

    /**
     * True on a Meizu phone or a Flyme build.
     */
    public static boolean checkIsMeizuRom() {
        // Either test alone makes this true. Build.DISPLAY is checked for null before it is
        // lowercased.
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER)
                || (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme"));
    }
}
