/*
 * Plain stand-in for the App Indexing Action, which no registry here serves: it lets MainActivity
 * build its view action, and holds nothing.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Action {

    public static final String TYPE_VIEW = "ViewAction";

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        return new Action();
    }
}
