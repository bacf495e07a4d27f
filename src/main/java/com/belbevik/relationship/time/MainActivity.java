/*
 * Hosts the navigation drawer and swaps one fragment at a time into a single container, seeding
 * the database on the first launch. onCreate builds the toolbar and drawer, opens the settings and
 * category data sources, and then firstTime uses a SharedPreferences flag to insert seven expense
 * categories and one settings row. Drawer clicks go through onNavigationItemSelected to
 * displayView, which replaces the container fragment and sets the action bar title. onStart and
 * onStop bracket an App Indexing view action on a GoogleApiClient, and onDestroy closes both data
 * sources. The options menu opens a share chooser.
 */
package com.belbevik.relationship.time;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.belbevik.myprojectslist.MoreAppFragment;
import com.belbevik.relationship.time.database.CategoryDataSource;
import com.belbevik.relationship.time.database.SettingsDataSource;
import com.belbevik.relationship.time.interfaces.DataBaseAble;
import com.belbevik.relationship.time.model.CategoryModel;
import com.belbevik.relationship.time.model.SettingsModel;
import com.belbevik.relationship.time.service.SimpleService;
import com.belbevik.relationship.time.util.Category;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity implements DataBaseAble,  NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = "MainActivity";
    private GoogleApiClient client;
    public static final boolean DEVELOPMENT_MODE = false;
    private SettingsDataSource dataSourceSettings;
    private CategoryDataSource categoryDataSource;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The application context outlives this activity, so the data sources built from it do not
        // hold the activity itself.
        mContext = getApplicationContext();

        setToolbar();
        // setUpDataBase must run before firstTime, because firstTime writes through both data
        // source fields; in the other order they would still be null.
        setUpDataBase();
        firstTime();
        // Only on a fresh start: after recreation the FragmentManager restores the fragment that
        // was showing, and calling displayView here would reset the screen to the relationship
        // view.
        if (savedInstanceState == null) displayView(R.id.nav_relationship);
        // Client for the App Indexing API
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /** Check if this is the first time */
    private void firstTime() {
        final String PREFS_NAME = "MyPrefsFile";
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The flag defaults to true when it is absent, so this branch runs on the first launch and
        // again after the app's data is cleared.
        if (settings.getBoolean("my_first_time", true)) {
            //the app is being launched for first time, do something
            setUpFirstTImeCategory();
            // One settings row with a days value of 7 is stored.
            SettingsModel model = new SettingsModel();
            model.setDaysSettings(7);
            dataSourceSettings.create(model);
            // The flag is written false only after the categories and the settings row, so a
            // process that dies before that point seeds everything again on the next launch.
            Log.d("Comments", "First time");
            // record the fact that the app has been started at least once
            settings.edit().putBoolean("my_first_time", false).commit();
        }
    }

    @Override
    public void setUpDataBase() {
        // Both connections stay open until onDestroy. The category one is the exception: it is
        // closed after first-time seeding.
        dataSourceSettings = new SettingsDataSource(mContext);
        dataSourceSettings.open();
        categoryDataSource = new CategoryDataSource(mContext);
        categoryDataSource.open();
    }

    /**
     * Each of the seven categories is a new CategoryModel with a localized name from string
     * resources, and its type is stored as the enum name of EXPENSES.
     */
    private void setUpFirstTImeCategory() {
        try{
            CategoryModel cm = new CategoryModel();
            cm.setCategory(getString(R.string.category_cinema));
            cm.setType(Category.EXPENSES.name());
            categoryDataSource.create(cm);

            cm = new CategoryModel();
            cm.setCategory(getString(R.string.category_lunch));
            cm.setType(Category.EXPENSES.name());
            categoryDataSource.create(cm);

            cm = new CategoryModel();
            cm.setCategory(getString(R.string.category_dinner));
            cm.setType(Category.EXPENSES.name());
            categoryDataSource.create(cm);

            cm = new CategoryModel();
            cm.setCategory(getString(R.string.category_shopping));
            cm.setType(Category.EXPENSES.name());
            categoryDataSource.create(cm);

            cm = new CategoryModel();
            cm.setCategory(getString(R.string.category_hotel));
            cm.setType(Category.EXPENSES.name());
            categoryDataSource.create(cm);

            cm = new CategoryModel();
            cm.setCategory(getString(R.string.category_gift));
            cm.setType(Category.EXPENSES.name());
            categoryDataSource.create(cm);

            cm = new CategoryModel();
            cm.setCategory(getString(R.string.category_other));
            cm.setType(Category.EXPENSES.name());
            categoryDataSource.create(cm);
            // The category connection is closed here only on the first-launch path. On later
            // launches it stays open from setUpDataBase until onDestroy.
            categoryDataSource.close();
        }catch (Exception e){
            // The exception is logged and swallowed, so rows created before the failure stay, and
            // firstTime still marks the first launch as done.
            Log.e(TAG,e.getMessage(), e);
        }
    }

    /** Start the simple notification setting */
    private void startService(){
        startService(new Intent(this, SimpleService.class));
        // This schedule a notification alarm
        ScheduleClient scheduleClient = new ScheduleClient(this);
        scheduleClient.doBindService();

        // Create a new notification
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, 1);
        c.set(Calendar.YEAR, 2016);
        c.set(Calendar.DAY_OF_MONTH, 24);
        c.set(Calendar.HOUR_OF_DAY, 11);
        c.set(Calendar.MINUTE, 45);
        c.set(Calendar.SECOND, 0);

        scheduleClient.setAlarmForNotification(c);
        // Notify the user what they just did
        Toast.makeText(this, "Notification set for: " + c.getTime(),Toast.LENGTH_SHORT).show();
        System.out.println("Starting service");
    }

    /** Stop previous notifications */
    private void stopService(){
        stopService(new Intent(this, SimpleService.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to opening and closing the drawer; the two
        // strings are the accessibility descriptions for those states.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState matches the icon to the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Drawer item clicks are routed to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            // action_settings has no body of its own, so it falls through and opens the same share
            // chooser as action_share.
            case R.id.action_settings:
            case R.id.action_share:
                shareIt();
                return true;
            default:
                // Any other item, such as Up, goes to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        displayView(id);
        // Returning true shows the clicked item as selected in the NavigationView.
        return true;
    }

    /**
     * Builds one transaction per call: each known id replaces the container with a new fragment
     * instance and picks a matching title. The transaction is not added to the back stack, so Back
     * leaves the activity instead of returning to the previous drawer screen. An unknown id
     * commits an empty transaction, and the title falls back to the app name.
     */
    private void displayView(int viewId) {
        // Handle navigation view item clicks here.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        String title  = getString(R.string.app_name);
        switch (viewId) {
            // Home only shows a toast: the transaction stays empty, and the title still resets to
            // the app name.
            case android.R.id.home:
                Toast.makeText(this,"Back from fragment",Toast.LENGTH_SHORT).show();
                break;

            case R.id.nav_relationship:
                // Handle the relationship action.
                transaction.replace(R.id.container, new RelationshipFragment()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                title = getString(R.string.menu_relationship);
                break;

            case R.id.nav_possible:
                // Handle the possible action.
                transaction.replace(R.id.container, new PossibleFragment()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                title = getString(R.string.menu_possible);
                break;

            case R.id.nav_relationship_ended:
                // Handle the ended action.
                transaction.replace(R.id.container, new RelationshipsEndedFragment()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                title = getString(R.string.menu_relationship_ended);
                break;

            case R.id.nav_expenses:
                // Handle the expenses action.
                transaction.replace(R.id.container, new ExpensesFragment()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                title = getString(R.string.menu_expenses);
                break;

            case R.id.nav_more_apps:
                // Handle the more apps actions.
                transaction.replace(R.id.container, new MoreAppFragment()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                title = getString(R.string.menu_more_apps);
                break;

            case  R.id.nav_setting:
                // Handle the settings actions.
                transaction.replace(R.id.container,new SettingFragment()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                title = getString(R.string.menu_setting);
                break;

            case R.id.nav_about_us:
                // Handle the about us actions.
                transaction.replace(R.id.container,new AboutUsFragment()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                title = getString(R.string.menu_about_us);
                break;
        }

        System.out.println("Commit...");
        // commit schedules the change on the main thread rather than applying it at once.
        transaction.commit();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is closed after every call, including a home or unknown id.
        drawer.closeDrawer(GravityCompat.START);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Each Up press requests two pops from the fragment back stack. popBackStack is
        // asynchronous and does nothing when the stack is empty.
        getSupportFragmentManager().popBackStack();
        getSupportFragmentManager().popBackStack();
        return true;
    }

    /**
     * Shows the Up arrow in the action bar; pressing it is handled by onSupportNavigateUp.
     */
    public void showUpButton(){
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        onStartIndex();
    }

    /** Connect the client and start the App Indexing view action */
    private void onStartIndex(){
        // The client is connected here and disconnected in onStopIndex, so each start of the view
        // action has a matching end while the activity is visible.
        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Main Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.belbevik.relationship.time/http/host/path")
        );
        // The end call in onStopIndex builds an action with the same type, title and URIs, so that
        // it closes this same action.
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    /** End the App Indexing view action and disconnect the client */
    private void onStopIndex() {
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Main Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.belbevik.relationship.time/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        // Disconnecting comes after end, so the end request is issued while the client is still
        // connected.
        client.disconnect();
    }

    @Override
    public void onStop() {
        super.onStop();
        onStopIndex();
    }

    @Override
    protected void onDestroy() {
        // Closes the connections opened in setUpDataBase.
        dataSourceSettings.close();
        // Both data sources opened in setUpDataBase are closed before the activity is torn down.
        categoryDataSource.close();
        super.onDestroy();
    }

    private void shareIt(){
        // The subject is the app name, and the body is the store listing link.
        Intent intentShare = shareIt(getResources().getString(R.string.app_name),
                "https://play.google.com/store/apps/details?id=com.belbevik.relationship.time");
        if(intentShare != null){
            startActivity(intentShare);
        }
    }

    /**
     * Builds an ACTION_SEND chooser for plain text with the given subject and body, without
     * starting it. The caller decides whether to start it. The chooser title is a fixed English
     * string.
     */
    public Intent shareIt(String shareSubject, String shareBody ){
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        String shareVia = "Share Via";
        Intent result = Intent.createChooser(sharingIntent, shareVia);
        return result;
    }
}
