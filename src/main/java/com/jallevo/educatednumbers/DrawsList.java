/*
 * Lists saved draws a page at a time. LoadTask groups the per-number rows of drawsnumbers into one
 * entry per title and date, adds the bonus from drawsjokers, and fills the list view on the UI
 * thread. Each load gives the host a new Listener that holds the same Draw list the adapter was
 * built from, so list positions match draws. The add-draw dialog checks input against the game
 * config before inserting user rows, then asks the host to reload; search runs LoadTask with a
 * number filter. The newest listed date is kept as the list view's tag for getLastDraw.
 */
package com.jallevo.educatednumbers;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.uamegalot.R;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The draws list: a page of saved draws, newest first, with adding a draw of the user's own and
 * searching for a number.
 */
public class DrawsList {

    /** One listed draw. */
    static class Draw {
        /**
         * id is the largest draw_id among the draw's rows; bonus is null when drawsjokers has no
         * row for the draw.
         */
        String id, title, date, bonus;
        /**
         * The draw's numbers as text, in the order group_concat returned them.
         */
        String[] numbers;
        boolean userInput;
        /**
         * Computed in SQL over all of the draw's rows: the numbers' total and how many are even.
         */
        int sum, even;
    }

    /** Hands a tapped draw to the host. */
    public static class Listener implements AdapterView.OnItemClickListener {
        private final DrawListHost host;
        private final ArrayList<Draw> draws;

        Listener(DrawListHost host, ArrayList<Draw> draws) {
            this.host = host;
            this.draws = draws;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the adapter's lines, which onPostExecute built in the same order
            // from this same list.
            Draw draw = draws.get(position);
            // Keys are positions 0, 1, 2 and so on in draw order; LinkedHashMap keeps that order
            // for the host.
            Map<Integer, String> numbers = new LinkedHashMap<>();
            for (int i = 0; i < draw.numbers.length; i++) {
                numbers.put(i, draw.numbers[i]);
            }
            // The bonus label's line breaks become spaces so the label, ": " and the bonus fit on
            // one line.
            String bonus = parent.getContext().getString(R.string.bonusNumber).replace('\n', ' ') + ": " + draw.bonus;
            String title = draw.userInput ? draw.title + parent.getContext().getString(R.string.userDrawExists) : draw.title;
            // The last argument is true for downloaded draws and false for the user's own.
            host.onDrawSelected(numbers, draw.date, bonus, title, draw.id, !draw.userInput);
        }
    }

    /**
     * Loads a page of draws, newest first. Its parameters: {first row, row count}, then {number}
     * to list only the draws holding it, or null for all.
     */
    public static class LoadTask extends AsyncTask<int[], Void, ArrayList<Draw>> {
        private final Activity activity;
        private final GameSetup setup;
        private final String dbName;
        private final View rootView;
        private final DrawListHost host;
        private final boolean statsEnabled;

        public LoadTask(Activity activity, GameSetup setup, String dbName, String serverUrl, View rootView, DrawListHost host, int userLevel,
                        VersionFeatures features, boolean online, boolean purchases, SQLiteDatabase dataSource, Billing billing,
                        boolean statsEnabled, boolean refreshing) {
            this.activity = activity;
            this.setup = setup;
            this.dbName = dbName;
            this.rootView = rootView;
            this.host = host;
            this.statsEnabled = statsEnabled;
        }

