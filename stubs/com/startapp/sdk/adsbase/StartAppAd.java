/* Stand-in for the StartApp SDK, which no registry serves: no ad network is reached. */
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

/**
 * A load leaves the ad not ready unless a test sets serve; a ready ad, once shown, reports
 * displayed and then hidden, and one that is not ready reports not displayed. Every answer comes
 * on the main looper, as the real SDK's do.
 */
public class StartAppAd extends Ad {
    public enum AdMode { AUTOMATIC }

    public static boolean serve;
    public final Context context;
    public boolean ready;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void loadAd(AdMode adMode) {
        // Readiness comes only from serve at call time; the real SDK fetches an ad.
        final boolean filled = serve;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = filled;
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isNetworkAvailable() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public boolean showAd(final AdDisplayListener listener) {
        final boolean shown = ready;
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shown) {
                    // Nothing is drawn: hidden follows at once, while the real ad hides when
                    // closed.
                    listener.adDisplayed(StartAppAd.this);
                    listener.adHidden(StartAppAd.this);
                } else {
                    listener.adNotDisplayed(StartAppAd.this);
                }
            }
        });
        return shown;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
