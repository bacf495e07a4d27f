/*
 * Lists the relationships whose status is BREAK_UP, loaded the same way as the active list.
 * onCreateView opens a RelationShipDataSource, finds the progress bar, sets mContext and starts
 * BackGroundTask. The task builds a hidden list on the UI thread, reads models and bitmaps on a
 * worker thread, then shows the list and swaps the data in. Tapping an item shows a DetailFragment
 * dialog rather than a new screen. The data source lives from onCreateView to onDestroyView.
 */
package com.belbevik.relationship.time;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.belbevik.relationship.time.database.RelationShipDataSource;
import com.belbevik.relationship.time.interfaces.Screenable;
import com.belbevik.relationship.time.model.RelationshipModel;
import com.belbevik.relationship.time.recycler.CardViewDataAdapterA;
import com.belbevik.relationship.time.util.ImageUtil;
import com.belbevik.relationship.time.util.IntegerUtil;
import com.belbevik.relationship.time.util.Status;

import java.util.HashMap;
import java.util.List;

public class RelationshipsEndedFragment extends Fragment implements Screenable{

    private final static String TAG = RelationshipsEndedFragment.class.getName();

    private View rootView;
    /**
     * Used by fillOut for the layout manager and by doInBackground for images, so it must be set
     * before the task starts.
     */
    private Context mContext;
    private RecyclerView recyclerView;

    /**
     * Written on the worker thread and read in onPostExecute; it stays null if the first load
     * throws.
     */
    private List<RelationshipModel> relationshipModelList;
    private RelationShipDataSource dataSource;

    /**
     * Null until fillOut runs; updateData skips the swap while it is null.
     */
    private CardViewDataAdapterA mAdapter;

    private ProgressBar progressBar;

    public RelationshipsEndedFragment() {
    }

    public static RelationshipsEndedFragment newInstance(Object parms) {
        RelationshipsEndedFragment fragment = new RelationshipsEndedFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_relationships_ended, container, false);
        // The source is opened before the task starts, because doInBackground queries it.
        setUpDataBase();
        setUpComponents();

        // Must come before execute, which runs onPreExecute, and with it fillOut, right away on
        // this thread.
        mContext = getContext();

        BackGroundTask backGroundTask = new BackGroundTask();
        // The first value, 1, selects the loading branch; the second is not read.
        backGroundTask.execute(1, 1);

        return rootView;
    }

    private void setUpComponents(){
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarEnded);
    }

    private void setUpDataBase(){
        dataSource = new RelationShipDataSource(getContext());
        dataSource.open();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the open in onCreateView; each new view opens a fresh source.
        dataSource.close();
        super.onDestroyView();
    }

    /**
     * Passes the list and bitmaps to the adapter only when one exists.
     */
    private void updateData(List<RelationshipModel> data, HashMap<Integer, Bitmap> bitmapHashMap){
        if(mAdapter != null){
            mAdapter.swap(data, bitmapHashMap);
        }
    }

    /**
     * Runs inside onPreExecute on the UI thread; the adapter starts with null data and the list
     * stays GONE until loading finishes.
     */
    private void fillOut(){
        // Lookup the recyclerview in activity layout
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view_ended);

        // Use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // Use a linear layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Create an adapter and supply the data to be displayed

        mAdapter = new CardViewDataAdapterA(null);

        // Connect the adapter with the recycler view
        recyclerView.setAdapter(mAdapter);

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Each add and remove animation lasts 1000 ms.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);

        recyclerView.setItemAnimator(itemAnimator);

        recyclerView.setVisibility(View.GONE);

        // Up to 3 off-screen item views are cached before going back to the pool.
        recyclerView.setItemViewCacheSize(3);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        onCLickListView(mAdapter);
    }

    private void onCLickListView(CardViewDataAdapterA mAdapter) {
        mAdapter.setOnItemClickListener(new CardViewDataAdapterA.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item) {
                // Items other than a non-null RelationshipModel are ignored.
                if (item != null && item instanceof RelationshipModel) {
                    RelationshipModel rm = (RelationshipModel) item;
                    DetailFragment detail = DetailFragment.newInstance(rm);
                    // Its Close button reports to the target fragment.
                    detail.setTargetFragment(RelationshipsEndedFragment.this, 0);
                    // Shown as a dialog tagged "detail" on top of this screen, so this fragment's
                    // view stays in place.
                    detail.show(getFragmentManager(), "detail");
                }
            }
        });
    }

    private List<RelationshipModel> getData(){
        // Called on the worker thread; only BREAK_UP rows are returned.
        return dataSource.getRelationShip(Status.BREAK_UP);
    }

    @Override
    public void nextScreenFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Not added to the back stack, so Back does not return here; the tag "profile" lets the
        // fragment manager find the new fragment.
        transaction.replace(R.id.container, fragment, "profile").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /**
     * Inner class so it can set the fragment's list and read its views and data source.
     */
    public class BackGroundTask extends AsyncTask<Integer, Integer, Integer> {

        private final String TAG = BackGroundTask.class.getName();

        /**
         * Set in doInBackground and read in onPostExecute, after the worker finishes.
         */
        private HashMap<Integer, Bitmap> bitmapHashMap;

        public BackGroundTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                fillOut();
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        @Override
        protected Integer doInBackground(Integer... integer) {
            // Stays 0 unless option is 1, and onPostExecute acts only on 1.
            int result = 0;
            int option = integer[0];

            switch (option){
                case 1:
                    System.out.println("doing in background");
                    try {
                        relationshipModelList = getData();
                        List<Integer> listInteger = IntegerUtil.getListInteger(relationshipModelList);

                        // The bitmap map comes from ImageUtil, given the context, the literal
                        // "image" and the integers from IntegerUtil.
                        bitmapHashMap = ImageUtil.listImageFromLocal(mContext, "image", listInteger);
                    }catch (Exception e){
                        Log.e(TAG, e.getMessage(), e);
                    }
                    // Set after the try block, so a failed load still reaches the display step.
                    result = 1;
                    break;

                default:

                    break;
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            // Only result 1 hides the progress bar, shows the list and swaps in the data.
            switch (integer){
                case 1:
                    progressBar.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    updateData(relationshipModelList, bitmapHashMap);
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        // Only logs: "Save" normally, "DEVELOPMENT_MODE" when MainActivity.DEVELOPMENT_MODE is
        // set.
        if(!MainActivity.DEVELOPMENT_MODE){
            Log.i(TAG, "Save");
        }else{
            Log.i(TAG, "DEVELOPMENT_MODE");
        }
        super.onPause();
    }
}
