/*
 * Feeds JSON payloads to MyFcmListenerService.onMessageReceived under the jsonMessage data key and
 * checks what follows: draws stored in the app database, notifications posted, and the screen a
 * notification's intent opens. saved() opens the database file by name and closes it on each call,
 * so its checks work even when no activity has set MainActivityFragment.dataSource. The class also
 * covers token registration, and DrawDatabaseWriter's statistics and transaction handling.
 */
package com.jallevo.uamegalot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.firebase.messaging.RemoteMessage;
import com.jallevo.educatednumbers.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class MessagingTest extends AppTest {
    private static final String DRAW = "{\"isDraw\":true,\"generateNotification\":true,\"drawID\":\"1465\",\"drawIDTitle\":\"1465\",\"drawDate\":\"2026-12-05\",\"drawNumbers\":[6,13,16,17,37,41],\"drawBonus\":0}";

    private static void receive(String json) {
        Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(new RemoteMessage.Builder("app").addData("jsonMessage", json).build());
    }

    private static List<Notification> notifications() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static long saved(String sql) {
        SQLiteDatabase db = AppUtils.openDatabase(RuntimeEnvironment.getApplication(), null, "jallevo.uamegalot.db");
        try {
            return DatabaseUtils.longForQuery(db, sql, null);
        } finally {
            db.close();
        }
    }

    @Test
    public void aDrawIsStoredBeforeAnyScreenRanAndItsNotificationOpensTheDrawsList() {
        // Clearing the static setup leaves nothing from an earlier screen, so the service has to
        // store the draw on its own.
        MainActivityFragment.setup = null;
        receive(DRAW);
        assertEquals(6, saved("select count(*) from drawsnumbers where draw_id_title = '1465'"));
        Notification shown = notifications().get(0);
        assertEquals("New draw 05/12/2026, 1465", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New draw 05/12/2026, 1465\nNumbers: 6,13,16,17,37,41\nBonus number: 0", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's pending intent carries the DISPLAY_MESSAGE action, and starting the
        // activity with it should list the new draw first.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.jallevo.uamegalot.DISPLAY_MESSAGE", tap.getAction());
        activity = Robolectric.buildActivity(MainActivityFragment.class, tap).setup().get();
        idle();
        assertTrue(rows(activity.findViewById(R.id.drawsList)).get(0).startsWith("1465  05/12/2026"));
    }

    @Test
    public void withoutChosenStatisticsADrawIsNotStored() {
        // With the statistics preference off, an incoming draw leaves the tables empty.
        AppUtils.prefs(RuntimeEnvironment.getApplication()).edit().putBoolean("usrChooseStats", false).commit();
        receive(DRAW);
        assertEquals(0, saved("select count(*) from drawsnumbers"));
    }

    @Test
    public void aServerMessageIsNotifiedAndOpensWithItsLinkUnlessUntitledOrNotJson() {
        // A message with an empty title and a payload that is not JSON both post no notification.
        receive("{\"isMessage\":true,\"messageTitle\":\"\",\"messageBody\":\"b\"}");
        receive("not json");
        assertEquals(0, notifications().size());
        receive("{\"isMessage\":true,\"messageTitle\":\"Jackpot\",\"messageBody\":\"Ten million\",\"messageURL\":\"https://lottery-stats.example/j\"}");
        Notification shown = notifications().get(0);
        assertEquals("Jackpot", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ten million\nhttps://lottery-stats.example/j", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Starting the activity with the message's intent shows its body and link in a dialog.
        Robolectric.buildActivity(MainActivityFragment.class, shadowOf(shown.contentIntent).getSavedIntent()).setup();
        idle();
        assertEquals("Ten million\nhttps://lottery-stats.example/j", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aNewTokenIsRegisteredWithTheServer() {
        start();
        Robolectric.setupService(MyFcmListenerService.class).onNewToken("token-7");
        // onNewToken marks the app registered and keeps the token as the registration id, which is
        // read back statically here.
        assertTrue(MainActivityFragment.isRegistered());
        assertEquals("token-7", MainActivityFragment.getRegistrationId());
    }

    @Test
    public void insertDrawFromJsonComputesTheStatisticsFromTheEarlierDrawsAndReplacesARepeat() {
        // Draws arrive oldest first, so each draw's statistics come from the draws already saved.
        receive("{\"isDraw\":true,\"drawIDTitle\":\"A\",\"drawDate\":\"2026-01-01\",\"drawNumbers\":[1,2],\"drawBonus\":3}");
        receive("{\"isDraw\":true,\"drawIDTitle\":\"B\",\"drawDate\":\"2026-01-08\",\"drawNumbers\":[1,3],\"drawBonus\":4}");
        String drawC = "{\"isDraw\":true,\"drawIDTitle\":\"C\",\"drawDate\":\"2026-01-15\",\"drawNumbers\":[1,2],\"drawBonus\":5}";
        // C arrives twice, yet only two number rows and one joker row remain for it, so the repeat
        // replaces the earlier copy.
        receive(drawC);
        receive(drawC);
        assertEquals(2, saved("select count(*) from drawsnumbers where draw_id_title = 'C'"));
        assertEquals(1, saved("select count(*) from drawsjokers where draw_id_title = 'C' and draw_number_joker = 5"));
        // Earlier counts: 1 twice, 2 and 3 once; 1 holds 2 of the 4 earlier rows.
        assertEquals(1, saved("select count(*) from drawsnumbers where draw_id_title = 'C' and draw_number = 1 and total_appear_order = 2 and total_percent = 50"));
        // Before B only A's rows 1 and 2 exist, so number 3 has 0 percent.
        assertEquals(1, saved("select count(*) from drawsnumbers where draw_id_title = 'B' and draw_number = 3 and total_percent = 0"));
        // 3 follows 1 in draw B but is in no earlier draw, so it has no positions of its own.
        assertEquals(1, saved("select count(*) from drawsnumbers where draw_id_title = 'B' and draw_number = 3 and delay_order = '' and total_appear_order = ''"));
    }

    @Test
    public void aFailedDrawInsertEndsItsTransaction() throws JSONException {
        // In an in-memory database with no tables the first insert throws. The check is that the
        // transaction has ended by the time the exception leaves insertDrawFromJson.
        SQLiteDatabase noTables = SQLiteDatabase.create(null);
        try {
            new DrawDatabaseWriter(noTables).insertDrawFromJson(new JSONObject("{\"drawNumbers\":[1]}"));
            fail();
        } catch (SQLiteException expected) {
            assertFalse(noTables.inTransaction());
        }
    }
}
