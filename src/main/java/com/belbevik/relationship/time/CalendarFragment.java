/*
 * Shows a date picker in an alert dialog and reports the choice back to the fragment that opened
 * it. OK reads the picker into a DateObject and sends it in an Intent extra through the target
 * fragment's onActivityResult with RESULT_OK. Cancel sends RESULT_CANCELED. The opener must call
 * setTargetFragment before showing the dialog, because both buttons call getTargetFragment().
 */
package com.belbevik.relationship.time;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.belbevik.relationship.time.model.DateObject;

public class CalendarFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final Bundle mArgs = getArguments();
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.fragment_calendar, null);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view);
        builder.setPositiveButton(
                R.string.button_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        // Read at click time so the picker's current selection is captured; it is
                        // null if the picker is not found, and that null is still sent.
                        final DateObject dateObject = getDate(view);
                        System.out.println("Marcoss.....");
                        Intent i = new Intent();
                        // The key comes from a string resource, so the receiving fragment must
                        // read the extra with the same resource.
                        i.putExtra(CalendarFragment.this.getString(R.string.date_object), dateObject);
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
                    }
                }).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
            }
        });
        return builder.create();
    }

    public static CalendarFragment newInstance(int title) {
        CalendarFragment frag = new CalendarFragment();
        // The bundle is empty, but setting it means getArguments() is not null in onCreateDialog.
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    private DateObject getDate(View v) {
        if (v != null) {
            DatePicker datePicker = (DatePicker) v.findViewById(R.id.datePicker);
            if (datePicker != null) {
                int day = datePicker.getDayOfMonth();
                // DatePicker months start at 0, so adding 1 stores January as 1 and December as
                // 12.
                int month = datePicker.getMonth() + 1;
                int year = datePicker.getYear();
                DateObject object = new DateObject();
                object.setDay(day);
                object.setMonth(month);
                object.setYear(year);
                return object;
            }
        }
        return null;
    }
}
