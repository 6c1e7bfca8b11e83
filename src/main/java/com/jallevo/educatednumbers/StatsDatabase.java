/*
 * Builds per-number statistics for the shared numbers screen. readSharedStats gives each number
 * the window length as its delay and the server's user count, then walks the saved draws newest
 * first to count totals and lower the delays. sortStats orders that array by whichever SortOrder
 * column is set. buildStatsRows turns one or two arrays into StatsRow items for StatsAdapter, and
 * updateSortHeaders puts the arrows on the four headers. Each database read opens its own
 * connection and closes it before returning.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.jallevo.uamegalot.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Per-number statistics over the last saved draws: the delay (draws since the number last came,
 * the window's length when it did not) and the total, with the count of users sharing the number
 * from the server's reply.
 */
public class StatsDatabase {
    /**
     * HEADERS, LABELS and SortOrder.byHeader line up by index (delay, number, total, users), so a
     * change to one must be made to all three.
     */
    private static final int[] HEADERS = {R.id.tViewStatsDelay, R.id.tViewStatsNumber, R.id.tViewStatsTotal, R.id.tViewStatsNumberUser};
    private static final int[] LABELS = {R.string.statsDelay, R.string.statsNumber, R.string.statsTotal, R.string.statsUsers};

    public static class NumberStat {
        public int number, delay, total, users;
    }

    /** The sorted column: 1 ascending, 2 descending, 0 not sorted. */
    public static class SortOrder {
        public int delayOrder, numberOrder, userNumberOrder, totalOrder;

        /**
         * The order follows HEADERS, not the field declaration: total comes before users here.
         */
        int[] byHeader() {
            return new int[]{delayOrder, numberOrder, totalOrder, userNumberOrder};
        }
    }

    private final Context context;
    private final String dbName;
    private final GameSetup setup;

    public StatsDatabase(Context context, String dbName, GameSetup setup) {
        this.context = context;
        this.dbName = dbName;
        this.setup = setup;
    }

    public StatsDatabase(Context context, GameSetup setup) {
        this(context, null, setup);
    }

    /** Whether the database holds saved draws. */
    public static boolean checkDatabase(Context context, String dbName, GameSetup setup) {
        // A missing database file gives false without opening anything.
        if (!context.getDatabasePath(dbName).exists()) {
            return false;
        }
        SQLiteDatabase db = AppUtils.openDatabase(context, setup, dbName);
        try {
            return DatabaseUtils.longForQuery(db, "select count(*) from drawsnumbers", null) > 0;
        } finally {
            db.close();
        }
    }

    public static void inflateStatsMenu(Menu menu, MenuInflater inflater, boolean refresh) {
        inflater.inflate(R.menu.shared_numbers, menu);
        menu.findItem(R.id.actionBar_userSharedNumbersRefresh).setVisible(refresh);
    }

