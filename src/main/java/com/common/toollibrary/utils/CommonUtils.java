/*
 * Formats a millisecond epoch time as a "yyyy-MM-dd HH:mm:ss" string in the default time zone.
 */
package com.common.toollibrary.utils;

import java.text.SimpleDateFormat;

public class CommonUtils {

    public static String showDateString(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(time);
    }
}
