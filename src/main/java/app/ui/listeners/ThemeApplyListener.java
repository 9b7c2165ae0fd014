package app.ui.listeners;

import androidx.preference.Preference;

import app.ui.widgets.NightModePrefs;

import com.talbetia.heartbeat.komalikramahmad.fragments.SettingFragment;

public class ThemeApplyListener implements Preference.e_2 {
    public final SettingFragment fragment;

    public ThemeApplyListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean a(Preference preference) {
        // Applies whatever themeSwitch.P holds at the moment of the click. Nothing is stored here.
        NightModePrefs.applyNightMode(this.fragment.d(), this.fragment.themeSwitch.P);
        return false;
    }
}