    /** The main numbers 1..maxNumber, or the bonus numbers bonusMin..bonusMax. */
    public NumberStat[] readSharedStats(boolean bonus, JSONObject reply, int lastDraws) {
        GameSetup.Config config = setup.config;
        int first = bonus ? config.bonusMin : 1;
        // Index i holds the number first + i. For example, maxNumber 50 gives 50 slots for 1..50,
        // and bonusMin 1 with bonusMax 12 gives 12 slots.
        NumberStat[] stats = new NumberStat[(bonus ? config.bonusMax : config.maxNumber) - first + 1];
        // A reply without this object leaves every users count at 0, and optInt also gives 0 for a
        // number missing from it.
        JSONObject users = reply.optJSONObject(bonus ? "bonusNumbers" : "mainNumbers");
        for (int i = 0; i < stats.length; i++) {
            stats[i] = new NumberStat();
            stats[i].number = first + i;
            // The delay starts at the window length, so a number absent from every draw in the
            // window reports lastDraws.
            stats[i].delay = lastDraws;
            stats[i].users = users == null ? 0 : users.optInt(String.valueOf(first + i));
        }
        String table = bonus ? "drawsjokers" : "drawsnumbers";
        SQLiteDatabase db = AppUtils.openDatabase(context, setup, dbName);
        // The inner query picks the lastDraws newest distinct title-and-date draws. The join
        // returns all their numbers newest first, so one draw's rows come together. The limit is a
        // bound parameter, while the table and column names come from two fixed choices.
        try (Cursor cursor = db.rawQuery("select t.draw_id_title, t.draw_date, t." + (bonus ? "draw_number_joker" : "draw_number") + " from " + table
                + " t join (select draw_id_title, draw_date from " + table + " group by draw_id_title, draw_date order by draw_date desc limit ?) d"
                + " on t.draw_id_title = d.draw_id_title and t.draw_date = d.draw_date order by t.draw_date desc, t.draw_id_title",
                new String[]{String.valueOf(lastDraws)})) {
            // drawIndex is 0 for the newest draw and rises by one each time the title-and-date key
            // changes. The tab keeps title and date apart in the key.
            int drawIndex = -1;
            String draw = null;
            while (cursor.moveToNext()) {
                String key = cursor.getString(0) + '\t' + cursor.getString(1);
                if (!key.equals(draw)) {
                    draw = key;
                    drawIndex++;
                }
                // Numbers outside the array's range are skipped. Example: with first 1, number 7
                // seen in the third draw (drawIndex 2) adds one to slot 6's total and lowers its
                // delay to at most 2. Because rows come newest first, the first sighting already
                // gives the smallest index.
                int i = cursor.getInt(2) - first;
                if (i >= 0 && i < stats.length) {
                    stats[i].total++;
                    stats[i].delay = Math.min(stats[i].delay, drawIndex);
                }
            }
        } finally {
            db.close();
        }
        return stats;
    }

    /** Sorts by the sorted column, ties by number. */
    public void sortStats(NumberStat[] stats, SortOrder order) {
        // Only the first non-zero of delay, total and users picks the key, in that priority.
        // numberOrder alone, or all zeros, sorts by number.
        Comparator<NumberStat> by = order.delayOrder != 0 ? Comparator.comparingInt(s -> s.delay)
                : order.totalOrder != 0 ? Comparator.comparingInt(s -> s.total)
                : order.userNumberOrder != 0 ? Comparator.comparingInt(s -> s.users)
                : Comparator.comparingInt(s -> s.number);
        // The largest order value decides the direction: 2 reverses the key, and 1 or 0 keep it
        // ascending. For example, totalOrder 2 sorts by total descending, and ties still go by
        // number ascending, because the tie-break is added after the reversal.
        int direction = Math.max(Math.max(order.delayOrder, order.totalOrder), Math.max(order.userNumberOrder, order.numberOrder));
        Arrays.sort(stats, (direction == 2 ? by.reversed() : by).thenComparingInt(s -> s.number));
    }

    /** Rows of the main numbers, then of the extra numbers when the game draws them separately. */
    public ArrayList<StatsRow> buildStatsRows(NumberStat[] main, NumberStat[] extra, int[] marked, boolean withExtra) {
        ArrayList<StatsRow> rows = new ArrayList<>();
        for (NumberStat stat : main) {
            rows.add(new StatsRow(stat, false));
        }
        // The extra array is read only when asked for and when the config draws bonus numbers
        // separately; otherwise only main rows are built.
        if (withExtra && setup.config.bonusSeparate) {
            for (NumberStat stat : extra) {
                rows.add(new StatsRow(stat, true));
            }
        }
        return rows;
    }

    public void updateSortHeaders(View rootView, SortOrder order) {
        int[] orders = order.byHeader();
        for (int i = 0; i < HEADERS.length; i++) {
            // markSorted appends an arrow for order 1 or 2 and shows the plain label for 0.
            UiHelper.markSorted(rootView.findViewById(HEADERS[i]), LABELS[i], orders[i]);
        }
    }
}
