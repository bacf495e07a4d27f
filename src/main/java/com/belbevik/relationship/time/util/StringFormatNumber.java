/*
 * Tests a period string for the words year and years, and returns nothing.
 */
package com.belbevik.relationship.time.util;

public class StringFormatNumber {

    public static void getString(String date) {
        if (!date.contains("year") && date.contains("years")) {

        }
    }
}
