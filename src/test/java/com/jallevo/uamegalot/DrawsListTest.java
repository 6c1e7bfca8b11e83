/*
 * Drives the draws list screen as a user would. Tapping a row opens a popup, and the add-draw
 * dialog saves valid draws as the user's and refuses the rest. Search filters the list by a
 * number, export writes a CSV file, and the server check stores newer draws. addDraw fills the
 * four dialog fields, presses the positive button and returns the dialog, so a test can see
 * whether it stayed open, which is how a refused draw shows.
 */
package com.jallevo.uamegalot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jallevo.educatednumbers.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class DrawsListTest extends AppTest {

    private ListView list() {
        return activity.findViewById(R.id.drawsList);
    }

    private AlertDialog addDraw(String title, String date, String numbers, String bonus) {
        menu(R.id.actionBar_addNewDraw);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.addDrawTitle)).setText(title);
        ((EditText) dialog.findViewById(R.id.addDrawDate)).setText(date);
        ((EditText) dialog.findViewById(R.id.addDrawNumbers)).setText(numbers);
        ((EditText) dialog.findViewById(R.id.addDrawBonus)).setText(bonus);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    @Test
    public void tappingADrawShowsItsNumbersBonusAndDateWithTheUpgradeOffer() {
        start();
        list().performItemClick(null, 0, 0);
        idle();
        View popup = popup();
        assertEquals("28/11/2026", text(popup, R.id.popupTitle));
        assertEquals("16 21 27 32 35 38\nBonus number: 5\n1464", text(popup, R.id.popupText));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.upgradeMsgContainer).getVisibility());
        assertEquals("Upgrade to level 2 for every statistic.", text(popup, R.id.popupWindowTvUpgrade));
    }

    @Test
    public void withoutChosenStatisticsNothingLoads() {
        // With this preference false, the activity shows the no-data message and sets no adapter
        // on the list.
        AppUtils.prefs(RuntimeEnvironment.getApplication()).edit().putBoolean("usrChooseStats", false).commit();
        start();
        assertEquals(activity.getString(R.string.noDataChosenMsg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(list().getAdapter());
    }

    @Test
    public void anAddedDrawIsSavedAsTheUsersAndListedWithTheMark() {
        start();
        AlertDialog dialog = addDraw("Mine", "2026-12-01", "3, 14, 15, 9, 26, 42", "7");
        assertFalse(dialog.isShowing());
        // The user's draw is listed first with its '(mine)' mark. The expected 7 is its six number
        // rows plus one joker row, all with user_input = 1.
        assertTrue(rows(list()).get(0), rows(list()).get(0).startsWith("Mine (mine)  01/12/2026\n3 14 15 9 26 42  + 7"));
        assertEquals(7, count("select (select count(*) from drawsnumbers where user_input = 1) + (select count(*) from drawsjokers where user_input = 1)"));
    }

    @Test
    public void aDrawThatBreaksTheRulesIsRefused() {
        start();
        // Each row breaks one rule: an empty title, month 13, a dotted date, five numbers, a
        // repeated number, 43, 0, bonus 10, or an empty bonus.
        String[][] wrong = {{"", "2026-12-01", "1,2,3,4,5,6", "1"}, {"T", "2026-13-01", "1,2,3,4,5,6", "1"}, {"T", "1.12.2026", "1,2,3,4,5,6", "1"},
                {"T", "2026-12-01", "1,2,3,4,5", "1"}, {"T", "2026-12-01", "1,2,3,4,5,5", "1"}, {"T", "2026-12-01", "1,2,3,4,5,43", "1"},
                {"T", "2026-12-01", "0,2,3,4,5,6", "1"}, {"T", "2026-12-01", "1,2,3,4,5,6", "10"}, {"T", "2026-12-01", "1,2,3,4,5,6", ""}};
        for (String[] draw : wrong) {
            // A refused draw leaves the dialog showing and puts up a toast with the rules.
            assertTrue(String.join(" ", draw), addDraw(draw[0], draw[1], draw[2], draw[3]).isShowing());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Check the draw: 6 different numbers from 1 to 42, a bonus from 0 to 9"));
        }
        assertEquals(0, count("select count(*) from drawsnumbers where user_input = 1"));
    }

    @Test
    public void searchListsOnlyTheDrawsHoldingTheNumber() {
        start();
        menu(R.id.actionBar_search);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((FrameLayout) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText("42");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        List<String> rows = rows(list());
        assertEquals(count("select count(distinct draw_date) from drawsnumbers where draw_number = 42"), rows.size());
        for (String row : rows) {
            // A row reads 'title  date', a newline, then 'numbers  + bonus'. The part of the
            // second line before the double space holds the numbers, and padding it with spaces
            // means only a whole 42 matches, never the bonus.
            assertTrue(row, (" " + row.split("\n")[1].split("  ")[0] + " ").contains(" 42 "));
        }
    }

    @Test
    public void exportWritesEverySavedDrawToACsvFile() throws Exception {
        start();
        menu(R.id.actionBar_exportData);
        File csv = new File(activity.getFilesDir(), "draws.csv");
        assertEquals("Saved to " + csv.getPath(), ShadowToast.getTextOfLatestToast());
        List<String> lines = Files.readAllLines(csv.toPath());
        // One line comes before the thirty shipped draws, and each draw line holds the id, the
        // date, the space-separated numbers and the bonus.
        assertEquals(31, lines.size());
        assertEquals("1464,2026-11-28,16 21 27 32 35 38,5", lines.get(1));
    }

    @Test
    public void checkingTheServerStoresTheNewDrawsAndReloadsAPage() {
        start();
        menu(R.id.actionBar_checkRemoteForNewDraw);
        // Two new draws are stored, giving 32 dates, but the list still holds 30 rows with the
        // newest first, so it reloads one page of 30.
        assertEquals(32, count("select count(distinct draw_date) from drawsnumbers"));
        assertEquals(30, list().getAdapter().getCount());
        assertTrue(rows(list()).get(0).startsWith("1466  12/12/2026\n5 10 19 21 28 29  + 8"));
        assertFalse(GenerateSetup.isRefreshing);
    }

    @Test
    public void offlineTheServerIsNotAsked() {
        start();
        offline();
        menu(R.id.actionBar_checkRemoteForNewDraw);
        assertEquals(30, count("select count(distinct draw_date) from drawsnumbers"));
        // Offline, no draw is added and no toast appears.
        assertNull(ShadowToast.getLatestToast());
    }
}
