/* Stand-in for the StartApp SDK, which no registry serves: no ad network is reached. */
package com.startapp.sdk.adsbase;

public class Ad {
}
