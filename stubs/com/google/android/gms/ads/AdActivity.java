// Stand-in for Google's ads SDK (not served on Maven Central): the full-screen ad is a placeholder
// box that a tap closes.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class AdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdView box = new AdView(this, null);
        box.loadAd(new AdRequest.Builder().build());
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(box);
    }
}
