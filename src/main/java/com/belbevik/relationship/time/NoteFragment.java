package com.belbevik.relationship.time;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.belbevik.relationship.time.database.NoteDataSource;
import com.belbevik.relationship.time.interfaces.DataBaseAble;
import com.belbevik.relationship.time.model.NoteModel;
import com.belbevik.relationship.time.recycler.NoteDataAdapter;
import com.belbevik.relationship.time.util.ConstantsRelationship;
import com.belbevik.relationship.time.util.ImageUtil;
import com.belbevik.relationship.time.util.IntegerUtil;

import java.util.HashMap;
import java.util.List;

/** This fragment displays a list of notes associated
 * to a specific relationship id. */
public class NoteFragment extends Fragment implements DataBaseAble {

    private static final String TAG = NoteFragment.class.getName();
    private View rootView; // The main view
    private RecyclerView recyclerView; // The list element
    private NoteDataAdapter mAdapter; // The adapter used for handling the recycler view
    private Context mContext; // The context from the fragment.
    private ProgressBar progressBar; // The progress to show the user
    private int relationshipId; // The id that reference the relationship
    private List<NoteModel> noteModelList; // This variable filled with the data
    private NoteDataSource dataSource = null; // The data source connection

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_note,container, false);
        mContext = getContext();
        // Must run before the task starts, because onPreExecute shows progressBar.
        setUpComponents();
        // Must run before the task, since fillOut and doInBackground both read through dataSource.
        setUpDataBase();
        setUpButton();
        initBackGroundTask();
        return rootView;
    }

    /** Initialize background task */
    private void initBackGroundTask(){
        // Only the first argument is read. 1 selects the load branch; any other value makes
        // doInBackground return 0, and onPostExecute then does nothing.
        new BackGroundTask().execute(1, 1);
    }

    /** Connect the button */
    private void setUpButton() {
        final FloatingActionButton addButton = (FloatingActionButton) rootView.findViewById(R.id.add_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    /** Setup the components */
    private void setUpComponents() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarLoad);
    }


    /** This is the data base use for reading the information */
    @Override
    public void setUpDataBase(){
        dataSource = new NoteDataSource(mContext);
        dataSource.open();
    }

    /** Close the data source opened in onCreateView, and the list adapter's ones */
    @Override
    public void onDestroyView() {
        recyclerView.setAdapter(null);
        dataSource.close();
        super.onDestroyView();
    }

    /** Display the record box for adding a note */
    private void showDialog(){
        // Passes relationshipId so the saved note is tied to the relationship this list shows.
        RecordNoteFragment dialogFrag = RecordNoteFragment.newInstance(relationshipId);
        dialogFrag.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reloads the list on every dismissal, whether or not a note was saved.
                refreshData();
            }
        });
        dialogFrag.setTargetFragment(this, ConstantsRelationship.DIALOG.RECORD_NOTE_CODE);
        dialogFrag.show(getFragmentManager(), "record_note_dialog");
    }

    /** Refresh the data */
    private void refreshData(){
        if(mAdapter != null){
            // This swap passes no bitmaps, unlike the one in updateData.
            mAdapter.swap(getData());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments relationshipId stays 0. getData then queries notes for id 0.
            relationshipId = getArguments().getInt("arg_relationship");
        }
    }

    public static NoteFragment newInstance(int id){
        NoteFragment frag = new NoteFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate.
        args.putInt("arg_relationship", id);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Runs on the UI thread from onPreExecute and loads the notes synchronously for the first
     * adapter. The background task then loads them again with their images.
     */
    private void fillOut(){
        // Set up the list to show the notes
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view_note);
        recyclerView.setHasFixedSize(true); //improve performance of the recycler view
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new NoteDataAdapter(getData());
        recyclerView.setAdapter(mAdapter);
        // Improve the animation
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Add and remove animations each last 1000 ms.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(itemAnimator);
    }

    private List<NoteModel> getData(){
        return dataSource.getAllById(relationshipId);
    }

    /** This is used to change the data from the background task */
    private void updateData(List<NoteModel> data, HashMap<Integer, Bitmap> bitmapHashMap){
        if(mAdapter != null){
            mAdapter.swap(data, bitmapHashMap);
        }
    }

    /** This will load the image from local and set the data in the background */
    public class BackGroundTask extends AsyncTask<Integer, Integer, Integer> {

        private HashMap<Integer,Bitmap> bitmapHashMap;
        private final String TAG = RelationshipFragment.BackGroundTask.class.getName();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                fillOut(); // Set up the components
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            switch (params[0]){
                case 1:
                    try{
                        // Assigned on the worker thread and read in onPostExecute. AsyncTask makes
                        // the value visible on the UI thread.
                        noteModelList = getData(); // Get the data
                        List<Integer> listInteger = IntegerUtil.getListIntegerFromNote(noteModelList);
                        bitmapHashMap = ImageUtil.listImageFromLocal(mContext, "note", listInteger);
                    }catch (Exception e){
                        Log.e(TAG, e.getMessage(), e);
                    }
                    return 1;
            }
            return 0;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            switch (result){
                case 1:
                    // Only runs for result 1, after the load branch finished.
                    progressBar.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    updateData(noteModelList, bitmapHashMap); // Change the data
                    break;
            }
        }
    }

}
