// Stand-in for the OneSignal push SDK (not served on Maven Central): an opened notification.
package com.onesignal;

import org.json.JSONObject;

public final class OSNotification {
    public final Payload payload;

    OSNotification(JSONObject additionalData) {
        payload = new Payload(additionalData);
    }

    public static final class Payload {
        public final JSONObject additionalData;

        Payload(JSONObject additionalData) {
            this.additionalData = additionalData;
        }
    }
}
