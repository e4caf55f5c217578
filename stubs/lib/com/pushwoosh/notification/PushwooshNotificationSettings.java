/* Stand-in for the Pushwoosh push service SDK: keeps the notification setting the app makes. */
package com.pushwoosh.notification;

public class PushwooshNotificationSettings {

    private static boolean multiNotificationMode;

    public static void setMultiNotificationMode(boolean on) {
        // The value is only kept here and nothing reads it, unlike the Pushwoosh SDK, where it
        // makes each push show as its own notification.
        multiNotificationMode = on;
    }
}
