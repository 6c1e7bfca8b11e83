package com.jallevo.educatednumbers;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Arrays;

/**
 * Preferences, logging, the draws database and the generator's default options.
 */
public class AppUtils {
    private static final int OPTION_COUNT = 4;

    public static SharedPreferences prefs(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void log(String where, String message) {
        Log.d(where, message);
    }

    public static void reportError(int code, String where, Throwable error) {
        Log.e("AppUtils", "error " + code + (where == null ? "" : " in " + where), error);
    }

    /** Opens the draws database, creating its two tables on first use. The setup may be null. */
    public static SQLiteDatabase openDatabase(Context ctx, GameSetup setup, String name) {
        SQLiteDatabase db = ctx.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        db.execSQL("create table if not exists drawsnumbers (draw_id text, draw_id_title text, draw_date text,"
                + " draw_number integer, delay_number integer, delay_order integer, delay_avg real,"
                + " total_appear_number integer, total_appear_order integer, total_percent real, user_input integer)");
        db.execSQL("create table if not exists drawsjokers (draw_id text, draw_id_title text, draw_date text,"
                + " draw_number_joker integer, delay_number_joker integer, total_appear_number_joker integer,"
                + " user_input integer)");
        return db;
    }

    /** A copy of the saved generator options, or all of them on when none are saved. */
    public static boolean[] defaultOptions(boolean[] saved) {
        if (saved != null) {
            return saved.clone();
        }
        boolean[] options = new boolean[OPTION_COUNT];
        Arrays.fill(options, true);
        return options;
    }
}
