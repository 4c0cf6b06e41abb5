package com.obveren.raisedust.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Formats epoch milliseconds with a SimpleDateFormat pattern, in the device time zone.
     */
    public static String ms2Date(long millis, String pattern) {
        return AppTools.getDate(pattern, new Date(millis));
    }

    /**
     * Parses text with the pattern in the device time zone; null if the text does not match.
     */
    public static Date parseServerTime(String text, String pattern) {
        try {
            // A new formatter on each call, because SimpleDateFormat is not thread-safe. Parsing
            // is lenient, so month 13 rolls into January of the next year, and trailing text is
            // ignored. A null text throws instead of returning null.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
