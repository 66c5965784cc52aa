/*
 * Converts between date text and epoch milliseconds, building a new SimpleDateFormat from the
 * pattern on each call in the default locale and time zone.
 */
package com.norreza.employer.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil2 {
    public static long parseTime(String timeStr, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Stays 0 when timeStr does not match pattern, so callers get 0 for text that cannot be
        // parsed.
        long millis = 0;
        try {
            Date date = sdf.parse(timeStr);
            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }


    public static String formatTime(long time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(time);
    }

}
