// Stand-in for the OneSignal push SDK (not served on Maven Central): what the opened handler gets.
package com.onesignal;

import org.json.JSONObject;

public final class OSNotificationOpenResult {
    public final OSNotification notification;
    public final OSNotificationAction action;

    OSNotificationOpenResult(JSONObject additionalData, String actionId) {
        notification = new OSNotification(additionalData);
        action = new OSNotificationAction(actionId);
    }
}
