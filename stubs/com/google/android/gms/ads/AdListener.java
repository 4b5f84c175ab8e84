// Stand-in for Google's ads SDK (not served on Maven Central): callbacks of an interstitial.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
