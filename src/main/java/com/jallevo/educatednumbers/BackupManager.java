/*
 * Keeps the user's own draws, the rows with user_input = 1 in both draw tables, in a tab-separated
 * text file in the app's files directory, and can restore them or delete them from the database.
 * Each backup, restore and delete ends in refresh, which checks again which buttons apply and
 * redraws the data info line. State is shared through view tags: the constructor tags the root
 * view with the database name, and showDataInfo tags the info text with the server URL and app
 * version. showDataInfo must therefore have run once before any refresh reads that tag back.
 */
package com.jallevo.educatednumbers;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallevo.uamegalot.GenerateSetup;
import com.jallevo.uamegalot.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.HashSet;

/**
 * The user archive, the draws the user entered (user_input=1): back it up to a file, restore it,
 * delete it; and the data screen's info.
 */
public class BackupManager {
    /**
     * Parallel arrays: index t names a table and its number column. The backup file stores t, so
     * their order must stay fixed for a saved file to restore into the right table.
     */
    private static final String[] TABLES = {"drawsnumbers", "drawsjokers"};
    private static final String[] NUMBER_COLUMNS = {"draw_number", "draw_number_joker"};

    private final Activity activity;
    private final String dbName;
    private final GameSetup setup;
    private final View rootView;

    public BackupManager(Activity activity, String dbName, GameSetup setup, View rootView, boolean refreshing) {
        this.activity = activity;
        this.dbName = dbName;
        this.setup = setup;
        this.rootView = rootView;
        // showDataInfo finds the database through the screen.
        rootView.setTag(dbName);
    }

    /**
     * The one backup location: backup writes it, restore reads it, and initButtons tests whether
     * it exists.
     */
    private static File archive(Activity activity) {
        return new File(activity.getFilesDir(), "userArchive.txt");
    }

    /** Restore needs a backup; delete needs rows of the user's. */
    public void initButtons(Button backup, Button restore, Button delete) {
        // Restore is offered whenever the file exists, even when it holds no lines.
        restore.setEnabled(archive(activity).exists());
        SQLiteDatabase db = AppUtils.openDatabase(activity, setup, dbName);
        try {
            // Only drawsnumbers is counted to decide whether delete is offered.
            delete.setEnabled(DatabaseUtils.longForQuery(db, "select count(*) from drawsnumbers where user_input = 1", null) > 0);
        } finally {
            db.close();
        }
    }

