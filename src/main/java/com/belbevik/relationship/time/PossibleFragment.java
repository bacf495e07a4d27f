/*
 * Lets the user pick a date and shows it as weekday, day number, month name and year, then opens a
 * result screen built from the text DateCalculate.calculate returns for that date. onCreateView
 * records the system language, fills the screen with today's date and wires two click areas. The
 * calendar area opens CalendarFragment as a dialog, whose result comes back through
 * onActivityResult and replaces the held DateObject. The calculate area splits the calculated text
 * with formatDateToShow and, when there is something to show, puts TwoFragment in the container on
 * the back stack.
 */
package com.belbevik.relationship.time;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbevik.relationship.time.model.DateObject;
import com.belbevik.relationship.time.util.DateCalculate;

import java.util.Calendar;
import java.util.Locale;

public class PossibleFragment extends Fragment implements DatePickerDialog.OnDateSetListener{

    private View rootView; // The main view
    private static final String TAG = PossibleFragment.class.getName();
    private static final String EN = "en"; // English
    private static final String ES = "es"; // Spanish
    public static final int DIALOG_FRAGMENT = 1; // For the date picker
    private String sDefSystemLanguage; // The language from the system.
    private Context context;
    /**
     * The date currently on screen; the calculate button reads it, and it is set only through
     * fillObject.
     */
    private DateObject dateObject; // A date object reference
    private String yearCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_one,container, false);
        // Get the language
        sDefSystemLanguage = Locale.getDefault().getLanguage();
        setUpFirstDate(); // Set up the first date
        setUpButton();
        return rootView;
    }

    /** Fill the screen with the first date */
    private void setUpFirstDate(){
        DateObject d = new DateObject();
        Calendar cal = Calendar.getInstance();
        d.setDay(cal.get(Calendar.DAY_OF_MONTH));
        // Calendar months are zero-based, so adding 1 stores 1 to 12, and fillScreen subtracts 1
        // again to index the month names.
        d.setMonth(cal.get(Calendar.MONTH) + 1);
        d.setYear(cal.get(Calendar.YEAR));
        fillObject(d);
    }

    /** Set up the reference if you need one */
    private void fillObject(DateObject d){
        // The screen is filled before the field is set, so if filling throws, the previous date
        // stays held.
        fillScreen(d);
        dateObject = d;
    }

    /** Dialog to show the calendar */
    private void showDialogCalendar(){
        DialogFragment dialogFrag = CalendarFragment.newInstance(DIALOG_FRAGMENT);
        // The request code must match the case in onActivityResult.
        dialogFrag.setTargetFragment(this, DIALOG_FRAGMENT);
        // The target fragment set above makes the dialog's result arrive in this fragment's
        // onActivityResult.
        dialogFrag.show(getFragmentManager(), "dialog");
    }

    /** This will switch from one fragment to another */
    private void showTwoFragment(DateObject dateObject){

        // calculate may return null. formatDateToShow then returns null, and it also returns null
        // for a result in milliseconds only; in both cases the Snackbar is shown instead.
        String[] result = formatDateToShow(DateCalculate.calculate(dateObject));

        if(result != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.container,TwoFragment.newInstance(result, dateObject));
            // With the back stack entry, Back returns to this fragment. Its onCreateView runs
            // again, so the shown date resets to today.
            transaction.addToBackStack(null).commit();
        }else
            Snackbar.make(getView(), getString(R.string.constant_select_different_date) , Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
    }

    /** Set up this button */
    private void setUpButton(){
        LinearLayout linearLayoutCalendar = (LinearLayout) rootView.findViewById(R.id.linearLayoutCalendar);
        linearLayoutCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Jane Doe: " + String.valueOf(dateObject));
                showDialogCalendar();
            }
        });

        LinearLayout buttonCalculate = (LinearLayout) rootView.findViewById(R.id.my_button_calculate);
        buttonCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(" Doe: " + String.valueOf(dateObject));
                // Until a picker result arrives, the held date is today's date from
                // setUpFirstDate.
                showTwoFragment(dateObject);
            }
        });
    }

    /** Format the date for the next screen */
    private String[] formatDateToShow(String date) {
        String result;
        if (date != null) {

            // All whitespace is removed and the first character dropped before the comparison. For
            // example, "5 milliseconds" becomes "5milliseconds" and then "milliseconds", which is
            // compared, ignoring case, with the two millisecond resource strings.
            String dataSub = date.replaceAll("\\s", "");
            dataSub = dataSub.substring(1);

            if(dataSub.equalsIgnoreCase(getString(R.string.constant_milliseconds)) || dataSub.equalsIgnoreCase(getString(R.string.constant_millisecond))){
                return null; // Send no date to the next Fragment and do not update screen.
            }

            System.out.println("languaje: " + sDefSystemLanguage);
            System.out.println("result: " + date);

            switch (sDefSystemLanguage) {
                case ES:
                    // replaceAll takes a regular expression, so every "y" in the text becomes a
                    // comma. The two replace calls then rewrite two literal character sequences.
                    result = date.replaceAll("y", ",").replace("a\uFFFDo", "a\u00f1o").replace("d\uFFFDa","d\u00eda");
                    break;
                case EN:
                    // English text uses "and" as the joiner. For example, "1 year and 2 months"
                    // becomes "1 year , 2 months".
                    result = date.replaceAll("and", ",");
                    break;
                default:
                    // Any language other than Spanish or English is treated as English.
                    result = date.replaceAll("and", ",");
                    break;
            }

            if(result != null){
                // Splitting on commas gives one element per part. For example, "1 year , 2 months"
                // gives "1 year " and " 2 months", with the spaces kept.
                String[] ss = result.split("[,]");
                if (ss != null && ss.length > 0) {
                    return ss;
                }
            }
        }
        return null;
    }

    /** For the on date set dialog */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the date picker's request code is handled; any other code is ignored.
        switch (requestCode){
            case DIALOG_FRAGMENT:
                if(resultCode == Activity.RESULT_OK){
                    // The extra's key is the date_object string resource, so the sender must put
                    // the date under that same string.
                    DateObject da = (DateObject) data.getSerializableExtra(getString(R.string.date_object));
                    if(da != null){
                        fillObject(da);
                    }
                } else if(resultCode == Activity.RESULT_CANCELED){
                    // On cancel the held date and the screen stay unchanged.
                    System.out.println("Cancelado");
                }
                break;
        }
    }

    /** Fill the screen with the data */
    private void fillScreen(DateObject date){

        final String[] MONTHS = getResources().getStringArray(R.array.months_of_year);

        // A null date leaves all four views as they were.
        if(date != null) {
            TextView tDay = (TextView) rootView.findViewById(R.id.day);
            TextView tDayNumber = (TextView) rootView.findViewById(R.id.dayNumber);
            TextView tMonth = (TextView) rootView.findViewById(R.id.month);
            TextView tYear = (TextView) rootView.findViewById(R.id.year);

            // The weekday text comes from DateCalculate.dateOfWeek for the whole date.
            tDay.setText(DateCalculate.dateOfWeek(date));
            tDayNumber.setText(String.valueOf(date.getDay()));
            // Months are 1-based here. For February, Calendar.MONTH is 1, the stored month is 2,
            // and the index is 1.
            tMonth.setText(MONTHS[date.getMonth() - 1]);
            tYear.setText(String.valueOf(date.getYear()));

        }

    }
}
