package com.jallevo.educatednumbers;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jallevo.uamegalot.R;

/** Message dialogs, highlighted lines, sorted-column marks, and blocking the screen while it loads. */
public class UiHelper {

    public static void highlight(TextView view, boolean on) {
        view.setVisibility(View.VISIBLE);
        view.setTextColor(view.getResources().getColor(on ? R.color.red : R.color.numbersTitleColor, null));
    }

    public static void showMessageDialog(Activity activity, String title, String text, int icon, String button) {
        new AlertDialog.Builder(activity).setTitle(title).setIcon(icon).setMessage(text).setPositiveButton(button, null).show();
    }

    public static void setScreenEnabled(Activity activity, boolean enabled) {
        if (enabled) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /** A column header's label, with an arrow when it is sorted: 1 ascending, 2 descending. */
    static void markSorted(TextView header, int label, int order) {
        header.setText(header.getResources().getString(label) + (order == 1 ? " ▲" : order == 2 ? " ▼" : ""));
    }
}
