/*
 * Backs the statistics list. handleClick turns a header tap into a changed copy of the Query and
 * starts a LoadTask. LoadTask builds its SQL from that query, runs it on a background thread, then
 * on the main thread swaps the rows into this adapter, redraws the header arrows and attaches the
 * adapter to statsTableList. The shared State flag is set in onPreExecute and cleared in
 * onPostExecute. While it is set, taps start no new load. Each row holds three strings: item,
 * count, and the last draw's title with its formatted date.
 */
package com.jallevo.educatednumbers;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevo.uamegalot.R;

import java.util.ArrayList;

/**
 * The statistics table: in allocations mode, each way a draw's numbers spread over the groups of
 * ten; in combinations mode, each pair of numbers drawn together. A row gives how many draws had
 * it and the last draw that had it.
 */
public class StatsTable extends BaseAdapter {
    /**
     * HEADERS and ORDERS match by index: the header at position i sorts by the clause at i.
     * onPostExecute compares query.order() with ORDERS to choose which header gets the arrow.
     */
    static final int[] HEADERS = {R.id.statsColItem, R.id.statsColCount, R.id.statsColLast};
    /**
     * These are SQL fragments appended as they are; their column names are the aliases LoadTask's
     * queries define.
     */
    static final String[] ORDERS = {"order by item", "order by appearCount", "order by lastAppearDrawID"};

    private final Context context;
    private ArrayList<String[]> rows = new ArrayList<>();

    public StatsTable(Context context) {
        this.context = context;
    }

    /** What the table shows and in which order. */
    public static class Query implements Cloneable {
        public Activity activity;
        public GameSetup setup;
        public String dbName;
        public View rootView;
        public boolean allocations, combinations, allocationsAscending, combinationsAscending;
        public String allocationsOrder, combinationsOrder;

        /**
         * Object.clone copies fields shallowly, so the copy shares the activity, setup and root
         * view while its order fields can change on their own.
         */
        Query copy() {
            try {
                return (Query) clone();
            } catch (CloneNotSupportedException e) {
                // Query implements Cloneable, so clone does not throw here; the catch only
                // satisfies the checked exception.
                throw new AssertionError(e);
            }
        }

        /**
         * The allocations flag picks which pair of order fields is in use; false means the
         * combinations pair.
         */
        String order() {
            return allocations ? allocationsOrder : combinationsOrder;
        }

        boolean ascending() {
            return allocations ? allocationsAscending : combinationsAscending;
        }
    }

    /** Whether a load is running; header taps wait for it, so loads finish in the order asked. */
    public static class State {
        boolean loading;
    }

    /**
     * A tap on a column header loads the table ordered by that column, descending, or turned
     * around when it already was; it returns that query. Any other view gives null.
     */
    public static Query handleClick(int viewId, Query query, StatsTable adapter, State state) {
        for (int column = 0; column < HEADERS.length; column++) {
            if (HEADERS[column] == viewId) {
                // During a load the tap starts nothing and the unchanged query is returned, so the
                // caller keeps the query the running load uses.
                if (state.loading) {
                    return query;
                }
                Query next = query.copy();
                // Ascending only when this column is already the sort column and is descending.
                // Example: on count descending, a tap on count gives ascending, and another tap
                // gives descending again. A different column always starts descending.
                boolean ascending = ORDERS[column].equals(query.order()) && !query.ascending();
                if (query.allocations) {
                    next.allocationsOrder = ORDERS[column];
                    next.allocationsAscending = ascending;
                } else {
                    next.combinationsOrder = ORDERS[column];
                    next.combinationsAscending = ascending;
                }
                // next goes both to the constructor, for the header arrows, and to execute, for
                // the SQL. The thread pool executor lets the load run alongside other AsyncTasks
                // instead of waiting on the serial one.
                new LoadTask(adapter, next, state, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, next);
                return next;
            }
        }
        return null;
    }

