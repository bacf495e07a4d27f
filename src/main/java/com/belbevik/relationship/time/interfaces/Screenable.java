package com.belbevik.relationship.time.interfaces;

import android.support.v4.app.Fragment;

public interface Screenable {

    /**
     * Receives the fragment to be shown as the next screen.
     */
    void nextScreenFragment(Fragment fragment);
}
