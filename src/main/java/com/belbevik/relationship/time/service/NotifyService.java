/*
 * Started service that posts one notification and then stops itself. A start intent whose boolean
 * extra keyed by INTENT_NOTIFY is true calls showNotification. That builds the notification in
 * test under the fixed id NOTIFICATION, then calls stopSelf. Any other start posts nothing.
 * Clients that bind in the same process reach the instance through ServiceBinder.
 */
package com.belbevik.relationship.time.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.belbevik.relationship.time.R;

public class NotifyService extends Service {

    /**
     * Extra key read in onStartCommand, so senders must put a boolean under it.
     */
    public static final String INTENT_NOTIFY = "com.calculator.age.RelationshipFragment";
    /**
     * Fixed id, so each new notification replaces the previous one.
     */
    private static final int NOTIFICATION = 123;
    private final IBinder mBinder = new ServiceBinder();
    private Context localContext;
    NotificationManager manager;
    Notification myNotication;

    public void onCreate() {
        Log.i("NotifyService", "onCreate()");
        // The service lifecycle runs onCreate before any onStartCommand, so test can rely on this
        // being set.
        localContext = this;
        NotificationManager systemService = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);
        boolean showNotify = intent.getBooleanExtra(INTENT_NOTIFY, false);
        if (showNotify)
            showNotification();
        // Not sticky: if the process dies, the service is not recreated until a new start is sent.
        return Service.START_NOT_STICKY;
    }

    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class ServiceBinder extends Binder {
        NotifyService getService() {
            return NotifyService.this;
        }
    }

    /**
     * Show a notification, then stop the service.
     */
    private void showNotification() {

        test(NOTIFICATION, "test", "date test");

        stopSelf();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void test(int notifID, String name, String dateNextAnniversary) {
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Intent myIntent = new Intent("com.rj.notitfications.SECACTIVITY");
        PendingIntent pendingIntent = PendingIntent.getActivity(localContext, 1, myIntent, 0);
        Notification.Builder builder = new Notification.Builder(localContext);

        builder.setAutoCancel(true);
        builder.setTicker("this is ticker text");
        builder.setContentTitle(getString(R.string.app_name));
        // The text is the next-anniversary string resource, then the name, then the date, each
        // separated by a single space.
        builder.setContentText(getString(R.string.next_anniversary_class).concat(" ").concat(name).concat(" ").concat(dateNextAnniversary));
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(false);
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setColor(getResources().getColor(R.color.colorPrimary));
        builder.build();
        myNotication = builder.getNotification();
        manager.notify(notifID, myNotication);
    }

}
