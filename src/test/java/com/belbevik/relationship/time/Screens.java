/*
 * Test helpers that drive MainActivity the way a user would: launch it, pick navigation drawer
 * items, click, type, and read what each screen shows. Each action that changes the screen is
 * followed by idle(), which advances the main looper. AsyncTask work runs inline once launch() has
 * been called, so a test can check the result right after a step. Two more helpers insert rows
 * straight into the database, and holdsOpenDatabase() reads private fields to check whether a
 * screen still holds an open SQLiteDatabase.
 */
package com.belbevik.relationship.time;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.belbevik.relationship.time.database.NoteDataSource;
import com.belbevik.relationship.time.database.RelationShipDataSource;
import com.belbevik.relationship.time.model.NoteModel;
import com.belbevik.relationship.time.model.RelationshipModel;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a person does: starts it, opens drawer items, taps and types, and lets the
 * main looper and the screens' background loads finish in between.
 */
final class Screens {

    private Screens() {
    }

    static MainActivity start() {
        return launch().get();
    }

    /**
     * Every other helper expects an activity built here, because the inline executor and the first
     * idle() are set up only in this method.
     */
    static ActivityController<MainActivity> launch() {
        // The screens load on AsyncTasks; run them on the calling thread so every step is settled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() moves the activity through create, start, resume and visible. Screens that load
        // on an AsyncTask may still have results waiting on the looper at this point.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return app;
    }

    static void idle() {
        // Moves the main looper's clock forward 200 ms and runs every task due in that window.
        // Delayed posts of up to 200 ms are included, so short animations or posted callbacks also
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static void open(MainActivity activity, int drawerItem) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // Calls the menu item's action directly, without opening the drawer. The idle() then lets
        // the fragment transaction commit.
        navigationView.getMenu().performIdentifierAction(drawerItem, 0);
        idle();
    }

    static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void click(View root, int id) {
        click(root.findViewById(id));
    }

    /**
     * Unlike click(), this does not idle, since setText triggers no queued work a test waits on.
     */
    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static View item(View root, int recyclerId, int position) {
        RecyclerView recyclerView = root.findViewById(recyclerId);
        // This works only if the row at that position is already laid out. Otherwise no view
        // holder is returned for it.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(View root, int recyclerId) {
        return ((RecyclerView) root.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    /** The texts and hints of every TextView under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Walks the tree depth first: a TextView gives its text and then its hint, if any, and a
        // group adds its children in index order. A label with text "Name" and hint "Type here"
        // gives ["Name", "Type here"].
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
            if (((TextView) view).getHint() != null) {
                texts.add(((TextView) view).getHint().toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static <T extends Fragment> T find(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Skips fragments of the right type whose view is missing or hidden, so a screen left
            // on the back stack is not returned. Returns the first match in the manager's list, or
            // null.
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.getView().isShown()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    static Dialog dialog(MainActivity activity, String tag) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Picks the date in the open CalendarFragment (month 1 to 12) and presses OK. */
    static void pickDate(MainActivity activity, int year, int month, int day) {
        AlertDialog calendar = (AlertDialog) dialog(activity, "dialog");
        ((DatePicker) calendar.findViewById(R.id.datePicker)).updateDate(year, month - 1, day);
        click(calendar.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Whether a data source in the object's fields still holds an open SQLite database. */
    static boolean holdsOpenDatabase(Object owner) throws ReflectiveOperationException {
        // Only fields declared on the owner's own class are scanned. Those fields are matched by
        // class-name suffix, and each match's class chain is then searched for SQLiteDatabase
        // fields.
        for (Field field : owner.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            Object source = field.get(owner);
            if (source == null || !source.getClass().getName().endsWith("DataSource")) {
                continue;
            }
            for (Class<?> type = source.getClass(); type != Object.class; type = type.getSuperclass()) {
                for (Field inner : type.getDeclaredFields()) {
                    inner.setAccessible(true);
                    if (inner.getType() == SQLiteDatabase.class && ((SQLiteDatabase) inner.get(source)).isOpen()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static RelationshipModel relationship(Context context, String name, String dateToRecorder, int year) {
        RelationshipModel model = new RelationshipModel();
        model.setName(name);
        model.setDateToRecorder(dateToRecorder);
        model.setYear(year);
        model.setCreationDate("01/01/2020");
        RelationShipDataSource dataSource = new RelationShipDataSource(context);
        dataSource.open();
        // The data source is opened and stays open, and the model returned by create() is what the
        // test gets back.
        return dataSource.create(model);
    }

    static NoteModel note(Context context, int relationshipId, String detail, double value) {
        NoteModel model = new NoteModel();
        model.setRelationshipID(relationshipId);
        model.setDetail(detail);
        model.setSpendValue(value);
        model.setLocation("");
        model.setCreationDate("01/01/2020");
        NoteDataSource dataSource = new NoteDataSource(context);
        dataSource.open();
        return dataSource.create(model);
    }
}
