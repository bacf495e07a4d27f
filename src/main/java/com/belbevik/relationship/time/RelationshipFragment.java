/*
 * Lists the relationships whose status is RELATIONSHIP in a RecyclerView and opens other screens
 * from it. onCreateView opens a RelationShipDataSource, wires the add button and progress bar,
 * then starts BackGroundTask. The task builds a hidden list and shows the progress bar on the UI
 * thread, reads the models and their bitmaps on a worker thread, then hides the progress bar,
 * shows the list and swaps the data into the adapter. The fields relationshipModelList and
 * mAdapter are shared between the fragment and the task. Screen changes replace R.id.container and
 * are added to the back stack.
 */
package com.belbevik.relationship.time;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.belbevik.relationship.time.database.RelationShipDataSource;
import com.belbevik.relationship.time.interfaces.DataBaseAble;
import com.belbevik.relationship.time.interfaces.Screenable;
import com.belbevik.relationship.time.model.RelationshipModel;
import com.belbevik.relationship.time.recycler.CardViewDataAdapterA;
import com.belbevik.relationship.time.util.ImageUtil;
import com.belbevik.relationship.time.util.IntegerUtil;
import com.belbevik.relationship.time.util.Status;

import java.util.HashMap;
import java.util.List;

public class RelationshipFragment extends Fragment implements Screenable, DataBaseAble, RecyclerView.OnItemTouchListener, View.OnClickListener {

    private static final String TAG = RelationshipFragment.class.getName();

    /**
     * Set first in onCreateView; every view lookup in this class, including those the task makes,
     * goes through it.
     */
    private View rootView;
    /**
     * Read on the worker thread by doInBackground, so it must be assigned before the task starts.
     */
    private Context mContext;

    private RecyclerView recyclerView;

    /**
     * Written by doInBackground and read by onPostExecute, which AsyncTask runs afterwards on the
     * UI thread; if getData throws, it keeps its previous value, null on the first load.
     */
    private List<RelationshipModel> relationshipModelList;
    private RelationShipDataSource dataSource;

    /**
     * Null until fillOut creates it; updateData checks for that.
     */
    private CardViewDataAdapterA mAdapter;

    private ProgressBar progressBar;

    private GestureDetectorCompat gestureDetector;

    private static String ns = Context.NOTIFICATION_SERVICE;
    Notification myNotification;
    NotificationManager manager;

    /**
     * Fragments are recreated through this public no-argument constructor, so it must stay.
     */
    public RelationshipFragment() {

    }

    /**
     * Returns a fragment with no arguments bundle.
     */
    public static RelationshipFragment newInstance(Object parms) {
        RelationshipFragment fragment = new RelationshipFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_relationship, container, false);
        setUpButton();
        // The data source must be open before the task starts, because doInBackground reads
        // through it.
        setUpDataBase();
        setUpComponents();

        mContext = getContext();

        // AsyncTask.execute runs onPreExecute on this thread before returning, so fillOut has
        // built the list before the view is returned.
        initBackGroundTask();

