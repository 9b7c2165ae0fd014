/* Stand-in for the AdMob SDK, which no registry serves: no ad network is reached. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Empty here; the real call starts SDK initialisation.
     */
    public static void initialize(Context context) {
    }
}
