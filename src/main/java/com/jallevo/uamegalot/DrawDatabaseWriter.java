package com.jallevo.uamegalot;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Inserts draws into the local SQLite database (drawsnumbers and drawsjokers
 * tables) together with their per-number statistics.
 */
public class DrawDatabaseWriter {

    /** Lightweight container for one draw. */
    public static class DrawRecord {
        /**
         * All values are kept as strings, exactly as they were read.
         */
        String   drawId;
        String   drawIdTitle;
        String   drawDate;
        String   bonusNumber;
        String[] drawNumbers;

        // computed stats stored temporarily
        DrawStats stats;
    }

    private SQLiteDatabase database;

    DrawDatabaseWriter(SQLiteDatabase database) {
        this.database = database;
    }

    // -----------------------------------------------------------------------
    // Insert methods
    // -----------------------------------------------------------------------

    /**
     * Inserts one draw from an array of comma-separated fields.
     *
     * Expected layout:
     *   [0] drawId,drawIdTitle
     *   [1] drawDate
     *   [2] bonusNumber,delayJoker,totalAppearJoker   (may be empty string)
     *   [3..n] drawNumber,delay,delayOrder,delayAvg,totalAppear,totalAppearOrder,totalPercent
     */
    DrawRecord insertDraw(String[] fields) {
        // Requires at least three fields, and fields[0] must contain a comma, or idParts[1]
        // throws. Each number row needs seven comma parts. With exactly three fields, no number
        // rows are written.
        DrawRecord draw = new DrawRecord();

        // --- draw identity ---
        String[] idParts = fields[0].split(",");
        draw.drawId      = idParts[0];
        draw.drawIdTitle = idParts[1];
        draw.drawDate    = fields[1];

        // --- stats holders ---
        draw.stats = new DrawStats();

        // --- joker / bonus number ---
        if (fields[2].length() > 0) {
            // A non-empty joker field needs three parts. An empty one leaves bonusNumber null, so
            // no drawsjokers row is written.
            String[] jokerParts = fields[2].split(",");
            draw.bonusNumber         = jokerParts[0];
            draw.stats.jokerDelay    = jokerParts[1];
            draw.stats.jokerTotal    = jokerParts[2];
        }

        // --- number rows ---
        int nums = fields.length - 3;
        // For example, eight fields give five number rows.
        draw.drawNumbers         = new String[nums];
        draw.stats.delayNumbers  = new String[nums];
        draw.stats.totalAppear   = new String[nums];
        draw.stats.delayOrders   = new String[nums];
        draw.stats.delayAverages = new String[nums];
        draw.stats.totalOrders   = new String[nums];
        draw.stats.totalPercents = new String[nums];

        for (int i = 0; i < nums; i++) {
            String[] row = fields[i + 3].split(",");
            draw.drawNumbers[i]         = row[0];
            draw.stats.delayNumbers[i]  = row[1];
            draw.stats.delayOrders[i]   = row[2];
            draw.stats.delayAverages[i] = row[3];
            draw.stats.totalAppear[i]   = row[4];
            draw.stats.totalOrders[i]   = row[5];
            draw.stats.totalPercents[i] = row[6];
        }

        // --- write to database (clear existing rows for same draw first) ---
        database.execSQL("delete from drawsnumbers where draw_id_title=? and draw_date=?;",
                new Object[]{draw.drawIdTitle, draw.drawDate});
        // Deleting by title and date before inserting makes a repeated draw replace its rows
        // instead of duplicating them.
        database.execSQL("delete from drawsjokers where draw_id_title=? and draw_date=?;",
                new Object[]{draw.drawIdTitle, draw.drawDate});

        if (draw.bonusNumber != null) {
            database.execSQL(
                "INSERT INTO drawsjokers "
                + "(draw_id, draw_id_title, draw_date, draw_number_joker, "
                + "delay_number_joker, total_appear_number_joker, user_input) VALUES ("
                + "?, ? ,? ,?, ?, ?, 0);",
                new Object[]{draw.drawId, draw.drawIdTitle, draw.drawDate, draw.bonusNumber,
                        draw.stats.jokerDelay, draw.stats.jokerTotal});
        }

        for (int i = 0; i < draw.drawNumbers.length; i++) {
            database.execSQL(
                "INSERT INTO drawsnumbers "
                + "(draw_id, draw_id_title, draw_date, draw_number, delay_number, "
                + "delay_order, delay_avg, total_appear_number, total_appear_order, "
                + "total_percent, user_input) VALUES ("
                + "?, ? ,? ,?,?,?,?,?,?,?, 0);",
                new Object[]{draw.drawId, draw.drawIdTitle, draw.drawDate, draw.drawNumbers[i],
                        draw.stats.delayNumbers[i],
                        draw.stats.delayOrders[i],
                        draw.stats.delayAverages[i],
                        draw.stats.totalAppear[i],
                        draw.stats.totalOrders[i],
                        draw.stats.totalPercents[i]});
        }

        return draw;
    }

