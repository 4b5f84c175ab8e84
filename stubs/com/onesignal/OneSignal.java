// Stand-in for the OneSignal push SDK (not served on Maven Central): no push service is reached.
// init() registers the app's handler, and notificationOpened() is the one way an opened
// notification reaches it.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public final class OneSignal {
    private static NotificationOpenedHandler openedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * Hands an opened notification to the registered handler: its payload's additional data, and
     * the id of the pressed button, or null when the notification itself was tapped.
     */
    public static void notificationOpened(JSONObject additionalData, String actionId) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(new OSNotificationOpenResult(additionalData, actionId));
        }
    }

    public static final class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        /** One of the real SDK's boolean settings, under the name the app calls; nothing is set here. */
        public Builder a(boolean enabled) {
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }
}
