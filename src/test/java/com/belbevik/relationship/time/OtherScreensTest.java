/*
 * Covers the settings, about-us and more-apps screens and the toolbar menu. saveSetting starts the
 * app, types a day count into the settings screen and saves it. storedDays reads back the first
 * settings row, so each settings assertion compares what the screen shows with what the database
 * holds. The intent tests read the activities recorded by Robolectric's activity shadow instead of
 * launching them.
 */
package com.belbevik.relationship.time;

import static com.belbevik.relationship.time.Screens.click;
import static com.belbevik.relationship.time.Screens.item;
import static com.belbevik.relationship.time.Screens.open;
import static com.belbevik.relationship.time.Screens.screen;
import static com.belbevik.relationship.time.Screens.texts;
import static com.belbevik.relationship.time.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belbevik.relationship.time.database.SettingsDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * Set by saveSetting or by each test, and used by storedDays to open the database.
     */
    private MainActivity activity;

    private View saveSetting(String days) {
        activity = Screens.start();
        open(activity, R.id.nav_setting);
        View setting = screen(activity).getView();
        type(setting, R.id.text_setting, days);
        click(setting, R.id.button_save_setting);
        return setting;
    }

    private int storedDays() {
        SettingsDataSource settings = new SettingsDataSource(activity);
        settings.open();
        // Only row 0 is read; first launch leaves exactly one settings row.
        return settings.getAll().get(0).getDaysSettings();
    }

    @Test
    public void savingTenInSettingsShowsAndStoresIt() {
        View setting = saveSetting("10");

        // Both the label and the stored row move from the seeded 7 to 10.
        assertEquals("10", ((TextView) setting.findViewById(R.id.textview_cantidad_dias)).getText().toString());
        assertEquals(10, storedDays());
    }

    @Test
    public void emptyOrTooLargeSettingsInputChangesNothing() {
        // An empty field and 99999999999, which is above the int maximum of 2147483647, are both
        // rejected. The label and the stored row keep the seeded 7.
        for (String days : new String[]{"", "99999999999"}) {
            View setting = saveSetting(days);

            assertEquals("7", ((TextView) setting.findViewById(R.id.textview_cantidad_dias)).getText().toString());
            assertEquals(7, storedDays());
        }
    }

    @Test
    public void aboutUsShowsTheVersion() {
        activity = Screens.start();
        open(activity, R.id.nav_about_us);

        assertTrue(screen(activity) instanceof AboutUsFragment);
        // The version shown must be the build's VERSION_NAME, so the check follows the build
        // configuration.
        assertTrue(texts(screen(activity).getView()).contains(BuildConfig.VERSION_NAME));
    }

    @Test
    public void tappingAnAppInMoreAppsStartsTheStoreIntentForItsId() {
        activity = Screens.start();
        open(activity, R.id.nav_more_apps);
        // Position 2 in the list is expected to carry the store id held in the string
        // app_phones_dr, which the started link must end with.
        click(item(screen(activity).getView(), R.id.my_recycler_view_more_app, 2));

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + activity.getString(R.string.app_phones_dr)));
    }

    @Test
    public void shareAndSettingsInTheToolbarMenuStartTheChooserWithTheStoreLink() {
        activity = Screens.start();
        for (int menuItem : new int[]{R.id.action_share, R.id.action_settings}) {
            // Both menu items must start the same chooser, wrapping a send intent whose text is
            // the store link with this package's id.
            shadowOf(activity).clickMenuItem(menuItem);

            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("https://play.google.com/store/apps/details?id=com.belbevik.relationship.time",
                    send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
