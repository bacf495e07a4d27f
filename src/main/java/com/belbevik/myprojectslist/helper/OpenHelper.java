package com.belbevik.myprojectslist.helper;

import android.content.Intent;
import android.net.Uri;

public class OpenHelper {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /**
     * @return the Intent that opens the store page of the app with this application id
     */
    public static Intent openApp(String appId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + appId));
    }
}
