/* Stand-in for the StartApp SDK, which no registry serves: no ad network is reached. */
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner with nothing to show: it takes no room. */
public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
    }
}
