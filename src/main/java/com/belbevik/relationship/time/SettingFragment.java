/*
 * Shows a stored day count and lets the user change it. onCreateView opens a SettingsDataSource,
 * writes the first stored row's days into a label and wires the save button. Saving parses the
 * edit text, writes the value to row id 1 and refreshes the label.
 */
package com.belbevik.relationship.time;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbevik.relationship.time.database.SettingsDataSource;
import com.belbevik.relationship.time.model.SettingsModel;

import java.util.List;

public class SettingFragment extends Fragment {

    /**
     * Set in onCreateView before setUpDataBase, which passes it to the data source.
     */
    private Context mContext;
    private View rootView;
    private LinearLayout linearLayoutSetting;

    private SettingsDataSource datasource;

    public SettingFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        mContext = getContext();

        // Must run before fillOut, which reads through the source.
        setUpDataBase();

        fillOut();
        setUpButton();

        return rootView;
    }

    private void setUpButton(){
        LinearLayout buttonSave = (LinearLayout) rootView.findViewById(R.id.button_save_setting);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("Clicking save button...");
                String days = getDaysFromEdit();
                // Empty input is ignored, and so is text that Integer.valueOf rejects, such as a
                // number beyond the int range.
                if(days != null && !days.isEmpty()){
                    try {
                        int daysInt = Integer.valueOf(days);
                        update(daysInt);
                        fillOut();
                    } catch (NumberFormatException e) {
                        // The stored days and the label stay as they were.
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ( (MainActivity) getActivity() ).showUpButton();
    }

    /**
     * Returns the first row's days, or 0 when the list is null, there are no rows or the first
     * row is null.
     */
    private int getDays(){
        int days = 0;
        // Any exception from the query is swallowed, and the label then shows 0.
        try {
            List<SettingsModel> list = datasource .getAll();

            if(list != null && list.size() > 0){
                SettingsModel sm = list .get(0);
                if(sm != null){
                    days = list.get(0).getDaysSettings();
                }
            }
        }catch (Exception e){

        }
        return days;
    }

    private void fillOut(){
        TextView label_dias = (TextView) rootView.findViewById(R.id.textview_cantidad_dias);
        // If the layout has no such label, nothing is shown.
        if (label_dias != null){
            label_dias.setText(String.valueOf(getDays()));
        }
    }

    @NonNull
    private String getDaysFromEdit() {
        EditText editSetting = (EditText) rootView.findViewById(R.id.text_setting);
        // Returns the raw text without trimming, so " 5" fails to parse and is ignored.
        return editSetting.getText().toString();
    }

    private void update(int days){
        // Always writes row id 1; typing "30" stores 30 there, and fillOut then reads the first
        // row back into the label.
        SettingsModel sm = new SettingsModel();
        sm.setId(1);
        sm.setDaysSettings(days);
        datasource.update(sm);
    }

    private void setUpDataBase(){
        datasource = new SettingsDataSource(mContext);
        // Opened in onCreateView and closed only in onDestroy.
        datasource.open();
    }

    @Override
    public void onDestroy() {
        datasource.close();
        super.onDestroy();
    }
}
