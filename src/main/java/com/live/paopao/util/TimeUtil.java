package com.live.paopao.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and countdown texts.
 */
public class TimeUtil {

    /** Today as "yyyy/M/d", e.g. "2024/3/7"; used as a once-a-day preference key. */
    public static String getCurrentDay() {
        return new SimpleDateFormat("yyyy/M/d", Locale.US).format(new Date());
    }

    /** Today's day of the week as Calendar numbers it: 1 = Sunday, 2 = Monday ... 7 = Saturday. */
    public static int getWeekDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /** A count of seconds as "mm:ss", or "h:mm:ss" from one hour on; negative counts show as 00:00. */
    public static String formatSeconds(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
