/*
 * Shows a splash layout for three seconds, then opens the home screen and finishes, so Back does
 * not return here. The timer is kept in a field so that onDestroy can cancel it.
 */
package com.brineno.superimposeeditor.piceffects;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

public class BrineNo_SplashActivity extends android.support.v7.app.AppCompatActivity {
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and flags are set before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brineno_activity_splash);
        // 3000 ms in total with 1000 ms ticks; onTick does nothing, so only onFinish has an
        // effect.
        timer = new CountDownTimer(3000, 1000)
        {
            public void onTick(long millisUntilFinished)
            {

            }
            public void onFinish()
            {
                startActivity(new Intent(BrineNo_SplashActivity.this, BrineNo_HomeActivity.class));
                finish();
            }
        }.start();
    }

    // A splash that is closed or recreated before its three seconds opens no home.
    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
