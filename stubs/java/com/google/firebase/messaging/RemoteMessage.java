// Stand-in for Firebase Cloud Messaging's RemoteMessage: b() is the data payload, c() the notification part or null.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;
    private final b notification;

    public RemoteMessage(Map<String, String> data, b notification) {
        this.data = data;
        this.notification = notification;
    }

    public Map<String, String> b() {
        return data;
    }

    public b c() {
        return notification;
    }
}
