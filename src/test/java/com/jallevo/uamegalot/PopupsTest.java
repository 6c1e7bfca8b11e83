/*
 * Checks the popups that NumbersPopupHelper shows and the level rules behind them. The range
 * dialog should store a range in the activity's generator state only after a seek bar moves. The
 * purchase and upgrade dialogs both lead to a "Choose a level" list of the levels above the saved
 * one. An unpaid choice keeps the saved level and its locks, while a paid one saves the new level
 * and rebuilds MainActivityFragment.setup.
 */
package com.jallevo.uamegalot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.Billing;
import com.jallevo.educatednumbers.GameSetup;
import com.jallevo.educatednumbers.Popups;
import com.jallevo.educatednumbers.SetupFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class PopupsTest extends AppTest {

    /**
     * start() runs first because the helper is given the activity, its setup and a view found in
     * it.
     */
    private NumbersPopupHelper helper() {
        start();
        return new NumbersPopupHelper(activity, "jallevo.uamegalot.db", MainActivityFragment.setup, true, null, activity.findViewById(R.id.content_frame));
    }

    /** Presses the popup's button and returns the purchase screen it opened. */
    private ListView purchaseScreenAfter(int button) {
        // The popup is captured before the click, so the detach check is made on the pressed
        // dialog and not on the purchase screen that popup() returns afterwards.
        View popup = popup();
        popup.findViewById(button).performClick();
        idle();
        assertFalse(popup.isAttachedToWindow());
        assertEquals("Choose a level", text(popup(), R.id.popupTitle));
        return popup().findViewById(R.id.popupList);
    }

    @Test
    public void theRangeDialogKeepsAMovedRangeOnly() {
        helper();
        // The bars start at 5 and 30 and the level is 2. Pressing OK without moving a bar must
        // close the popup and store nothing, so rangeTo stays 0.
        NumbersPopupHelper.showStatsDialog(activity, MainActivityFragment.setup, null, null, 5, 30, 2);
        popup().findViewById(R.id.rangeOk).performClick();
        assertNull(popup());
        assertEquals(0, activity.getGeneratorState().rangeTo);
        NumbersPopupHelper.showStatsDialog(activity, MainActivityFragment.setup, null, null, 5, 30, 2);
        android.widget.SeekBar first = popup().findViewById(R.id.rangeFirst);
        assertEquals(30, ((android.widget.SeekBar) popup().findViewById(R.id.rangeSecond)).getProgress());
        // Moving only the first bar is enough for OK to store the whole range: 10, the unchanged
        // 30, and level 2.
        first.setProgress(10);
        popup().findViewById(R.id.rangeOk).performClick();
        assertEquals(10, activity.getGeneratorState().rangeFrom);
        assertEquals(30, activity.getGeneratorState().rangeTo);
        assertEquals(2, activity.getGeneratorState().rangeLevel);
    }

    @Test
    public void thePurchaseDialogLeadsToTheLevelsAboveTheSavedOneAndUnpaidNothingChanges() {
        helper().showPurchaseDialog("More statistics", new Billing.Product(3));
        assertEquals("More statistics", text(popup(), R.id.popupTitle));
        assertEquals("Level 3", text(popup(), R.id.popupText));
        // With level 1 saved, the list runs from Level 2 to Level 9, which gives the 8 items
        // expected.
        ListView levels = purchaseScreenAfter(R.id.popupAction);
        assertEquals(8, levels.getAdapter().getCount());
        assertEquals("Level 2", levels.getAdapter().getItem(0));
        // Position 1 is Level 3. Without a billing override the test expects the failure toast,
        // and level 1 stays with upgrade target 2 and the last-draw column locked.
        levels.performItemClick(null, 1, 1);
        idle();
        assertEquals("The purchase did not complete.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MainActivityFragment.getUserLevel());
        assertEquals(2, MainActivityFragment.setup.levelInfo.upgradeLevel);
        assertArrayEquals(new int[]{R.id.statsColLast}, MainActivityFragment.setup.levelInfo.lockedViews);
    }

    @Test
    public void aPaidLevelIsSavedAndTheSetupRebuiltForIt() {
        // This Billing reports every purchase as paid. The finally block sets the static back to
        // null so that other tests take the unpaid path.
        MainActivityFragment.billing = new Billing() {
            @Override
            public boolean purchase(Activity activity, Product product) {
                return true;
            }
        };
        try {
            helper().showUpgradeDialog(Map.of(0, "7"), "Title", "Text", "", "");
            // Position 1 of a list that starts at Level 2 is Level 3, so level 3 is saved and the
            // rebuilt setup has upgrade target 4 and no locks.
            purchaseScreenAfter(R.id.popupWindowBtnUpgrade).performItemClick(null, 1, 1);
            idle();
            assertEquals(3, MainActivityFragment.getUserLevel());
            assertEquals(4, MainActivityFragment.setup.levelInfo.upgradeLevel);
            assertEquals(0, MainActivityFragment.setup.levelInfo.lockedViews.length);
        } finally {
            MainActivityFragment.billing = null;
        }
    }

    @Test
    public void theUpgradeAndLevelDialogsOfferTheUpgradeOnlyBelowTheTopLevel() {
        NumbersPopupHelper helper = helper();
        helper.showUpgradeDialog(Map.of(0, "7", 1, "9"), "Title", "Text", "Down", "Up");
        assertEquals("7 9\nText\nDown\nUp", text(popup(), R.id.popupText));
        assertEquals("Upgrade to level 2 for every statistic.", text(popup(), R.id.popupWindowTvUpgrade));
        // The level dialog lists all 9 levels and marks the current level 1 with a check. Its own
        // upgrade button must open the same purchase screen.
        View level = helper.showLevelDialog(1, "Levels", "Yours", false, false).view;
        assertEquals(9, helper.getItems().size());
        assertEquals("Level 1 ✓", ((ListView) level.findViewById(R.id.popupList)).getAdapter().getItem(0).toString());
        purchaseScreenAfter(R.id.popupWindowBtnUpgrade);

        // Saving level 9 and building a new helper puts the user at the top level, where neither
        // dialog shows the upgrade message.
        AppUtils.prefs(RuntimeEnvironment.getApplication()).edit().putInt("savedUserLevel", 9).commit();
        helper = helper();
        helper.showUpgradeDialogWithFlag(Map.of(0, "7"), "2026-12-05", "Bonus", "1465", "1465", true);
        assertEquals(View.GONE, popup().findViewById(R.id.upgradeMsgContainer).getVisibility());
        assertEquals(View.GONE, helper.showLevelDialog(9, "Levels", "", false, false).view.findViewById(R.id.upgradeMsgContainer).getVisibility());
    }

    @Test
    public void levelsGivePremiumTheUpgradeAndTheLocks() {
        GameSetup.Config config = new GameSetup.Config();
        config.levelOverrides = new java.util.HashMap<>(Map.of("0.9", 339, "9.1", 9999));
        // All three levels share one config. Level 0 is expected to point its upgrade at 9.
        GameSetup.LevelInfo free = SetupFactory.forLevel(1, config), second = SetupFactory.forLevel(2, config), top = SetupFactory.forLevel(9, config);
        assertFalse(free.premium);
        assertEquals(2, free.upgradeLevel);
        assertArrayEquals(new int[]{R.id.statsColLast}, free.lockedViews);
        assertEquals(3, second.upgradeLevel);
        assertEquals(0, second.lockedViews.length);
        assertEquals(true, top.premium);
        assertEquals(0, top.upgradeLevel);
        assertEquals(9, SetupFactory.forLevel(0, config).upgradeLevel);

        start();
        GenerateSetup generate = new GenerateSetup();
        // buildSetup gives features for level 5 while level 1 is saved, gives none once 5 itself
        // is saved, and gives features again for level 9.
        assertNotNull(generate.buildSetup(5, activity, MainActivityFragment.getVersionFeatures()).features);
        AppUtils.prefs(activity).edit().putInt("savedUserLevel", 5).commit();
        assertNull(generate.buildSetup(5, activity, MainActivityFragment.getVersionFeatures()).features);
        assertNotNull(generate.buildSetup(9, activity, MainActivityFragment.getVersionFeatures()).features);
    }
}
