/*
 * Shows a list of strings passed in as arguments and lets the user register an anniversary for a
 * date. newInstance stores a string array and a DateObject in the arguments bundle. onCreateView
 * sets the toolbar, binds the result container and save button, then adds one bold text view per
 * string. Saving opens RegisterAnniversaryFragment as a dialog whose target is this fragment, with
 * request code DIALOG_FRAGMENT.
 */
package com.belbevik.relationship.time;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbevik.relationship.time.model.DateObject;

import java.io.Serializable;

/**
 * A simple {@link Fragment} subclass.
 */
public class TwoFragment extends Fragment implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * Key for the string array shown as text lines.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Key for the DateObject the save button passes to the dialog.
     */
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code given with the target fragment, so the dialog's result can be told apart.
     */
    public static final int DIALOG_FRAGMENT = 1;

    private View rootView;
    private LinearLayout linearLayoutResult;

    public TwoFragment() {
        // Required empty public constructor
    }

    /**
     * Values go in the arguments bundle so they survive when the fragment is recreated; the
     * DateObject is stored with putSerializable.
     */
    public static TwoFragment newInstance(String[] param1, DateObject dateParam) {
        TwoFragment fragment = new TwoFragment();
        Bundle args = new Bundle();
        args.putStringArray(ARG_PARAM1, param1);
        args.putSerializable(ARG_PARAM2, dateParam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_two, container, false);
        // setUpSaveButton assigns linearLayoutResult, so it must run before getParams adds views
        // to it.
        toolbar();
        setUpSaveButton();
        getParams();
        return rootView;
    }

    private void toolbar() {
        ( (AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_profile);
        ( (AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // The layout may have no toolbar, and then no icon or click handler is set.
        if (toolbar != null){
            toolbar.setNavigationIcon(R.drawable.heart);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar icon acts as Back for the host activity.
                    getActivity().onBackPressed();
                    System.out.println("Back Back");
                }
            });
        }
    }

    private void getParams(){
        // A null array adds nothing; each string is trimmed, so " 3 years " is shown as "3 years".
        String[] result = getArguments().getStringArray(ARG_PARAM1);

        if(result != null){
            for (String aResult : result) {
                linearLayoutResult.addView(setTextInLinear(aResult.trim()));
            }
        }
    }

    private void setUpSaveButton(){
        linearLayoutResult = (LinearLayout) rootView.findViewById(R.id.linearResult);

        LinearLayout save = (LinearLayout) rootView.findViewById(R.id.my_button_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("Clicking save button...");
                Serializable mObj = getArguments().getSerializable(ARG_PARAM2);

                // A missing argument gives null, which fails instanceof, so the click does
                // nothing.
                if(mObj instanceof DateObject) {
                    DateObject date = (DateObject) mObj;
                    showDialog(date);
                }
            }
        });
    }

    private TextView setTextInLinear(String textString){
        TextView text = new TextView(getContext());
        // The float overload uses sp units, so this is 24 sp.
        text.setTextSize(24);
        text.setTypeface(text.getTypeface(), Typeface.BOLD);
        text.setText(textString);
        return text;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Reports every item as handled.
        return true;
    }

    private void showDialog(DateObject date){
        DialogFragment dialogFrag = RegisterAnniversaryFragment.newInstance(date);
        // The dialog reports back to this fragment using DIALOG_FRAGMENT as the request code.
        dialogFrag.setTargetFragment(TwoFragment.this,DIALOG_FRAGMENT);
        dialogFrag.show(getFragmentManager(), "dialog");
    }

    private void onBackPressed(){
        if (getFragmentManager().getBackStackEntryCount() == 1){

        }
    }
}
