// Stand-in for Firebase's RemoteMessage: a push message built from its payload map. "from" is the sender,
// "gcm.notification.title" / "gcm.notification.body" make the notification part, the other keys are the data.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    static final String TITLE = "gcm.notification.title";
    static final String BODY = "gcm.notification.body";

    private final String from;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Map<String, String> payload) {
        from = payload.get("from");
        for (Map.Entry<String, String> entry : payload.entrySet()) {
            // Keys "collapse_key" and "message_type" stay in getData() in this stub, unlike
            // Firebase, which leaves them out of the data as well.
            if (!entry.getKey().equals("from") && !entry.getKey().startsWith("gcm.") && !entry.getKey().startsWith("google.")) {
                data.put(entry.getKey(), entry.getValue());
            }
        }
        notification = payload.containsKey(TITLE) || payload.containsKey(BODY)
                ? new Notification(payload.get(TITLE), payload.get(BODY)) : null;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
