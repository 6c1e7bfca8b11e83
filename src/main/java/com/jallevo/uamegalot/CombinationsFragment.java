/*
 * Shows a sortable table of number-combination statistics from the app's draw database, hosted by
 * MainActivityFragment as screen 6. onCreateView inflates the layout and either fills in or hides
 * the upgrade banner based on the setup's upgrade level. It creates the StatsTable adapter, list
 * state and a combinations query, then loads data in the background. onClick passes table clicks
 * to StatsTable.handleClick, keeping any query it returns and opening the action menu when it
 * returns null. Long presses always open the action menu. The adapter, list state and query fields
 * are set up only in onCreateView and then shared by the click, export and load paths.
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

public class CombinationsFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    private View rootView;
    /**
     * Query in effect. handleClick may hand back a new object, which replaces this one so the sort
     * state survives between clicks.
     */
    private StatsTable.Query queryParams;
    private StatsTable.State listState;
    /**
     * Adapter the load task fills; the export menu item passes it to Exporter.exportStats.
     */
    private StatsTable adapter;

    /**
     * Creates the purchase dialog, gets the generator state kept by the host activity, and
     * prepares it with a new SetupContext. Only after that does it show the action menu that
     * matches the pressed view's id. The prepare step must come first so the menu receives the
     * prepared state.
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
        // These fields are refilled on each click because the current query may be one handleClick
        // returned earlier, not the object created in onCreateView.
        this.queryParams.activity = getActivity();
        this.queryParams.setup = MainActivityFragment.setup;
        this.queryParams.dbName = "jallevo.uamegalot.db";
        this.queryParams.rootView = rootView;
        StatsTable.Query newQuery = StatsTable.handleClick(view.getId(), this.queryParams, adapter, listState);
        // When handleClick returns null, the click falls through to the action menu. Otherwise the
        // returned query is kept for the following clicks.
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
        // Enabling the options menu is what makes onCreateOptionsMenu run and the export action
        // appear.
        setHasOptionsMenu(true);
        ((MainActivityFragment) getActivity()).setCurrentScreen(6, true);
        View v = inflater.inflate(R.layout.extened_statistics_screen_combinations, container, false);
        rootView = v;
        GenerateSetup.applyStyle(MainActivityFragment.setup, MainActivityFragment.theme, rootView, 6);
        // With an upgrade level above zero, the level is formatted into the upgrade message, e.g.
        // 3 fills the placeholder with 3. Otherwise both the separator and the message container
        // are hidden.
        if (MainActivityFragment.setup.levelInfo.upgradeLevel > 0) {
            TextView tv = rootView.findViewById(R.id.popupWindowTvUpgrade);
            tv.setText(MessageFormat.format(getActivity().getString(R.string.purchaseMsgToUpgradeVersion), MainActivityFragment.setup.levelInfo.upgradeLevel));
            Button b = rootView.findViewById(R.id.popupWindowBtnUpgrade);

            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity context = CombinationsFragment.this.getActivity();
                    MainActivityFragment parent = (MainActivityFragment) CombinationsFragment.this.getActivity();
                    // beforePurchase is called on the host first. The saved user level passed on
                    // defaults to 1 if the preference is absent.
                    parent.beforePurchase();
                    Popups.openPurchaseScreen(context, parent, MainActivityFragment.billing, MainActivityFragment.purchases, null, AppUtils.prefs(CombinationsFragment.this.getActivity()).getInt("savedUserLevel", 1), CombinationsFragment.this.rootView);
                }
            });
        } else {
            rootView.findViewById(R.id.upgradeButtonSeperator).setVisibility(View.GONE);
            rootView.findViewById(R.id.upgradeMsgContainer).setVisibility(View.GONE);
        }
        // Any views the level info marks as locked are hidden before loading starts.
        StatsTable.hideLocked(rootView, MainActivityFragment.setup.levelInfo.lockedViews, View.GONE);

        adapter = new StatsTable(getActivity());
        listState = new StatsTable.State();
        queryParams = new StatsTable.Query();
        // The initial listing shows combinations ordered by lastAppearDrawID, descending because
        // ascending is false.
        queryParams.combinations = true;
        queryParams.combinationsOrder = "order by lastAppearDrawID";
        queryParams.combinationsAscending = false;
        this.queryParams.activity = getActivity();
        this.queryParams.setup = MainActivityFragment.setup;
        this.queryParams.dbName = "jallevo.uamegalot.db";
        this.queryParams.rootView = rootView;
        StatsTable.LoadTask task = new StatsTable.LoadTask(adapter, queryParams, listState, null);
        // The thread pool executor runs this task in parallel with other AsyncTasks rather than
        // behind them on the serial default. The same queryParams also goes in as the task
        // parameter.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, queryParams, null, null);

        // Click and long-click listeners come last, after the adapter, state and query are set,
        // because onClick uses all of them.
        StatsTable.setClickListeners(rootView, this);
        StatsTable.setLongClickListeners(rootView, this);

        return v;
    }

    @Override
    public boolean onLongClick(View view) {
        showActionMenu(view);
        // Returning false does not consume the long press, so a normal click may still reach
        // onClick.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the export action is handled; other item ids fall through to the superclass.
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
        // The combinations screen name is logged through the host whenever the fragment starts.
        MainActivityFragment.logScreen(getActivity(), getResources().getString(R.string.screenCombinations));
    }
}
