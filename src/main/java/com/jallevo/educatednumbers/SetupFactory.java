package com.jallevo.educatednumbers;

import com.jallevo.uamegalot.R;

import java.util.Map;

/**
 * Level info for a user level. Level 1 is free, each purchase raises it, and the top level is
 * premium.
 */
public class SetupFactory {
    public static final int TOP_LEVEL = 9;

    /** The layout the generator screen inflates. */
    public static int layoutFor(int layoutId) {
        return layoutId;
    }

    public static GameSetup.LevelInfo forLevel(int level, GameSetup.Config config) {
        GameSetup.LevelInfo info = new GameSetup.LevelInfo();
        info.premium = level >= TOP_LEVEL;
        info.upgradeLevel = info.premium ? 0 : level + 1;
        for (Map.Entry<String, Integer> override : config.levelOverrides.entrySet()) {
            String[] levels = override.getKey().split("\\.");
            if (Integer.parseInt(levels[0]) == level) {
                int upgrade = Integer.parseInt(levels[1]);
                info.upgradeLevel = upgrade > level ? upgrade : 0;
            }
        }
        // The free level cannot sort the statistics tables by their last draw.
        info.lockedViews = level <= 1 ? new int[]{R.id.statsColLast} : new int[0];
        return info;
    }
}
