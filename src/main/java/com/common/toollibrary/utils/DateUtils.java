/*
 * Turns a millisecond epoch time into a date string, using a pattern the caller gives and the
 * default locale and time zone; showDateUpload fixes the pattern to year-month-day.
 */
package com.common.toollibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String getStringDateByFormat(long millis,String format) {
        Date date = new Date(millis);
        SimpleDateFormat dateFormat =new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(date);
    }
    public static String showDateUpload(long time) {
    	Calendar c = Calendar.getInstance();
    	c.setTimeInMillis(time);
        // For example, 0 ms gives 1970-01-01 when the default time zone is UTC.
        return getStringDateByFormat(time, "yyyy-MM-dd");
    }
}
