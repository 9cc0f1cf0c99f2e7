// Stand-in for Firebase Cloud Messaging's service: each start intent is handed to onMessageReceived as one message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    /**
     * The intent's String extras become the message data; the extras "notification.title" and
     * "notification.body", when present, also make its notification part.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            Map<String, String> data = new HashMap<String, String>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    data.put(key, (String) value);
                }
            }
            RemoteMessage.Notification notification = null;
            if (data.containsKey("notification.title") || data.containsKey("notification.body")) {
                notification = new RemoteMessage.Notification(data.get("notification.title"), data.get("notification.body"));
            }
            onMessageReceived(new RemoteMessage(data, notification));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
