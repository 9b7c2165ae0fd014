package app.ui.listeners;

import androidx.preference.Preference;

import com.talbetia.heartbeat.komalikramahmad.fragments.SettingFragment;

/**
 * Keeps only the SettingFragment it was built with.
 */
public class SettingsPreferenceListener implements Preference.d_2 {
    public final SettingFragment fragment;

    public SettingsPreferenceListener(SettingFragment fragment) {
        this.fragment = fragment;
    }
}
