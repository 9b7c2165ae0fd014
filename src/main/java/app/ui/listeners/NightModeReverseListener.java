package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;

import app.ui.widgets.NightModePrefs;

import com.talbetia.heartbeat.komalikramahmad.fragments.SettingFragment;

public class NightModeReverseListener implements Preference.OnPreferenceClickListener {
    public final SettingFragment fragment;

    public NightModeReverseListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    // Keeps the day switch opposite to the night switch, then stores the night mode state
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // This listener changes only dayModeSwitch, so the stored value below is nightModeSwitch.isChecked()
        // as it already stands.
        if (this.fragment.nightModeSwitch.isChecked()) {
            this.fragment.dayModeSwitch.setChecked(false);
        }
        else {
            this.fragment.dayModeSwitch.setChecked(true);
        }
        Context context = this.fragment.getActivity();
        boolean isNightModeOn = this.fragment.nightModeSwitch.isChecked();
        SharedPreferences.Editor edit;
        // Same file and key as NightModeListener, so both listeners write one shared setting.
        SharedPreferences prefs = NightModePrefs.prefs = context.getSharedPreferences("isNightMode", 0);
        edit = prefs.edit();
        edit.putBoolean("isNightMode", isNightModeOn);
        // commit() writes synchronously, before the handler returns.
        edit.commit();
        return false;
    }
}
