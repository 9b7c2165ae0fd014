/*
 * Builds the settings screen from the settings XML and attaches a listener to each of four
 * preferences: the day and night switches, the theme switch and the filter colour. Every key
 * passed to findPreference must exist in that XML, or the setter call that follows throws
 * NullPointerException.
 */
package com.talbetia.heartbeat.komalikramahmad.fragments;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import app.ui.listeners.NightModeListener;
import app.ui.listeners.NightModeReverseListener;
import app.ui.listeners.SettingsPreferenceListener;
import app.ui.listeners.ThemeApplyListener;

import com.talbetia.heartbeat.komalikramahmad.R;

public class SettingFragment extends PreferenceFragmentCompat {
    public SwitchPreferenceCompat dayModeSwitch, nightModeSwitch, themeSwitch;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings, rootKey);
        dayModeSwitch = findPreference("dayModeSwitch");
        nightModeSwitch = findPreference("nightModeSwitch");
        themeSwitch = findPreference("themeSwitch");
        dayModeSwitch.setOnPreferenceClickListener(new NightModeListener(this));
        nightModeSwitch.setOnPreferenceClickListener(new NightModeReverseListener(this));
        themeSwitch.setOnPreferenceClickListener(new ThemeApplyListener(this));
        // A change listener rather than a click listener, so it receives the new value before it
        // is stored.
        findPreference("filterColor").setOnPreferenceChangeListener(new SettingsPreferenceListener(this));
    }
}
