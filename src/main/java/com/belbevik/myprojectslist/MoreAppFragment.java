/*
 * Builds a fixed list of three other apps from string, drawable and identifier resources and shows
 * them as cards in a vertical RecyclerView. onCreateView inflates the layout and then calls
 * initData. initData pairs the three parallel arrays index by index into ApplicationModel objects
 * and hands the list to CardViewDataAdapter, whose cards open the matching app when tapped.
 */
package com.belbevik.myprojectslist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbevik.myprojectslist.helper.ConstantMyProject;
import com.belbevik.myprojectslist.model.ApplicationModel;
import com.belbevik.myprojectslist.recycler.CardViewDataAdapter;

import java.util.ArrayList;

public class MoreAppFragment extends Fragment {

    private static final String TAG = "MoreAppFragment";
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(
                R.layout.fragment_more_app, container, false);
        // Must run after rootView is assigned, since initData looks up the RecyclerView inside it.
        initData();
        return rootView;
    }

    private void initData() {
        try {
            ArrayList<ApplicationModel> listApplications = new ArrayList<>();
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view_more_app);
            String[] apps = {getResources().getString(R.string.learn_english_verbs_pro),
                    getResources().getString(R.string.learn_english_verbs),
                    getResources().getString(R.string.phones_dr)
                    };
            int[] icons = {R.drawable.ic_english,
                    R.drawable.ic_english,
                    R.drawable.ic_phones};
            // Index i of apps, icons and id describes the same entry, so the three arrays must
            // stay in the same order. The loop runs apps.length times, so a shorter icons or id
            // array throws and ends up in the catch below.
            String [] id = {ConstantMyProject.ID_ENGLISH_PRO, ConstantMyProject.ID_ENGLISH, ConstantMyProject.ID_PHONES_DR};
            for(int i = 0; i < apps.length; i++){
                ApplicationModel appModel = new ApplicationModel();
                appModel.setId(id[i]);
                appModel.setTitle(apps[i]);
                appModel.setImage(icons[i]);
                listApplications.add(appModel);
            }
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            RecyclerView.Adapter mAdapter = new CardViewDataAdapter(listApplications);
            recyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
