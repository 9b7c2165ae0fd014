/*
 * Robolectric tests of the settings screen: each clicks a preference in the SettingFragment that
 * SettingsScreen hosts, then checks where the choice lands. Depending on the setting, that is
 * shared preferences, AppCompat's default night mode, MainScreen's static nightMode or
 * NightModePrefs' filter colour.
 */
package com.talbetia.heartbeat.komalikramahmad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;

import app.ui.widgets.NightModePrefs;

import com.talbetia.heartbeat.komalikramahmad.activities.MainScreen;
import com.talbetia.heartbeat.komalikramahmad.activities.SettingsScreen;
import com.talbetia.heartbeat.komalikramahmad.fragments.SettingFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    SettingsScreen screen;

    @After
    public void reset() {
        // The default night mode is static, so the theme switch's change would otherwise reach
        // later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    SettingFragment settings() {
        screen = Robolectric.buildActivity(SettingsScreen.class).setup().get();
        shadowOf(screen.getMainLooper()).idle();
        // The fragment is expected to fill android.R.id.content; anything else there fails the
        // cast.
        return (SettingFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    boolean storedNightMode() {
        // The reader's mode lives in its own preferences file, isNightMode, opened in private
        // mode; an unset value reads as false.
        return screen.getSharedPreferences("isNightMode", 0).getBoolean("isNightMode", false);
    }

    @Test
    public void dayAndNightSwitchesStayOppositeAndTheReaderReadsTheStoredMode() {
        SettingFragment settings = settings();
        // Turning day off is expected to turn night on and store true; a freshly built MainScreen
        // then shows it in its static nightMode.
        settings.dayModeSwitch.performClick();
        assertFalse(settings.dayModeSwitch.isChecked());
        assertTrue(settings.nightModeSwitch.isChecked());
        assertTrue(storedNightMode());
        Robolectric.buildActivity(MainScreen.class).setup();
        assertTrue(MainScreen.nightMode);

        settings.nightModeSwitch.performClick();
        assertFalse(settings.nightModeSwitch.isChecked());
        assertTrue(settings.dayModeSwitch.isChecked());
        assertFalse(storedNightMode());
        Robolectric.buildActivity(MainScreen.class).setup();
        assertFalse(MainScreen.nightMode);
    }

    @Test
    public void darkThemeSwitchAppliesTheThemeAndKeepsTheChoice() {
        SettingFragment settings = settings();
        settings.themeSwitch.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(settings.getPreferenceManager().getSharedPreferences().getBoolean("themeSwitch", false));
        settings.themeSwitch.performClick();
        // Switching back off gives MODE_NIGHT_NO, not the follow-system default.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void filterColourIsStoredForTheReader() {
        ListPreference filter = settings().findPreference("filterColor");
        // 0 before any colour is chosen.
        assertEquals(0, NightModePrefs.getFilterColor(screen));
        filter.performClick();
        shadowOf(screen.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        shadowOf(screen.getMainLooper()).idle();
        assertEquals("#FFBBDEFB", filter.getValue());
        assertEquals(0xFFBBDEFB, NightModePrefs.getFilterColor(screen));
    }
}
