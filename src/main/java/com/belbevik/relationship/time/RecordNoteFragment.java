/*
 * Collects a note for one relationship and saves it through NoteDataSource: a date, an expense
 * category, a location, a spend value, a description and an optional photo. onCreateDialog sets
 * the context, opens the note and category sources, fills the form and wires the buttons, in that
 * order, because the sources are built from the context and the spinner is filled from the
 * category source. The calendar and the image picker report back through onActivityResult, which
 * keeps their results in noteDateLocal and photoLocal. The save button reads those fields together
 * with the form. The sources are closed in onDestroyView, and dismissal is passed on to an
 * optional listener.
 */
package com.belbevik.relationship.time;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.belbevik.relationship.time.database.CategoryDataSource;
import com.belbevik.relationship.time.database.NoteDataSource;
import com.belbevik.relationship.time.interfaces.DataBaseAble;
import com.belbevik.relationship.time.model.CategoryModel;
import com.belbevik.relationship.time.model.DateObject;
import com.belbevik.relationship.time.model.NoteModel;
import com.belbevik.relationship.time.util.Category;
import com.belbevik.relationship.time.util.ConstantsRelationship;
import com.belbevik.relationship.time.util.DateCalculate;
import com.belbevik.relationship.time.util.ImageUtil;
import com.belbevik.relationship.time.util.StringFormatDate;

import java.util.Date;
import java.util.List;

/**
 * Dialog that records a note with a spend value against one relationship. PICK_CALENDAR_NOTE
 * comes back from the calendar and PICK_PHOTO_NOTE from the image picker, both in
 * onActivityResult.
 */
public class RecordNoteFragment extends DialogFragment implements DataBaseAble {

    private final static String TAG = RecordNoteFragment.class.getName();
    private EditText editNoteDate;
    /**
     * Read from the arguments in onCreate and stored on every saved note; it stays 0 when the
     * fragment has no arguments.
     */
    private int relationshipId;
    private View rootView = null;
    private Dialog dialogLocal = null;
    private Spinner spinnerCategory;
    private EditText editLocation;
    private EditText editInsertValue;
    /**
     * Set in onCreateDialog before setUpDataBase, which builds both sources from it.
     */
    private Context mContext;
    /**
     * Set only by a successful photo pick; otherwise it is still null when saveDataBase passes it
     * to ImageUtil.saveImage.
     */
    private Bitmap photoLocal;
    private NoteDataSource noteDataSource;
    private CategoryDataSource categoryDataSource;
    /**
     * Starts as today's formatted date and is replaced by a calendar result. The saved note takes
     * this string, not the text of editNoteDate.
     */
    private String noteDateLocal;
    private DialogInterface.OnDismissListener onDismissListener;


    public RecordNoteFragment() {
        // Required empty public constructor
    }


    /**
     * The id goes under "arg_relationship", the same key onCreate reads, so it survives the
     * fragment being recreated from its arguments.
     */
    public static RecordNoteFragment newInstance(int relationshipId) {
        RecordNoteFragment fragment = new RecordNoteFragment();
        Bundle args = new Bundle();
        args.putInt("arg_relationship", relationshipId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            relationshipId = getArguments().getInt("arg_relationship");
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_record_note, null);
        mContext = getContext();
        setUpDataBase();
        setUpComponents();
        setUpButton();
        builder.setView(rootView);
        dialogLocal = builder.create();

        return dialogLocal;
    }

