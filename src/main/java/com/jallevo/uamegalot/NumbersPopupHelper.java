/*
 * Builds popups for a numbers screen: a range dialog whose OK button applies new seek-bar values,
 * a filters popup with a purchase button, and upgrade, notice and level popups that share one
 * upgrade-message block. Every purchase button takes the same path: it dismisses its popup, calls
 * beforePurchase on the context cast to MainActivityFragment, then opens the purchase screen with
 * the stored editable flag, level sizes and anchor view plus the saved user level from
 * preferences. The context given to the constructor must therefore be a MainActivityFragment. The
 * helper also serves as the ItemsHolder handed to the level popup, keeping whatever list it is
 * given.
 */
package com.jallevo.uamegalot;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.Billing;
import com.jallevo.educatednumbers.FilterPopups;
import com.jallevo.educatednumbers.GameSetup;
import com.jallevo.educatednumbers.ItemsHolder;
import com.jallevo.educatednumbers.ListItem;
import com.jallevo.educatednumbers.Popups;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * Builds the purchase, upgrade and level popups and keeps the items shown in them.
 */
public class NumbersPopupHelper implements ItemsHolder {

	/**
	 * Cast to MainActivityFragment in every click handler, so an application context here would
	 * fail with a ClassCastException on the first tap.
	 */
	private Context context;
	private String dbName;
	/**
	 * Null until setItems is called; getItems hands back this same list object.
	 */
	private ArrayList<ListItem> items;
	private GameSetup userData;
	/**
	 * Passed unchanged, with editable and anchorView, to openPurchaseScreen by each purchase
	 * button.
	 */
	private int[] levelSizes;
	private boolean editable;
	View anchorView;

	NumbersPopupHelper(Context context, String dbName, GameSetup userData, boolean editable, int[] levelSizes, View anchorView) {
		this.context = context;
		this.dbName = dbName;
		this.userData = userData;
		this.editable = editable;
		this.levelSizes = levelSizes;
		this.anchorView = anchorView;
	}

