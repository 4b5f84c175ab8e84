// Stand-in for the OneSignal push SDK (not served on Maven Central): how a notification was opened.
package com.onesignal;

public final class OSNotificationAction {
    public enum ActionType { Opened, ActionTaken }

    public final ActionType type;
    public final String actionID;

    OSNotificationAction(String actionId) {
        type = actionId == null ? ActionType.Opened : ActionType.ActionTaken;
        actionID = actionId;
    }
}
