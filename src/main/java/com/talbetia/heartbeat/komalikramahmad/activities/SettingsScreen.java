package com.talbetia.heartbeat.komalikramahmad.activities;

import android.os.Bundle;

import b.b.k.l;
import b.n.d.a0;
import b.n.d.j0;

import com.talbetia.heartbeat.komalikramahmad.fragments.SettingFragment;

public class SettingsScreen extends l {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adds SettingFragment only on first creation. After a recreation, the fragment manager
        // restores the fragment already added, so this avoids a second copy.
        if (savedInstanceState == null) {
            a0 fragmentManager = i();
            if (fragmentManager != null) {
                j0 transaction = new b.n.d.a_2(fragmentManager);
                transaction.a(android.R.id.content, new SettingFragment(), null, 1);
                transaction.a();
            } else {
                throw null;
            }
        }
    }
}
