/*
 * Keeps one context for two separate jobs: binding to SimpleService, and scheduling a one-shot
 * wake-up alarm that starts NotifyService. The connection callbacks are empty, so binding keeps
 * the service alive and gives no handle. Setting the alarm does not depend on having bound first.
 */
package com.belbevik.relationship.time;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belbevik.relationship.time.service.NotifyService;
import com.belbevik.relationship.time.service.SimpleService;

import java.util.Calendar;

/**
 * Binds to SimpleService and schedules the alarm that starts NotifyService with INTENT_NOTIFY.
 */
public class ScheduleClient implements ServiceConnection {

    private Context mContext;

    public ScheduleClient(Context context) {
        mContext = context;
    }

    public void doBindService() {
        mContext.bindService(new Intent(mContext, SimpleService.class), this, Context.BIND_AUTO_CREATE);
    }

    /**
     * At the calendar's time the alarm starts NotifyService, which then posts its notification.
     */
    public void setAlarmForNotification(Calendar c) {
        Intent intent = new Intent(mContext, NotifyService.class);
        intent.putExtra(NotifyService.INTENT_NOTIFY, true);
        // Request code 0 with no flags builds an equal PendingIntent on every call, so each new
        // call replaces the alarm already pending instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device. A time already in the
        // past fires right away.
        alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
