/* Stand-in for the AdMob SDK, which no registry serves: no ad network is reached. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** What every load here reports: no ad network answers. */
    public static final LoadAdError NO_FILL = new LoadAdError();
}