    /**
     * Inserts one draw from a {@link JSONObject} received from the remote server.
     *
     * Computes the statistics of each number (delay position, average delay,
     * total-appearance position, overall percentage) from the drawsnumbers data
     * already stored.
     */
    DrawRecord insertDrawFromJson(JSONObject drawObject) {
        // optString gives "" for a missing key. drawNumbers must be present: optJSONArray returns
        // null without it, and length() then throws.
        DrawRecord draw = new DrawRecord();

        draw.drawId      = drawObject.optString("drawID");
        draw.drawIdTitle = drawObject.optString("drawIDTitle");
        draw.drawDate    = drawObject.optString("drawDate");

        JSONArray numbersArray = drawObject.optJSONArray("drawNumbers");
        draw.drawNumbers = new String[numbersArray.length()];
        for (int i = 0; i < draw.drawNumbers.length; i++) {
            draw.drawNumbers[i] = numbersArray.optString(i);
        }

        // A missing drawBonus becomes "", and a joker row is still written, unlike in insertDraw.
        draw.bonusNumber = drawObject.optString("drawBonus");

        // The deletes and all inserts for this draw commit together once setTransactionSuccessful
        // is reached; a failing statement rolls them back.
        database.beginTransaction();
        try {

            // Clear existing data for this draw
            database.execSQL("delete from drawsnumbers where draw_id_title=? and draw_date=?;",
                    new Object[]{draw.drawIdTitle, draw.drawDate});
            database.execSQL("delete from drawsjokers where draw_id_title=? and draw_date=?;",
                    new Object[]{draw.drawIdTitle, draw.drawDate});

            // Insert bonus number row
            database.execSQL(
                "INSERT INTO drawsjokers "
                + "(draw_id_title, draw_date, draw_number_joker, user_input) VALUES (?, ? ,"
                + "?, 0);",
                new Object[]{draw.drawIdTitle, draw.drawDate, draw.bonusNumber});

            // positions stay empty for a number that no earlier draw holds
            String delayPos;          // per-number: position in the earlier draws ordered by delay
            String avgDelay;          // per-number: average delay in the earlier draws
            String totalPos;          // per-number: position in the earlier draws ordered by appearance count
            String totalPercent;      // per-number: overall appearance % (rounded to 7dp)

            for (int i = 0; i < draw.drawNumbers.length; i++) {
                delayPos = "";
                totalPos = "";

                // Delay position — earlier draws ranked by delay_number ascending
                Cursor curDelayPosition = database.rawQuery(
                        "select draw_number drawnumber from drawsnumbers a where "
                        + "draw_date<?"
                        + " group by draw_number "
                        + "order by delay_number;", new String[]{draw.drawDate});
                // Only draws dated before this one count. The position is zero-based, so a number with
                // the third-lowest delay gets "2".
                while (curDelayPosition.moveToNext()) {
                    if (curDelayPosition.getString(0).equals(draw.drawNumbers[i])) {
                        delayPos = String.valueOf(curDelayPosition.getPosition());
                    }
                }
                curDelayPosition.close();

                // Average delay over the earlier draws
                Cursor curAvgDelay = database.rawQuery(
                        "select avg(delay_number) from drawsnumbers where draw_number = "
                        + "? and draw_date<?;",
                        new String[]{draw.drawNumbers[i], draw.drawDate});
                curAvgDelay.moveToFirst();
                // avg over no rows is NULL, so a number with no earlier rows gets a null delay_avg.
                avgDelay = curAvgDelay.getString(0);
                curAvgDelay.close();

                // Total-appearance position — earlier draws ranked by count ascending
                Cursor curTotalPosition = database.rawQuery(
                        "select draw_number from drawsnumbers where draw_date<?"
                        + " group by draw_number order by count(*);", new String[]{draw.drawDate});
                // Numbers with equal counts take whatever order SQLite returns them in.
                while (curTotalPosition.moveToNext()) {
                    if (curTotalPosition.getString(0).equals(draw.drawNumbers[i])) {
                        totalPos = String.valueOf(curTotalPosition.getPosition());
                    }
                }
                curTotalPosition.close();

                // Overall appearance percentage (rounded to 7 decimal places)
                Cursor curTotalPercent = database.rawQuery(
                        "select round(CAST(count(*)*100 AS REAL)"
                        + "/CAST((select count(*) from drawsnumbers) AS REAL),7)"
                        + " from drawsnumbers where draw_number=?"
                        + " group by draw_number;", new String[]{draw.drawNumbers[i]});
                if (curTotalPercent.moveToFirst()) {
                    totalPercent = curTotalPercent.getString(0);
                } else {
                    totalPercent = "0";
                }
                curTotalPercent.close();

                database.execSQL(
                    "INSERT INTO drawsnumbers "
                    + "(draw_id_title, draw_date, draw_number, delay_order, delay_avg, "
                    + "total_appear_order, total_percent, user_input) VALUES (?, ? ,"
                    + "?,"
                    + "?,?,"
                    + "?,?, 0);",
                    new Object[]{draw.drawIdTitle, draw.drawDate, draw.drawNumbers[i],
                            delayPos, avgDelay, totalPos, totalPercent});
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return draw;
    }

    // -----------------------------------------------------------------------
    // Internal helper: holds all statistics for one draw
    // -----------------------------------------------------------------------
    private static class DrawStats {
        /**
         * These are parallel arrays with the same indexes as DrawRecord.drawNumbers.
         */
        String   jokerDelay;
        String   jokerTotal;
        String[] delayNumbers;
        String[] totalAppear;
        String[] delayOrders;
        String[] delayAverages;
        String[] totalOrders;
        String[] totalPercents;
    }
}
