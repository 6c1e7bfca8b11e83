/*
 * Checks the shared-numbers screen opened as screen 7, which fetches per-number counts for a
 * registered device token and fills statsRows. Each row shows the number, its delay, its total and
 * its users, sorted by users in descending order until a header is tapped. The first tap on a
 * header sorts ascending and a second tap turns the order. The other tests cover a missing
 * network, an unknown registration id, a device turn during the fetch, and a user who chose no
 * statistics.
 */
package com.jallevo.uamegalot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.Notifications;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class SharedNumbersTest extends AppTest {

    /**
     * The preferences are read from the application, so a test can change settings before the
     * activity starts.
     */
    private final SharedPreferences prefs = AppUtils.prefs(RuntimeEnvironment.getApplication());

    private UserSharedNumbersFragment openRegistered() {
        start();
        Notifications.registerToken(activity, "device-1", MainActivityFragment.SERVER, false);
        return open(7);
    }

    /** Number, delay, total and users of a row. */
    private String rowText(int position) {
        // The row view is built from the adapter instead of being read from the list's children,
        // so rows far down, such as 43 and 45, can be read without scrolling.
        android.view.ViewGroup view = (android.view.ViewGroup) ((ListView) activity.findViewById(R.id.numbers_stats_main_layout)).getAdapter().getView(position, null, null);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(i == 0 ? "" : " ").append(((TextView) view.getChildAt(i)).getText());
        }
        return text.toString();
    }

    @Test
    public void listsEveryNumberWithTheUsersSharingItMostSharedFirst() {
        UserSharedNumbersFragment screen = openRegistered();
        assertEquals(52, screen.statsRows.size());
        // This reads as number 2, delay 2, total 1 and 4 users.
        assertEquals("2 2 1 4", rowText(0));
        assertEquals("Users ▼", text(activity.getWindow().getDecorView(), R.id.tViewStatsNumberUser));
        assertEquals("Shared numbers - Draw 1466", activity.getInfoBar().getText().toString());
        TextView first = activity.findViewById(R.id.tViewStatsTotalHotCold);
        assertEquals(activity.getColor(R.color.red), first.getCurrentTextColor());
    }

    @Test
    public void delayAndTotalCountOverTheLastDrawsAndHeadersSortThenTurn() {
        start();
        draws(new String[]{"1", "2026-01-01", "1", "2", "3", "4", "5", "6", "1"},
                new String[]{"2", "2026-01-08", "1", "7", "8", "9", "10", "11", "1"},
                new String[]{"3", "2026-01-15", "1", "2", "12", "13", "14", "15", "2"},
                new String[]{"4", "2026-01-22", "20", "21", "22", "23", "24", "25", "3"});
        // With 3 draws counted, the window is the last three of the four draws above, and draw 1
        // only affects delay.
        prefs.edit().putInt("hotColdNoOfDraws", 3).commit();
        Notifications.registerToken(activity, "device-1", MainActivityFragment.SERVER, false);
        open(7);
        click(R.id.tViewStatsNumber);
        assertEquals("Number ▲", text(activity.getWindow().getDecorView(), R.id.tViewStatsNumber));
        // Only the number, delay and total are compared, because users come from the shared
        // tickets. Number 1 is in draws 2 and 3, so its total is 2, and it last came one draw
        // before the newest, so its delay is 1. Number 3 is only in draw 1, three draws back, so
        // its total is 0.
        assertEquals("1 1 2 0", rowText(0).substring(0, 7));
        assertEquals("2 1 1", rowText(1).substring(0, 5));
        assertEquals("3 3 0", rowText(2).substring(0, 5));
        assertEquals("20 0 1", rowText(19).substring(0, 6));
        // Bonus numbers follow with a plus sign. Bonus 1 was drawn in draws 1 and 2, which gives
        // total 1 inside the window and delay 2. Bonus 3 is in the newest draw, so its delay is 0.
        assertEquals("+1 2 1", rowText(43).substring(0, 6));
        assertEquals("+3 0 1", rowText(45).substring(0, 6));
        // Ascending puts number 20 (delay 0) first, and the second tap puts number 3 (delay 3)
        // first.
        click(R.id.tViewStatsDelay);
        assertEquals("Delay ▲", text(activity.getWindow().getDecorView(), R.id.tViewStatsDelay));
        assertEquals("20 0 1", rowText(0).substring(0, 6));
        click(R.id.tViewStatsDelay);
        assertEquals("Delay ▼", text(activity.getWindow().getDecorView(), R.id.tViewStatsDelay));
        assertEquals("3 3 0", rowText(0).substring(0, 5));
        click(R.id.tViewStatsTotal);
        // After two taps Total is descending, and number 1, the only number counted twice, is on
        // top.
        click(R.id.tViewStatsTotal);
        assertEquals("Total ▼", text(activity.getWindow().getDecorView(), R.id.tViewStatsTotal));
        assertEquals("1 1 2", rowText(0).substring(0, 5));
    }

    @Test
    public void eachFailureIsToldAndTheRefreshFetchesAgain() {
        start();
        offline();
        UserSharedNumbersFragment screen = open(7);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Gives the shadow connectivity manager a connected network. With no token registered, the
        // refresh then ends in the unknown-problem toast.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, 1, 0, true, android.net.NetworkInfo.State.CONNECTED));
        menu(R.id.actionBar_userSharedNumbersRefresh);
        assertEquals(activity.getString(R.string.unknownProblemText), ShadowToast.getTextOfLatestToast());
        // An id that was never registered makes the refresh show the error dialog and leaves
        // statsRows null. Registering makes the same refresh fill 52 rows.
        prefs.edit().putString("registrationId", "never-registered").commit();
        menu(R.id.actionBar_userSharedNumbersRefresh);
        assertEquals("Something went wrong", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(screen.statsRows);
        Notifications.registerToken(activity, "device-1", MainActivityFragment.SERVER, false);
        menu(R.id.actionBar_userSharedNumbersRefresh);
        assertEquals(52, screen.statsRows.size());
    }

    @Test
    public void turningTheDeviceDuringTheFetchClosesItsDialogAndDropsItsResult() {
        // The activity is built through a controller instead of start(), so that it can be
        // recreated during the fetch.
        ActivityController<MainActivityFragment> app = Robolectric.buildActivity(MainActivityFragment.class).setup();
        activity = app.get();
        Notifications.registerToken(activity, "device-1", MainActivityFragment.SERVER, false);
        ArrayList<Runnable> fetches = new ArrayList<>();
        // AsyncTask work is queued in fetches instead of running, so the test decides when the
        // fetch runs.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        open(7);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The fetch runs here, and the activity is recreated before idle() runs the main-thread
        // work the fetch left.
        fetches.get(0).run();
        app.recreate();
        idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void withoutChosenStatisticsNothingIsFetched() {
        // With usrChooseStats off, even a registered device fetches nothing: the noDataChosenMsg
        // toast shows and statsRows stays null.
        prefs.edit().putBoolean("usrChooseStats", false).commit();
        UserSharedNumbersFragment screen = openRegistered();
        assertEquals(activity.getString(R.string.noDataChosenMsg), ShadowToast.getTextOfLatestToast());
        assertNull(screen.statsRows);
    }
}
