/*
 * Sets up multidex class loading for the app and starts OneSignal with a handler that logs opened
 * notifications.
 */
package com.brineno.superimposeeditor.piceffects;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class BrineNo_SuperimposeApp extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex is installed here, before onCreate and before any activity starts, so classes
        // in secondary dex files can be loaded by everything that follows.
        super.attachBaseContext(base);
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenedLogger())
                .a(true)
                .init();
    }


    /**
     * Handles notification opens; it only logs.
     */
    private class NotificationOpenedLogger implements OneSignal.NotificationOpenedHandler{

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;
            // additionalData can be null when a notification carries no custom data; the check
            // below covers that case.
            JSONObject data = result.notification.payload.additionalData;

            String customKey;

            if (data != null) {
                // With a null default, optString yields null when the key is absent, so only a
                // present value is logged.
                customKey = data.optString("Superimpose", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "Superimpose set with value: " + customKey);
            }

            // ActionTaken means a button on the notification was tapped, rather than the
            // notification body.
            if (actionType == OSNotificationAction.ActionType.ActionTaken)
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
        }
    }
}
