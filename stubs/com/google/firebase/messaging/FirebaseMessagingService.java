// Stand-in for Firebase's FirebaseMessagingService: a Service that turns each started intent into a call:
// action NEW_TOKEN (extra "token") -> onNewToken, any other -> onMessageReceived(RemoteMessage of its string extras).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                // Both callbacks run here on the main thread, inside onStartCommand, unlike
                // Firebase, which calls onMessageReceived and onNewToken on a background thread.
                onNewToken(intent.getStringExtra("token"));
            } else {
                Map<String, String> payload = new HashMap<>();
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        Object value = extras.get(key);
                        payload.put(key, value == null ? null : value.toString());
                    }
                }
                onMessageReceived(new RemoteMessage(payload));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
