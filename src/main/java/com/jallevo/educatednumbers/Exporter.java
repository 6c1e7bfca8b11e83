/*
 * Builds rows of strings, writes them as comma-joined lines to a fixed file name in the app's
 * files directory, replacing any earlier export, and shows the path in a toast. Statistics come
 * from the table as shown on screen. Draws are grouped from drawsnumbers, one row per title and
 * date, with the numbers space-separated and the bonus taken from drawsjokers.
 */
package com.jallevo.educatednumbers;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jallevo.uamegalot.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;

/** Writes the statistics table or the saved draws to a CSV file in the app's files, and says where. */
public class Exporter {

    public static void exportStats(Activity activity, StatsTable table, View rootView) {
        write(activity, "statistics.csv", table.asShown(rootView));
    }

    public static void exportDraws(Activity activity, GameSetup setup, String dbName) {
        ArrayList<String[]> rows = new ArrayList<>();
        // The header row keeps the order of the four values each draw row adds below.
        rows.add(new String[]{"title", "date", "numbers", "bonus"});
        SQLiteDatabase db = AppUtils.openDatabase(activity, setup, dbName);
        // Grouping by title and date folds a draw's number rows into one line; the subquery yields
        // null when drawsjokers has no row for that draw.
        try (Cursor cursor = db.rawQuery("select n.draw_id_title, n.draw_date, group_concat(n.draw_number, ' '),"
                + " (select draw_number_joker from drawsjokers j where j.draw_id_title = n.draw_id_title and j.draw_date = n.draw_date)"
                + " from drawsnumbers n group by n.draw_id_title, n.draw_date order by n.draw_date desc", null)) {
            while (cursor.moveToNext()) {
                rows.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)});
            }
        } finally {
            db.close();
        }
        write(activity, "draws.csv", rows);
    }

    private static void write(Activity activity, String name, ArrayList<String[]> rows) {
        File file = new File(activity.getFilesDir(), name);
        StringBuilder csv = new StringBuilder();
        for (String[] row : rows) {
            // Values are written as they are, with no quoting or escaping.
            csv.append(TextUtils.join(",", row)).append('\n');
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(csv.toString().getBytes(StandardCharsets.UTF_8));
            // The toast is shown only after a successful write; on failure the error is only
            // logged.
            Toast.makeText(activity, MessageFormat.format(activity.getString(R.string.exported), file.getPath()), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            AppUtils.log("Exporter", e.toString());
        }
    }
}
