/*
 * Exercises the Possible calculator and saving its date as a relationship. It also covers the
 * reminder and anniversary alarms that saving schedules, and the notification an alarm leads to.
 * calculate moves the shared start calendar back 2 years, 3 months and 4 days from now and picks
 * that date, so every test that uses it works relative to today. save builds on calculate. stored,
 * alarms and notifications then read the database, the alarm shadow and the notification shadow.
 * The reminder checks rely on the seven-day lead seeded at first launch.
 */
package com.belbevik.relationship.time;

import static com.belbevik.relationship.time.Screens.click;
import static com.belbevik.relationship.time.Screens.count;
import static com.belbevik.relationship.time.Screens.dialog;
import static com.belbevik.relationship.time.Screens.open;
import static com.belbevik.relationship.time.Screens.pickDate;
import static com.belbevik.relationship.time.Screens.screen;
import static com.belbevik.relationship.time.Screens.texts;
import static com.belbevik.relationship.time.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.belbevik.relationship.time.database.RelationShipDataSource;
import com.belbevik.relationship.time.model.RelationshipModel;
import com.belbevik.relationship.time.service.NotifyService;
import com.belbevik.relationship.time.util.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PossibleAndRemindersTest {

    private MainActivity activity;
    /**
     * Set when the test instance is built; calculate shifts it in place, so a second call would
     * move it back again.
     */
    private final Calendar start = Calendar.getInstance();

    /** Opens Possible, picks a date 2 years, 3 months and 4 days ago, and presses Calculate. */
    private View calculate() {
        // The shifts run years, then months, then days. From 10 March 2025 they give 10 March
        // 2023, then 10 December 2022, then 6 December 2022.
        start.add(Calendar.YEAR, -2);
        start.add(Calendar.MONTH, -3);
        start.add(Calendar.DAY_OF_MONTH, -4);
        activity = Screens.start();
        open(activity, R.id.nav_possible);
        View possible = screen(activity).getView();
        click(possible, R.id.linearLayoutCalendar);
        // Calendar months are zero-based while pickDate takes one-based months, hence the plus
        // one.
        pickDate(activity, start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH));
        click(possible, R.id.my_button_calculate);
        return screen(activity).getView();
    }

    /** Calculates, then saves the date with this name and a birth date in RegisterAnniversaryFragment. */
    private void save(String name) {
        click(calculate(), R.id.my_button_save);
        // The registration dialog needs a name and takes the birth date from a picker opened by
        // tapping its row.
        AlertDialog register = (AlertDialog) dialog(activity, "dialog");
        type(register.getWindow().getDecorView(), R.id.edit_id, name);
        click(register.findViewById(R.id.linearlayout_click));
        // Picks 20 May 1990, which the stored row must show as 20/05/1990.
        pickDate(activity, 1990, 5, 20);
        click(register.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private List<RelationshipModel> stored() {
        RelationShipDataSource dataSource = new RelationShipDataSource(activity);
        dataSource.open();
        return dataSource.getRelationShip(Status.RELATIONSHIP);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private List<Notification> notifications(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aPickedDateAndCalculateShowTheTimeSinceItOnePartPerLine() {
        View two = calculate();

        assertTrue(screen(activity) instanceof TwoFragment);
        List<String> lines = texts(two.findViewById(R.id.linearResult));
        // At least three lines are expected, one per part; only the first two, years and months,
        // are compared exactly.
        assertTrue(lines.size() >= 3);
        assertEquals("2 years", lines.get(0));
        assertEquals("3 months", lines.get(1));
    }

    @Test
    @Config(qualifiers = "es")
    public void inSpanishTheConjunctionYAlsoSplitsTheParts() {
        View two = calculate();

        List<String> lines = texts(two.findViewById(R.id.linearResult));
        assertTrue(lines.size() >= 3);
        assertEquals("2 a\u00f1os", lines.get(0));
        assertEquals("3 meses", lines.get(1));
    }

    @Test
    public void todayAsksForAnotherDateInsteadOfCalculating() {
        activity = Screens.start();
        open(activity, R.id.nav_possible);
        // No date is picked, so the picker still holds today and Calculate keeps PossibleFragment
        // on screen instead of opening TwoFragment.
        click(screen(activity).getView(), R.id.my_button_calculate);

        assertTrue(screen(activity) instanceof PossibleFragment);
    }

    @Test
    public void savingWithANamePutsItInTheListAndSetsTheReminderAndTheAnniversaryAlarms() {
        save("Dana");

        assertEquals(1, stored().size());
        assertEquals("Dana", stored().get(0).getName());
        assertEquals("20/05/1990", stored().get(0).getDateOfBirth());
        // Built from the picked date with its year plus 2 at 08:00. A date picked as 6 December
        // 2022 gives 6 December 2024 at 08:00.
        long anniversary = new GregorianCalendar(start.get(Calendar.YEAR) + 2, start.get(Calendar.MONTH),
                start.get(Calendar.DAY_OF_MONTH), 8, 0, 0).getTimeInMillis();
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        // Exactly two alarms are expected, in this order: the reminder first, then the anniversary
        // itself.
        assertEquals(2, scheduled.size());
        // The first launch's settings row says 7 days.
        assertEquals(anniversary - 7 * AlarmManager.INTERVAL_DAY, scheduled.get(0).getTriggerAtMs());
        assertEquals(anniversary, scheduled.get(1).getTriggerAtMs());

        open(activity, R.id.nav_relationship);
        // Saving also adds the card to the relationship list.
        assertEquals(1, count(screen(activity).getView(), R.id.my_recycler_view_relationship));
    }

    @Test
    public void anEmptyNameSavesNothingAndSetsNoAlarm() {
        // An empty name stops the save before any row or alarm is created.
        save("");

        assertTrue(stored().isEmpty());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void theReceiversBroadcastPostsANotificationThatHoldsTheName() {
        save("Dana");
        // Fires the reminder alarm, the first scheduled one. Screens.idle then runs before the
        // notifications are read. The text must begin with the saved name followed by a space.
        alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
        Screens.idle();

        List<Notification> posted = notifications(activity);
        assertEquals(1, posted.size());
        assertTrue(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Dana "));
    }

    @Test
    public void notifyServicePostsItsNotificationOnlyWhenStartedWithIntentNotify() {
        // This first service only supplies a context for building the intents and reaching the
        // notification manager.
        Context context = Robolectric.buildService(NotifyService.class).get();
        Intent plain = new Intent(context, NotifyService.class);
        // A start intent without the INTENT_NOTIFY extra must post nothing.
        Robolectric.buildService(NotifyService.class, plain).create().startCommand(0, 1);
        assertTrue(notifications(context).isEmpty());

        Intent notify = new Intent(context, NotifyService.class).putExtra(NotifyService.INTENT_NOTIFY, true);
        // A separate service started with INTENT_NOTIFY set to true must post exactly one
        // notification.
        Robolectric.buildService(NotifyService.class, notify).create().startCommand(0, 2);
        assertEquals(1, notifications(context).size());
    }
}
