/*
 * Builds a form that creates or edits a relationship, keeps its own RelationShipDataSource open
 * for as long as the view lives, and writes the form back through create or update on save.
 * onCreateView reads the model from the arguments, opens the source, binds the fields and
 * listeners, and then prefills them, in that order because fillOut and the listeners use the bound
 * fields. Picked dates and photos arrive in onActivityResult and change only the screen or
 * photoLocal. Nothing reaches the database until save, which then pops the back stack.
 */
package com.belbevik.relationship.time;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belbevik.relationship.time.database.RelationShipDataSource;
import com.belbevik.relationship.time.interfaces.DataBaseAble;
import com.belbevik.relationship.time.model.DateObject;
import com.belbevik.relationship.time.model.RelationshipModel;
import com.belbevik.relationship.time.util.ConstantsRelationship;
import com.belbevik.relationship.time.util.DateCalculate;
import com.belbevik.relationship.time.util.DialogUtil;
import com.belbevik.relationship.time.util.ImageUtil;
import com.belbevik.relationship.time.util.StringFormatDate;

import java.util.Date;

/**
 * Screen that records a new relationship, or edits the one given to newInstance. The dates come
 * back from CalendarFragment and the photo from the image picker, all in onActivityResult.
 */
public class RecordFragment extends Fragment implements DataBaseAble {

    private static final String TAG = RecordFragment.class.getName();
    private View rootView;
    private Context mContext;
    /**
     * Null when recording a new relationship. It is set only in onCreateView, and save uses it to
     * choose between create and update.
     */
    private RelationshipModel relationshipModel;
    private RelationShipDataSource dataSource;
    private EditText editName;
    private EditText editPhone;
    private EditText editPlace;
    private TextView textDateToRecorder;
    private TextView textDateOfBirth;
    /**
     * Stays null until a photo is picked, and save passes it to ImageUtil.saveImage either way.
     */
    private Bitmap photoLocal;

    /**
     * A null model records a new relationship. A given one is edited in place, so the screens
     * that hold the same instance show the change.
     */
    public static RecordFragment newInstance(RelationshipModel model) {
        RecordFragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putSerializable(ConstantsRelationship.PROFILE_KEY, model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_record, container, false);
        mContext = getContext();
        // The arguments come from newInstance. A fragment built any other way has null arguments
        // and throws here.
        relationshipModel = (RelationshipModel) getArguments().getSerializable(ConstantsRelationship.PROFILE_KEY);
        // Opened here and closed in onDestroyView, so each creation of the view pairs one open
        // with one close.
        setUpDataBase();
        setUpComponents();
        setUpButton();
        // This must follow setUpComponents, because it writes into the fields bound there. A null
        // model leaves the form empty.
        fillOut(relationshipModel);
        return rootView;
    }

    @Override
    public void setUpDataBase() {
        dataSource = new RelationShipDataSource(mContext);
        dataSource.open();
    }

    @Override
    public void onDestroyView() {
        // Closes the source opened in onCreateView.
        dataSource.close();
        super.onDestroyView();
    }

    private void setUpComponents() {
        editName = (EditText) rootView.findViewById(R.id.edit_name);
        editPhone = (EditText) rootView.findViewById(R.id.edit_phone);
        editPlace = (EditText) rootView.findViewById(R.id.edit_place);
        textDateToRecorder = (TextView) rootView.findViewById(R.id.text_date_to_recorder);
        textDateOfBirth = (TextView) rootView.findViewById(R.id.text_date_of_birth);
    }