        return rootView;
    }

    private void setUpButton() {

        FloatingActionButton addRelationShip = (FloatingActionButton) rootView.findViewById(R.id.addRelationShip);
        addRelationShip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the record screen with a null argument; Back returns here because
                // nextScreenFragment adds the change to the back stack.
                nextScreenFragment(RecordFragment.newInstance(null));
            }
        });
    }

    private void setUpComponents() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarLoad);
    }

    @Override
    public void setUpDataBase() {
        // One source per created view; onDestroyView closes it.
        dataSource = new RelationShipDataSource(getContext());
        dataSource.open();
    }

    @Override
    public void onDestroyView() {
        // Closes the source opened in onCreateView, which opens a new one when Back returns here.
        dataSource.close();
        super.onDestroyView();
    }

    private void initNotification() {
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    private void test(int notifID, String name, String dateNextAnniversary) {
        String ns = Context.NOTIFICATION_SERVICE;
        manager = (NotificationManager) getActivity().getSystemService(ns);
        Intent intent = new Intent("com.rj.notitfications.SECACTIVITY");
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 1, intent, 0);


        Notification.Builder builder = new Notification.Builder(getContext());

        builder.setAutoCancel(true);
        builder.setTicker("this is ticker text");

        builder.setContentTitle(getString(R.string.app_name));
        // Builds text as the resource string, a space, the name, a space and the date, so name
        // "Ana" gives "<resource> Ana <date>".
        builder.setContentText(getString(R.string.next_anniversary_class).concat(" ").concat(name).concat(" ").concat(dateNextAnniversary));
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(false);
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setColor(getResources().getColor(R.color.colorPrimary));
        builder.build();

        myNotification = builder.getNotification();
        manager.notify(notifID, myNotification);
    }

    private void initBackGroundTask() {
        BackGroundTask backGroundTask = new BackGroundTask();

        // Only the first value is read, as the option; 1 selects the loading branch.
        backGroundTask.execute(1, 1);
    }

    /**
     * Does nothing before fillOut has created the adapter; otherwise it hands both the list and
     * the bitmap map to the adapter together.
     */
    private void updateData(List<RelationshipModel> data, HashMap<Integer, Bitmap> bitmapHashMap) {
        if (mAdapter != null) {
            mAdapter.swap(data, bitmapHashMap);
        }
    }

    /**
     * Must run on the UI thread; it is called from onPreExecute. The adapter starts with null data
     * and the list stays hidden until onPostExecute fills and shows it.
     */
    private void fillOut() {
        // Lookup the recyclerview in activity layout
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view_relationship);

        System.out.println("recyclerView: " + recyclerView);
        // Use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // Use a linear layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Create an adapter and supply the data to be displayed
        mAdapter = new CardViewDataAdapterA(null);

        // Connect the adapter with the recycler view
        recyclerView.setAdapter(mAdapter);

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Adds and removes each animate for 1000 ms.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);

        recyclerView.setItemAnimator(itemAnimator);

        // GONE takes the list out of the layout, so only the progress bar shows while loading.
        recyclerView.setVisibility(View.GONE);

        recyclerView.setHasFixedSize(true);
        // Keeps up to 3 off-screen item views before they go back to the shared pool.
        recyclerView.setItemViewCacheSize(3);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        onCLickListView(mAdapter);
    }

    private void onCLickListView(CardViewDataAdapterA mAdapter) {
        // Only a non-null RelationshipModel opens a page; any other item is ignored.
        mAdapter.setOnItemClickListener(new CardViewDataAdapterA.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item) {
                if (item != null && item instanceof RelationshipModel) {
                    RelationshipModel rm = (RelationshipModel) item;
                    nextScreenFragment(PageViewFragment.newInstance(rm));
                }
            }
        });
    }

    private List<RelationshipModel> getData() {
        // Runs on the worker thread; only rows with Status.RELATIONSHIP are returned.
        return dataSource.getRelationShip(Status.RELATIONSHIP);
    }

    private void deleteRelationship(List<RelationshipModel> allRelationShip) {
        dataSource.deleteListRelationShip(allRelationShip);
    }

    @Override
    public void nextScreenFragment(Fragment fragment) {

        // Replaces whatever is in R.id.container, so this fragment's view is destroyed; adding to
        // the back stack lets Back recreate it and reload.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View view) {
        System.out.println("Clickeeeddd");
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    /**
     * An inner, non-static class, so it reads and writes the enclosing fragment's fields directly.
     */
    public class BackGroundTask extends AsyncTask<Integer, Integer, Integer> {

        private final String TAG = BackGroundTask.class.getName();

        /**
         * Bitmaps keyed by the integers that IntegerUtil derives from the models; set in
         * doInBackground and read in onPostExecute.
         */
        private HashMap<Integer, Bitmap> bitmapHashMap;

        public BackGroundTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // An exception here is only logged, and the loading steps still run.
            try {
                fillOut();
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        @Override
        protected Integer doInBackground(Integer... integer) {
            // Stays 0 for any option other than 1, and onPostExecute acts only on 1.
            int result = 0;
            int option = integer[0];

            switch (option){
                case 1:
                    System.out.println("doing in background");
                    try {
                        // ( obtiene las relaciones )

                        relationshipModelList = getData();
                        List<Integer> listInteger = IntegerUtil.getListInteger(relationshipModelList);

                        // Gets the bitmap map from ImageUtil, using the context, the literal
                        // "image" and the integer list.
                        bitmapHashMap = ImageUtil.listImageFromLocal(mContext, "image", listInteger);
                    }catch (Exception e){
                        Log.e(TAG, e.getMessage(), e);
                    }
                    // Set even when the try block threw, so onPostExecute still shows the list
                    // with whatever list and map the fields hold.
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

            // The Integer result is unboxed here; only case 1 does anything.
            switch (integer){
                case 1:
                    // INVISIBLE hides the bar but keeps its space in the layout, unlike GONE.
                    progressBar.setVisibility(View.INVISIBLE);
                    System.out.println("finish");

                    recyclerView.setVisibility(View.VISIBLE);
                    updateData(relationshipModelList, bitmapHashMap);
                    break;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The event goes to the gesture detector, and returning false lets the RecyclerView still
        // handle the touch itself.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

}
