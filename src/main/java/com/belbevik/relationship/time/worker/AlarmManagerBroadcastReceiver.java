package com.belbevik.relationship.time.worker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belbevik.relationship.time.model.RelationshipModel;
import com.belbevik.relationship.time.service.BarNotification;
import com.belbevik.relationship.time.util.DateCalculate;
import com.belbevik.relationship.time.util.StringFormatDate;

import java.util.Calendar;

/**
 * Sets the one-time anniversary alarms, and posts the notification when one of them goes off.
 */
public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String DATE = "date";

    @Override
    public void onReceive(Context context, Intent intent) {
        new BarNotification(context).test(intent.getIntExtra(ID, 0), intent.getStringExtra(NAME), intent.getStringExtra(DATE));
    }

    /**
     * uniqueID is both the request code and the notification id, so the reminder and the
     * anniversary alarm do not replace each other. The notification shows the next anniversary.
     */
    public void setOnetimeTimer(Context context, RelationshipModel model, Calendar calendar, String type, int uniqueID) {
        Calendar anniversary = DateCalculate.dateObjectToDate(DateCalculate.getDateObjectFromStringDate(model.getDateToRecorder()), model.getYear());
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        intent.putExtra(ID, uniqueID);
        intent.putExtra(NAME, model.getName());
        intent.putExtra(DATE, StringFormatDate.getFormatDate(anniversary.getTime()));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, uniqueID, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }
}