    private void setUpComponents() {
        editNoteDate = (EditText) rootView.findViewById(R.id.edit_note_date);
        editNoteDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PICK_CALENDAR_NOTE is both the calendar argument and the target request code,
                // and it must match its case in onActivityResult.
                showDialogCalendar(ConstantsRelationship.PICK.PICK_CALENDAR_NOTE);
            }
        });
        noteDateLocal = StringFormatDate.getFormatDate(new Date());
        editNoteDate.setText(noteDateLocal);

        spinnerCategory = (Spinner) rootView.findViewById(R.id.spinner_category);
        // getDataCategory runs its query once for this check and again for the adapter. A null
        // list leaves the spinner without an adapter, so getSelectedItem yields null and no
        // category id is set.
        if (getDataCategory() != null) {
            // Only EXPENSES categories are listed, each shown through its toString by the simple
            // spinner layout.
            ArrayAdapter adapterSpinner = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, getDataCategory());
            adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerCategory.setAdapter(adapterSpinner);
        }

        editLocation = (EditText) rootView.findViewById(R.id.edit_location);
        editLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMap();
            }
        });

        editInsertValue = (EditText) rootView.findViewById(R.id.edit_insert_value);
        // Saving without touching this field stores a spend value of 0.0.
        editInsertValue.setText("0.0");
    }

    private void setUpButton() {
        Button saveButton = (Button) rootView.findViewById(R.id.record_note_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null note means the description was blank or the value no number. The dialog
                // then stays open showing the field error.
                NoteModel nm = getNoteFromForm();
                if (nm != null) {
                    saveDataBase(nm);
                    closeDialog();
                }
            }
        });
        Button cancelButton = (Button) rootView.findViewById(R.id.cancel_note_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        //PHOTO
        LinearLayout photoButton = (LinearLayout) rootView.findViewById(R.id.linear_button);
        // The picker opens right away only when storage read permission is already granted or the
        // platform predates runtime permissions.
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askForPicturePermission();
            }
        });
    }

    private void closeDialog() {
        // dialogLocal exists only once onCreateDialog has built the dialog.
        if (dialogLocal != null) {
            dialogLocal.dismiss();
        }
    }

    /**
     * Returns null and flags the field when the description is empty or whitespace only, or when
     * the value is no number. Otherwise it builds a note from the form. The category id is set
     * only when the spinner holds a CategoryModel.
     */
    private NoteModel getNoteFromForm() {
        NoteModel nm = null;
        EditText noteDetail = (EditText) rootView.findViewById(R.id.note_detail);
        String detail = noteDetail.getText().toString();
        // A description of only spaces counts as empty, but a valid one is stored untrimmed. The
        // value is parsed only after the description passes, so at most one field error is set per
        // click.
        if (detail.trim().equals("")) {
            noteDetail.setError(getString(R.string.error_description));
        } else {
            nm = new NoteModel();
            nm.setDetail(noteDetail.getText().toString());
            nm.setNoteDate(this.noteDateLocal);

            nm.setRelationshipID(this.relationshipId);
            nm.setNoteDate(noteDateLocal);
            try {
                // "12.5" parses; "12,5", an empty field or text throw NumberFormatException, and
                // the note is dropped with the error shown.
                nm.setSpendValue(Double.valueOf(editInsertValue.getText().toString()));
            } catch (NumberFormatException ex) {
                editInsertValue.setError(getString(R.string.error_value));
                return null;
            }
            nm.setLocation(editLocation.getText().toString());
            Object objectItem = spinnerCategory.getSelectedItem();
            if (objectItem instanceof CategoryModel) {
                nm.setCategoryID(((CategoryModel) objectItem).getId());
            }
            // The creation time is always now, separate from the note date the user may have
            // picked.
            nm.setCreationDate(StringFormatDate.getFormatDate(new Date()));
        }
        return nm;
    }

    @Nullable
    private NoteModel saveDataBase(NoteModel nm) {
        NoteModel noteModel = null;
        try {
            noteModel = noteDataSource.create(nm);
            if (noteModel != null) {
                ImageUtil.saveImage(mContext, "note", String.valueOf(noteModel.getId()), photoLocal);
                Toast.makeText(mContext, (getString(R.string.created) + ": " + noteModel.getDetail()), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            noteModel = null;
        }

        return noteModel;
    }

    @Override
    public void setUpDataBase() {
        noteDataSource = new NoteDataSource(mContext);
        noteDataSource.open();

        categoryDataSource = new CategoryDataSource(mContext);
        categoryDataSource.open();
    }

    @Nullable
    private List<CategoryModel> getDataCategory() {
        List<CategoryModel> listCategories = null;
        try {
            if (categoryDataSource != null) {
                listCategories = categoryDataSource.getAllByType(Category.EXPENSES.name());
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            listCategories = null;
        }
        return listCategories;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        DateObject dateObject;
        System.out.println("Code: " + reqCode);
        switch (reqCode) {
            case ConstantsRelationship.PICK.PICK_CALENDAR_NOTE:
                if (resultCode == Activity.RESULT_OK) {
                    dateObject = (DateObject) data.getSerializableExtra(getString(R.string.date_object));
                    if (dateObject != null) {
                        // The DateObject becomes a Calendar and then the same date string format
                        // used for today's date at setup.
                        noteDateLocal = StringFormatDate.getFormatDate(DateCalculate.dateObjectToDate(dateObject).getTime());
                        editNoteDate.setText(noteDateLocal);
                    }
                }
                break;
            case ConstantsRelationship.PICK.PICK_PHOTO_NOTE:
                if (resultCode == Activity.RESULT_OK) {
                    // The bitmap is held until the note is saved and is shown at once in
                    // backdrop_note as a preview.
                    photoLocal = ImageUtil.resultFromImage(mContext, data);
                    ImageUtil.setUpImageView(rootView, R.id.backdrop_note, photoLocal);
                }
                break;
            default:
                break;
        }
    }

    private void openMap() {
        //TODO:implements
    }

    private void showDialogCalendar(int requestCode) {
        // The same code serves as the calendar's argument and as the target request code it
        // answers with.
        DialogFragment newFragment = CalendarFragment.newInstance(requestCode);
        newFragment.setTargetFragment(this, requestCode);
        newFragment.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onDestroyView() {
        // Closes the sources opened in onCreateDialog.
        noteDataSource.close();
        categoryDataSource.close();
        super.onDestroyView();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Kept in a plain field and called from onDismiss after the fragment's own dismiss
        // handling.
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public void askForPicturePermission() {
        // Below API 23 the permission is granted at install, so the picker opens directly. When
        // the permission is missing, either branch only sends a request with
        // PERMISSION_REQUEST_STORAGE. Fragment.requestPermissions returns the answer to this
        // fragment, and ActivityCompat.requestPermissions returns it to the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ConstantsRelationship.PERMISSION.PERMISSION_REQUEST_STORAGE);
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ConstantsRelationship.PERMISSION.PERMISSION_REQUEST_STORAGE);
                }
            } else {
                pickImage();
            }
        } else {
            pickImage();
        }
    }

    /**
     * PICK_PHOTO_NOTE must match its case in onActivityResult.
     */
    public void pickImage() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, ConstantsRelationship.PICK.PICK_PHOTO_NOTE);
    }
}
