package com.jallevo.educatednumbers;

import android.content.Context;

import com.jallevo.uamegalot.R;

/** The generator's filters popup, with its purchase button. */
public class FilterPopups {
    public static Popups.Popup createFiltersPopup(Context context) {
        return Popups.create(context, R.layout.popup_filters);
    }
}
