/*
 * Checks the data info screen, which is opened as screen 9. It covers the screen's summary text
 * and which buttons start enabled, and the backup, delete and restore of draws the user entered.
 * It also covers updating from the local server online and offline, reinserting the shipped draws,
 * and how DrawDatabaseWriter.insertDraw maps its string fields to columns. Each test starts the
 * activity first, because the helpers read the database and the views that the activity holds.
 */
package com.jallevo.uamegalot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DataInfoTest extends AppTest {
    private static final String USER_ROWS = "select count(*) from drawsnumbers where user_input = 1";

    private View openWithAUserDraw() {
        start();
        // Writes one user draw straight into the tables: six number rows and one joker row, all
        // with draw id 'U' and user_input = 1, so the delete button has something to act on.
        for (String number : new String[]{"1", "2", "3", "4", "5", "6"}) {
            MainActivityFragment.dataSource.execSQL("insert into drawsnumbers (draw_id, draw_id_title, draw_date, draw_number, user_input) values ('U', 'U', '2026-12-01', ?, 1)", new Object[]{number});
        }
        MainActivityFragment.dataSource.execSQL("insert into drawsjokers (draw_id, draw_id_title, draw_date, draw_number_joker, user_input) values ('U', 'U', '2026-12-01', 4, 1)");
        open(9);
        return activity.findViewById(R.id.dataInfoText).getRootView();
    }

    @Test
    public void showsTheSavedDrawsTheVersionAndTheServerAndReadiesTheButtons() {
        start();
        View screen = open(9).getView();
        assertEquals("Draws saved: 30\nNewest draw: 1464 28/11/2026\nApp version: 1.0\nData server: https://lottery-stats.example", text(screen, R.id.dataInfoText));
        assertFalse(screen.findViewById(R.id.btnRestore).isEnabled());
        assertFalse(screen.findViewById(R.id.btnDeleteUserArchive).isEnabled());
        assertTrue(screen.findViewById(R.id.doInternetUpdate).isEnabled());
    }

    @Test
    public void backupDeleteAndRestoreTheUsersDraws() {
        View screen = openWithAUserDraw();
        assertTrue(screen.findViewById(R.id.btnDeleteUserArchive).isEnabled());
        click(R.id.btnBackup);
        assertTrue(screen.findViewById(R.id.btnRestore).isEnabled());
        click(R.id.btnDeleteUserArchive);
        assertEquals(0, count(USER_ROWS));
        // 180 is thirty shipped draws times six numbers, and the delete leaves them untouched.
        assertEquals(180, count("select count(*) from drawsnumbers where user_input = 0"));
        assertFalse(screen.findViewById(R.id.btnDeleteUserArchive).isEnabled());
        assertTrue(text(screen, R.id.dataInfoText).startsWith("Draws saved: 30\n"));
        // After two restore clicks the user draw is expected exactly once, as six number rows and
        // one joker row, with 31 draws saved.
        click(R.id.btnRestore);
        click(R.id.btnRestore);
        assertEquals(6, count(USER_ROWS));
        assertEquals(1, count("select count(*) from drawsjokers where user_input = 1"));
        assertTrue(screen.findViewById(R.id.btnDeleteUserArchive).isEnabled());
        assertTrue(text(screen, R.id.dataInfoText).startsWith("Draws saved: 31\nNewest draw: U 01/12/2026"));
    }

    @Test
    public void updateFromTheInternetStoresTheNewerDraws() {
        start();
        View screen = open(9).getView();
        click(R.id.doInternetUpdate);
        // The test expects two newer draws from the local server, so the count goes from 30 to 32
        // and the toast reports 2.
        assertTrue(text(screen, R.id.dataInfoText).startsWith("Draws saved: 32\nNewest draw: 1466 12/12/2026"));
        assertEquals("New draws: 2", ShadowToast.getTextOfLatestToast());
        assertFalse(GenerateSetup.isRefreshing);
    }

    @Test
    public void offlineTheUpdateOnlyTellsSo() {
        start();
        open(9);
        offline();
        click(R.id.doInternetUpdate);
        assertEquals("No internet connection\nConnect to the internet and try again.", ShadowToast.getTextOfLatestToast());
        // The count of distinct dates stays at 30, so no draw was added.
        assertEquals(30, count("select count(distinct draw_date) from drawsnumbers"));
    }

    @Test
    public void reinsertingPutsTheShippedDrawsBackWithoutDoubling() {
        start();
        open(9);
        // Removes one shipped draw's number rows and changes another draw's joker. Reinserting
        // must bring back 180 number rows and 30 joker rows and reset that joker to 0, so existing
        // rows are replaced and not doubled.
        MainActivityFragment.dataSource.execSQL("delete from drawsnumbers where draw_id_title = '1450'");
        MainActivityFragment.dataSource.execSQL("update drawsjokers set draw_number_joker = 7 where draw_id_title = '1451'");
        click(R.id.btnReInsertDrawData);
        assertEquals(180, count("select count(*) from drawsnumbers"));
        assertEquals(30, count("select count(*) from drawsjokers"));
        assertEquals(0, count("select draw_number_joker from drawsjokers where draw_id_title = '1451'"));
    }

    @Test
    public void insertDrawReadsItsFieldLayoutAndAnEmptyJokerFieldWritesNoJoker() {
        start();
        // The fields are 'id,title', the date, an empty joker field, and then one entry per number
        // in the order number, delay, delay order, delay average, total appearances, appearance
        // order and percent. The first entry is checked column by column below.
        new DrawDatabaseWriter(MainActivityFragment.dataSource).insertDraw(new String[]{"9,T9", "2026-02-02", "", "5,1,2,3.5,4,5,6.5", "7,8,9,10.5,11,12,13.5"});
        assertEquals(0, count("select count(*) from drawsjokers where draw_id_title = 'T9'"));
        assertEquals(2, count("select count(*) from drawsnumbers where draw_id = '9' and draw_id_title = 'T9' and draw_date = '2026-02-02'"));
        assertEquals(1, count("select count(*) from drawsnumbers where draw_id_title = 'T9' and draw_number = 5 and delay_number = 1 and delay_order = 2"
                + " and delay_avg = 3.5 and total_appear_number = 4 and total_appear_order = 5 and total_percent = 6.5 and user_input = 0"));
    }
}
