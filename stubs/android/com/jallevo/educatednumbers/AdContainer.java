package com.jallevo.educatednumbers;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallevo.uamegalot.R;

/**
 * Stand-in for the ad service, which cannot be reached here: a plain "Ad" placeholder where the
 * banner goes, for levels without the premium look.
 */
public class AdContainer {
    private final Context context;

    public AdContainer(Context context) {
        this.context = context;
    }

    public void showIn(ViewGroup frame, boolean premium) {
        frame.removeAllViews();
        if (!premium) {
            TextView ad = new TextView(context);
            ad.setText(R.string.ad);
            ad.setBackgroundResource(R.color.adBackground);
            frame.addView(ad);
        }
    }
}
