package com.obsato.khabar.config;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server sends them ("yyyy-MM-dd HH:mm:ss") and as the screens show them.
 */
public class ConfigDate {

    /**
     * The server's text carries no zone, so it is read in the device's default time zone.
     */
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** How long ago, e.g. "5 minutes ago"; the input itself when it cannot be read. */
    public static String getTime(String dateTime) {
        Date date = stringToDate(dateTime, SERVER_PATTERN);
        if (date == null) {
            return dateTime;
        }
        // Minutes are the smallest unit, so spans under a minute are shown in minutes, not
        // seconds.
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static String getCorrectDate(String date, String inPattern, String outPattern) {
        Date parsed = stringToDate(date, inPattern);
        // Input is read in English, but output uses the device locale for names and digits.
        return parsed == null ? date : new SimpleDateFormat(outPattern, Locale.getDefault()).format(parsed);
    }

    /** null when the text is missing or does not match the pattern. */
    public static Date stringToDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            // Each call gets a new formatter because SimpleDateFormat is not thread-safe. It is
            // lenient, so a month such as 13 rolls into the next year rather than failing.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
