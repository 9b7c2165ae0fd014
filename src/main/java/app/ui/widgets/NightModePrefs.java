/*
 * Holds app-wide static state that the screens share: preference handles, the rating dialog and
 * the page counter. It also has small helpers over stored settings: the sound switch in its own
 * "isSoundOn" file, the filter colour in the default preferences, and the night mode pushed to
 * AppCompatDelegate.
 */
package app.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

/**
 * The reader's stored settings and the handles the screens share.
 */
public class NightModePrefs {
    public static SharedPreferences prefs;
    public static SharedPreferences bookUrlPreferences;
    public static SharedPreferences currentPositionPreferences;
    public static SharedPreferences ratedPreferences;
    public static Dialog ratingDialog;
    // Pages shown since the app started; the rating prompt comes at each 15th.
    public static int ratingCounter;

    public static boolean isSoundOn(Context context) {
        // Sound counts as on until setSoundOn has written false.
        return context.getSharedPreferences("isSoundOn", 0).getBoolean("isSoundOn", true);
    }

    public static void setSoundOn(Context context, boolean soundOn) {
        context.getSharedPreferences("isSoundOn", 0).edit().putBoolean("isSoundOn", soundOn).commit();
    }

    // The colour chosen under "filterColor" in the settings, 0 for none.
    public static int getFilterColor(Context context) {
        String color = PreferenceManager.getDefaultSharedPreferences(context).getString("filterColor", "0");
        // The stored string goes to Color.parseColor, so it must be a form that method accepts,
        // such as "#FFC8E6C9"; any other value throws IllegalArgumentException.
        return color.equals("0") ? 0 : Color.parseColor(color);
    }

    public static void applyNightMode(Context context, boolean nightMode) {
        AppCompatDelegate.setDefaultNightMode(nightMode
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
