package com.jallevo.educatednumbers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Draw dates are stored as yyyy-MM-dd and shown as dd/MM/yyyy. */
public class DateHelper {
    public static String format(String stored) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(stored));
        } catch (ParseException e) {
            return stored;
        }
    }
}
