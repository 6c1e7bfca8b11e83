/*
 * Binds each StatsRow to the four text columns of the table_row layout, with delay, total and
 * users turned into text and the number label used as stored.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jallevo.uamegalot.R;

import java.util.ArrayList;

/** Shows the shared numbers' rows: number, delay, total, users. */
public class StatsAdapter extends ArrayAdapter<StatsRow> {

    public StatsAdapter(Context context, ArrayList<StatsRow> rows) {
        super(context, R.layout.table_row, rows);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A null view means the list has no recycled row to reuse; inflating with attach false
            // leaves adding the row to the parent to the list itself.
            view = LayoutInflater.from(getContext()).inflate(R.layout.table_row, parent, false);
        }
        StatsRow row = getItem(position);
        ((TextView) view.findViewById(R.id.col1)).setText(row.number);
        ((TextView) view.findViewById(R.id.col2)).setText(String.valueOf(row.delay));
        ((TextView) view.findViewById(R.id.col3)).setText(String.valueOf(row.total));
        ((TextView) view.findViewById(R.id.col4)).setText(String.valueOf(row.users));
        return view;
    }
}
