/*
 * Hosts the app's screens in content_frame and keeps app-wide objects in static fields: the setup
 * for the saved user level, the theme, billing, the open draws database and the ad container.
 * onCreate fills the database from the raw draw_data resource when it holds no draws, builds the
 * navigation list from a subset of nav_drawer_items, and opens the draws list. Notification
 * intents show a message dialog or the draws list. Refreshes post to the server's /draws path on a
 * background task, insert the returned draws, show the count, and then run a callback on the main
 * thread.
 */
package com.jallevo.uamegalot;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.educatednumbers.AdContainer;
import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.BackupManager;
import com.jallevo.educatednumbers.Billing;
import com.jallevo.educatednumbers.DrawListHost;
import com.jallevo.educatednumbers.GameSetup;
import com.jallevo.educatednumbers.GeneratorState;
import com.jallevo.educatednumbers.NetworkChecker;
import com.jallevo.educatednumbers.ServerConnection;
import com.jallevo.educatednumbers.ThemeManager;
import com.jallevo.educatednumbers.UiHelper;
import com.jallevo.educatednumbers.VersionFeatures;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;

/**
 * The app's start: builds the setup for the user's level, opens the draws database (filling it
 * from the shipped draw data when empty), and shows the screens picked from the navigation list.
 */
public class MainActivityFragment extends Activity {
    /**
     * The name under which dataSource is opened.
     */
    static final String DB_NAME = "jallevo.uamegalot.db";
    static final String SERVER = "https://lottery-stats.example";
    /** The screens of the navigation list, by their index in nav_drawer_items. */
    static final int[] SCREENS = {3, 5, 6, 7, 9};

    public static GameSetup setup;
    public static ThemeManager theme;
    /**
     * Kept across activity recreation as a static; onCreate makes one only when none exists yet.
     */
    public static Billing billing;
    /** Whether purchases can be made. */
    public static boolean purchases;
    public static SQLiteDatabase dataSource;
    public static AdContainer adContainer;
    /**
     * Set first in onCreate; the static helpers below read it, so they work only after an instance
     * has been created.
     */
    private static Context appContext;

    private GeneratorState generatorState;
    private ListView navList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before buildSetup, because getUserLevel and getVersionFeatures read
        // appContext.
        appContext = getApplicationContext();
        setContentView(R.layout.activity_main);
        setup = new GenerateSetup().buildSetup(getUserLevel(), this, getVersionFeatures());
        theme = setup.features;
        if (billing == null) {
            billing = new Billing();
        }
        purchases = true;
        adContainer = new AdContainer(this);
        // The one connection that reinsertDrawData and fetchDraws write through.
        dataSource = AppUtils.openDatabase(this, setup, DB_NAME);
        // An empty drawsnumbers table is filled from the shipped draw data.
        if (DatabaseUtils.longForQuery(dataSource, "select count(*) from drawsnumbers", null) == 0) {
            reinsertDrawData(null, null, null, null);
        }

