/*
 * Checks the contacts-read permission for a fragment. When it is missing on M or later, it starts
 * the request. If the system says a rationale is due, it first explains why with a Snackbar.
 */
package com.belbevik.relationship.time.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;

import com.belbevik.relationship.time.R;

public class PermissionUtil {

    /**
     * True when contacts may be read now, and always below M, where permissions are granted at
     * install. False means a request was started; its answer reaches the fragment's
     * onRequestPermissionsResult under code PERMISSION_REQUEST_CONTACT.
     */
    public static boolean mayRequestContacts(View view, Context myContext, final Fragment fragment) {
        boolean allow = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(myContext, android.Manifest.permission.READ_CONTACTS) !=
                    PackageManager.PERMISSION_GRANTED) {
                // False is returned at once, so the caller must wait for the permission callback
                // rather than read contacts now.
                allow = false;
                if (fragment.shouldShowRequestPermissionRationale(android.Manifest.permission.READ_CONTACTS)) {

                    // Indefinite length keeps the message up until it is dismissed. The request
                    // only starts when OK is tapped.
                    Snackbar.make(view, R.string.permission_rationale,
                            Snackbar.LENGTH_INDEFINITE)
                            .setAction(android.R.string.ok, new View.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.M)
                                @Override
                                public void onClick(View v) {
                                    fragment.requestPermissions(new String[]{android
                                            .Manifest.permission.READ_CONTACTS}, ConstantsRelationship.PERMISSION.PERMISSION_REQUEST_CONTACT);
                                }
                            })
                            .show();
                } else {
                    // No rationale is due on the first ask, or after the user chose not to be
                    // asked again. In the second case the system answers with a denial and shows
                    // no dialog.
                    fragment.requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, ConstantsRelationship.PERMISSION.PERMISSION_REQUEST_CONTACT);
                }
            }
        }

        return allow;
    }
}
