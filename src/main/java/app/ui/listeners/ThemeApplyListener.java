package app.ui.listeners;

import androidx.preference.Preference;

import app.ui.widgets.NightModePrefs;

import com.talbetia.heartbeat.komalikramahmad.fragments.SettingFragment;

public class ThemeApplyListener implements Preference.OnPreferenceClickListener {
    public final SettingFragment fragment;

    public ThemeApplyListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Applies whatever themeSwitch.isChecked() holds at the moment of the click. Nothing is stored here.
        NightModePrefs.applyNightMode(this.fragment.getActivity(), this.fragment.themeSwitch.isChecked());
        return false;
    }
}
