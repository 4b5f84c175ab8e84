// Stand-in for Google's ads SDK (not served on Maven Central): a banner that shows a plain
// placeholder box instead of an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFBDBDBD);
        setGravity(Gravity.CENTER);
    }

    /**
     * No ad size or unit ID is needed here, unlike the SDK.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
