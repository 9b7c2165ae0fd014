/*
 * Hosts SettingFragment as the activity's whole content view. The fragment is added only on a
 * fresh start. When savedInstanceState exists, the fragment manager restores the fragment already
 * added, and adding it again would stack a second copy.
 */
package com.talbetia.heartbeat.komalikramahmad.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbetia.heartbeat.komalikramahmad.fragments.SettingFragment;

public class SettingsScreen extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(android.R.id.content, new SettingFragment(), null);
            transaction.commit();
        }
    }
}
