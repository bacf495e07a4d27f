/*
 * Shows one relationship record passed in as a serialized argument: a backdrop image, a list of
 * icon-labelled detail rows and edit, break-up and delete buttons. onCreateView opens the
 * relationship and note data sources first, because fillOut reads the note table and the button
 * handlers write through both sources. It then reads the argument, sets the image, wires the
 * buttons and fills the rows. The model and both sources are fields shared by the handlers, and
 * the sources are closed again in onDestroyView.
 */
package com.belbevik.relationship.time;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belbevik.relationship.time.database.NoteDataSource;
import com.belbevik.relationship.time.database.RelationShipDataSource;
import com.belbevik.relationship.time.interfaces.DataBaseAble;
import com.belbevik.relationship.time.interfaces.Screenable;
import com.belbevik.relationship.time.model.DateObject;
import com.belbevik.relationship.time.model.NoteModel;
import com.belbevik.relationship.time.model.RelationshipModel;
import com.belbevik.relationship.time.util.CustomComponent;
import com.belbevik.relationship.time.util.DateCalculate;
import com.belbevik.relationship.time.util.ImageUtil;
import com.belbevik.relationship.time.util.Status;
import com.belbevik.relationship.time.util.StringFormatDate;

import java.util.Calendar;

public class ProfileFragment extends Fragment implements Screenable, DataBaseAble {

    private ViewPager mViewPager;

    /**
     * Fully qualified class name, used as the tag for every log call here.
     */
    private static final String TAG=ProfileFragment.class.getName();

    private Context myContext;
    /**
     * The record shown on screen; the break-up handler changes its status in memory as well as in
     * the database.
     */
    private RelationshipModel relationshipModel;
    private View rootView;
    private RelationShipDataSource dataSource;
    private NoteDataSource dataSourceNote;

    private int[] tabIcons = {
            R.drawable.ic_contacts,
            R.drawable.note_plus
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        myContext = getContext();
        // Must run before fillOut, which queries dataSourceNote for the record's note.
        setUpDataBase();
        // The key must match the one written by newInstance. getArguments() returns null for a
        // fragment built without arguments, so this line then throws. A missing key leaves the
        // model null, which setUpComponents and fillOut skip but the click handlers do not check.
        relationshipModel = (RelationshipModel) getArguments().getSerializable("profile_key");
        setUpComponents();
        setUpButton();
        fillOut(relationshipModel);
        return rootView;
    }


    @Override
    public void setUpDataBase() {
        // If opening fails, the error is only logged; a field not yet assigned stays null, and the
        // later calls on it will throw.
        try{
            dataSourceNote = new NoteDataSource(myContext);
            dataSourceNote.open();
            dataSource = new RelationShipDataSource(myContext);
            dataSource.open();
        }catch (Exception ex){
            Log.e(TAG,ex.getMessage(),ex.getCause());
        }
    }

    @Override
    public void onDestroyView() {
        // Closes the sources opened in onCreateView.
        dataSourceNote.close();
        dataSource.close();
        super.onDestroyView();
    }

    /**
     * Persists only the status change; the rows already on screen are not rebuilt.
     */
    private void breakUp(RelationshipModel rm){
        rm.setStatus(Status.BREAK_UP.getValue());
        dataSource.updateStatus(rm);
    }

    /**
     * Because of &&, notes are deleted only when the relationship row was deleted, and the result
     * is true only if both deletions report success.
     */
    private boolean delete(int id){
        boolean deleted = dataSource.deleteEntry(id);
        return deleted && dataSourceNote.deleteEntryByRelationship(id);
    }

    /**
     * Builds the fragment with the record stored under "profile_key", the key onCreateView reads
     * back.
     */
    public static ProfileFragment newInstance(RelationshipModel object){
        ProfileFragment frag=new ProfileFragment();
        Bundle args=new Bundle();
        args.putSerializable("profile_key",object);
        frag.setArguments(args);
        return(frag);
    }


    private void setUpComponents(){
        if( relationshipModel != null) {
            ImageView backdrop = (ImageView) rootView.findViewById(R.id.backdrop);
            // Looks up a saved image by the record id, so id 7 is looked up under the name "7";
            // when nothing is found the heart drawable is shown instead.
            Bitmap imageFromFile = ImageUtil.getImageFromFile(myContext,"image",String.valueOf(relationshipModel.getId()));
            if(imageFromFile != null){
                backdrop.setImageBitmap(imageFromFile);
            }else{
                backdrop.setImageResource(R.drawable.heart);
            }
        }
    }

