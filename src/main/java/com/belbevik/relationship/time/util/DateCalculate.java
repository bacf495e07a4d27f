/*
 * Date helpers built on DateObject, whose months run from 1 to 12. dateObjectToDate turns a
 * DateObject into a Calendar, and the public methods build on it. calculate prints the period from
 * that date to now in words through Joda-Time. getNumberOfYearsBetweenTwoDate counts calendar
 * years up to now, and dateOfWeek names the weekday. setHour and subtractDays change the Calendar
 * they receive and return it, so they can be chained. A null input gives null, or 0 for the year
 * count.
 */
package com.belbevik.relationship.time.util;

import android.util.Log;

import com.belbevik.relationship.time.model.DateObject;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.Period;
import org.joda.time.format.PeriodFormat;
import org.joda.time.format.PeriodFormatter;

public class DateCalculate {

    private static final String TAG = DateCalculate.class.getName();

    public static Calendar dateObjectToDate(DateObject dOb) {
        Calendar calendar = null;
        if (dOb != null) {
            calendar = Calendar.getInstance();
            // Calendar months are 0-based, so 1 is subtracted: month 3 is passed as 2, which
            // Calendar reads as March. Hour, minute and second keep the values from the moment
            // getInstance ran.
            calendar.set(dOb.getYear(), dOb.getMonth() - 1, dOb.getDay());
        }
        return calendar;

    }

    public static DateObject getDateObjectFromStringDate(String date) {
        if (date != null) {
            try {
                // parseDate returns null on bad input. setTime then throws, and the catch turns
                // that into a null result.
                Date parseDate = StringFormatDate.parseDate(date);
                // Create a calendar object and set year and month
                Calendar c = Calendar.getInstance();
                c.setTime(parseDate);

                DateObject object = new DateObject();
                object.setDay(c.get(Calendar.DAY_OF_MONTH));
                object.setMonth(c.get(Calendar.MONTH) + 1);
                object.setYear(c.get(Calendar.YEAR));

                return object;
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage(), ex);
            }
        }
        return null;
    }

    /**
     * Add addYear to year of DateObject
     *
     * @return Calendar with addYear of dOb
     */
    public static Calendar dateObjectToDate(DateObject dOb, int addYear) {
        Calendar calendar = null;
        if (dOb != null) {
            calendar = Calendar.getInstance();
            // Days out of range roll over: the 29th of February plus one year becomes the 1st of
            // March when the target year is not a leap year.
            calendar.set(dOb.getYear() + addYear, dOb.getMonth() - 1, dOb.getDay());
        }
        return calendar;

    }

    private static String calculatePeriod(long first, long now) {
        // Joda Period between two instants, split into years, months, weeks, days and smaller
        // fields. The word formatter spells out the nonzero fields.
        Period period = new Period(first, now);
        PeriodFormatter periodFormatterYear = PeriodFormat.wordBased();
        return periodFormatterYear.print(period);
    }

    /**
     * Get number of years between two dates
     *
     * @return number of years
     */
    private static int getNumberOfYearsBetweenTwoDate(Date date1, Date date2) {
        int number = 0;
        // Only the year numbers are compared. The 31st of December to the next day's 1st of
        // January counts as 1, and an earlier day in the same year counts as 0.
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
        try {
            int year1 = Integer.parseInt(sdfYear.format(date1));
            int year2 = Integer.parseInt(sdfYear.format(date2));
            number = year2 - year1;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
        return number;
    }


    public static String calculate(DateObject dOb) {
        Calendar date = dateObjectToDate(dOb);
        String result = null;
        if (date != null) {
            Calendar now = Calendar.getInstance();
            result = calculatePeriod(date.getTimeInMillis(), now.getTimeInMillis());
        }
        return result;
    }

    /**
     * Get number of years between the given date and now
     */
    public static int getNumberOfYearsBetweenTwoDate(DateObject dOb) {
        Calendar date = dateObjectToDate(dOb);
        int result = 0;
        if (date != null) {
            Calendar now = Calendar.getInstance();
            result = getNumberOfYearsBetweenTwoDate(date.getTime(), now.getTime());
        }
        return result;
    }

    public static String dateOfWeek(DateObject dOb) {
        Calendar date = dateObjectToDate(dOb);
        return dateOfWeek(date);
    }

    /**
     * @return String day of the week, like Sunday...Monday...etc
     */
    private static String dateOfWeek(Calendar date) {
        String result = null;
        if (date != null) {
            int dayOfWeek = date.get(Calendar.DAY_OF_WEEK);
            String[] dayNames = new DateFormatSymbols().getWeekdays();
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, and getWeekdays returns an 8-entry array
            // whose entries 1 to 7 hold the names, so it is indexed directly. Names follow the
            // default locale.
            result = dayNames[dayOfWeek];
        }
        return result;
    }

    public static Calendar dateToCalendar(Date date) {
        Calendar result = null;
        if (date != null) {
            result = Calendar.getInstance();
            result.setTime(date);
        }
        return result;
    }

    public static Calendar setHour(Calendar date) {
        if (date != null) {
            // Sets the time to 08:00:00 in place. Milliseconds are left as they were.
            date.set(Calendar.HOUR_OF_DAY, 8);
            date.set(Calendar.MINUTE, 0);
            date.set(Calendar.SECOND, 0);
            Log.d(TAG, date.getTime().toString() + " Hour set");
        }
        return date;
    }

    /**
     * @return the given date, moved back by daysToSubtract days
     */
    public static Calendar subtractDays(Calendar date, int daysToSubtract) {
        if (date != null) {
            // Moves back in place across month ends: the 3rd of March minus 5 days is the 26th of
            // February in a non-leap year. A negative count moves forward.
            date.add(Calendar.DAY_OF_MONTH, -daysToSubtract);
        }
        return date;
    }


}
