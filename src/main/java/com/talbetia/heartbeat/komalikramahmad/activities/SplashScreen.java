/*
 * Routes each launch and then finishes, so this screen never stays on the back stack. The night
 * mode is set before anything else, so the first screen already uses the chosen theme.
 */
package com.talbetia.heartbeat.komalikramahmad.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import app.ui.widgets.NightModePrefs;

/**
 * The launcher. A notification's tap brings the extra appPackageName, whose store page opens;
 * otherwise the home menu opens.
 */
public class SplashScreen extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The dark theme chosen in the settings holds across restarts.
        NightModePrefs.applyNightMode(this,
                PreferenceManager.getDefaultSharedPreferences(this).getBoolean("themeSwitch", false));
        // Runs after the default night mode is set, so this activity is created with the chosen
        // theme.
        super.onCreate(savedInstanceState);
        String appPackageName = getIntent().getStringExtra("appPackageName");
        if (appPackageName != null) {
            try {
                // The market: scheme opens the store app. If nothing handles it, the https store
                // page is tried in a browser, and if that fails too, only a toast is shown.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                } catch (ActivityNotFoundException noBrowser) {
                    Toast.makeText(this, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            startActivity(new Intent(this, HomeScreen.class));
        }
        // Reached on every path, including after a failed store open, so Back never returns here.
        finish();
    }
}
