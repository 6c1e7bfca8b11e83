/*
 * Puts the generator's picked range into the popup's text, hooks up the dismiss listener, and
 * drops the popup down under the view with the given id.
 */
package com.jallevo.educatednumbers;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallevo.uamegalot.R;

import java.text.MessageFormat;

/** Shows the action popup under the pressed view, with the generator's number range. */
public class ActionMenus {
    public static void show(Activity activity, GameSetup setup, Popups.Popup popup, int viewId, SetupContext context, GeneratorState state, PopupWindow.OnDismissListener onDismiss) {
        ((TextView) popup.view.findViewById(R.id.filtersWindowText)).setText(MessageFormat.format(activity.getString(R.string.filtersText), state.rangeFrom, state.rangeTo));
        popup.window.setOnDismissListener(onDismiss);
        // The anchor is looked up in the activity, so viewId must belong to its current layout.
        popup.window.showAsDropDown(activity.findViewById(viewId));
    }
}
