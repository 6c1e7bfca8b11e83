package com.jallevo.educatednumbers;

/**
 * What this app version offers: its name and its theme's screen colours.
 */
public class VersionFeatures {
    public final String versionName;
    public final int background, premiumBackground;

    public VersionFeatures(String versionName, int background, int premiumBackground) {
        this.versionName = versionName;
        this.background = background;
        this.premiumBackground = premiumBackground;
    }
}