        String[] titles = getResources().getStringArray(R.array.nav_drawer_items);
        String[] screens = new String[SCREENS.length];
        // Example: SCREENS[1] is 5, so list position 1 shows titles[5] and, through the same
        // array, opens screen 5.
        for (int i = 0; i < SCREENS.length; i++) {
            screens[i] = titles[SCREENS[i]];
        }
        navList = findViewById(R.id.navList);
        navList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, screens));
        navList.setOnItemClickListener((parent, view, position, id) -> showScreen(SCREENS[position]));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // On recreation the shown screen is restored with the saved state, so the start screen is
        // opened only on a fresh start.
        if (savedInstanceState == null) {
            showScreen(3);
        }
        // The launching intent may itself carry a notification message.
        showMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showMessage(intent);
    }

    /** A notification's message: a server message in a dialog with its link, a new draw in the draws list. */
    private void showMessage(Intent intent) {
        String json = intent.getStringExtra("jsonMessage");
        // Only the DISPLAY_MESSAGE action with a jsonMessage extra is handled; other intents do
        // nothing here.
        if ("com.jallevo.uamegalot.DISPLAY_MESSAGE".equals(intent.getAction()) && json != null) {
            // If parsing fails, the empty object stays. Its optBoolean gives false, so a malformed
            // message opens the draws list.
            JSONObject message = new JSONObject();
            try {
                message = new JSONObject(json);
            } catch (org.json.JSONException e) {
                AppUtils.log("MainActivityFragment message", e.toString());
            }
            // A dialog appears only when isMessage is true and isDraw is false; any other message
            // opens the draws list.
            if (message.optBoolean("isMessage") && !message.optBoolean("isDraw")) {
                UiHelper.showMessageDialog(this, message.optString("messageTitle"), message.optString("messageBody") + "\n" + message.optString("messageURL"),
                        R.drawable.logo_smal_notificationl, getString(R.string.wordAcceptValueWindowButton));
            } else {
                showScreen(3);
            }
        }
    }

    void showScreen(int screen) {
        // Screen 3, and any value without its own case, opens the draws list.
        Fragment fragment = screen == 5 ? new AllocationsFragment() : screen == 6 ? new CombinationsFragment()
                : screen == 7 ? new UserSharedNumbersFragment() : screen == 9 ? new DataInfoFragment() : new DrawsListFragment();
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        navList.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button toggles the navigation list; picking a screen hides it again.
            navList.setVisibility(navList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Shows the screen's title; the info bar line is cleared unless the screen keeps it. */
    public void setCurrentScreen(int screen, boolean clearInfoBar) {
        // screen is an index into nav_drawer_items, the same numbering SCREENS and showScreen use.
        getActionBar().setTitle(getResources().getStringArray(R.array.nav_drawer_items)[screen]);
        if (clearInfoBar) {
            getInfoBar().setVisibility(View.GONE);
        }
    }

    public TextView getInfoBar() {
        return findViewById(R.id.infoBar);
    }

    public static void logScreen(Context context, String screenName) {
        AppUtils.log("screen", screenName);
    }

    public static int getUserLevel() {
        // Without a saved level the user counts as level 1.
        return AppUtils.prefs(appContext).getInt("savedUserLevel", 1);
    }

    public static String getAppVersion() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name is returned when the package lookup fails.
            return "";
        }
    }

    public static VersionFeatures getVersionFeatures() {
        return new VersionFeatures(getAppVersion(), appContext.getColor(R.color.screenBackground), appContext.getColor(R.color.premiumBackground));
    }

    public static boolean isOnline() {
        return new NetworkChecker(appContext).isConnected();
    }

    public static boolean isRegistered() {
        // Registered means a registration id has been stored in the settings.
        return getRegistrationId() != null;
    }

    public static String getRegistrationId() {
        return AppUtils.prefs(appContext).getString("registrationId", null);
    }

    public GeneratorState getGeneratorState() {
        // Created on first use and kept for this activity instance; applyRange writes into the
        // same object.
        if (generatorState == null) {
            generatorState = new GeneratorState();
        }
        return generatorState;
    }

    /** Keeps the picked number range for the generator. */
    public void applyRange(int from, int to, int level) {
        GeneratorState state = getGeneratorState();
        state.rangeFrom = from;
        state.rangeTo = to;
        state.rangeLevel = level;
    }

    /** Closes the navigation before the purchase screen opens over the screen. */
    public void beforePurchase() {
        navList.setVisibility(View.GONE);
        logScreen(this, "purchase");
    }

    /**
     * Writes the draw data shipped with the app, one draw a line in insertDraw's layout, into the
     * app's database. Every caller passes nulls, so the arguments are not read.
     */
    public void reinsertDrawData(SQLiteDatabase db, InputStream data, View dataInfoView, Runnable done) {
        DrawDatabaseWriter writer = new DrawDatabaseWriter(dataSource);
        // One transaction covers every line. It is marked successful only after the whole file is
        // read, so an IOException rolls back every insert from this call.
        dataSource.beginTransaction();
        try (BufferedReader lines = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.draw_data), StandardCharsets.UTF_8))) {
            for (String line = lines.readLine(); line != null; line = lines.readLine()) {
                // Blank lines are skipped. The -1 limit keeps trailing empty fields, so "a;b;;"
                // still gives four fields.
                if (!line.isEmpty()) {
                    writer.insertDraw(line.split(";", -1));
                }
            }
            dataSource.setTransactionSuccessful();
        } catch (IOException e) {
            AppUtils.log("MainActivityFragment reinsertDrawData", e.toString());
        } finally {
            dataSource.endTransaction();
        }
    }

    /** Fetches the draws after the newest saved one, then refreshes the data info and its buttons. */
    public void updateFromInternet(final Activity activity, final BackupManager manager, final Button backup, final Button restore, final Button delete) {
        // ifnull turns an empty table into "", which is sent as the after value.
        String newest = DatabaseUtils.stringForQuery(dataSource, "select ifnull(max(draw_date), '') from drawsnumbers", null);
        fetchDraws(newest, () -> {
            // Runs on the main thread after the inserts, so the buttons and the info see the new
            // draws.
            manager.initButtons(backup, restore, delete);
            BackupManager.showDataInfo(activity, (View) backup.getParent(), SERVER, getAppVersion());
        });
    }

    /** Fetches the draws after the last listed one, then reloads the list. */
    public void checkRemoteForNewDraw(Activity activity, String lastDraw, View rootView, boolean statsEnabled) {
        // A missing last draw is sent as "".
        fetchDraws(lastDraw == null ? "" : lastDraw, () -> {
            Fragment shown = getFragmentManager().findFragmentById(R.id.content_frame);
            // Reloads only when the screen shown in content_frame implements DrawListHost;
            // otherwise the new draws wait for the next load.
            if (shown instanceof DrawListHost) {
                ((DrawListHost) shown).reloadDraws();
            }
        });
    }

    /** Stores the server's draws after the date, marking the draw data as refreshing meanwhile. */
    private void fetchDraws(final String after, final Runnable done) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected void onPreExecute() {
                // Set on the main thread before the request starts and cleared in onPostExecute,
                // so it marks exactly the time the fetch is running.
                GenerateSetup.isRefreshing = true;
            }

            @Override
            protected Integer doInBackground(Void... none) {
                // Runs off the main thread, since the connection blocks for up to its ten-second
                // timeouts.
                JSONObject reply = ServerConnection.postForJson(MainActivityFragment.this, SERVER + "/draws", "after=" + after);
                // A null reply, from a failed request or a non-OK status, counts as zero new
                // draws.
                JSONArray draws = reply == null ? new JSONArray() : reply.optJSONArray("draws");
                // Draws are written one by one through the shared connection, with no transaction
                // around the loop.
                DrawDatabaseWriter writer = new DrawDatabaseWriter(dataSource);
                for (int i = 0; i < draws.length(); i++) {
                    writer.insertDrawFromJson(draws.optJSONObject(i));
                }
                return draws.length();
            }

            @Override
            protected void onPostExecute(Integer count) {
                GenerateSetup.isRefreshing = false;
                // The number of draws received is formatted into the newDraws pattern.
                Toast.makeText(MainActivityFragment.this, MessageFormat.format(getString(R.string.newDraws), count), Toast.LENGTH_LONG).show();
                // The callback runs last, after the refreshing flag is cleared and the toast has
                // been shown.
                done.run();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
