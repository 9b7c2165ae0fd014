/*
 * Handles a click on the day-mode preference in the settings fragment. The night switch is set to
 * the opposite of the day switch. The night switch's resulting state is then written under the key
 * isNightMode, in the shared preferences file of the same name. That SharedPreferences object is
 * also kept in NightModePrefs.prefs.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;

import app.ui.widgets.NightModePrefs;

import com.talbetia.heartbeat.komalikramahmad.fragments.SettingFragment;

public class NightModeListener implements Preference.OnPreferenceClickListener {
    public final SettingFragment fragment;

    public NightModeListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    // Keeps the night switch opposite to the day switch, then stores the night mode state
    @Override
    public boolean onPreferenceClick(Preference preference) {
        if(this.fragment.dayModeSwitch.isChecked()) {
            this.fragment.nightModeSwitch.setChecked(false);
        }
        else {
            this.fragment.nightModeSwitch.setChecked(true);
        }
        Context context = this.fragment.getActivity();
        boolean isNightModeOn = this.fragment.nightModeSwitch.isChecked();
        SharedPreferences.Editor edit;
        SharedPreferences prefs = NightModePrefs.prefs = context.getSharedPreferences("isNightMode", 0);
        edit = prefs.edit();
        edit.putBoolean("isNightMode", isNightModeOn);
        edit.commit();
        // Returning false leaves the click unconsumed, so the preference's remaining click
        // handling still runs.
        return false;
    }
}