    public static void createOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.stats_table, menu);
    }

    public static void hideLocked(View rootView, int[] lockedViews, int visibility) {
        for (int id : lockedViews) {
            // Ids missing under this root are skipped, so one locked list can serve layouts that
            // lack some of the views.
            View locked = rootView.findViewById(id);
            if (locked != null) {
                locked.setVisibility(visibility);
            }
        }
    }

    public static void setClickListeners(View rootView, View.OnClickListener listener) {
        for (int id : HEADERS) {
            // Every header id and statsActions must exist under rootView, since the result is used
            // without a null check.
            rootView.findViewById(id).setOnClickListener(listener);
        }
        rootView.findViewById(R.id.statsActions).setOnClickListener(listener);
    }

    public static void setLongClickListeners(View rootView, View.OnLongClickListener listener) {
        for (int id : HEADERS) {
            rootView.findViewById(id).setOnLongClickListener(listener);
        }
        rootView.findViewById(R.id.statsActions).setOnLongClickListener(listener);
    }

    /** The header labels, then the rows as shown. */
    public ArrayList<String[]> asShown(View rootView) {
        ArrayList<String[]> table = new ArrayList<>();
        String[] header = new String[HEADERS.length];
        for (int i = 0; i < HEADERS.length; i++) {
            // Header texts are read from the views, so a sorted column's label includes the arrow
            // markSorted added.
            header[i] = ((TextView) rootView.findViewById(HEADERS[i])).getText().toString();
        }
        table.add(header);
        // The row arrays are the adapter's own, not copies, so changing them changes what the list
        // shows.
        table.addAll(rows);
        return table;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public String[] getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.table_row, parent, false);
            // col4 is hidden only when a row is first inflated. Recycled rows keep it hidden,
            // because this adapter never sets it.
            view.findViewById(R.id.col4).setVisibility(View.GONE);
        }
        String[] row = rows.get(position);
        ((TextView) view.findViewById(R.id.col1)).setText(row[0]);
        ((TextView) view.findViewById(R.id.col2)).setText(row[1]);
        ((TextView) view.findViewById(R.id.col3)).setText(row[2]);
        return view;
    }

    /** Loads the table from the saved draws in the query's order. */
    public static class LoadTask extends AsyncTask<Query, Void, ArrayList<String[]>> {
        private final StatsTable adapter;
        private final Query query;
        private final State state;
        private final Runnable onLoaded;

        public LoadTask(StatsTable adapter, Query query, State state, Runnable onLoaded) {
            this.adapter = adapter;
            this.query = query;
            this.state = state;
            this.onLoaded = onLoaded;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before the background work starts, so a tap
            // arriving during the load already sees the flag.
            state.loading = true;
        }

        @Override
        protected ArrayList<String[]> doInBackground(Query... queries) {
            // Only the first argument is read; the constructor's query is what the main-thread
            // step uses.
            Query q = queries[0];
            ArrayList<String> args = new ArrayList<>();
            String sql;
            if (q.allocations) {
                // One sum per group of ten, the last group ending at maxNumber.
                StringBuilder spread = new StringBuilder();
                // Example: maxNumber 45 gives groups 1-10, 11-20, 21-30, 31-40 and 41-45. In
                // SQLite, between yields 1 or 0, so each sum counts one draw's numbers in a group,
                // and || joins the sums into an item such as "1-2-0-1-2". Bounds are added to args
                // in the same order as the placeholders.
                for (int from = 1; from <= q.setup.config.maxNumber; from += 10) {
                    spread.append(from == 1 ? "" : " || '-' || ").append("sum(draw_number between ? and ?)");
                    args.add(String.valueOf(from));
                    args.add(String.valueOf(Math.min(from + 9, q.setup.config.maxNumber)));
                }
                // The inner query reduces each draw to one allocation string. The outer query
                // counts the draws sharing each string. SQLite takes the bare draw_id_title from
                // the row holding max(draw_date), so title and date name the same draw.
                sql = "select item, count(*) appearCount, max(draw_date) lastAppearDrawID, draw_id_title from (select "
                        + spread + " item, draw_id_title, draw_date from drawsnumbers group by draw_id_title, draw_date) group by item ";
            } else {
                // a.draw_number < b.draw_number keeps each pair once with the smaller number
                // first. printf zero-pads, so 3 and 17 give "03-17", and text order matches number
                // order for numbers up to 99. The bare a.draw_id_title again comes from the row
                // with the latest date.
                sql = "select printf('%02d-%02d', a.draw_number, b.draw_number) item, count(*) appearCount,"
                        + " max(a.draw_date) lastAppearDrawID, a.draw_id_title from drawsnumbers a join drawsnumbers b"
                        + " on a.draw_id_title = b.draw_id_title and a.draw_date = b.draw_date and a.draw_number < b.draw_number"
                        + " group by a.draw_number, b.draw_number ";
            }
            // Example: "order by appearCount" with ascending false gives "order by appearCount
            // desc, item"; item breaks ties in ascending text order.
            sql += q.order() + (q.ascending() ? " asc" : " desc") + ", item";
            ArrayList<String[]> loaded = new ArrayList<>();
            SQLiteDatabase db = AppUtils.openDatabase(q.activity, q.setup, q.dbName);
            try (Cursor cursor = db.rawQuery(sql, args.toArray(new String[0]))) {
                while (cursor.moveToNext()) {
                    // Column 3 is draw_id_title and column 2 is the latest date; the count is read
                    // as text.
                    loaded.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(3) + " (" + DateHelper.format(cursor.getString(2)) + ")"});
                }
            } finally {
                db.close();
            }
            return loaded;
        }

        @Override
        protected void onPostExecute(ArrayList<String[]> loaded) {
            // Runs on the main thread, so the list sees either the old rows or the new rows, never
            // a half-filled list.
            adapter.rows = loaded;
            int[] labels = {query.allocations ? R.string.statsAllocation : R.string.statsPair, R.string.statsCount, R.string.statsLastDraw};
            for (int i = 0; i < HEADERS.length; i++) {
                // The arrow goes only on the column whose clause equals the query's order: 1 for
                // ascending, 2 for descending.
                UiHelper.markSorted(query.rootView.findViewById(HEADERS[i]), labels[i], ORDERS[i].equals(query.order()) ? (query.ascending() ? 1 : 2) : 0);
            }
            ListView list = query.rootView.findViewById(R.id.statsTableList);
            // The adapter is attached on the first load; later loads only notify the list that its
            // data changed.
            if (list.getAdapter() != adapter) {
                list.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
            // The flag is cleared before the callback runs, so onLoaded may start another load,
            // and header taps are taken again.
            state.loading = false;
            if (onLoaded != null) {
                onLoaded.run();
            }
        }
    }
}
