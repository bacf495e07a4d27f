/*
 * Tests the relationship list and the record screen used to add and edit. It also covers the
 * profile page with its notes tab, and the break-up, delete and ended-list flows. Each test starts
 * the app, then seeds rows through Screens helpers or types into the record screen. It moves
 * between screens with drawer items and list taps. It then checks both the fragment on screen and
 * the rows read back through RelationShipDataSource. Start dates are built from THIS_YEAR, so the
 * expected anniversary of 15/06 this year holds whichever year the tests run in.
 */
package com.belbevik.relationship.time;

import static com.belbevik.relationship.time.Screens.click;
import static com.belbevik.relationship.time.Screens.count;
import static com.belbevik.relationship.time.Screens.dialog;
import static com.belbevik.relationship.time.Screens.find;
import static com.belbevik.relationship.time.Screens.item;
import static com.belbevik.relationship.time.Screens.open;
import static com.belbevik.relationship.time.Screens.pickDate;
import static com.belbevik.relationship.time.Screens.screen;
import static com.belbevik.relationship.time.Screens.texts;
import static com.belbevik.relationship.time.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belbevik.relationship.time.database.NoteDataSource;
import com.belbevik.relationship.time.database.RelationShipDataSource;
import com.belbevik.relationship.time.model.RelationshipModel;
import com.belbevik.relationship.time.util.ConstantsRelationship;
import com.belbevik.relationship.time.util.ImageUtil;
import com.belbevik.relationship.time.util.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RelationshipsTest {

    /**
     * Read once when the class loads; seeded start dates lie three years before it.
     */
    private static final int THIS_YEAR = Calendar.getInstance().get(Calendar.YEAR);

    private RelationShipDataSource relationships(MainActivity activity) {
        RelationShipDataSource dataSource = new RelationShipDataSource(activity);
        // Returned already open and not closed here, so each call opens a fresh data source.
        dataSource.open();
        return dataSource;
    }

    /** Starts the app with one relationship and opens its profile from the list. */
    private MainActivity openProfile(String name) {
        MainActivity activity = Screens.start();
        // Starts on 15 June three years back with one note, Flowers, so the profile has a date row
        // and a note to show.
        RelationshipModel model = Screens.relationship(activity, name, "15/06/" + (THIS_YEAR - 3), 3);
        Screens.note(activity, model.getId(), "Flowers", 5);
        open(activity, R.id.nav_relationship);
        click(item(screen(activity).getView(), R.id.my_recycler_view_relationship, 0));
        return activity;
    }

    /** Opens RecordFragment with the list's floating button and types the name. */
    private View record(MainActivity activity, String name) {
        // The floating button puts RecordFragment in the container, so screen(activity) now gives
        // the record form.
        click(screen(activity).getView(), R.id.addRelationShip);
        View record = screen(activity).getView();
        type(record, R.id.edit_name, name);
        return record;
    }

    @Test
    public void addingARelationshipPutsItInTheListWithItsNextAnniversary() {
        MainActivity activity = Screens.start();
        View record = record(activity, "Ana");
        type(record, R.id.edit_phone, "555 0101");
        click(record, R.id.text_date_to_recorder);
        // A start of 15 June three years back must be stored as a count of 3. The profile must
        // then show 15/06 of this year.
        pickDate(activity, THIS_YEAR - 3, 6, 15);
        click(record, R.id.save_button);

        View list = screen(activity).getView();
        assertTrue(screen(activity) instanceof RelationshipFragment);
        assertEquals(1, count(list, R.id.my_recycler_view_relationship));
        assertTrue(texts(item(list, R.id.my_recycler_view_relationship, 0)).contains("Ana"));
        RelationshipModel saved = relationships(activity).getRelationShip(Status.RELATIONSHIP).get(0);
        // getYear holds the count of years since the start date, 3 here, not a calendar year.
        assertEquals(3, saved.getYear());

        click(item(list, R.id.my_recycler_view_relationship, 0));
        List<String> profile = texts(find(activity, ProfileFragment.class).getView());
        assertTrue(profile.contains("555 0101"));
        assertTrue(profile.contains("15/06/" + THIS_YEAR));
    }

    @Test
    public void eachCardShowsItsStoredPhotoOrTheHeart() throws Exception {
        MainActivity activity = Screens.start();
        // A null start date is enough, since only the card icons are compared.
        RelationshipModel withPhoto = Screens.relationship(activity, "Ana", null, 1);
        Screens.relationship(activity, "Bea", null, 1);
        // The 4 by 4 bitmap is saved under Ana's id in the relationship directory. Ana's card must
        // show it, while Bea, with no saved image, shows the heart drawable.
        ImageUtil.saveImage(activity, ConstantsRelationship.DIRECTORY.RELATIONSHIP, String.valueOf(withPhoto.getId()),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        open(activity, R.id.nav_relationship);

        View list = screen(activity).getView();
        ImageView photo = item(list, R.id.my_recycler_view_relationship, 0).findViewById(R.id.iconId);
        ImageView heart = item(list, R.id.my_recycler_view_relationship, 1).findViewById(R.id.iconId);
        // The drawable shadow records the resource a drawable was created from, which tells the
        // heart apart from the stored photo.
        assertEquals(R.drawable.heart, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertNotEquals(R.drawable.heart, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anEmptyNameSavesNothing() {
        MainActivity activity = Screens.start();
        // A name of two spaces counts as empty. The form stays up, the name field shows an error
        // and no row is written.
        View record = record(activity, "  ");
        click(record, R.id.save_button);

        assertTrue(screen(activity) instanceof RecordFragment);
        assertNotNull(((EditText) record.findViewById(R.id.edit_name)).getError());
        assertTrue(relationships(activity).getAllRelationShip().isEmpty());
    }

    @Test
    public void theListClosesItsDatabaseWhenATapLeavesItAndReloadsOnBack() throws Exception {
        MainActivity activity = Screens.start();
        Screens.relationship(activity, "Bea", "15/06/" + (THIS_YEAR - 3), 3);
        open(activity, R.id.nav_relationship);
        Fragment list = screen(activity);
        // The list must hold an open database while shown and release it once a tap opens the
        // profile.
        assertTrue(Screens.holdsOpenDatabase(list));
        click(item(list.getView(), R.id.my_recycler_view_relationship, 0));
        assertFalse(Screens.holdsOpenDatabase(list));

        activity.onBackPressed();
        Screens.idle();
        // Back must bring back the same fragment instance, which must reload its card after having
        // closed the database.
        assertSame(list, screen(activity));
        assertTrue(texts(item(list.getView(), R.id.my_recycler_view_relationship, 0)).contains("Bea"));
    }

    @Test
    public void aTapShowsTheProfileRowsAndTheNotesTab() {
        MainActivity activity = openProfile("Bea");

        // A tap puts PageViewFragment in the container, and both ProfileFragment and NoteFragment
        // can be found from the activity.
        assertTrue(screen(activity) instanceof PageViewFragment);
        List<String> profile = texts(find(activity, ProfileFragment.class).getView());
        assertTrue(profile.contains("Bea"));
        assertTrue(profile.contains("15/06/" + THIS_YEAR));
        assertTrue(profile.contains("Flowers"));
        assertNotNull(find(activity, NoteFragment.class));
    }

    @Test
    public void editChangesTheRelationshipAndTheProfile() {
        MainActivity activity = openProfile("Bea");
        // Edit must open the record form filled from the relationship. Saving then returns to
        // PageViewFragment rather than the list.
        click(find(activity, ProfileFragment.class).getView(), R.id.edit_button);
        View record = screen(activity).getView();
        assertEquals("Bea", ((EditText) record.findViewById(R.id.edit_name)).getText().toString());
        type(record, R.id.edit_name, "Beatriz");
        type(record, R.id.edit_place, "Madrid");
        click(record, R.id.save_button);

        assertTrue(screen(activity) instanceof PageViewFragment);
        List<RelationshipModel> all = relationships(activity).getAllRelationShip();
        // Still a single row, so editing updates the existing relationship instead of inserting a
        // second one.
        assertEquals(1, all.size());
        assertEquals("Beatriz", all.get(0).getName());
        assertEquals("Madrid", all.get(0).getPlace());
        List<String> profile = texts(find(activity, ProfileFragment.class).getView());
        assertTrue(profile.contains("Beatriz"));
        assertTrue(profile.contains("Madrid"));
    }

    @Test
    public void breakUpMovesItToEnded() {
        MainActivity activity = openProfile("Bea");
        // After break-up the row must leave the active list and appear as the only card in the
        // ended list.
        click(find(activity, ProfileFragment.class).getView(), R.id.break_up_button);

        open(activity, R.id.nav_relationship);
        assertEquals(0, count(screen(activity).getView(), R.id.my_recycler_view_relationship));
        open(activity, R.id.nav_relationship_ended);
        View ended = screen(activity).getView();
        assertEquals(1, count(ended, R.id.my_recycler_view_ended));
        assertTrue(texts(item(ended, R.id.my_recycler_view_ended, 0)).contains("Bea"));
    }

    @Test
    public void deleteRemovesItAndItsNotesAndGoesBackToTheList() {
        MainActivity activity = openProfile("Bea");
        // The id is read before deleting, so the note lookup can still use it once the
        // relationship row is gone.
        int id = relationships(activity).getAllRelationShip().get(0).getId();
        click(find(activity, ProfileFragment.class).getView(), R.id.delete_button);

        assertTrue(screen(activity) instanceof RelationshipFragment);
        assertEquals(0, count(screen(activity).getView(), R.id.my_recycler_view_relationship));
        assertTrue(relationships(activity).getAllRelationShip().isEmpty());
        NoteDataSource notes = new NoteDataSource(activity);
        notes.open();
        // No note may remain for the deleted id, which getRowByRelationshipId reports as null.
        assertNull(notes.getRowByRelationshipId(id));
        // Back does not return to the deleted profile.
        activity.onBackPressed();
        Screens.idle();
        assertFalse(screen(activity) instanceof PageViewFragment);
    }

    @Test
    public void aTapInEndedShowsTheDetailPopupWithItsName() {
        MainActivity activity = Screens.start();
        RelationshipModel model = Screens.relationship(activity, "Carla", "01/02/" + (THIS_YEAR - 1), 1);
        // Setting the status on the model and calling updateStatus moves Carla to the ended list
        // without going through the profile.
        model.setStatus(Status.BREAK_UP.getValue());
        relationships(activity).updateStatus(model);
        open(activity, R.id.nav_relationship_ended);
        click(item(screen(activity).getView(), R.id.my_recycler_view_ended, 0));

        Dialog detail = dialog(activity, "detail");
        assertTrue(texts(detail.findViewById(R.id.lbl_have_relationship_result)).contains("Carla"));
        // For a start of 01/02 one year back, the popup must show 01/02 of this year.
        assertTrue(texts(detail.findViewById(R.id.lbl_next_anniversary)).contains("01/02/" + THIS_YEAR));
        // Close reports to the target fragment that the ended list set.
        click(((AlertDialog) detail).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(detail.isShowing());
    }
}
