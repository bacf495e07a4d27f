/*
 * Shows one relationship's details in an alert dialog: the name, the next anniversary, the value
 * DateCalculate.calculate gives for the recorded date, and the birth date. The model arrives
 * serialized in the arguments bundle set by newInstance. onCreateDialog inflates the layout, keeps
 * it in viewRoot, adds the buttons, binds the labels with initLabel and fills them from the model.
 * Close reports RESULT_CANCELED to the target fragment.
 */
package com.belbevik.relationship.time;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.belbevik.relationship.time.model.DateObject;
import com.belbevik.relationship.time.model.RelationshipModel;
import com.belbevik.relationship.time.util.DateCalculate;
import com.belbevik.relationship.time.util.StringFormatDate;

import java.util.Calendar;

public class DetailFragment extends DialogFragment {

    private final static String TAG = DetailFragment.class.getName();
    private static final String RELATIONSHIP_KEY = "relationship_key";
    private AlertDialog.Builder builder;
    /**
     * Each onCreateDialog overwrites it with the newest view.
     */
    private View viewRoot;
    private TextView bornDate, relationshipDate, with, nextAnniversary;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The builder is kept in a field because setUpButton adds the buttons to it, so
        // setUpButton must run before builder.create().
        builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_pop_up_detail, null);
        viewRoot = view;
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view);
        setUpButton();
        final Bundle mArgs = getArguments();
        // getArguments() is null unless arguments were set, as newInstance does, so this line
        // needs the fragment to be built that way.
        RelationshipModel relationshipModel = (RelationshipModel) mArgs.getSerializable(RELATIONSHIP_KEY);
        // initLabel must come before fillOutDetailScreen, which writes into the TextView fields it
        // assigns; both rely on viewRoot being set above.
        initLabel();
        fillOutDetailScreen(relationshipModel);
        return builder.create();
    }

    public void setUpButton() {
        builder.setNeutralButton(R.string.button_break_off, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Needs a target fragment to have been set, since getTargetFragment() is used
                // without a null check.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
            }
        });
        builder.setPositiveButton(R.string.button_edit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
    }

    private void fillOutDetailScreen(RelationshipModel model) {
        // With a null model the labels keep whatever text the layout gives them.
        if(model != null) {
            with.setText(model.getName());
            nextAnniversary.setText(nextAnniversary(model));
            DateObject dateObject = DateCalculate.getDateObjectFromStringDate(model.getDateToRecorder());
            relationshipDate.setText(DateCalculate.calculate(dateObject));
            bornDate.setText(model.getDateOfBirth());
        }
    }

    private String nextAnniversary(RelationshipModel model) {
        try {
            DateObject dateObject = DateCalculate.getDateObjectFromStringDate(model.getDateToRecorder());
            // The Calendar is built from the parsed recorded date together with model.getYear().
            // Any exception along the way is logged, and the method returns null, which goes
            // straight to setText.
            Calendar calendar = DateCalculate.dateObjectToDate(dateObject, model.getYear());
            String date = StringFormatDate.getFormatDate(calendar.getTime());
            return date;
        } catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
        }
        return null;
    }

    private void initLabel() {
        if(viewRoot != null){
            with = (TextView) viewRoot.findViewById(R.id.lbl_have_relationship_result);
            nextAnniversary = (TextView) viewRoot.findViewById(R.id.lbl_next_anniversary);
            bornDate = (TextView) viewRoot.findViewById(R.id.lbl_born_date);
            relationshipDate = (TextView) viewRoot.findViewById(R.id.lbl_relationship_date);
        }
    }

    public static DetailFragment newInstance(RelationshipModel object) {
        DetailFragment frag = new DetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(RELATIONSHIP_KEY, object);
        frag.setArguments(args);
        return frag;
    }
}
