package com.jallevo.educatednumbers;

import android.content.Context;

/** Whether the draws list shows its statistics columns (the setting drawsListStats, on by default). */
public class StatsPrefs {
    public static boolean isEnabled(Context ctx) {
        return AppUtils.prefs(ctx).getBoolean("drawsListStats", true);
    }
}