    private void setUpButton(){
        Button editButton = (Button) rootView.findViewById(R.id.edit_button);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit screen for the same model through nextScreenFragment, so Back
                // returns to this profile.
                nextScreenFragment(RecordFragment.newInstance(relationshipModel));
                Log.i(TAG,"Edited");
            }
        });

        Button breakUp = (Button) rootView.findViewById(R.id.break_up_button);
        breakUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                breakUp(relationshipModel);
                Toast.makeText(myContext, getString(R.string.broke_up) +" "+relationshipModel.getName(), Toast.LENGTH_LONG).show();
                Log.i(TAG,"Broke up");
            }
        });

        Button delete = (Button) rootView.findViewById(R.id.delete_button);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(relationshipModel.getId());
                Toast.makeText(myContext, getString(R.string.delete) +" "+relationshipModel.getName(), Toast.LENGTH_LONG).show();
                // Goes back to the relationship list that opened this profile, and leaves no way
                // back to it, since this record no longer exists. The returned delete result is
                // not checked.
                getFragmentManager().popBackStack();
                Log.i(TAG,"Deleted");
            }
        });
    }

    /**
     * Rows are added in a fixed order: name, phone, next anniversary, birth date, relationship
     * duration, place, note. A row is added only when its value is not blank.
     */
    private void fillOut(RelationshipModel model){
        if(model != null) {
            CustomComponent custom = new CustomComponent(myContext);
            LinearLayout linearProfile = (LinearLayout) rootView.findViewById(R.id.linear_profile);
            // Clears earlier rows so a repeated fill does not duplicate them.
            linearProfile.removeAllViews();
            final String modelName = model.getName();
            if(!validateEmptyValue(modelName)){
                LinearLayout compName = custom.linearComponent(R.drawable.heart_pulse,getString(R.string.lbl_have_relationship_with),modelName);
                linearProfile.addView(compName);
            }

            final String modelPhone = model.getPhone();
            if(!validateEmptyValue(modelPhone)){
                LinearLayout compPhone = custom.linearComponent(R.drawable.phone,getString(R.string.lbl_phone),modelPhone);
                linearProfile.addView(compPhone);
            }

            // nextAnniversary returns null on any parse failure, and the blank check below then
            // drops the row.
            String nextAnniversary = nextAnniversary(model);
            if(!validateEmptyValue(nextAnniversary)){
                LinearLayout compAnniversary = custom.linearComponent(R.drawable.ic_redeem_black_24dp,getString(R.string.lbl_next_anniversary),nextAnniversary);
                linearProfile.addView(compAnniversary);
            }

            final String dateOfBirth = model.getDateOfBirth();
            if(!validateEmptyValue(dateOfBirth)){
                LinearLayout compDateToRecorder =  custom.linearComponent(R.drawable.ic_cake_black_24dp,getString(R.string.born_date),dateOfBirth);
                linearProfile.addView(compDateToRecorder);
            }

            final String dateToRecorder = model.getDateToRecorder();
            if(!validateEmptyValue(dateToRecorder)){
                // The stored start date is parsed and turned into an elapsed-time text by
                // DateCalculate.calculate.
                DateObject dateObject = DateCalculate.getDateObjectFromStringDate(dateToRecorder);
                String calculateValue = DateCalculate.calculate(dateObject);
                LinearLayout compDateToRecorder =  custom.linearComponent(R.drawable.ic_hourglass_full_black_24dp,getString(R.string.relationship_time),calculateValue);
                linearProfile.addView(compDateToRecorder);
            }

            final String modelPlace = model.getPlace();
            if(!validateEmptyValue(modelPlace)) {
                LinearLayout compPlace = custom.linearComponent(R.drawable.ic_place_black_24dp, getString(R.string.lbl_place), modelPlace);
                linearProfile.addView(compPlace);
            }

            // Fetches the note linked to this record by id; null means there is none, and then no
            // note row is shown.
            NoteModel noteModel = dataSourceNote.getRowByRelationshipId(model.getId());
            if(noteModel != null){
                if(!validateEmptyValue(noteModel.getDetail())) {
                    LinearLayout compDetail = custom.linearComponent(R.drawable.note_plus, getString(R.string.lbl_note), noteModel.getDetail());
                    linearProfile.addView(compDetail);
                }
            }
        }
    }


    /**
     * True for null, "" and whitespace-only text such as "   "; callers negate it to decide
     * whether a row is shown.
     */
    private boolean validateEmptyValue(String value){
        return value == null || value.trim().isEmpty();
    }

    private String nextAnniversary(RelationshipModel model){
        try{
            // Parses the stored start date and combines it with the model's year value to get the
            // anniversary date. Any exception is logged, and the method falls through to return
            // null.
            DateObject dateObject = DateCalculate.getDateObjectFromStringDate(model.getDateToRecorder());
            Calendar calendar = DateCalculate.dateObjectToDate(dateObject,model.getYear());
            if(calendar != null){
                return StringFormatDate.getFormatDate(calendar.getTime());
            }
        }catch(Exception ex){
            Log.e(TAG,ex.getMessage(), ex);
        }
        return null;
    }


    @Override
    public void nextScreenFragment(Fragment fragment) {
        // Replaces whatever is in R.id.container and adds the transaction to the back stack, so
        // Back restores this profile.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