        @Override
        protected ArrayList<Draw> doInBackground(int[]... params) {
            ArrayList<String> args = new ArrayList<>();
            String filter = "";
            // params[1] is optional: when it is absent or null, all draws are listed.
            if (params.length > 1 && params[1] != null) {
                // The subquery checks any row of the same draw, so a matching draw still brings
                // all of its numbers, not just the searched one.
                filter = " where exists (select 1 from drawsnumbers f where f.draw_id_title = n.draw_id_title and f.draw_date = n.draw_date and f.draw_number = ?)";
                args.add(String.valueOf(params[1][0]));
            }
            // Bind order follows the SQL: the filter's ? first, then limit, then offset. So
            // params[0][1], the row count, goes before params[0][0], the first row. Example: {0,
            // 30} with {7} binds 7, 30, 0.
            args.add(String.valueOf(params[0][1]));
            args.add(String.valueOf(params[0][0]));
            ArrayList<Draw> draws = new ArrayList<>();
            SQLiteDatabase db = AppUtils.openDatabase(activity, setup, dbName);
            // max(user_input) marks a draw as the user's when any of its rows is. sum(draw_number
            // % 2 = 0) counts even numbers, because each comparison yields 1 or 0. Example:
            // numbers 4, 9 and 12 give a sum of 25 and an even count of 2. The joker subquery
            // yields null when there is no match.
            try (Cursor cursor = db.rawQuery("select max(n.draw_id), n.draw_id_title, n.draw_date, group_concat(n.draw_number, ' '),"
                    + " (select draw_number_joker from drawsjokers j where j.draw_id_title = n.draw_id_title and j.draw_date = n.draw_date),"
                    + " max(n.user_input), sum(n.draw_number), sum(n.draw_number % 2 = 0) from drawsnumbers n" + filter
                    + " group by n.draw_id_title, n.draw_date order by n.draw_date desc, n.draw_id_title desc limit ? offset ?", args.toArray(new String[0]))) {
                while (cursor.moveToNext()) {
                    Draw draw = new Draw();
                    draw.id = cursor.getString(0);
                    draw.title = cursor.getString(1);
                    draw.date = cursor.getString(2);
                    // Splitting on a single space depends on the separator given to group_concat
                    // above.
                    draw.numbers = cursor.getString(3).split(" ");
                    draw.bonus = cursor.getString(4);
                    draw.userInput = cursor.getInt(5) == 1;
                    draw.sum = cursor.getInt(6);
                    draw.even = cursor.getInt(7);
                    draws.add(draw);
                }
            } finally {
                // The database is closed even when the query or a cursor read throws.
                db.close();
            }
            return draws;
        }

