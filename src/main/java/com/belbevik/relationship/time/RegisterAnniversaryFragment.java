/*
 * Registers a relationship from a start date passed in as a DateObject and shows its next
 * anniversary. It can also take a birth date picked in CalendarFragment. fillOut derives initDate,
 * yearsResult and nextAnniversaryDate from the argument, and fillScreen stores the picked birth
 * date in dateObjectGlobal. On OK, save reads all of these, creates a RelationshipModel and
 * schedules two one-time alarms. Both buttons then report to the target fragment through
 * onActivityResult, with RESULT_OK or RESULT_CANCELED.
 */
package com.belbevik.relationship.time;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belbevik.relationship.time.database.RelationShipDataSource;
import com.belbevik.relationship.time.database.SettingsDataSource;
import com.belbevik.relationship.time.model.DateObject;
import com.belbevik.relationship.time.model.RelationshipModel;
import com.belbevik.relationship.time.model.SettingsModel;
import com.belbevik.relationship.time.util.DateCalculate;
import com.belbevik.relationship.time.util.StringFormatDate;
import com.belbevik.relationship.time.worker.AlarmManagerBroadcastReceiver;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RegisterAnniversaryFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private final static String TAG = RegisterAnniversaryFragment.class.getName();
    private static final String ARG_PARAM = "param";
    /**
     * The target request code given to CalendarFragment and matched in onActivityResult.
     */
    private static final int DIALOG_FRAGMENT = 2;
    /**
     * The formatted start date, set only when the argument is a DateObject.
     */
    private String initDate;
    private View rootView;
    private String nextAnniversaryDate;
    /**
     * The relationship's year count, never below 1.
     */
    private int yearsResult;
    private RelationShipDataSource datasource;
    private SettingsDataSource dataSourceSettings;
    /**
     * The picked birth date, null until the calendar returns one.
     */
    private DateObject dateObjectGlobal;
    private Context mContext;
    private AlarmManagerBroadcastReceiver alarm;

    public RegisterAnniversaryFragment() {
        // Required empty public constructor
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_pop_up_to_save, null);
        mContext = rootView.getContext();
        alarm = new AlarmManagerBroadcastReceiver();
        setUpDataBase();
        fillOut(rootView);
        selectBornDate();
        builder.setView(rootView);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                save(initDate, getName(), yearsResult, getBirthDate());

                // RESULT_OK is reported even when save stored nothing because the name was empty.
                // The activity's own intent is passed as the data.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
            }
        });
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
            }
        });


        return builder.create();
    }

    private void setUpDataBase() {
        datasource = new RelationShipDataSource(mContext);
        datasource.open();

        dataSourceSettings = new SettingsDataSource(mContext);
        dataSourceSettings.open();
    }

    @Override
    public void onDestroyView() {
        // Closes the sources opened in onCreateDialog.
        datasource.close();
        dataSourceSettings.close();
        super.onDestroyView();
    }

    private String getName() {
        EditText t = (EditText) rootView.findViewById(R.id.edit_id);
        return t.getText().toString();
    }

    private String getBirthDate() {
        // Null when no birth date was picked, and that null is what save stores as the date of
        // birth.
        String bornDate = null;
        if (dateObjectGlobal != null) {
            Calendar calendar = DateCalculate.dateObjectToDate(dateObjectGlobal);
            bornDate = StringFormatDate.getFormatDate(calendar.getTime());
        }
        return bornDate;
    }

    /**
     * Expects arguments from newInstance, since getArguments is not checked for null. A year count
     * of 0 becomes 1, so a start date less than a year ago is handled as its first anniversary.
     * That count both goes to yearsResult and is passed to dateObjectToDate to get the date shown.
     */
    public void fillOut(View view) {
        TextView t = (TextView) view.findViewById(R.id.textViewNexAnniversary);

        Bundle b = getArguments();
        Object object = b.getSerializable(ARG_PARAM);
        DateObject dateObject;
        if (object instanceof DateObject) {
            dateObject = (DateObject) object;
            int years = DateCalculate.getNumberOfYearsBetweenTwoDate(dateObject);
            years = years == 0 ? 1 : years;
            yearsResult = years;
            // This local Calendar shadows the initDate field, which is set through this.initDate.
            Calendar initDate = DateCalculate.dateObjectToDate(dateObject);
            this.initDate = StringFormatDate.getFormatDate(initDate.getTime());
            Calendar nextAnniversary = DateCalculate.dateObjectToDate(dateObject, years);
            nextAnniversaryDate = StringFormatDate.getFormatDate(nextAnniversary.getTime());
            t.setText(nextAnniversaryDate);
        }


    }

    public static RegisterAnniversaryFragment newInstance(DateObject param) {
        RegisterAnniversaryFragment frag = new RegisterAnniversaryFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM, param);
        frag.setArguments(args);
        return frag;
    }

    /**
     * An empty or null name skips everything, with no save, alarm or toast. After a successful
     * create, the anniversary is parsed back from nextAnniversaryDate and its hour is set. One
     * alarm fires getDays() days earlier with type "one_case", and one fires on the day itself.
     * Any exception is logged and swallowed.
     */
    private void save(String initDate, String name, int years, String dateOfBirth) {
        try {
            RelationshipModel relationshipModel;
            if (name != null && !name.isEmpty()) {
                RelationshipModel rm = new RelationshipModel();
                rm.setName(name);
                rm.setYear(years);
                rm.setDateToRecorder(initDate);
                rm.setDateOfBirth(dateOfBirth);
                rm.setCreationDate(StringFormatDate.getFormatDate(new Date()));

                relationshipModel = datasource.create(rm);
                if (relationshipModel != null) {
                    Date anniversaryDate = StringFormatDate.parseDate(nextAnniversaryDate);
                    Calendar anniversaryCalendar = DateCalculate.setHour(DateCalculate.dateToCalendar(anniversaryDate));
                    System.out.println("Numero de dias para activar la notificacion: " + getDays());
                    // The clone keeps anniversaryCalendar unchanged for the second alarm whatever
                    // subtractDays does to its argument.
                    Calendar dateToNotification = DateCalculate.subtractDays((Calendar) anniversaryCalendar.clone(), getDays());

                    setAlarmLocal(mContext, relationshipModel, dateToNotification, "one_case", relationshipModel.getId());
                    // Multiplying by 9999 gives this alarm an id different from the first one for
                    // any nonzero row id; row 3, for example, gives 3 and 29997.
                    setAlarmLocal(mContext, relationshipModel, anniversaryCalendar, "", (relationshipModel.getId() * 9999));             //final notification

                    Toast.makeText(mContext, (getResources().getText(R.string.save) + " " + relationshipModel.getName()), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            System.out.println("Error debug....");
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    private void selectBornDate() {
        LinearLayout t = (LinearLayout) rootView.findViewById(R.id.linearlayout_click);
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogCalendar();
            }
        });
    }

    private void showDialogCalendar() {
        // The calendar gets 1 as its argument, but it answers with DIALOG_FRAGMENT (2), the target
        // request code onActivityResult checks.
        DialogFragment newFragment = CalendarFragment.newInstance(1);
        newFragment.setTargetFragment(this, DIALOG_FRAGMENT);
        newFragment.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        System.out.println("OnDateSet........");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DateObject dateObject;
        switch (requestCode) {
            case DIALOG_FRAGMENT:
                if (resultCode == Activity.RESULT_OK) {
                    dateObject = (DateObject) data.getSerializableExtra(getString(R.string.date_object));
                    if (dateObject != null) {
                        fillScreen(dateObject);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void fillScreen(DateObject dateObject) {
        // getBirthDate reads this stored value when OK is pressed.
        this.dateObjectGlobal = dateObject;
        TextView bornDateSelected = (TextView) rootView.findViewById(R.id.lbl_born_date_click);

        Calendar calendar = DateCalculate.dateObjectToDate(dateObject);
        bornDateSelected.setText(StringFormatDate.getFormatDate(calendar.getTime()));
    }

    private void setAlarmLocal(Context mContext, RelationshipModel model, Calendar calendar, String type, int uniqueID) {
        // alarm is created in onCreateDialog; a null one only logs a warning and schedules
        // nothing.
        if (alarm != null) {
            alarm.setOnetimeTimer(mContext, model, calendar, type, uniqueID);
        } else {
            Log.w(TAG, "Alarm is null");
        }

    }

    /**
     * Uses the first row's day count, or 0, as the settings screen shows, when the settings table
     * is empty.
     */
    private int getDays() {
        List<SettingsModel> settingsModels = dataSourceSettings.getAll();
        SettingsModel settingsModel = settingsModels.isEmpty() ? null : settingsModels.get(0);
        int days = 0;
        if (settingsModel != null) {
            days = settingsModels.get(0).getDaysSettings();
        }
        return days;
    }


}
