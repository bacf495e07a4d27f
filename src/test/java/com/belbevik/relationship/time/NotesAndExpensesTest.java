/*
 * Drives a relationship's Notes tab and the Expenses screen through the real views. It seeds a
 * relationship and notes in the database, moves between screens with drawer items and list taps,
 * and fills the record-note dialog. It then checks both the stored rows and the cards the lists
 * show. openNotes sets the app, activity and relationship fields that storedNotes, recordNote and
 * the assertions read, so every notes test calls it first. The lifecycle test checks that each
 * fragment and adapter that holds a database lets it go when the activity is destroyed.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.belbevik.relationship.time.database.NoteDataSource;
import com.belbevik.relationship.time.model.RelationshipModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotesAndExpensesTest {

    /**
     * Kept so a test can drive the activity through destroy; activity is taken from it.
     */
    private ActivityController<MainActivity> app;
    private MainActivity activity;
    /**
     * Its id ties the seeded notes to the page that is opened and is the key storedNotes queries
     * by.
     */
    private RelationshipModel relationship;

    /** Starts the app with one relationship, opens it and selects its Notes tab. */
    private View openNotes(double... values) {
        app = Screens.launch();
        activity = app.get();
        relationship = Screens.relationship(activity, "Ana", "15/06/2020", 1);
        // Each value becomes one stored note named Lunch out, so openNotes(9.0) leaves one card on
        // the tab and openNotes() leaves none.
        for (double value : values) {
            Screens.note(activity, relationship.getId(), "Lunch out", value);
        }
        open(activity, R.id.nav_relationship);
        // Tapping the first card opens the relationship's page, where tab 1 is Notes. Screens.idle
        // runs after the tab switch and before NoteFragment is looked up.
        click(item(screen(activity).getView(), R.id.my_recycler_view_relationship, 0));
        ((TabLayout) screen(activity).getView().findViewById(R.id.tabs)).getTabAt(1).select();
        Screens.idle();
        return find(activity, NoteFragment.class).getView();
    }

    private List<?> storedNotes() {
        // Reads the notes straight from the database, so assertions see what was written, not what
        // the list shows.
        NoteDataSource notes = new NoteDataSource(activity);
        notes.open();
        return notes.getAllById(relationship.getId());
    }

    /** Opens RecordNoteFragment with the Notes tab's add button and types the detail. */
    private Dialog recordNote(View notes, String detail) {
        click(notes, R.id.add_button);
        // The note form lives in a dialog window, so its fields are reached through the decor view
        // rather than through the Notes tab's view.
        Dialog record = dialog(activity, "record_note_dialog");
        type(record.getWindow().getDecorView(), R.id.note_detail, detail);
        return record;
    }

    @Test
    public void aNoteAddedThroughTheDialogShowsInTheNotesTabWithItsCategory() {
        View notes = openNotes();
        Dialog record = recordNote(notes, "Dinner at eight");
        click(record.findViewById(R.id.edit_note_date));
        // pickDate takes a one-based month, as the field showing 14/02/2024 for month 2 proves.
        pickDate(activity, 2024, 2, 14);
        assertEquals("14/02/2024", ((EditText) record.findViewById(R.id.edit_note_date)).getText().toString());
        // The spinner holds the seeded expense categories: Cinema, Lunch, Dinner, ...
        ((Spinner) record.findViewById(R.id.spinner_category)).setSelection(2);
        // With index 2 selected in the spinner and value 30.5 typed, the saved card's category
        // reads Dinner.
        type(record.getWindow().getDecorView(), R.id.edit_insert_value, "30.5");
        click(record.findViewById(R.id.record_note_button));

        // A valid note closes the dialog, writes one row and adds one card. That card holds both
        // the typed detail and the chosen category name.
        assertFalse(record.isShowing());
        assertEquals(1, storedNotes().size());
        assertEquals(1, count(notes, R.id.my_recycler_view_note));
        List<String> card = texts(item(notes, R.id.my_recycler_view_note, 0));
        assertTrue(card.contains("Dinner at eight"));
        assertTrue(card.contains("Dinner"));
    }

    @Test
    public void aBlankDetailOrValueShowsTheFieldErrorAndSavesNothing() {
        // A detail of only spaces counts as blank. The dialog stays open, the detail field gets an
        // error and no row is written.
        Dialog record = recordNote(openNotes(), "   ");
        click(record.findViewById(R.id.record_note_button));

        assertTrue(record.isShowing());
        assertNotNull(((EditText) record.findViewById(R.id.note_detail)).getError());
        assertTrue(storedNotes().isEmpty());

        // Once the detail is filled in, an empty value is rejected the same way, with its own
        // field error and still no row.
        type(record.getWindow().getDecorView(), R.id.note_detail, "Lunch");
        type(record.getWindow().getDecorView(), R.id.edit_insert_value, "");
        click(record.findViewById(R.id.record_note_button));

        assertTrue(record.isShowing());
        assertNotNull(((EditText) record.findViewById(R.id.edit_insert_value)).getError());
        assertTrue(storedNotes().isEmpty());
    }

    @Test
    public void aCardReusedForANoteWithoutLocationDropsTheFormerLocation() {
        // The seeded note without a location sits at position 0, and the new Picnic note with
        // location Park lands at position 1.
        View notes = openNotes(9.0);
        Dialog record = recordNote(notes, "Picnic");
        type(record.getWindow().getDecorView(), R.id.edit_location, "Park");
        click(record.findViewById(R.id.record_note_button));

        RecyclerView list = notes.findViewById(R.id.my_recycler_view_note);
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(1);
        assertTrue(texts(card.itemView).contains("Location: Park"));
        // As when the list recycles the card for the first note, which has no location.
        list.getAdapter().bindViewHolder(card, 0);
        // Rebinding the Park card to position 0 must clear the location line; otherwise the reused
        // view would still show Park under Lunch out.
        assertTrue(texts(card.itemView).contains("Lunch out"));
        assertFalse(texts(card.itemView).contains("Location: Park"));
    }

    @Test
    public void aCardsDeleteRemovesItsNote() {
        View notes = openNotes(9.0);
        assertEquals(1, count(notes, R.id.my_recycler_view_note));
        // The delete control sits inside the card, so the click goes to that child of item 0, not
        // the card itself.
        click(item(notes, R.id.my_recycler_view_note, 0), R.id.delete_note);

        assertTrue(storedNotes().isEmpty());
        // Deleting must update both the database and the adapter, so the card count drops to zero
        // without reopening the tab.
        assertEquals(0, count(notes, R.id.my_recycler_view_note));
    }

    @Test
    public void notesAndExpensesCloseTheirDatabasesWhenTheAppCloses() throws Exception {
        View notes = openNotes(9.0);
        NoteFragment noteFragment = find(activity, NoteFragment.class);
        Object noteCards = ((RecyclerView) notes.findViewById(R.id.my_recycler_view_note)).getAdapter();
        open(activity, R.id.nav_expenses);
        Fragment expenses = screen(activity);
        Object expenseCards = ((RecyclerView) expenses.getView().findViewById(R.id.my_recycler_view_expenses)).getAdapter();
        // Four owners are checked: the notes fragment, its adapter, the expenses fragment and its
        // adapter. Each must hold an open database while its screen is up.
        List<Object> owners = Arrays.asList(noteFragment, noteCards, expenses, expenseCards);
        for (Object owner : owners) {
            assertTrue(Screens.holdsOpenDatabase(owner));
        }

        // Destroying through the controller runs the teardown, after which none of the four may
        // still hold an open database. The simple class name in the failure message shows which
        // one kept it.
        app.destroy();
        for (Object owner : owners) {
            assertFalse(owner.getClass().getSimpleName(), Screens.holdsOpenDatabase(owner));
        }
    }

    @Test
    public void expensesShowOneCardPerRelationshipWithNotesAndItsTotal() {
        activity = Screens.start();
        RelationshipModel ana = Screens.relationship(activity, "Ana", "15/06/2020", 1);
        Screens.note(activity, ana.getId(), "Cinema", 12.5);
        Screens.note(activity, ana.getId(), "Popcorn", 7.5);
        // Bea has no notes, so she gets no card; only relationships with at least one note appear.
        Screens.relationship(activity, "Bea", "15/06/2021", 1);
        open(activity, R.id.nav_expenses);

        View expenses = screen(activity).getView();
        assertEquals(1, count(expenses, R.id.my_recycler_view_expenses));
        View card = item(expenses, R.id.my_recycler_view_expenses, 0);
        // Title, two notes, the line and the total.
        assertEquals(5, ((ViewGroup) ((ViewGroup) card.findViewById(R.id.linear_main)).getChildAt(0)).getChildCount());
        List<String> texts = texts(card);
        assertTrue(texts.contains("Ana"));
        assertTrue(texts.contains("$ 12.5"));
        assertTrue(texts.contains("$ 7.5"));
        // The card total sums the notes: 12.5 plus 7.5 shows as $ 20.0, with each amount written
        // as a double after a dollar sign.
        assertTrue(texts.contains("$ 20.0"));
    }
}
