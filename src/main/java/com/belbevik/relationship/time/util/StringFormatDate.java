/*
 * Formats and parses dates as dd/MM/yyyy with one shared formatter, so the 5th of March prints as
 * 05/03 followed by the year. A null input or an unparsable string gives null.
 */
package com.belbevik.relationship.time.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringFormatDate {

    private static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale
            .getDefault());

    public static String getFormatDate(Date date) {
        return date != null ? sdf.format(date) : null;
    }

    public static Date parseDate(String dateString) {
        if (dateString != null)
            try {
                return sdf.parse(dateString);
            } catch (Exception e) {
            }
        return null;
    }
}
