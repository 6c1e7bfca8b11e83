/*
 * Shows statistics of numbers shared by users: when stats are allowed and the local database
 * checks out, it posts the registration id and a refresh flag to a server in the background, turns
 * the JSON reply into per-number stats through StatsDatabase and lists them in a ListView.
 * Main-number stats go into lastStats and, when the game keeps bonus numbers separate, bonus stats
 * into secondStats; both are then sorted by the order in statsFlag and rebuilt into statsRows.
 * Tapping a column header swaps statsFlag and re-sorts the held stats without a new fetch, while
 * the refresh menu item fetches again. The screen is disabled and a progress dialog shown while a
 * fetch runs.
 */
package com.jallevo.uamegalot;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.InfoBarHelper;
import com.jallevo.educatednumbers.MessageBuilder;
import com.jallevo.educatednumbers.NetworkChecker;
import com.jallevo.educatednumbers.ServerConnection;
import com.jallevo.educatednumbers.StatsAdapter;
import com.jallevo.educatednumbers.StatsDatabase;
import com.jallevo.educatednumbers.StatsRow;
import com.jallevo.educatednumbers.UiHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSharedNumbersFragment extends Fragment implements View.OnClickListener {

	ArrayList<StatsRow> statsRows;
	/**
	 * Sized in onCreateView, then replaced by the arrays readSharedStats returns.
	 */
	StatsDatabase.NumberStat[] lastStats, secondStats;
	/**
	 * Each header tap builds a fresh SortOrder and sets one field, so the order of any other
	 * column is dropped.
	 */
	StatsDatabase.SortOrder statsFlag;
	private View rootLayout;
	/**
	 * Created for each fetch; onDestroyView uses it being non-null to dismiss it and re-enable the
	 * screen.
	 */
	private ProgressDialog progDialog;
	
	public UserSharedNumbersFragment() {
	}

	/**
	 * Fetches only when the network is connected and the app is registered; otherwise a toast
	 * names the failing condition, with the network checked first.
	 */
	private void getStatsNumbers() {
		boolean isConnected;
		NetworkChecker networkChecker = new NetworkChecker(getActivity());
		isConnected = networkChecker.isConnected();
		if (isConnected && MainActivityFragment.isRegistered()) {
			progDialog = new ProgressDialog(getActivity());
			// Captured before the task starts; the background call uses only this context and
			// static registration data.
			final Context context = getActivity().getApplicationContext();
			new AsyncTask<Void, Void, JSONObject>() {
				@Override
				protected JSONObject doInBackground(Void... params) {
					// plusplus is 1 while GenerateSetup.isRefreshing is set, else 0. A null result
					// leads to the unknown-problem dialog below.
					return ServerConnection.postForJson(context, "https://stats-server.example/getusrnumsstat.php", "regID="+MainActivityFragment.getRegistrationId()+"&plusplus="+(GenerateSetup.isRefreshing?"1":"0"));
				}

				@Override
				protected void onPostExecute(final JSONObject data) {
						// The screen went while the fetch ran: onDestroyView closed its dialog.
						if (!isAdded()) {
							return;
						}
						if (data != null) {
							String drawID = "";
							JSONArray jsonArr;
							try {
								// If the reply lacks JsonRespDrawID, drawID stays empty, the error
								// is only logged and the stats are still read.
								jsonArr = data.getJSONArray("JsonRespDrawID");
								drawID = jsonArr.getJSONObject(0).getString("drawID");
							} catch (JSONException toLog) {
								AppUtils.log("Shared numbers remote data JSONException",toLog.toString());
							}
							
							try { 
								// Item 7 of the drawer titles names this screen, matching
								// setCurrentScreen(7, false) in onCreateView.
								String screenTitle = getActivity().getResources().getStringArray(R.array.nav_drawer_items)[7];
								InfoBarHelper.showMessage(((MainActivityFragment)getActivity()).getInfoBar(), MessageBuilder.build(screenTitle, getActivity().getString(R.string.addUserColumnDrawIDTitle), drawID, null, true, false,null));
							} catch (NullPointerException toLog) {
								AppUtils.log("Shared numbers remote data NullPointerException", toLog.toString());
							}
							
							StatsDatabase dbc = new StatsDatabase(getActivity(),
									"jallevo.uamegalot.db",
									MainActivityFragment.setup);
							SharedPreferences srPreference = AppUtils
									.prefs(getActivity());
							// Number of recent draws used for the hot and cold figures, 20 when
							// never saved.
							int lastDrawLength = srPreference.getInt("hotColdNoOfDraws", 20);
							
							// The call with false fills lastStats; the one with true fills
							// secondStats from the same reply and runs only when bonus numbers are
							// separate.
							lastStats = dbc.readSharedStats(false, data, lastDrawLength);
							
							if (MainActivityFragment.setup.config.bonusSeparate) {
								secondStats = dbc.readSharedStats(
										true, data, lastDrawLength);
							}
							
							// Uses the current statsFlag, so a refresh keeps the column order the
							// user last chose.
							applyStats(statsFlag);
						
							//First message set to red
							UiHelper.highlight(rootLayout.findViewById(R.id.tViewStatsTotalHotCold), true);
	
							progDialog.dismiss();

						} else {
							// data was null
							
							progDialog.dismiss();
							UiHelper.showMessageDialog(getActivity(),
									getString(R.string.unknownProblemTitle), 
									getString(R.string.unknownProblemText), 
									R.drawable.warning, 
									getActivity().getResources().getString(R.string.wordAcceptValueWindowButton));
						}
					
					// Runs after either branch, undoing the disable from onPreExecute; when the
					// fragment is no longer added the early return skips it and onDestroyView has
					// already re-enabled the screen.
					UiHelper.setScreenEnabled(getActivity(), true);
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// The screen stays disabled until onPostExecute or onDestroyView enables it
					// again.
					UiHelper.setScreenEnabled(getActivity(), false);

					progDialog.setTitle(getString(R.string.genMsgReadData));
					progDialog.setMessage(getString(R.string.readingDataPleaseWait));
					progDialog.setCancelable(false);
					// Not cancelable, so only onPostExecute or onDestroyView closes it.
					progDialog.show();

				}
								
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null, null, null});

		} else {
			// isConnected is asked again here, so a network that came up since the first check
			// leads to the registration toast instead.
			if (!networkChecker.isConnected()) {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.noInternetTitle),
						Toast.LENGTH_LONG).show();
			} else if (!MainActivityFragment.isRegistered()) {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.unknownProblemText),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Sorts the held stats by setStatsFlag, the bonus stats too when separate, rebuilds the rows,
	 * updates the header markers and sets a new adapter; it reads no server data, so the rows come
	 * from the last fetch.
	 */
	private void applyStats(StatsDatabase.SortOrder setStatsFlag) {
		StatsDatabase dbc = new StatsDatabase(getActivity(), MainActivityFragment.setup);

		dbc.sortStats(lastStats,
				setStatsFlag);

		if (MainActivityFragment.setup.config.bonusSeparate) {
			dbc.sortStats(secondStats,
					setStatsFlag);
		}
		// secondStats is passed even when bonus numbers are not separate, then still the empty
		// array made in onCreateView.
		statsRows = dbc.buildStatsRows(
				lastStats,
				secondStats,
				null, true);
		dbc.updateSortHeaders(rootLayout, setStatsFlag);

		ListView listView = rootLayout
				.findViewById(R.id.numbers_stats_main_layout);
		listView.setAdapter(new StatsAdapter(getActivity(),
				statsRows));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// One slot per main number and one per bonus number, e.g. bonusMin 1 and bonusMax 20 give
		// 20 bonus slots.
		lastStats = new StatsDatabase.NumberStat[MainActivityFragment.setup.config.maxNumber];
		secondStats = new StatsDatabase.NumberStat[MainActivityFragment.setup.config.bonusMax - MainActivityFragment.setup.config.bonusMin + 1];
		statsFlag = new StatsDatabase.SortOrder();
		// start sorted by the user numbers column
		statsFlag.userNumberOrder = 2;

		((MainActivityFragment) getActivity()).setCurrentScreen(7, false);
		
		View rootView = inflater.inflate(R.layout.numbers_stats_main_3,
				container, false);
		rootLayout = rootView;
		
		//Hide the first message
		rootView.findViewById(R.id.tViewStatsTotalHotCold).setVisibility(View.INVISIBLE);
		
		GenerateSetup.applyStyle(MainActivityFragment.setup, MainActivityFragment.theme, rootView, 7);

		
		SharedPreferences srPreference = AppUtils
				.prefs(getActivity());
		// Header taps and the options menu are wired only when usrChooseStats is on, which it is
		// when never saved; otherwise only a toast shows.
		if (srPreference.getBoolean("usrChooseStats", true)) {
			if (StatsDatabase.checkDatabase(getActivity(), "jallevo.uamegalot.db", 
					MainActivityFragment.setup)) {
				getStatsNumbers();
			}
			TextView header = rootView
					.findViewById(R.id.tViewStatsDelay);
			header.setOnClickListener(this);

			header = rootView
					.findViewById(R.id.tViewStatsNumber);
			header.setOnClickListener(this);

			header = rootView
					.findViewById(R.id.tViewStatsTotal);
			header.setOnClickListener(this);

			header = rootView
					.findViewById(R.id.tViewStatsNumberUser);
			header.setOnClickListener(this);

			setHasOptionsMenu(true);
		} else {
			Toast.makeText(getActivity(), getString(R.string.noDataChosenMsg), Toast.LENGTH_LONG).show();
		}
		

		//Disable UserArchive Combination and series
		rootView.findViewById(R.id.selectedNumbersCompinationsConteiner).setVisibility(View.GONE);
		rootView.findViewById(R.id.userArchiveNumberStatSummaries).setVisibility(View.GONE);
	
		// The cast assumes the list's parent supplies MarginLayoutParams; other params would throw
		// a ClassCastException here.
		ViewGroup.LayoutParams params = rootView.findViewById(R.id.numbers_stats_main_layout).getLayoutParams();
		((ViewGroup.MarginLayoutParams) params).setMargins(0,0,0,0);

		return rootView;
	}


	@Override
	public void onClick(View v) {
		SharedPreferences srPreference = AppUtils
				.prefs(getActivity());
		// statsRows is null until a fetch succeeds, so taps before that do nothing.
		if (srPreference.getBoolean("usrChooseStats", true)
				&& statsRows != null) {
			// a new sort order on the tapped column: 1 unless it already was 1, then 2
			switch (v.getId()) {
			case R.id.tViewStatsDelay: {
				int delayOrder = statsFlag.delayOrder;
				statsFlag = new StatsDatabase.SortOrder();
				statsFlag.delayOrder = delayOrder == 1 ? 2 : 1;
				break;
			}
			case R.id.tViewStatsNumber: {
				int numberOrder = statsFlag.numberOrder;
				statsFlag = new StatsDatabase.SortOrder();
				statsFlag.numberOrder = numberOrder == 1 ? 2 : 1;
				break;
			}
			case R.id.tViewStatsNumberUser: {
				// The screen starts with userNumberOrder 2, so a first tap here gives 1 and a
				// second gives 2.
				int userNumberOrder = statsFlag.userNumberOrder;
				statsFlag = new StatsDatabase.SortOrder();
				statsFlag.userNumberOrder = userNumberOrder == 1 ? 2 : 1;
				break;
			}
			case R.id.tViewStatsTotal: {
				int totalOrder = statsFlag.totalOrder;
				statsFlag = new StatsDatabase.SortOrder();
				statsFlag.totalOrder = totalOrder == 1 ? 2 : 1;
				break;
			}
			default:
				break;
			}
			applyStats(statsFlag);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			// Refresh fetches again only if checkDatabase passes. Every item, handled or not,
			// returns true, so the selection counts as consumed.
			case R.id.actionBar_userSharedNumbersRefresh: {
				// refresh statistics
				if (StatsDatabase.checkDatabase(getActivity(), "jallevo.uamegalot.db", 
						MainActivityFragment.setup)) {
					getStatsNumbers();
				}
			}
				return true;

		}
		return true;
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		StatsDatabase.inflateStatsMenu(menu, inflater, true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A fetch still running drops its result, so its dialog and the blocked screen end here.
		if (progDialog != null) {
			progDialog.dismiss();
			UiHelper.setScreenEnabled(getActivity(), true);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Logs this screen's name each time the fragment starts.
		MainActivityFragment.logScreen(getActivity(), getResources().getString(R.string.screenUserSharedNumbers));
	}


}
