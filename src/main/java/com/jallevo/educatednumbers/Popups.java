/*
 * Every popup is built by create, which inflates a layout into a focusable PopupWindow as wide as
 * the screen. show centres a popup over the activity's decor view. message fills the shared
 * popup_window layout with a title and the non-empty lines joined by newlines, and hides its
 * upgrade area. The purchase, upgrade, notice, level and purchase-screen popups start from message
 * and then reveal extra views such as the action button or the list. The context passed in must be
 * an Activity, since show casts it.
 */
package com.jallevo.educatednumbers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.uamegalot.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * The app's popups: the number range, purchase, upgrade, draw notice and level popups, and the
 * purchase screen.
 */
public class Popups {

    /**
     * Pairs the window with its inflated content, so callers can still find child views after
     * creation.
     */
    public static class Popup {
        public PopupWindow window;
        public View view;
    }

    /**
     * Hands the caller the ok button and both seek bars to wire up; nothing here reads their
     * values.
     */
    public static class RangeDialog {
        public Button okButton;
        public SeekBar firstSeekBar, secondSeekBar;
        public PopupWindow window;
    }

    static Popup create(Context context, int layout) {
        Popup popup = new Popup();
        popup.view = LayoutInflater.from(context).inflate(layout, null);
        // The last argument makes the window focusable, so it takes key input while shown.
        popup.window = new PopupWindow(popup.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        return popup;
    }

    private static void show(Context context, Popup popup) {
        popup.window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /** A message popup: its title, its non-empty lines, and no upgrade line until the caller shows it. */
    private static Popup message(Context context, String title, String... lines) {
        Popup popup = create(context, R.layout.popup_window);
        ArrayList<String> text = new ArrayList<>();
        for (String line : lines) {
            // Null and empty lines are dropped, so optional texts leave no blank lines.
            if (line != null && !line.isEmpty()) {
                text.add(line);
            }
        }
        ((TextView) popup.view.findViewById(R.id.popupTitle)).setText(title);
        ((TextView) popup.view.findViewById(R.id.popupText)).setText(TextUtils.join("\n", text));
        popup.view.findViewById(R.id.upgradeMsgContainer).setVisibility(View.GONE);
        return popup;
    }

    public static RangeDialog showRangeDialog(Context context, GameSetup setup, ScrollView scrollView, TextView numbersSelector, int l1, int l2) {
        Popup popup = create(context, R.layout.popup_range);
        RangeDialog dialog = new RangeDialog();
        dialog.window = popup.window;
        dialog.okButton = popup.view.findViewById(R.id.rangeOk);
        dialog.firstSeekBar = popup.view.findViewById(R.id.rangeFirst);
        dialog.secondSeekBar = popup.view.findViewById(R.id.rangeSecond);
        // Both bars run from 0 to maxNumber; SeekBar clamps an l1 or l2 outside that range.
        dialog.firstSeekBar.setMax(setup.config.maxNumber);
        dialog.secondSeekBar.setMax(setup.config.maxNumber);
        dialog.firstSeekBar.setProgress(l1);
        dialog.secondSeekBar.setProgress(l2);
        show(context, popup);
        return dialog;
    }

    public static Popup createPurchasePopup(Context context, PopupWindow.OnDismissListener onDismiss) {
        // Starts as an empty message popup with a null title. showPurchasePopup fills in its
        // title, text and button later, so it expects a popup built here.
        Popup popup = message(context, null);
        popup.window.setOnDismissListener(onDismiss);
        return popup;
    }

    public static void showPurchasePopup(Context context, GameSetup setup, String dbName, Popup popup, View.OnClickListener onBuy, String title, Billing.Product product, Billing billing) {
        ((TextView) popup.view.findViewById(R.id.popupTitle)).setText(title);
        ((TextView) popup.view.findViewById(R.id.popupText)).setText(MessageFormat.format(context.getString(R.string.purchaseLevel), product.level));
        Button buy = popup.view.findViewById(R.id.popupAction);
        buy.setText(R.string.purchaseButton);
        buy.setVisibility(View.VISIBLE);
        buy.setOnClickListener(onBuy);
        show(context, popup);
    }

    /** Shows numbers (position to number, shown in position order) with a title and the lines under them. */
    public static Popup showUpgradePopup(Context context, GameSetup setup, String dbName, Map<Integer, String> numbers, String title, String text, String buttDown, String buttUp, Billing billing) {
        // TreeMap sorts by position, so {2:"30", 0:"5", 1:"17"} shows "5 17 30". buttDown and
        // buttUp appear as text lines, not buttons.
        Popup popup = message(context, title, TextUtils.join(" ", new TreeMap<>(numbers).values()), text, buttDown, buttUp);
        show(context, popup);
        return popup;
    }

    /** Shows a draw: its date as the title, its numbers, bonus and draw title. */
    public static Popup showUpgradeNoticePopup(Context context, GameSetup setup, String dbName, Map<Integer, String> numbers, boolean isDraw, String text, String buttUp, String title, String buttDown, Billing billing) {
        // The title is a stored date reformatted by DateHelper; a value it cannot parse is shown
        // as it is.
        Popup popup = message(context, DateHelper.format(title), TextUtils.join(" ", new TreeMap<>(numbers).values()), text, buttDown);
        show(context, popup);
        return popup;
    }

    /** Lists the levels, marking the given one; the list is kept through the holder. */
    public static Popup showLevelPopup(Context context, GameSetup setup, String dbName, ItemsHolder holder, Billing billing, int level, String title, String msg, boolean filtersOn, boolean skipPlay) {
        Popup popup = message(context, title, msg);
        ArrayList<ListItem> items = new ArrayList<>();
        // Levels run from 1 to TOP_LEVEL inclusive, and the one equal to level gets a check mark.
        for (int l = 1; l <= SetupFactory.TOP_LEVEL; l++) {
            items.add(new ListItem(MessageFormat.format(context.getString(R.string.purchaseLevel), l) + (l == level ? " ✓" : "")));
        }
        holder.setItems(items);
        ListView list = popup.view.findViewById(R.id.popupList);
        // The adapter shows the holder's list rather than the local one, so whatever the holder
        // returns is what appears.
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, holder.getItems()));
        list.setVisibility(View.VISIBLE);
        show(context, popup);
        return popup;
    }

