/*
 * Robolectric tests of the app's shell: the home screen's two buttons, the push handler that the
 * application registers, and the interstitial pacing kept in ClickCounter. The tests inspect the
 * intents that were started through the shadows of the activity and the application, and never run
 * the started screens. The handler's effects are read back as INFO log lines tagged
 * "OneSignalExample". setUp resets the two pieces of static state the tests depend on, the ad
 * count and the captured log, before each test.
 */
package com.brineno.superimposeeditor.piceffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brineno.superimposeeditor.piceffects.eraser.EraserActivity;
import com.google.android.gms.ads.AdActivity;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's shell: home, the push handler and the ad pacing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Before
    public void setUp() {
        // The count starts each test at 1, the value it returns to after an interstitial.
        ClickCounter.adCounter = 1;
        // Empties the captured log so that logged() sees only this test's lines.
        ShadowLog.clear();
    }

    @Test
    public void homeOpensSuperimposeAndTheEraserOnAPickedImage() {
        BrineNo_HomeActivity home = Screens.start(BrineNo_HomeActivity.class, new Intent());
        home.findViewById(R.id.superimpose).performClick();
        Intent superimpose = shadowOf(home).getNextStartedActivity();
        assertEquals(BrineNo_MainActivity.class.getName(), superimpose.getComponent().getClassName());
        // Home starts superimpose with an empty "main" extra; SuperimposeTest passes "no" to take
        // the eraser's result instead.
        assertEquals("", superimpose.getStringExtra("main"));

        home.findViewById(R.id.eraser).performClick();
        // The eraser button starts a chooser for a result, and the pick intent sits inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Returning a content URI as the chooser's result makes home start the eraser with that
        // URI as its data.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Intent eraser = shadowOf(home).getNextStartedActivity();
        assertEquals(EraserActivity.class.getName(), eraser.getComponent().getClassName());
        assertEquals(picked, eraser.getData());
    }

    @Test
    public void anOpenedNotificationReachesTheAppsHandler() throws Exception {
        // The application registered its handler when it started.
        OneSignal.notificationOpened(new JSONObject().put("Superimpose", "sale"), null);
        // Data with a "Superimpose" key and a null action id logs the value line and no button
        // line.
        assertTrue(logged("Superimpose set with value: sale"));
        assertFalse(logged("Button pressed"));

        // Clearing here keeps the first call's lines from satisfying the second call's checks.
        ShadowLog.clear();
        OneSignal.notificationOpened(new JSONObject(), "open_editor");
        assertFalse(logged("Superimpose set"));
        // Empty data with the action id "open_editor" logs only the button line, with that id.
        assertTrue(logged("Button pressed with id: open_editor"));
    }

    @Test
    public void theIntervalthCountedTapShowsAnInterstitial() {
        // Step 5 marks the tutorial as finished; at earlier steps SuperimposeTest shows the
        // background buttons disabled.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("tut", 5).commit();
        BrineNo_MainActivity main = Screens.start(BrineNo_MainActivity.class, new Intent().putExtra("main", ""));
        // One below the interval: this tap brings the count to adInterval without an ad, and the
        // next counted tap shows the ad.
        ClickCounter.adCounter = ClickCounter.adInterval - 1;
        main.findViewById(R.id.b1).performClick();
        assertEquals(ClickCounter.adInterval, ClickCounter.adCounter);
        // No started activity on the application's shadow means no interstitial has been shown.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);

        // b11's handler skips the counter, so it neither shows the ad nor moves the count.
        main.findViewById(R.id.b11).performClick();
        assertEquals(ClickCounter.adInterval, ClickCounter.adCounter);

        // With the count at adInterval, this counted tap starts AdActivity and puts the count back
        // to 1.
        main.findViewById(R.id.b2).performClick();
        Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(1, ClickCounter.adCounter);
    }

    /**
     * Matches by prefix, so the checks can leave out whatever the handler adds after the text,
     * such as further values.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneSignalExample")) {
            if (item.type == Log.INFO && item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }
}
