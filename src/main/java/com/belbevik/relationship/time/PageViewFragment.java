package com.belbevik.relationship.time;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbevik.relationship.time.model.RelationshipModel;
import com.belbevik.relationship.time.pageview.SectionsPagerAdapter;
import com.belbevik.relationship.time.util.ConstantsRelationship;

/**
 * Shows one relationship in two tabs, its profile and its notes.
 */
public class PageViewFragment extends Fragment {

    private View rootView;

    public static PageViewFragment newInstance(RelationshipModel model) {
        PageViewFragment fragment = new PageViewFragment();
        Bundle args = new Bundle();
        args.putSerializable(ConstantsRelationship.PROFILE_KEY, model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_page_view, container, false);
        setUpComponents();
        return rootView;
    }

    private void setUpComponents() {
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.title_profile).setIcon(R.drawable.ic_contacts));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.title_notes).setIcon(R.drawable.note_plus));

        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // The pages replace R.id.container and show their dialogs through getFragmentManager(), so
        // they must sit on the manager that holds R.id.container, not on the child manager.
        viewPager.setAdapter(new SectionsPagerAdapter(getFragmentManager(), tabLayout.getTabCount(), getArguments()));
        // Back from an edit builds new pages from the edited model. A restored pager state would
        // hand back the pages of the replaced view instead.
        viewPager.setSaveEnabled(false);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
