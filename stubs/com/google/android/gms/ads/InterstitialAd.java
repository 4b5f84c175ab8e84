// Stand-in for Google's ads SDK (not served on Maven Central): loading succeeds at once, and
// show() opens AdActivity, a placeholder screen, in place of a full-screen ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;

public final class InterstitialAd {
    private final Context context;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            // This runs before loadAd returns, while the SDK reports a load later.
            listener.onAdLoaded();
        }
    }

    public void show() {
        context.startActivity(new Intent(context, AdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
