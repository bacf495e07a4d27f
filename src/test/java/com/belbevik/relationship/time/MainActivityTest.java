/*
 * Launches MainActivity and checks the first-launch state. The relationship list must be the
 * fragment in the container, and the action bar must carry its title. The database must already
 * hold seven seeded categories and a single settings row with a reminder lead of seven days.
 */
package com.belbevik.relationship.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belbevik.relationship.time.database.CategoryDataSource;
import com.belbevik.relationship.time.database.SettingsDataSource;
import com.belbevik.relationship.time.model.SettingsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstLaunchShowsRelationshipsAndSeedsCategoriesAndSettings() {
        // setup() drives create, start and resume, so whatever MainActivity seeds during start-up
        // has run before the assertions.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RelationshipFragment);
        assertEquals(activity.getString(R.string.menu_relationship), activity.getSupportActionBar().getTitle());
        CategoryDataSource categories = new CategoryDataSource(activity);
        categories.open();
        assertEquals(7, categories.getAll().size());
        SettingsDataSource settings = new SettingsDataSource(activity);
        settings.open();
        List<SettingsModel> rows = settings.getAll();
        // Exactly one settings row must exist after first launch, so any later read of row 0 gets
        // this one.
        assertEquals(1, rows.size());
        assertEquals(7, rows.get(0).getDaysSettings());
    }
}