    /** Writes the user's rows, one a line: table, id, title, date, number, tab-separated. */
    public void backup(Button backup, Button restore, Button delete) {
        StringBuilder lines = new StringBuilder();
        SQLiteDatabase db = AppUtils.openDatabase(activity, setup, dbName);
        try {
            for (int t = 0; t < TABLES.length; t++) {
                // Values are read with getString, so the file holds their text form. Each row
                // becomes one line, so a draw of six numbers and a bonus gives seven lines sharing
                // one title and date.
                try (Cursor cursor = db.rawQuery("select draw_id, draw_id_title, draw_date, " + NUMBER_COLUMNS[t] + " from " + TABLES[t] + " where user_input = 1", null)) {
                    while (cursor.moveToNext()) {
                        lines.append(t).append('\t').append(cursor.getString(0)).append('\t').append(cursor.getString(1))
                                .append('\t').append(cursor.getString(2)).append('\t').append(cursor.getString(3)).append('\n');
                    }
                }
            }
        } finally {
            db.close();
        }
        // The file is overwritten, not appended. On a write failure the error is only logged, and
        // refresh still runs.
        try (FileOutputStream out = new FileOutputStream(archive(activity))) {
            out.write(lines.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            AppUtils.log("BackupManager backup", e.toString());
        }
        refresh(activity, rootView, dbName);
    }

    /** Puts the backed-up draws back; a draw already saved is replaced, not doubled. */
    public static void restore(Activity activity, GameSetup setup, String dbName, View rootView, boolean refreshing, int userLevel, VersionFeatures features) {
        SQLiteDatabase db = AppUtils.openDatabase(activity, setup, dbName);
        db.beginTransaction();
        try {
            HashSet<String> replaced = new HashSet<>();
            for (String line : Files.readAllLines(archive(activity).toPath(), StandardCharsets.UTF_8)) {
                // The -1 limit keeps trailing empty fields, so a line still splits into its five
                // fields when its last value is empty.
                String[] row = line.split("\t", -1);
                // Each draw is keyed by title and date. The first line seen for a key deletes that
                // draw from both tables, including downloaded rows. Later lines of the same draw
                // then add to it instead of wiping it again. Example: two lines for title T and
                // date D delete T/D once, then insert two rows.
                if (replaced.add(row[2] + '\t' + row[3])) {
                    for (String table : TABLES) {
                        db.execSQL("delete from " + table + " where draw_id_title = ? and draw_date = ?", new Object[]{row[2], row[3]});
                    }
                }
                // Field 0 picks the table index. A non-numeric or out-of-range value throws an
                // unchecked exception, so the transaction is rolled back in finally and the
                // exception leaves the method before refresh.
                int t = Integer.parseInt(row[0]);
                db.execSQL("insert into " + TABLES[t] + " (draw_id, draw_id_title, draw_date, " + NUMBER_COLUMNS[t] + ", user_input) values (?, ?, ?, ?, 1)",
                        new Object[]{row[1], row[2], row[3], row[4]});
            }
            // Reached only when every line was applied. Otherwise endTransaction rolls back all
            // deletes and inserts, and a missing file, an IOException, leaves the database as it
            // was.
            db.setTransactionSuccessful();
        } catch (IOException e) {
            AppUtils.log("BackupManager restore", e.toString());
        } finally {
            db.endTransaction();
            db.close();
        }
        refresh(activity, rootView, dbName);
    }

    /** Removes the user's draws from the database. */
    public static void deleteArchive(Activity activity, GameSetup setup, String dbName, View rootView, boolean refreshing, int userLevel, VersionFeatures features) {
        SQLiteDatabase db = AppUtils.openDatabase(activity, setup, dbName);
        try {
            for (String table : TABLES) {
                // Only user rows go; downloaded rows, with a user_input other than 1, stay.
                db.execSQL("delete from " + table + " where user_input = 1");
            }
        } finally {
            db.close();
        }
        refresh(activity, rootView, dbName);
    }

    private static void refresh(Activity activity, View rootView, String dbName) {
        // A short-lived manager is built only to reuse initButtons; its null setup is passed on to
        // openDatabase.
        new BackupManager(activity, dbName, null, rootView, false).initButtons(rootView.findViewById(R.id.btnBackup),
                rootView.findViewById(R.id.btnRestore), rootView.findViewById(R.id.btnDeleteUserArchive));
        // This is the tag showDataInfo set. If showDataInfo has not run yet, shown is null and the
        // next line throws.
        String[] shown = (String[]) rootView.findViewById(R.id.dataInfoText).getTag();
        showDataInfo(activity, rootView, shown[0], shown[1]);
    }

    /** The update is offered while no refresh of the draw data runs. */
    public static void setupUpdateButton(Activity activity, Button button, View rootView) {
        // GenerateSetup.isRefreshing is read once per call, so the button reflects the flag at
        // that moment only.
        button.setEnabled(!GenerateSetup.isRefreshing);
    }

    /** How many draws are saved, the newest one, the app version and the data server. */
    public static void showDataInfo(Activity activity, View rootView, String serverUrl, String appVersion) {
        TextView info = rootView.findViewById(R.id.dataInfoText);
        // Keeping the arguments as a tag lets refresh redraw this text later without being handed
        // them again.
        info.setTag(new String[]{serverUrl, appVersion});
        SQLiteDatabase db = AppUtils.openDatabase(activity, null, (String) rootView.getTag());
        // Draws are counted by joining title and date, so a draw stored as six number rows counts
        // once. With a bare column beside max(), SQLite takes draw_id_title from the row that
        // holds the newest date. On an empty table the aggregate still returns one row: count 0
        // and nulls.
        try (Cursor cursor = db.rawQuery("select count(distinct draw_id_title || ' ' || draw_date), draw_id_title, max(draw_date) from drawsnumbers", null)) {
            cursor.moveToFirst();
            // The null checks turn an empty table's missing title and date into "-" and an empty
            // string.
            info.setText(MessageFormat.format(activity.getString(R.string.drawsSaved), cursor.getInt(0),
                    cursor.isNull(1) ? "-" : cursor.getString(1), cursor.isNull(2) ? "" : DateHelper.format(cursor.getString(2)), appVersion, serverUrl));
        } finally {
            db.close();
        }
    }
}
