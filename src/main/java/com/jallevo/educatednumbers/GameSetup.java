package com.jallevo.educatednumbers;

import java.util.HashMap;

/**
 * The game's setup: its rules, what the user's level gives, and the screens' theme.
 */
public class GameSetup {
    public Config config;
    public LevelInfo levelInfo;
    public ThemeManager features;

    /** The game's rules and the generator's defaults. */
    public static class Config {
        public boolean[] baseOptions;
        public boolean optionalEnabled;
        public int mainLayout;
        public int gameNumber, gameOffset, listSize, secondaryCount, pickCount;
        public int drawnCount, ticketCount, bonusCount, bonusPickCount;
        public int maxNumber, bonusMin, bonusMax;
        public boolean bonusSeparate, repeatAllowed, hiddenNumbers, hiddenFromStart;
        public OptionalValues[] ranks, extraOptions;
        /** Keys "level.upgrade": the upgrade that level offers instead of the next level. */
        public HashMap<String, Integer> levelOverrides;
    }

    /** What a user level gives: the premium look, the level to upgrade to (0 = none), the locked views. */
    public static class LevelInfo {
        public boolean premium;
        public int upgradeLevel;
        public int[] lockedViews;
    }
}