	/**
	 * Static, so it takes its own context, which must also be a MainActivityFragment. OK calls
	 * applyRange only when a bar moved: with l1=3 and l2=8, bars left at 3 and 8 just close the
	 * dialog, while 3 and 9 apply the new range for the level.
	 */
	static void showStatsDialog(final Context context, GameSetup userData,
			ScrollView scrollView, TextView numbersSelector, final int l1, final int l2, final int level) {
		final Popups.RangeDialog dialog = Popups.showRangeDialog(context, userData, scrollView, numbersSelector, l1, l2);

		dialog.okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (l1 != dialog.firstSeekBar.getProgress() || l2 != dialog.secondSeekBar.getProgress()) {
					((MainActivityFragment) context).applyRange(dialog.firstSeekBar.getProgress(), dialog.secondSeekBar.getProgress(), level);
				}
				dialog.window.dismiss();
			}
		});
	}

	@Override
	public ArrayList<ListItem> getItems() {
		return items;
	}

	@Override
	public void setItems(ArrayList<ListItem> items) {
		this.items = items;
	}

	/**
	 * The title is the popup's heading, shown with the product's level.
	 */
	void showPurchaseDialog(String title, Billing.Product id) {
		final Popups.Popup dialog = Popups.createPurchasePopup(context, null);

		// Order matters here: the popup closes first, the activity prepares through
		// beforePurchase, and only then does the purchase screen open.
		View.OnClickListener onclick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.window.dismiss();
				Context tmpContext = context;
				MainActivityFragment tmpFragment = (MainActivityFragment) context;
				tmpFragment.beforePurchase();
				// The user level is read from preferences at click time, defaulting to 1, not
				// taken from userData.
				Popups.openPurchaseScreen(tmpContext, tmpFragment,
						MainActivityFragment.billing, editable, levelSizes,
						AppUtils.prefs(context).getInt("savedUserLevel", 1),
						anchorView);
			}
		};

		Popups.showPurchasePopup(context, userData, dbName, dialog, onclick, title, id,
				MainActivityFragment.billing);
	}

	/**
	 * Wires the purchase button of the filters popup and returns the popup; unlike the show
	 * methods it calls no show helper itself.
	 */
	Popups.Popup buildPurchaseDialog() {
		final Popups.Popup dialog = FilterPopups.createFiltersPopup(context);

		Button btn = dialog.view.findViewById(R.id.filtersWindowPurchase);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.window.dismiss();
				Context tmpContext = context;
				MainActivityFragment tmpFragment = (MainActivityFragment) context;
				tmpFragment.beforePurchase();
				Popups.openPurchaseScreen(tmpContext, tmpFragment,
						MainActivityFragment.billing, editable, levelSizes, AppUtils
								.prefs(context).getInt("savedUserLevel", 1),
						anchorView);
			}
		});

		return dialog;
	}

	/**
	 * Shows the upgrade popup, then sets up its upgrade block: for upgradeLevel 2 the block is
	 * visible, its text is the purchaseMsgToUpgradeVersion pattern filled with 2 and its button
	 * takes the purchase path; for 0 the block is gone.
	 */
	void showUpgradeDialog(Map<Integer, String> numbers, String title,
			String text, String buttDown, String buttUp) {
		final Popups.Popup popup = Popups.showUpgradePopup(context, userData, dbName, numbers,
				title, text, buttDown, buttUp, MainActivityFragment.billing);
		// An upgradeLevel above 0 shows the upgrade message and button. A value of 0 or below
		// hides the container.
		final boolean isUpgradeVersionAvailable = userData.levelInfo.upgradeLevel > 0;

		if (isUpgradeVersionAvailable) {
			LinearLayout ll = popup.view
					.findViewById(R.id.upgradeMsgContainer);
			ll.setVisibility(View.VISIBLE);

			TextView tv = popup.view.findViewById(R.id.popupWindowTvUpgrade);
			String msg = context
					.getString(R.string.purchaseMsgToUpgradeVersion);
			// MessageFormat fills the {0} placeholder with the level; the int is formatted with
			// the locale's grouping, so 1000 would show as 1,000 in English.
			tv.setText(MessageFormat.format(msg, userData.levelInfo.upgradeLevel));

			Button btn = popup.view
					.findViewById(R.id.popupWindowBtnUpgrade);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					popup.window.dismiss();
					Context tmpContext = context;
					MainActivityFragment tmpFragment = (MainActivityFragment) context;
					tmpFragment.beforePurchase();
					Popups.openPurchaseScreen(tmpContext, tmpFragment,
							MainActivityFragment.billing, editable, levelSizes, AppUtils
									.prefs(context).getInt("savedUserLevel", 1),
							anchorView);
				}
			});
		} else {
			LinearLayout ll = popup.view
					.findViewById(R.id.upgradeMsgContainer);
			ll.setVisibility(View.GONE);
		}

	}

	/**
	 * Same as showUpgradeDialog but uses the notice popup and passes isDraw. The arguments go in a
	 * different order: text, buttUp, title, buttDown.
	 */
	void showUpgradeDialogWithFlag(Map<Integer, String> numbers, String title,
			String text, String buttDown, String buttUp, boolean isDraw) {
		final Popups.Popup popup = Popups.showUpgradeNoticePopup(context, userData, dbName, numbers,
				isDraw, text, buttUp, title, buttDown, MainActivityFragment.billing);
		// Same visibility rule and upgrade button as showUpgradeDialog and showLevelDialog; the
		// three copies must change together.
		final boolean isUpgradeVersionAvailable = userData.levelInfo.upgradeLevel > 0;

		if (isUpgradeVersionAvailable) {
			LinearLayout ll = popup.view
					.findViewById(R.id.upgradeMsgContainer);
			ll.setVisibility(View.VISIBLE);

			TextView tv = popup.view.findViewById(R.id.popupWindowTvUpgrade);
			String msg = context
					.getString(R.string.purchaseMsgToUpgradeVersion);
			tv.setText(MessageFormat.format(msg, userData.levelInfo.upgradeLevel));

			Button btn = popup.view
					.findViewById(R.id.popupWindowBtnUpgrade);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					popup.window.dismiss();
					Context tmpContext = context;
					MainActivityFragment tmpFragment = (MainActivityFragment) context;
					tmpFragment.beforePurchase();
					Popups.openPurchaseScreen(tmpContext, tmpFragment,
							MainActivityFragment.billing, editable, levelSizes, AppUtils
									.prefs(context).getInt("savedUserLevel", 1),
							anchorView);
				}
			});
		} else {
			LinearLayout ll = popup.view
					.findViewById(R.id.upgradeMsgContainer);
			ll.setVisibility(View.GONE);
		}
	}

	/**
	 * Passes this helper as the ItemsHolder so the level popup can read and set the items, and
	 * returns the popup so the caller can keep working with it after the upgrade block is set.
	 */
	Popups.Popup showLevelDialog(int lvl, String title,
			String msg, boolean filtersOn, boolean skipPlay) {
		//the dialog
		final Popups.Popup popup = Popups.showLevelPopup(context, userData, dbName,
				this, MainActivityFragment.billing, lvl, title, msg, filtersOn, skipPlay);
		final boolean isUpgradeVersionAvailable = userData.levelInfo.upgradeLevel > 0;

		if (isUpgradeVersionAvailable) {
			LinearLayout ll = popup.view
					.findViewById(R.id.upgradeMsgContainer);
			ll.setVisibility(View.VISIBLE);

			TextView tv = popup.view.findViewById(R.id.popupWindowTvUpgrade);
			String upgmsg = context
					.getString(R.string.purchaseMsgToUpgradeVersion);
			tv.setText(MessageFormat.format(upgmsg, userData.levelInfo.upgradeLevel));

			Button btn = popup.view
					.findViewById(R.id.popupWindowBtnUpgrade);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					popup.window.dismiss();
					Context tmpContext = context;
					MainActivityFragment tmpFragment = (MainActivityFragment) context;
					tmpFragment.beforePurchase();
					Popups.openPurchaseScreen(tmpContext, tmpFragment,
							MainActivityFragment.billing, editable, levelSizes, AppUtils
									.prefs(context).getInt("savedUserLevel", 1),
							anchorView);
				}
			});
		} else {
			LinearLayout ll = popup.view
					.findViewById(R.id.upgradeMsgContainer);
			ll.setVisibility(View.GONE);
		}
		return popup;
	}

}