    private void setUpButton() {
        textDateToRecorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code decides which TextView onActivityResult fills. The anniversary
                // pick goes to textDateToRecorder and the birth pick to textDateOfBirth.
                DialogUtil.showDialogCalendar(RecordFragment.this, getFragmentManager(), ConstantsRelationship.PICK.PICK_CALENDAR_ANNIVERSARY);
            }
        });
        textDateOfBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showDialogCalendar(RecordFragment.this, getFragmentManager(), ConstantsRelationship.PICK.PICK_CALENDAR_BIRTH);
            }
        });
        rootView.findViewById(R.id.photo_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askForPicturePermission();
            }
        });
        rootView.findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void fillOut(RelationshipModel model) {
        if (model != null) {
            editName.setText(model.getName());
            editPhone.setText(model.getPhone());
            editPlace.setText(model.getPlace());
            textDateToRecorder.setText(model.getDateToRecorder());
            textDateOfBirth.setText(model.getDateOfBirth());
            // The photo is looked up by the model's id in the RELATIONSHIP directory, the same
            // name save writes the picked photo under.
            ImageUtil.setUpImageView(rootView, R.id.backdrop_record,
                    ImageUtil.getImageFromFile(mContext, ConstantsRelationship.DIRECTORY.RELATIONSHIP, String.valueOf(model.getId())));
        }
    }

    /**
     * A blank name flags its field and saves nothing. Otherwise the relationship is created, or
     * updated when one was given, and the app goes back to the screen before.
     */
    private void save() {
        String name = editName.getText().toString();
        // The name is trimmed only for this check and stored untrimmed. For example, "   " is
        // rejected, while " Ann " is saved with its spaces.
        if (name.trim().isEmpty()) {
            editName.setError(getString(R.string.error_name));
            return;
        }
        // On an edit the setters below change the shared instance before the database call. The
        // other screens therefore see the new values even if update throws.
        RelationshipModel rm = relationshipModel != null ? relationshipModel : new RelationshipModel();
        rm.setName(name);
        rm.setPhone(editPhone.getText().toString());
        rm.setPlace(editPlace.getText().toString());
        // An empty date text is stored as null, not as an empty string, so no date is recorded
        // when nothing was picked.
        rm.setDateToRecorder(textOrNull(textDateToRecorder));
        rm.setDateOfBirth(textOrNull(textDateOfBirth));
        // As in RegisterAnniversaryFragment.fillOut: 0 is raised to 1.
        int years = DateCalculate.getNumberOfYearsBetweenTwoDate(DateCalculate.getDateObjectFromStringDate(rm.getDateToRecorder()));
        rm.setYear(years == 0 ? 1 : years);
        try {
            if (relationshipModel == null) {
                // Only a new row gets a creation date. rm is replaced by what create returns, and
                // that object's id names the photo file below.
                rm.setCreationDate(StringFormatDate.getFormatDate(new Date()));
                rm = dataSource.create(rm);
            } else {
                dataSource.update(rm);
            }
            // This runs for both create and edit, using the id from whichever branch ran.
            ImageUtil.saveImage(mContext, ConstantsRelationship.DIRECTORY.RELATIONSHIP, String.valueOf(rm.getId()), photoLocal);
            Toast.makeText(mContext, getString(R.string.save) + " " + rm.getName(), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            // Any failure is only logged. The toast is skipped, but the screen still closes below.
            Log.e(TAG, ex.getMessage(), ex);
        }
        // This sits outside the try, so the form leaves the back stack whether or not the save
        // succeeded.
        getFragmentManager().popBackStack();
    }

    private String textOrNull(TextView textView) {
        String text = textView.getText().toString();
        return text.isEmpty() ? null : text;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // A cancelled date or photo pick changes nothing, and its data intent is never read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (reqCode) {
            case ConstantsRelationship.PICK.PICK_CALENDAR_ANNIVERSARY:
                textDateToRecorder.setText(formatPickedDate(data));
                break;
            case ConstantsRelationship.PICK.PICK_CALENDAR_BIRTH:
                textDateOfBirth.setText(formatPickedDate(data));
                break;
            case ConstantsRelationship.PICK.PICK_PHOTO:
                // Kept until save, because the file is named after the relationship's id.
                photoLocal = ImageUtil.resultFromImage(mContext, data);
                ImageUtil.setUpImageView(rootView, R.id.backdrop_record, photoLocal);
                break;
            default:
                break;
        }
    }

    private String formatPickedDate(Intent data) {
        // The extra's key is the date_object string resource, which the calendar dialog must use
        // too. The date goes from DateObject to Calendar to Date to the formatted text.
        DateObject dateObject = (DateObject) data.getSerializableExtra(getString(R.string.date_object));
        return StringFormatDate.getFormatDate(DateCalculate.dateObjectToDate(dateObject).getTime());
    }

    /**
     * As RecordNoteFragment does: the picker opens once READ_EXTERNAL_STORAGE is granted.
     */
    private void askForPicturePermission() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Asking through the fragment sends the answer to this fragment's
            // onRequestPermissionsResult, not the activity's. This tap only makes the request.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ConstantsRelationship.PERMISSION.PERMISSION_REQUEST_STORAGE);
        } else {
            // The gallery picker returns the chosen image to onActivityResult under PICK_PHOTO.
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setType("image/*");
            startActivityForResult(pickIntent, ConstantsRelationship.PICK.PICK_PHOTO);
        }
    }
}
