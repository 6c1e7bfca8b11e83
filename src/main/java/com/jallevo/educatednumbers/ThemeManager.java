package com.jallevo.educatednumbers;

import android.view.View;

/**
 * The screens' colours, one for the premium look and one for the others.
 */
public class ThemeManager {
    final int background, premiumBackground;

    private ThemeManager(int background, int premiumBackground) {
        this.background = background;
        this.premiumBackground = premiumBackground;
    }

    public static ThemeManager create(VersionFeatures features) {
        return new ThemeManager(features.background, features.premiumBackground);
    }

    /** Colours the screen; without a theme it keeps the layout's colours. */
    public static void applyTheme(boolean premium, ThemeManager styleObj, View mainView) {
        if (styleObj != null) {
            mainView.setBackgroundColor(premium ? styleObj.premiumBackground : styleObj.background);
        }
    }
}
