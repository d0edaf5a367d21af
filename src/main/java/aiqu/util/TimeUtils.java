/*
 * Converts between Date and Unix seconds held as text, and turns an end time into a short Chinese
 * countdown label for coupon rows.
 */
package aiqu.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times given as Unix seconds in text.
 */
public class TimeUtils {

    /** Formats seconds, for example "MM-dd HH:mm". */
    public static String formatTime(String seconds, String pattern) {
        // Uses the default locale and time zone. Text that is not a number throws
        // NumberFormatException here, unlike in getRemainingTime.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(seconds) * 1000));
    }

    /** The date in Unix seconds as text. */
    public static String toTimestamp(Date date) {
        return String.valueOf(date.getTime() / 1000);
    }

    /**
     * The time left from now until end as short text: days, else hours, else minutes. "已过期"
     * once end is not after now, null when either is not a number.
     */
    public static String getRemainingTime(String now, String end) {
        long left;
        try {
            left = Long.parseLong(end) - Long.parseLong(now);
        } catch (NumberFormatException e) {
            return null;
        }
        // Zero counts as expired, so an end equal to now reads "已过期".
        if (left <= 0) {
            return "已过期";
        }
        // Integer division floors: 2 days and 23 hours shows as 2 days, and anything under a
        // minute gives "0分钟后过期".
        if (left >= 24 * 3600) {
            return left / (24 * 3600) + "天后过期";
        }
        if (left >= 3600) {
            return left / 3600 + "小时后过期";
        }
        return left / 60 + "分钟后过期";
    }
}
