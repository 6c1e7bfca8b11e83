/*
 * Builds the GameSetup used across the app: a default game configuration, eight prize ranks and a
 * theme feature set. buildSetup creates the config first, because SetupFactory.forLevel derives
 * the level info from it. The feature set then depends on that level info's premium flag and the
 * saved user level. applyStyle and getRankColors are static helpers for theming.
 */
package com.jallevo.uamegalot;

import android.content.Context;
import android.view.View;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.GameSetup;
import com.jallevo.educatednumbers.OptionalValues;
import com.jallevo.educatednumbers.SetupFactory;
import com.jallevo.educatednumbers.ThemeManager;
import com.jallevo.educatednumbers.VersionFeatures;

import java.util.HashMap;

public class GenerateSetup {

    /**
     * Shared static flag that the fragments pass to BackupManager and DrawsList calls.
     */
    public static boolean isRefreshing;
    final protected static float[] rankWeights = {.7f, .8f, .8f, .8f, .8f, .85f, .75f, .85f};

    GenerateSetup() {
    }

    //Generate Default Configuration
    private GameSetup.Config createDefaultConfig() {
        // Numbers run up to 42, with six picked and six drawn. The single bonus number is kept
        // separate, ranges 0 to 9, and repeats are not allowed.
        GameSetup.Config def = new GameSetup.Config();
        def.baseOptions = AppUtils.defaultOptions(null);
        def.optionalEnabled = true;

        def.mainLayout = SetupFactory.layoutFor(R.layout.generate_main_container_ver_1b);

        def.gameNumber = 1464;
        def.gameOffset = 0;

        def.listSize = 30;
        def.secondaryCount = 5;
        def.pickCount = 6;

        def.drawnCount = 6;
        def.ticketCount = 6;
        def.bonusCount = 1;
        def.bonusPickCount = 1;

        def.maxNumber = 42;
        def.bonusMin = 0;

        def.bonusMax = 9;
        def.bonusSeparate = true;

        def.repeatAllowed = false;

        def.hiddenNumbers = true;
        def.hiddenFromStart = false;
        def.ranks = createRanks();
        def.extraOptions = null;

        def.levelOverrides = new HashMap<>();
        def.levelOverrides.put("0.9", 339);
        def.levelOverrides.put("9.1", 9999);

        return def;
    }

    /**
     * Returns four colors: red first, then the title color three times, read from the context's
     * resources on each call.
     */
    static int[] getRankColors(Context ctx) {
        return new int[]{ctx.getResources().getColor(R.color.red), ctx.getResources().getColor(R.color.numbersTitleColor),
                ctx.getResources().getColor(R.color.numbersTitleColor), ctx.getResources().getColor(R.color.numbersTitleColor)};
    }

    private OptionalValues[] createRanks() {

        // Ranks are stored in reverse order: index 7 holds "Rang 1" and index 0 holds "Rang 8".
        // Each second value is shared by two neighbouring ranks, the higher one ending in 1 and
        // the lower in 0.
        OptionalValues[] ranks = new OptionalValues[8];
        ranks[7] = new OptionalValues("Rang 1", 6, null, 1);
        ranks[6] = new OptionalValues("Rang 2", 6, null, 0);
        ranks[5] = new OptionalValues("Rang 3", 5, null, 1);
        ranks[4] = new OptionalValues("Rang 4", 5, null, 0);
        ranks[3] = new OptionalValues("Rang 5", 4, null, 1);
        ranks[2] = new OptionalValues("Rang 6", 4, null, 0);
        ranks[1] = new OptionalValues("Rang 7", 3, null, 1);
        ranks[0] = new OptionalValues("Rang 8", 3, null, 0);

        return ranks;
    }

    static void applyStyle(GameSetup setup, ThemeManager styleObj, View mainView, int screen) {
        // The theme is chosen only from the premium flag of the level info, applied to the given
        // view.
        ThemeManager.applyTheme(setup.levelInfo.premium, styleObj, mainView);
    }

    GameSetup buildSetup(int level, Context ctx, VersionFeatures versionFeatures) {
        GameSetup setup = new GameSetup();

        setup.config = createDefaultConfig();
        // The level info is derived from the config, so the config must be assigned first.
        setup.levelInfo = SetupFactory.forLevel(level, setup.config);

        // Features are null only for non-premium users whose saved level is 4 or more, e.g. saved
        // level 5 gives null. Premium users, or a saved level of 2, get ThemeManager.create.
        setup.features = (!setup.levelInfo.premium) && (AppUtils.prefs(ctx).getInt("savedUserLevel", 1) >= 4) ? null : ThemeManager.create(versionFeatures);

        return setup;
    }

}
