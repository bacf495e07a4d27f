/*
 * Shows the calendar dialog under the tag "dialog". It registers fragment as the target, with
 * calendarType as the request code, so the dialog can hand its result back.
 */
package com.belbevik.relationship.time.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.belbevik.relationship.time.CalendarFragment;

public class DialogUtil {


    public static void showDialogCalendar(Fragment fragment, FragmentManager fm, int calendarType) {
        // Create the fragment and show it as a dialog.
        DialogFragment dialogFrag = CalendarFragment.newInstance(calendarType);
        dialogFrag.setTargetFragment(fragment, calendarType);
        dialogFrag.show(fm, "dialog");
    }
}
