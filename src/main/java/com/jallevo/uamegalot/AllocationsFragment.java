/*
 * Shows a sortable table of allocation statistics from the app's draw database, hosted by
 * MainActivityFragment. onCreateView inflates the screen and shows or hides the upgrade banner
 * according to the setup's upgrade level. It then builds the StatsTable adapter, list state and
 * query, and starts a background load. Clicks on table controls go through StatsTable.handleClick:
 * a returned query becomes current, and a null result opens the action menu. Long presses always
 * open that menu. The adapter, list state and query are shared by onClick, onOptionsItemSelected
 * and the load task, and exist only once onCreateView has run.
 */
package com.jallevo.uamegalot;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jallevo.educatednumbers.ActionMenus;
import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.Exporter;
import com.jallevo.educatednumbers.GeneratorState;
import com.jallevo.educatednumbers.GeneratorUtils;
import com.jallevo.educatednumbers.Popups;
import com.jallevo.educatednumbers.SetupContext;
import com.jallevo.educatednumbers.StatsTable;

import java.text.MessageFormat;

public class AllocationsFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    private View rootView;
    /**
     * Current query. onClick replaces it with whatever non-null query StatsTable.handleClick
     * returns, so sort choices carry across clicks.
     */
    private StatsTable.Query queryParams;
    private StatsTable.State listState;
    /**
     * Adapter filled by the load task and handed to Exporter when the export item is picked.
     */
    private StatsTable adapter;

    /**
     * Builds the purchase dialog and takes the host's shared generator state. It prepares that
     * state against a fresh SetupContext, then shows the action menu chosen by the pressed view's
     * id. prepare runs before show, so the menu gets the prepared state and context.
     */
    private void showActionMenu(View buttonPressed) {
        NumbersPopupHelper npw = new NumbersPopupHelper(getActivity(), "jallevo.uamegalot.db", MainActivityFragment.setup, MainActivityFragment.purchases, null, rootView);
        Popups.Popup pd = npw.buildPurchaseDialog();
        GeneratorState generatorState = ((MainActivityFragment) getActivity()).getGeneratorState();

        SetupContext setupContext = new SetupContext(MainActivityFragment.setup);
        GeneratorUtils.prepare(generatorState, setupContext, true);
        ActionMenus.show(getActivity(), MainActivityFragment.setup, pd, buttonPressed.getId(), setupContext, generatorState, null);
    }

    @Override
    public void onClick(View view) {
        // The context fields are set again before every click because queryParams may be a query
        // returned by an earlier handleClick rather than the one built in onCreateView.
        this.queryParams.activity = getActivity();
        this.queryParams.setup = MainActivityFragment.setup;
        this.queryParams.dbName = "jallevo.uamegalot.db";
        this.queryParams.rootView = rootView;
        StatsTable.Query newQuery = StatsTable.handleClick(view.getId(), this.queryParams, adapter, listState);
        // A null result sends the click on to the action menu. Any other result becomes the query
        // for later clicks and for export.
        if (newQuery == null) {
            showActionMenu(view);
        } else {
            this.queryParams = newQuery;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        StatsTable.createOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The options menu must be enabled here for onCreateOptionsMenu, and so the export item,
        // to be offered.
        setHasOptionsMenu(true);
        ((MainActivityFragment) getActivity()).setCurrentScreen(5, true);
        View v = inflater.inflate(R.layout.extened_statistics_screen_allocations, container, false);
        rootView = v;
        GenerateSetup.applyStyle(MainActivityFragment.setup, MainActivityFragment.theme, rootView, 5);
        // A positive upgrade level shows the banner with that level filled into the message, e.g.
        // level 2 puts 2 in its placeholder. Zero or below hides the separator and the banner
        // container instead.
        if (MainActivityFragment.setup.levelInfo.upgradeLevel > 0) {
            TextView tv = rootView.findViewById(R.id.popupWindowTvUpgrade);
            tv.setText(MessageFormat.format(getActivity().getString(R.string.purchaseMsgToUpgradeVersion), MainActivityFragment.setup.levelInfo.upgradeLevel));
            Button b = rootView.findViewById(R.id.popupWindowBtnUpgrade);

            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity context = AllocationsFragment.this.getActivity();
                    MainActivityFragment parent = (MainActivityFragment) AllocationsFragment.this.getActivity();
                    // The host's beforePurchase runs before the purchase screen opens. The user
                    // level comes from saved preferences and is 1 when never stored.
                    parent.beforePurchase();
                    Popups.openPurchaseScreen(context, parent, MainActivityFragment.billing, MainActivityFragment.purchases, null, AppUtils.prefs(AllocationsFragment.this.getActivity()).getInt("savedUserLevel", 1), AllocationsFragment.this.rootView);
                }
            });
        } else {
            rootView.findViewById(R.id.upgradeButtonSeperator).setVisibility(View.GONE);
            rootView.findViewById(R.id.upgradeMsgContainer).setVisibility(View.GONE);
        }
        // Views listed as locked for this level are set to GONE before the table is populated.
        StatsTable.hideLocked(rootView, MainActivityFragment.setup.levelInfo.lockedViews, View.GONE);

        adapter = new StatsTable(getActivity());
        listState = new StatsTable.State();
        queryParams = new StatsTable.Query();
        // The default view is allocations sorted by lastAppearDrawID in descending order, since
        // ascending is false.
        queryParams.allocations = true;
        queryParams.allocationsOrder = "order by lastAppearDrawID";
        queryParams.allocationsAscending = false;
        this.queryParams.activity = getActivity();
        this.queryParams.setup = MainActivityFragment.setup;
        this.queryParams.dbName = "jallevo.uamegalot.db";
        this.queryParams.rootView = rootView;
        StatsTable.LoadTask task = new StatsTable.LoadTask(adapter, queryParams, listState, null);
        // Running on the thread pool executor lets this load proceed alongside other AsyncTasks
        // instead of queuing on the default serial executor. queryParams is passed again as the
        // task argument.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, queryParams, null, null);

        // Listeners are attached only after adapter, listState and queryParams exist, since
        // onClick dereferences all three.
        StatsTable.setClickListeners(rootView, this);
        StatsTable.setLongClickListeners(rootView, this);

        return v;
    }

    @Override
    public boolean onLongClick(View view) {
        showActionMenu(view);
        // Returning false leaves the long press unconsumed, so the framework may also deliver a
        // click to onClick afterwards.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the export item is handled here; every other id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.actionBar_exportData:
                Exporter.exportStats(getActivity(), adapter, rootView);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts, its screen name is logged through the host.
        MainActivityFragment.logScreen(getActivity(), getResources().getString(R.string.screenAllocations));
    }
}
