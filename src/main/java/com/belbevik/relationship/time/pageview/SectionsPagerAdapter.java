/*
 * Supplies the fragment for each tab of a pager. Each getItem call reads the RelationshipModel
 * stored under "profile_key" in the Bundle given at construction, then builds a new fragment for
 * the requested position. The tab count comes from the constructor, not from the switch cases, so
 * it decides which positions the pager asks for.
 */
package com.belbevik.relationship.time.pageview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belbevik.relationship.time.NoteFragment;
import com.belbevik.relationship.time.ProfileFragment;
import com.belbevik.relationship.time.model.RelationshipModel;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

    private static final int POSITION_PROFILE = 0;
    private static final int POSITION_NOTE = 1;
    private static final int POSITION_EXPENSES = 2;

    // Count number of tabs
    private int mNumOfTabs;

    // store the parameters coming from the activity
    private Bundle args;

    public SectionsPagerAdapter(FragmentManager fm, int NumOfTabs, Bundle args) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.args = args;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment;
        // get the object
        RelationshipModel relationshipModel = (RelationshipModel) args.getSerializable("profile_key");
        // Position 0 gets the whole model and position 1 only its id. Position 2 and any other
        // position get a profile fragment built with null. Position 1 needs a non-null model, or
        // getId throws.
        switch (position) {
            case POSITION_PROFILE:
                fragment = ProfileFragment.newInstance(relationshipModel);
                break;
            case POSITION_NOTE:
                fragment = NoteFragment.newInstance(relationshipModel.getId());
                break;
            case POSITION_EXPENSES:
                fragment = ProfileFragment.newInstance(null);
                break;
            default:
                fragment = ProfileFragment.newInstance(null);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
