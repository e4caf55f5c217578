/*
 * Stand-in for the Pushwoosh push service SDK (the classes the app calls are not served):
 * registering makes a local token, getPushToken returns it. No network.
 */
package com.pushwoosh;

import java.util.UUID;

public class Pushwoosh {

    private static final Pushwoosh INSTANCE = new Pushwoosh();

    private String pushToken;

    public static Pushwoosh getInstance() {
        return INSTANCE;
    }

    public synchronized void registerForPushNotifications() {
        if (pushToken == null) {
            pushToken = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public synchronized String getPushToken() {
        return pushToken;
    }
}
