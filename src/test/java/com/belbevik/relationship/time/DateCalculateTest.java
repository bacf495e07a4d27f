/*
 * Checks the date helpers directly. It parses a day-first date string into a DateObject and moves
 * it forward by a number of years. It formats the result back to a string. It also sets the
 * reminder time and counts days back from it. Each test runs under the Robolectric runner.
 */
package com.belbevik.relationship.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belbevik.relationship.time.model.DateObject;
import com.belbevik.relationship.time.util.DateCalculate;
import com.belbevik.relationship.time.util.StringFormatDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** The date rules that the anniversaries and the reminders rest on. */
@RunWith(RobolectricTestRunner.class)
public class DateCalculateTest {

    @Test
    public void storedDatesReadBackWithOneBasedMonthsAndUnreadableOnesGiveNull() {
        // The string is read day first, so 05/11/2023 gives day 5 and month 11; the month comes
        // back one-based, unlike Calendar's zero-based months.
        DateObject date = DateCalculate.getDateObjectFromStringDate("05/11/2023");
        assertEquals(5, date.getDay());
        assertEquals(11, date.getMonth());
        assertEquals(2023, date.getYear());
        // dateObjectToDate adds the year offset, so 2023 plus 3 gives 05/11/2026 with the day and
        // month kept.
        assertEquals("05/11/2026", StringFormatDate.getFormatDate(DateCalculate.dateObjectToDate(date, 3).getTime()));
        // Text that does not parse yields null rather than an exception, and calculate passes a
        // null input through as null.
        assertNull(DateCalculate.getDateObjectFromStringDate("not a date"));
        assertNull(DateCalculate.calculate(null));
    }

    @Test
    public void aLeapDayAnniversaryInAnOtherYearFallsOnTheFirstOfMarch() {
        DateObject leapDay = DateCalculate.getDateObjectFromStringDate("29/02/2024");
        // 2024 plus 1 is 2025, which has no 29 February, so the expected date rolls over to 1
        // March.
        assertEquals("01/03/2025", StringFormatDate.getFormatDate(DateCalculate.dateObjectToDate(leapDay, 1).getTime()));
    }

    @Test
    public void theReminderDayIsCountedBackAcrossMonthAndYearEnds() {
        // setHour is expected to replace 17:30 with 08:00. Taking 7 days from 3 January 2025 then
        // crosses both the month and the year, giving 27 December 2024.
        Calendar anniversary = DateCalculate.setHour(new GregorianCalendar(2025, Calendar.JANUARY, 3, 17, 30));
        Calendar reminder = DateCalculate.subtractDays(anniversary, 7);
        assertEquals(new GregorianCalendar(2024, Calendar.DECEMBER, 27, 8, 0).getTimeInMillis(), reminder.getTimeInMillis());
    }
}
