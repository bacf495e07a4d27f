/*
 * Inflates the about screen and writes the build's version name into its version text, reading it
 * from the generated BuildConfig rather than from the package manager at runtime.
 */
package com.belbevik.relationship.time;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the app's name and its version.
 */
public class AboutUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about_us, container, false);
        // The cast needs text_version in fragment_about_us to be a TextView; if the id is missing,
        // findViewById gives null and the next line throws.
        TextView version = (TextView) rootView.findViewById(R.id.text_version);
        version.setText(BuildConfig.VERSION_NAME);
        return rootView;
    }
}