    /**
     * Offers the levels above the saved one and asks billing for the chosen one. A paid level is
     * saved and the activity starts again with its setup; otherwise the user is told it did not
     * complete.
     */
    public static void openPurchaseScreen(final Context context, final Activity parent, final Billing billing, boolean editable, int[] levelSizes, final int savedLevel, View anchorView) {
        final Popup popup = message(context, context.getString(R.string.purchaseTitle));
        ArrayList<String> levels = new ArrayList<>();
        // Only levels above savedLevel are offered, so position 0 means savedLevel + 1. When
        // savedLevel is already TOP_LEVEL, the list is empty.
        for (int l = savedLevel + 1; l <= SetupFactory.TOP_LEVEL; l++) {
            levels.add(MessageFormat.format(context.getString(R.string.purchaseLevel), l));
        }
        ListView list = popup.view.findViewById(R.id.popupList);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, levels));
        list.setVisibility(View.VISIBLE);
        list.setEnabled(editable);
        list.setOnItemClickListener((adapterView, item, position, id) -> {
            // Example: with savedLevel 2, tapping the second row (position 1) gives level 4.
            int level = savedLevel + 1 + position;
            popup.window.dismiss();
            // The boolean from purchase alone decides which branch runs.
            if (billing.purchase(parent, new Billing.Product(level))) {
                // commit writes synchronously, so the new level is stored before recreate restarts
                // the activity.
                AppUtils.prefs(context).edit().putInt("savedUserLevel", level).commit();
                parent.recreate();
            } else {
                Toast.makeText(context, R.string.purchaseNotCompleted, Toast.LENGTH_LONG).show();
            }
        });
        show(context, popup);
    }
}
