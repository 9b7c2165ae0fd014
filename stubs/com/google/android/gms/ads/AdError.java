/* Stand-in for the AdMob SDK, which no registry serves: no ad network is reached. */
package com.google.android.gms.ads;

public class AdError {
}
