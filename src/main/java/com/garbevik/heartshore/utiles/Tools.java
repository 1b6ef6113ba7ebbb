package com.garbevik.heartshore.utiles;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting of server timestamps, which come as milliseconds (number or digit
 * string) or as "yyyy-MM-dd HH:mm:ss" text.
 */
public class Tools {

    private static final String[] INPUT_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"
    };

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** The leading digits of s as milliseconds, or null when s does not start with digits. */
    private static Long leadingMillis(String s) {
        int i = 0;
        while (i < s.length() && Character.isDigit(s.charAt(i))) {
            i++;
        }
        // Too few digits for a millisecond timestamp (e.g. "2024-05-01" starts with 2024).
        if (i < 9 || i > 15) {
            return null;
        }
        try {
            return Long.parseLong(s.substring(0, i));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Parses a timestamp string (millis or date text); null when it is not one. */
    private static Date parse(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        if (s.length() == 0 || "null".equals(s)) {
            return null;
        }
        Long ms = leadingMillis(s);
        if (ms != null) {
            return new Date(ms);
        }
        for (String p : INPUT_PATTERNS) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
                f.setLenient(false);
                return f.parse(s.length() > p.length() ? s.substring(0, p.length()) : s);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /** "yyyy-MM-dd HH:mm" of the timestamp; the input unchanged when it is not a timestamp. */
    public static String formatTime(String time) {
        Date d = parse(time);
        return d == null ? (time == null || "null".equals(time) ? "" : time) : format("yyyy-MM-dd HH:mm", d);
    }

    /**
     * "yyyy-MM-dd" of a timestamp that may carry trailing text, e.g. "1714521600000过期" gives
     * "2024-05-01过期".
     */
    public static String formatTimeYMD(String time) {
        if (time == null) {
            return "";
        }
        String t = time.trim();
        int i = 0;
        while (i < t.length() && Character.isDigit(t.charAt(i))) {
            i++;
        }
        Long ms = leadingMillis(t);
        if (ms != null) {
            return format("yyyy-MM-dd", new Date(ms)) + t.substring(i);
        }
        Date d = parse(t);
        if (d != null) {
            int cut = Math.min(10, t.length());
            return format("yyyy-MM-dd", d) + t.substring(cut).replaceFirst("^[0-9:\\s]*", "");
        }
        return t;
    }

    /** "yyyy-MM-dd HH:mm" of a timestamp string (same as formatTime). */
    public static String getDate(String time) {
        return formatTime(time);
    }

    /** The date part "yyyy-MM-dd" of a timestamp string. */
    public static String getBirthday(String time) {
        Date d = parse(time);
        return d == null ? "" : format("yyyy-MM-dd", d);
    }

    /** The time part "HH:mm:ss" of a timestamp string. */
    public static String getHMS(String time) {
        Date d = parse(time);
        return d == null ? "" : format("HH:mm:ss", d);
    }

    /** "HH:mm" of a millisecond time. */
    public static String signint2time(long time) {
        return format("HH:mm", new Date(time));
    }

    /** "yyyy-MM-dd" of a millisecond time. */
    public static String signint2date(long time) {
        return format("yyyy-MM-dd", new Date(time));
    }
}
