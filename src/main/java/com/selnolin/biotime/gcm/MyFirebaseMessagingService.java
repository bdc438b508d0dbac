/*
 * Handles Firebase Cloud Messaging callbacks. A new registration token is stored in preferences
 * under GCM_ID. Each incoming message is checked for a data payload, which schedules a background
 * job, and for a notification payload, which is shown as a system notification. A message can
 * carry both, so both branches may run for one message. The notification path used by
 * onMessageReceived is sendNotification2, whose tap and dismiss actions are broadcasts to
 * MyReceiver.
 */
package com.selnolin.biotime.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selnolin.biotime.R;
import com.selnolin.biotime.activity.NotificationsActivity;
import com.selnolin.biotime.utils.PreferencesUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /* 用来更新GCM ID */
    @Override
    public void onNewToken(String s) {
        Log.e("NEW_TOKEN", s);
        // An empty or null token is ignored, so a previously stored GCM_ID stays in place.
        if (!TextUtils.isEmpty(s)) PreferencesUtils.putString("GCM_ID", s);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // Any non-empty data map triggers the job whatever its contents; the payload is only
            // logged and is not handed to the job.
            scheduleJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody() + " title: " + remoteMessage.getNotification().getTitle());
            // Body and title come straight from the notification payload. A null or empty title is
            // replaced by a fixed fallback title.
            sendNotification2(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());
        }


    }

    private void sendNotification2(String messageBody, String messageTitle) {
        Intent intent = new Intent(this, MyReceiver.class);
        // The two intents need different actions because both PendingIntents use request code 0
        // and the same receiver. PendingIntent matching ignores extras, so with equal actions the
        // second getBroadcast would return the first.
        intent.setAction("notification_clicked");
        intent.putExtra("type", -1);
        // FLAG_ONE_SHOT makes this PendingIntent usable a single time.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Intent intent2 = new Intent(this, MyReceiver.class);
        intent2.setAction("notification_cancelled");
        intent2.putExtra("type", -1);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this, 0, intent2, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.img_logo)
                        .setContentTitle(TextUtils.isEmpty(messageTitle)?"BioTime News":messageTitle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setWhen(System.currentTimeMillis())
                        .setDeleteIntent(pendingIntent2);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26 (Android O); on older versions the channel
        // id given to the builder is ignored. Creating a channel whose id already exists does not
        // add a second one, so this can run on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(
                    channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The fixed ID -1 means each new message replaces the previous notification instead of
        // adding another.
        notificationManager.notify(-1 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Schedule a job using FirebaseJobDispatcher.
     */
    private void scheduleJob() {
        // 调度job，使用显示的FirebaseJobDispatcher
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        // No trigger, constraints or extras are set, so the job receives nothing from the message
        // and runs under the dispatcher's defaults.
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    /**
     * Handle time allotted to BroadcastReceivers.
     */
    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody, String messageTitle) {
        Intent intent = new Intent(this, NotificationsActivity.class);
        // CLEAR_TOP finishes the activities above an existing NotificationsActivity in the task
        // instead of starting another copy on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The logo bitmap is decoded once and reused as the large icon for both builders below.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.img_logo);
        Notification question = new NotificationCompat.Builder(this)
                .setContentText(messageBody)
                .setContentTitle(TextUtils.isEmpty(messageTitle)?"BioTime News":messageTitle)
                .setSmallIcon(R.mipmap.img_logo)
                .setLargeIcon(bm)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())//加上这个可以保持通知显示的顺序是按照收到的时间来显示的
                .build();

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.img_logo)
                        .setLargeIcon(bm)
                        .setContentTitle(TextUtils.isEmpty(messageTitle)?"BioTime News":messageTitle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // ID 0 differs from the -1 used in sendNotification2, so notifications from the two paths
        // do not replace each other.
        notificationManager.notify(0 /* ID of notification */, question);
    }
}
