/*
 * Lists relationships that have notes attached, loading them off the main thread while a progress
 * bar shows. onCreateView inflates the layout, finds the progress bar, opens the relationship and
 * note data sources, then starts BackGroundTask. The task's onPreExecute builds the RecyclerView
 * with an empty ExpensesDataAdapter and shows the progress bar. doInBackground reads the
 * relationships and their notes, and onPostExecute hides the bar, reveals the list and swaps the
 * loaded data into the adapter. The data sources stay open until onDestroyView closes them.
 */
package com.belbevik.relationship.time;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.belbevik.relationship.time.database.NoteDataSource;
import com.belbevik.relationship.time.database.RelationShipDataSource;
import com.belbevik.relationship.time.interfaces.DataBaseAble;
import com.belbevik.relationship.time.interfaces.Screenable;
import com.belbevik.relationship.time.model.NoteModel;
import com.belbevik.relationship.time.model.RelationshipModel;
import com.belbevik.relationship.time.recycler.ExpensesDataAdapter;
import com.belbevik.relationship.time.util.ConstantsRelationship;

import java.util.ArrayList;
import java.util.List;

public class ExpensesFragment extends Fragment implements Screenable, DataBaseAble {

    private View rootView;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private RelationShipDataSource relationShipDataSource;
    private NoteDataSource noteDataSource;
    private ProgressBar progressBar;
    private Context mContext;
    private List<RelationshipModel> relationshipModelList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_expenses, container, false);
        // mContext must be set before setUpDataBase, which builds both data sources from it.
        mContext = getContext();
        setUpButton();
        setUpComponents();
        // The sources are opened before the task starts because doInBackground queries both.
        setUpDataBase();
        initBackGroundTask();
        return rootView;
    }

    private void initBackGroundTask() {
        // Only the first value is read. BACKGROUND.DATA selects the load branch, and it is also
        // the code onPostExecute acts on.
        new BackGroundTask().execute(ConstantsRelationship.BACKGROUND.DATA, ConstantsRelationship.BACKGROUND.DATA);
    }

    private void setUpComponents() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarLoad);
    }

    private void setUpButton() {
        FloatingActionButton addExpenses = (FloatingActionButton) rootView.findViewById(R.id.addExpenses);
        addExpenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void showDialog() {
        RecordNoteFragment dialogFrag = RecordNoteFragment.newInstance(0);
        dialogFrag.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // The request code identifies this dialog's result in onActivityResult.
        dialogFrag.setTargetFragment(this, ConstantsRelationship.DIALOG.RECORD_NOTE_CODE);
        dialogFrag.show(getFragmentManager(), "record_note_dialog");
    }

    private List<RelationshipModel> getData() {
        // Asks the data source for relationships with the Status.RELATIONSHIP status; called from
        // doInBackground, on the background thread.
        return relationShipDataSource.getRelationShip(com.belbevik.relationship.time.util.Status.RELATIONSHIP);
    }

    private SparseArrayCompat<List<NoteModel>> getListNote(List<RelationshipModel> relationShip){
        // Maps each relationship id to its notes and rebuilds relationshipModelList with only the
        // relationships that have at least one note. If ids 1, 2 and 3 are read and only 1 and 3
        // have notes, the list holds 1 and 3 and the map has keys 1 and 3, so the list and the map
        // stay aligned.
        SparseArrayCompat<List<NoteModel>> hashMap = new SparseArrayCompat<>();
        // The field is replaced rather than cleared, and it is written on the background thread;
        // onPostExecute reads it after doInBackground returns.
        relationshipModelList = new ArrayList<>();
        for(RelationshipModel rm: relationShip){
            List<NoteModel> notes = noteDataSource.getAllById(rm.getId());
            // A null note list and an empty one both leave the relationship out.
            if(notes != null && notes.size() > 0) {
                relationshipModelList.add(rm);
                hashMap.put(rm.getId(), notes);
            }
        }
        return hashMap;
    }

    private void updateData(List<RelationshipModel> data, SparseArrayCompat<List<NoteModel>> relationship ) {
        // mAdapter is created in fillOut during onPreExecute; if that step failed, the loaded data
        // is dropped here.
        if(mAdapter != null) {
            ((ExpensesDataAdapter) mAdapter).swap(data, relationship);
        }
    }

    private void fillOut() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view_expenses);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // Starts with no data; updateData later fills it through swap.
        mAdapter = new ExpensesDataAdapter(null);
        recyclerView.setAdapter(mAdapter);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Adds and removals each animate over 1000 ms, which is one second.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(itemAnimator);
        // Hidden until onPostExecute has the data, while the progress bar shows instead.
        recyclerView.setVisibility(View.GONE);
        recyclerView.setHasFixedSize(true);
        // Keeps up to three off-screen item views ready before they go back to the shared pool.
        recyclerView.setItemViewCacheSize(3);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    @Override
    public void nextScreenFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Adding to the back stack lets Back return to this fragment.
        transaction.addToBackStack(null).commit();
    }

    @Override
    public void setUpDataBase() {
        relationShipDataSource = new RelationShipDataSource(mContext);
        relationShipDataSource.open();
        noteDataSource = new NoteDataSource(mContext);
        noteDataSource.open();
    }

    @Override
    public void onDestroyView() {
        // Closes the sources opened in onCreateView; detaching the adapter closes its own.
        recyclerView.setAdapter(null);
        // Closed after the adapter is detached and before super.onDestroyView; the next
        // onCreateView builds and opens new sources.
        relationShipDataSource.close();
        noteDataSource.close();
        super.onDestroyView();
    }

    public class BackGroundTask extends AsyncTask<Integer, Integer, Integer> {
        private final String TAG = RelationshipFragment.BackGroundTask.class.getName();
        private SparseArrayCompat<List<NoteModel>> relationshipExpenses;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // fillOut runs here, on the main thread before doInBackground, so the RecyclerView
                // and adapter exist by the time onPostExecute uses them.
                fillOut();
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            Integer requestCode = 0;
            switch (params[0]) {
                case ConstantsRelationship.BACKGROUND.DATA:
                    try {
                        // A failure is only logged and requestCode is still DATA, so onPostExecute
                        // still reveals the list with whatever was loaded, possibly a null map.
                        relationshipExpenses = getListNote(getData());
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                    requestCode = ConstantsRelationship.BACKGROUND.DATA;
                    break;
                default:
                    break;
            }
            // For any code other than DATA this returns 0, and onPostExecute then leaves the
            // progress bar visible and the list hidden.
            return requestCode;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            switch (result) {
                case ConstantsRelationship.BACKGROUND.DATA:
                    // INVISIBLE keeps the bar's space in the layout, unlike the GONE that hid the
                    // list.
                    progressBar.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Passes the filtered list and the id-to-notes map together, both produced by
                    // the same getListNote call.
                    updateData(relationshipModelList, relationshipExpenses);
                    break;
                default:
                    break;
            }
        }
    }
}
