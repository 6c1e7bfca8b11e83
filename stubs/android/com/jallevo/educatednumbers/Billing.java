package com.jallevo.educatednumbers;

import android.app.Activity;

/**
 * Stand-in for the billing service, which cannot be reached here: every purchase answers unpaid.
 */
public class Billing {

    /** A level the user can buy. */
    public static class Product {
        public final int level;

        public Product(int level) {
            this.level = level;
        }
    }

    /** Whether the product was paid for. */
    public boolean purchase(Activity activity, Product product) {
        return false;
    }
}
