package com.brineno.superimposeeditor.piceffects;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads an interstitial and shows it as soon as it has loaded. Callers pace it with ClickCounter.
 */
public class AdInterstitialHelper {
    public static void showAd(Context context) {
        // A new ad is made and loaded on every call; nothing is kept between calls.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shown from the load callback, not by the caller.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
