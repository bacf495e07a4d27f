/*
 * Builds and posts one status-bar notification for the given id. The title is the app name, and
 * the text is the name and date joined by a space. Tapping it starts the activity that matches a
 * fixed action string. Posting again with the same id replaces the earlier notification.
 */
package com.belbevik.relationship.time.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belbevik.relationship.time.R;

public class BarNotification {

    /**
     * Held from construction and used for every service, resource and intent lookup in test.
     */
    private Context localContext;

    public BarNotification(Context context) {
        localContext = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void test(int notifID, String name, String dateNextAnniversary) {
        Notification myNotication;
        NotificationManager manager;
        manager = (NotificationManager) localContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent myIntent = new Intent("com.rj.notitfications.SECACTIVITY");
        // Every call uses request code 1 and flags 0, so any of these notifications fires the same
        // intent when tapped.
        PendingIntent pendingIntent = PendingIntent.getActivity(localContext, 1, myIntent, 0);
        Notification.Builder builder = new Notification.Builder(localContext);

        builder.setAutoCancel(true);
        builder.setTicker("this is ticker text");
        builder.setContentTitle(localContext.getString(R.string.app_name));
        builder.setContentText(name.concat(" ").concat(dateNextAnniversary));
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(false);
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setColor(localContext.getResources().getColor(R.color.colorPrimary));
        builder.build();
        myNotication = builder.getNotification();
        manager.notify(notifID, myNotication);
    }


}
