/*
 * Base class for the app's Robolectric tests. Before each test it makes AsyncTask work run on the
 * calling thread, clears the refresh flag and points the app's saved serverUrl preference at a
 * local server process. Its helpers start the main activity, drain the main looper after each user
 * action, and read or rewrite the database the activity keeps in MainActivityFragment.dataSource.
 * Helpers that use activity need start() to have run first.
 */
package com.jallevo.uamegalot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallevo.educatednumbers.AppUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/** Runs the app as a user would, with background work run at once and the servers' stand-in started. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The README's start command gives a running stand-in's address; otherwise one is started. */
    private static String serverUrl = System.getProperty("serverUrl");
    MainActivityFragment activity;

    @Before
    public void runBackgroundWorkAtOnce() throws IOException {
        // Runnable::run as the executor runs each AsyncTask body at once on the calling thread, so
        // its database changes are in place when the click or menu call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The flag is static, so a value left by an earlier test in the same JVM would otherwise
        // carry over.
        GenerateSetup.isRefreshing = false;
        AppUtils.prefs(RuntimeEnvironment.getApplication()).edit().putString("serverUrl", server()).commit();
    }

    /** The servers' stand-in, started once for the whole run as the README starts it. */
    static synchronized String server() throws IOException {
        if (serverUrl == null) {
            // Port 0 lets the server pick a free port, and stderr is merged so the first line read
            // is its start-up line of the form 'listening on <url>'.
            Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/Server.java", "0").redirectErrorStream(true).start();
            // serverUrl keeps the one process in use for every later test, so it is destroyed only
            // when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            serverUrl = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine().replace("listening on ", "");
        }
        return serverUrl;
    }

    MainActivityFragment start() {
        activity = Robolectric.buildActivity(MainActivityFragment.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs the tasks queued on the main looper, so posted UI work such as fragment
        // transactions finishes before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    <T extends Fragment> T open(int screen) {
        activity.showScreen(screen);
        idle();
        return (T) activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    void offline() {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    long count(String sql) {
        return DatabaseUtils.longForQuery(MainActivityFragment.dataSource, sql, null);
    }

    /** Replaces the saved draws with these: title, date, then the numbers and the bonus. */
    static void draws(String[]... draws) {
        MainActivityFragment.dataSource.execSQL("delete from drawsnumbers");
        MainActivityFragment.dataSource.execSQL("delete from drawsjokers");
        for (String[] draw : draws) {
            // Builds the fields insertDraw reads: fields[0] is 'title,title' for id and title,
            // fields[1] is the date, fields[2] is the bonus plus two zero statistics, and then
            // comes one entry per number with six zero statistics. For {t, d, n1, b} the array has
            // length 5, indexes 0 to 3 are filled, and copyOf trims it to length 4.
            String[] fields = new String[draw.length + 1];
            fields[0] = draw[0] + "," + draw[0];
            fields[1] = draw[1];
            fields[2] = draw[draw.length - 1] + ",0,0";
            for (int i = 2; i < draw.length - 1; i++) {
                fields[i + 1] = draw[i] + ",0,0,0,0,0,0";
            }
            new DrawDatabaseWriter(MainActivityFragment.dataSource).insertDraw(java.util.Arrays.copyOf(fields, draw.length));
        }
    }

    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Null when no popup has been shown or the latest one has been dismissed.
        return window != null && window.isShowing() ? window.getContentView() : null;
    }

    /** The texts of a list's rows. */
    static ArrayList<String> rows(ListView list) {
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }
}
