package com.jallevo.educatednumbers;

import android.view.View;
import android.widget.TextView;

/** The info line under the action bar. */
public class InfoBarHelper {
    public static void showMessage(TextView infoBar, String message) {
        infoBar.setText(message);
        infoBar.setVisibility(View.VISIBLE);
    }
}
