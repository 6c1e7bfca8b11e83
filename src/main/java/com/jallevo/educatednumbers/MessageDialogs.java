package com.jallevo.educatednumbers;

import android.app.Activity;

import com.jallevo.uamegalot.R;

/** A plain message dialog with an OK button. */
public class MessageDialogs {
    public static void show(Activity activity, String message) {
        UiHelper.showMessageDialog(activity, null, message, 0, activity.getString(R.string.wordAcceptValueWindowButton));
    }
}
