package app.ui.listeners;

import androidx.preference.Preference;

import com.talbetia.heartbeat.komalikramahmad.fragments.SettingFragment;

/**
 * Accepts each change of the filter colour, which the preference then stores.
 */
public class SettingsPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final SettingFragment fragment;

    public SettingsPreferenceListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return true;
    }
}
