/*
 * Checks the statistics tables on screen 5 (allocations) and screen 6 (pairs) over three fixed
 * draws. Each row holds an item, how many draws had it and the newest such draw. A header tap
 * sorts by that column and a second tap turns the order. Further tests cover the filters popup,
 * the locks at the free level and at the top level, and CSV export.
 */
package com.jallevo.uamegalot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.jallevo.educatednumbers.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class StatsTablesTest extends AppTest {

    private void openWithDraws(int screen) {
        start();
        // A and B both split 2-1-1-1-1 over groups of ten and share no pair, while C repeats the
        // pair 1-2 from A.
        draws(new String[]{"A", "2026-01-01", "1", "2", "11", "21", "31", "41", "0"},
                new String[]{"B", "2026-01-08", "3", "4", "12", "22", "32", "42", "0"},
                new String[]{"C", "2026-01-15", "1", "2", "3", "13", "14", "15", "0"});
        open(screen);
    }

    private String[] row(int position) {
        return (String[]) ((ListView) activity.findViewById(R.id.statsTableList)).getAdapter().getItem(position);
    }

    @Test
    public void allocationsCountEachSpreadOverTheGroupsNewestFirst() {
        openWithDraws(5);
        // A and B fold into one row counted twice, with B, the newer, as the last draw. C's row
        // 3-3-0-0-0 is the newest and comes first.
        assertEquals(2, ((ListView) activity.findViewById(R.id.statsTableList)).getAdapter().getCount());
        assertArrayEquals(new String[]{"3-3-0-0-0", "1", "C (15/01/2026)"}, row(0));
        assertArrayEquals(new String[]{"2-1-1-1-1", "2", "B (08/01/2026)"}, row(1));
        assertEquals("Last draw ▼", text(activity.getWindow().getDecorView(), R.id.statsColLast));
    }

    @Test
    public void combinationsCountEachPairAndAHeaderTapSortsThenTurnsTheOrder() {
        openWithDraws(6);
        // Three draws of six numbers give 3 × 15 = 45 pairs, and removing the repeated 01-02
        // leaves 44.
        assertEquals(44, ((ListView) activity.findViewById(R.id.statsTableList)).getAdapter().getCount());
        assertArrayEquals(new String[]{"01-02", "2", "C (15/01/2026)"}, row(0));
        click(R.id.statsColCount);
        assertEquals("Draws ▼", text(activity.getWindow().getDecorView(), R.id.statsColCount));
        assertEquals("2", row(0)[1]);
        click(R.id.statsColCount);
        assertEquals("Draws ▲", text(activity.getWindow().getDecorView(), R.id.statsColCount));
        assertArrayEquals(new String[]{"01-03", "1", "C (15/01/2026)"}, row(0));
        // In descending order 32-42 comes first, since no pair has a higher first number.
        click(R.id.statsColItem);
        assertEquals("Pair ▼", text(activity.getWindow().getDecorView(), R.id.statsColItem));
        assertEquals("32-42", row(0)[0]);
    }

    @Test
    public void anyOtherTapOpensTheFiltersWhosePurchaseLeadsToThePurchaseScreen() {
        openWithDraws(5);
        // A tap outside the headers opens the filters. Choosing a level there without payment
        // shows the failure toast and closes the popup.
        click(R.id.statsActions);
        assertEquals("Range 1 to 42", text(popup(), R.id.filtersWindowText));
        popup().findViewById(R.id.filtersWindowPurchase).performClick();
        idle();
        assertEquals("Choose a level", text(popup(), R.id.popupTitle));
        ListView levels = popup().findViewById(R.id.popupList);
        levels.performItemClick(null, 0, 0);
        idle();
        assertEquals("The purchase did not complete.", ShadowToast.getTextOfLatestToast());
        assertNull(popup());
    }

    @Test
    public void theFreeLevelLocksTheLastDrawColumnAndOffersTheUpgrade() {
        openWithDraws(5);
        // At the free level the last-draw header is hidden and the offer to upgrade to level 2
        // sits on the screen itself.
        assertEquals(View.GONE, activity.findViewById(R.id.statsColLast).getVisibility());
        assertEquals("Upgrade to level 2 for every statistic.", text(activity.getWindow().getDecorView(), R.id.popupWindowTvUpgrade));
        activity.findViewById(R.id.popupWindowBtnUpgrade).performClick();
        idle();
        assertEquals("Choose a level", text(popup(), R.id.popupTitle));
    }

    @Test
    public void theTopLevelHasNoLocksAndNoUpgrade() {
        // Saving level 9 before opening shows the last-draw column and hides the upgrade message
        // and its separator.
        AppUtils.prefs(RuntimeEnvironment.getApplication()).edit().putInt("savedUserLevel", 9).commit();
        openWithDraws(6);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.statsColLast).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.upgradeMsgContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.upgradeButtonSeperator).getVisibility());
    }

    @Test
    public void exportWritesTheTableAsShown() throws Exception {
        openWithDraws(5);
        // Draws is sorted descending first, so the file lists the count-2 row before the count-1
        // row. The header keeps its arrow, and the last-draw column is written even though it is
        // hidden at this level.
        click(R.id.statsColCount);
        menu(R.id.actionBar_exportData);
        File csv = new File(activity.getFilesDir(), "statistics.csv");
        assertEquals("Saved to " + csv.getPath(), ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.List.of("Allocation,Draws ▼,Last draw", "2-1-1-1-1,2,B (08/01/2026)", "3-3-0-0-0,1,C (15/01/2026)"), Files.readAllLines(csv.toPath()));
        assertFalse(GenerateSetup.isRefreshing);
    }
}
