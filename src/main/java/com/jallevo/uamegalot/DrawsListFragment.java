/*
 * Shows the list of stored draws and serves as the DrawListHost that DrawsList calls back into.
 * onCreateView reads whether statistics are enabled and sets up the list view. When the user has
 * chosen stats data, it enables the options menu and loads draws; otherwise it only shows a
 * message. Selecting a draw opens an upgrade dialog for it. The options menu checks the server for
 * a new draw, adds a draw, searches or exports. DrawsList stores its listener through setListener
 * and reads it back with getListener.
 */
package com.jallevo.uamegalot;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.DrawListHost;
import com.jallevo.educatednumbers.DrawsList;
import com.jallevo.educatednumbers.Exporter;
import com.jallevo.educatednumbers.MessageDialogs;
import com.jallevo.educatednumbers.StatsPrefs;

import java.util.Map;

public class DrawsListFragment extends Fragment implements DrawListHost {
    private View rootView;
    /**
     * True until onCreateView replaces it with the saved preference. The value is passed to
     * setupView, every reload, adding a draw and the remote check.
     */
    boolean statsEnabled = true;
    private DrawsList.Listener statsListener;

    @Override
    public void onDrawSelected(Map<Integer, String> drawNumbers, String drawDate, String gameMode, String drawTitle, String drawId, boolean isDraw) {
        NumbersPopupHelper npw = new NumbersPopupHelper(getActivity(), "jallevo.uamegalot.db", MainActivityFragment.setup, MainActivityFragment.purchases, null, rootView);
        // Every occurrence of the userDrawExists text is removed from the title before the dialog
        // shows it.
        npw.showUpgradeDialogWithFlag(drawNumbers, drawDate, gameMode, drawTitle.replace(this.getActivity().getResources().getString(R.string.userDrawExists), ""), drawId, isDraw);
    }

    @Override
    public DrawsList.Listener getListener() {
        return statsListener;
    }

    @Override
    public void setListener(DrawsList.Listener listener) {
        this.statsListener = listener;
    }

    @Override
    public void reloadDraws() {
        int[][] startNumbers = new int[][]{{0, 30}, null, null};
        // A new task is built on each reload, with the online state, purchases, billing and
        // statsEnabled as they are at that moment. It runs on the thread pool so it does not wait
        // behind other AsyncTasks.
        DrawsList.LoadTask loadTask = new DrawsList.LoadTask(getActivity(), MainActivityFragment.setup, "jallevo.uamegalot.db", "https://lottery-stats.example", rootView, this,
                MainActivityFragment.getUserLevel(), MainActivityFragment.getVersionFeatures(), MainActivityFragment.isOnline(), MainActivityFragment.purchases,
                MainActivityFragment.dataSource, MainActivityFragment.billing, statsEnabled, GenerateSetup.isRefreshing);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, startNumbers);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        DrawsList.createOptionsMenu(getActivity(), menu, MainActivityFragment.setup, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((MainActivityFragment) getActivity()).setCurrentScreen(3, false);
        View v = inflater.inflate(R.layout.draw_list_main_stats, container, false);
        // Read before setupView and reloadDraws, which both take it.
        statsEnabled = StatsPrefs.isEnabled(getActivity());

        rootView = v;
        GenerateSetup.applyStyle(MainActivityFragment.setup, MainActivityFragment.theme, rootView, 3);
        DrawsList.setupView(getActivity(), MainActivityFragment.setup, rootView, MainActivityFragment.billing, MainActivityFragment.adContainer, statsEnabled);

        boolean isUserDefined = AppUtils.prefs(getActivity()).getBoolean("usrChooseStats", true);
        // The preference is true when never stored. When it is false, there is no options menu and
        // no load, only the message dialog.
        if (isUserDefined) {
            setHasOptionsMenu(true);
            reloadDraws();
        } else {
            MessageDialogs.show(getActivity(), getString(R.string.noDataChosenMsg));
        }

        return v;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionBar_checkRemoteForNewDraw:
                // When offline, the item still reports the event as handled but does nothing.
                if (MainActivityFragment.isOnline()) {
                    ((MainActivityFragment) getActivity()).checkRemoteForNewDraw(getActivity(), DrawsList.getLastDraw(rootView), rootView, statsEnabled);
                }
                return true;

            case R.id.actionBar_addNewDraw:
                // The new draw is opened with empty strings for the last two text arguments.
                DrawsList.addNewDraw(getActivity(), MainActivityFragment.setup, "jallevo.uamegalot.db", MainActivityFragment.getUserLevel(), MainActivityFragment.getVersionFeatures(),
                        "", "", rootView, this, statsEnabled);
                return true;

            case R.id.actionBar_search:
                DrawsList.search(getActivity(), MainActivityFragment.setup, "jallevo.uamegalot.db", rootView, this);
                return true;

            case R.id.actionBar_exportData:
                Exporter.exportDraws(getActivity(), MainActivityFragment.setup, "jallevo.uamegalot.db");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivityFragment.logScreen(getActivity(), getResources().getString(R.string.screenDrawslist));
    }
}