        @Override
        protected void onPostExecute(ArrayList<Draw> draws) {
            ArrayList<String> lines = new ArrayList<>();
            for (Draw draw : draws) {
                String line = draw.title + (draw.userInput ? activity.getString(R.string.userDrawExists) : "") + "  " + DateHelper.format(draw.date)
                        + "\n" + String.join(" ", draw.numbers) + "  + " + draw.bonus;
                // With stats on, numbers 4, 9 and 12 end the line with "Σ 25  2/3 even".
                lines.add(statsEnabled ? line + "   Σ " + draw.sum + "  " + draw.even + "/" + draw.numbers.length + " even" : line);
            }
            ListView list = rootView.findViewById(R.id.drawsList);
            list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, lines));
            // This is the newest date only because the query orders by draw_date descending. An
            // empty page clears the tag, so getLastDraw then returns null.
            list.setTag(draws.isEmpty() ? null : draws.get(0).date);
            // The host keeps the Listener, and the list gets it back through getListener, so both
            // use the same instance.
            host.setListener(new Listener(host, draws));
            list.setOnItemClickListener(host.getListener());
        }
    }

    public static void createOptionsMenu(Activity activity, Menu menu, GameSetup setup, MenuInflater inflater) {
        inflater.inflate(R.menu.draws_list, menu);
    }

    public static void setupView(Activity activity, GameSetup setup, View rootView, Billing billing, AdContainer adContainer, boolean statsEnabled) {
        adContainer.showIn(rootView.findViewById(R.id.adFrame), setup.levelInfo.premium);
    }

    /** The date of the newest listed draw, or null when none is listed. */
    public static String getLastDraw(View rootView) {
        return (String) rootView.findViewById(R.id.drawsList).getTag();
    }

    /** Asks for a draw of the user's own; a draw that breaks the game's rules is refused. */
    public static void addNewDraw(final Activity activity, final GameSetup setup, final String dbName, int userLevel, VersionFeatures features,
                                  String title, String date, View rootView, final DrawListHost host, boolean statsEnabled) {
        final View form = activity.getLayoutInflater().inflate(R.layout.dialog_add_draw, null);
        ((TextView) form.findViewById(R.id.addDrawTitle)).setText(title);
        ((TextView) form.findViewById(R.id.addDrawDate)).setText(date);
        // Passing null as the positive listener and setting one on the button after show replaces
        // the dialog's auto-dismiss. The dialog then stays open when the check fails.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.menuAddDraw).setView(form)
                .setPositiveButton(R.string.wordAcceptValueWindowButton, null).show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            // text() trims every field before it is checked.
            if (saveDraw(activity, setup, dbName, text(form, R.id.addDrawTitle), text(form, R.id.addDrawDate), text(form, R.id.addDrawNumbers), text(form, R.id.addDrawBonus))) {
                dialog.dismiss();
                host.reloadDraws();
            } else {
                GameSetup.Config c = setup.config;
                // The refusal message shows the rules the draw had to meet: the count, the highest
                // number and the bonus bounds.
                Toast.makeText(activity, MessageFormat.format(activity.getString(R.string.wrongDraw), c.drawnCount, c.maxNumber, c.bonusMin, c.bonusMax), Toast.LENGTH_LONG).show();
            }
        });
    }

    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString().trim();
    }

    /** Saves the draw as the user's (user_input=1) when it keeps the game's rules. */
    private static boolean saveDraw(Activity activity, GameSetup setup, String dbName, String title, String date, String numbersText, String bonusText) {
        GameSetup.Config c = setup.config;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Non-lenient parsing refuses values such as month 13 or day 32, which lenient parsing
        // would roll over into the next month or year.
        format.setLenient(false);
        int[] numbers;
        int bonus;
        try {
            format.parse(date);
            // Numbers may be split by commas and any whitespace, so "3, 15 27" gives 3, 15 and 27.
            // A leading separator yields an empty first part, which fails parseInt and refuses the
            // draw.
            String[] parts = numbersText.split("[,\\s]+");
            numbers = new int[parts.length];
            HashSet<Integer> seen = new HashSet<>();
            for (int i = 0; i < parts.length; i++) {
                numbers[i] = Integer.parseInt(parts[i]);
                // Each number must be in 1..maxNumber inclusive. seen.add is false for a repeat,
                // and the || lets a repeat through only when repeatAllowed is set.
                if (numbers[i] < 1 || numbers[i] > c.maxNumber || !(seen.add(numbers[i]) || c.repeatAllowed)) {
                    return false;
                }
            }
            bonus = Integer.parseInt(bonusText);
        } catch (ParseException | NumberFormatException e) {
            return false;
        }
        // The pattern enforces the exact yyyy-MM-dd shape, which parse alone does not: it accepts
        // trailing text and short fields. The count must equal drawnCount exactly, and the bonus
        // must lie in bonusMin..bonusMax inclusive.
        if (title.isEmpty() || !date.matches("\\d{4}-\\d{2}-\\d{2}") || numbers.length != c.drawnCount || bonus < c.bonusMin || bonus > c.bonusMax) {
            return false;
        }
        SQLiteDatabase db = AppUtils.openDatabase(activity, setup, dbName);
        try {
            for (int number : numbers) {
                // The title is stored as both draw_id and draw_id_title. The inserts run outside a
                // transaction, so each row is written as it runs.
                db.execSQL("insert into drawsnumbers (draw_id, draw_id_title, draw_date, draw_number, user_input) values (?, ?, ?, ?, 1)",
                        new Object[]{title, title, date, number});
            }
            db.execSQL("insert into drawsjokers (draw_id, draw_id_title, draw_date, draw_number_joker, user_input) values (?, ?, ?, ?, 1)",
                    new Object[]{title, title, date, bonus});
        } finally {
            db.close();
        }
        return true;
    }

    /** Asks for a number and lists only the saved draws that hold it. */
    public static void search(final Activity activity, final GameSetup setup, final String dbName, final View rootView, final DrawListHost host) {
        final EditText number = new EditText(activity);
        number.setInputType(InputType.TYPE_CLASS_NUMBER);
        number.setHint(R.string.searchNumberHint);
        new AlertDialog.Builder(activity).setTitle(R.string.menuSearch).setView(number)
                .setPositiveButton(R.string.wordAcceptValueWindowButton, (dialog, which) -> {
                    // An empty field does nothing; otherwise the list is replaced by the first 30
                    // matching draws, newest first.
                    if (number.getText().length() > 0) {
                        // The thread-pool executor runs this load alongside other AsyncTasks
                        // instead of queueing it behind them.
                        new LoadTask(activity, setup, dbName, null, rootView, host, 0, null, false, false, null, null, StatsPrefs.isEnabled(activity), false)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new int[]{0, 30}, new int[]{Integer.parseInt(number.getText().toString())});
                    }
                }).show();
    }
}
