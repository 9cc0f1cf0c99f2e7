/*
 * Handles incoming FCM messages in one of two ways. Both parse the "data" field of the message
 * through SHSFCMParser into a map of extras. If the "gec_app_in_front" preference is true, the map
 * is sent as a package-local "fcm_notification_intent_filter" broadcast. Otherwise a system
 * notification is posted that opens the app's launch activity with action "shs_action_handle_fcm"
 * and the same extras. The foreground flag is only read here, so whatever sets it decides which
 * path each message takes.
 */
package com.selnedor.shared.firebase.messaging;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selnedor.shared.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class SHSFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "SHSFirebaseMsgSrvc";
    private static final int PENDING_MESSAGE_PROCESSING_CODE = 101;

    @Override
    public void onMessageReceived(RemoteMessage i_remote_message)
    {
        // Parse the custom data payload.
        Map data = SHSFCMParser.parse(i_remote_message.getData().get("data"));

        // The flag defaults to false, so a message that arrives before anything has stored it
        // always becomes a system notification.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Check if the app is in the foreground, and send a local intent if it is
        boolean is_app_in_front = prefs.getBoolean("gec_app_in_front", false);
        if (is_app_in_front)
        {
            Intent local_intent = new Intent("fcm_notification_intent_filter");
            putExtraData(local_intent, data);
            sendBroadcast(local_intent.setPackage(getPackageName()));
        }
        else
        {
            sendNotification(i_remote_message);
        }
    }

    private void putExtraData(Intent io_local_intent, Map i_extra_data)
    {
        // A null intent, a null map or an empty map leaves the intent unchanged, so a message
        // without a "data" field adds no extras.
        if ((io_local_intent == null) || (i_extra_data == null) || (i_extra_data.isEmpty()))
        {
            return;
        }

        for (Iterator it = i_extra_data.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry pair = (Map.Entry) it.next();
            // Every key and value is cast to String, so the parser's map must hold only strings or
            // the cast throws ClassCastException.
            io_local_intent.putExtra((String) pair.getKey(), (String) pair.getValue());
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param i_fcm_msg FCM message received.
     */
    private void sendNotification(RemoteMessage i_fcm_msg) {
        if (i_fcm_msg == null)
        {
            return;
        }

        Intent custom_intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        custom_intent.setAction("shs_action_handle_fcm");
        custom_intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Map custom_data = SHSFCMParser.parse(i_fcm_msg.getData().get("data"));
        putExtraData(custom_intent, custom_data);

        // A random request code makes each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
        // overwrite the extras held by an earlier pending intent for the same launch intent.
        PendingIntent pending_intent = PendingIntent.getActivity(this, new Random().nextInt(), custom_intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Use the notification payload if present, otherwise the custom title and body from the data.
        RemoteMessage.Notification notification = i_fcm_msg.getNotification();

        // Title and body come from the same source: both from the notification payload when it
        // exists, otherwise both from the "custom_notification.title" and
        // "custom_notification.body" data keys, which may be null.
        String message_title = notification != null ? notification.getTitle() : i_fcm_msg.getData().get("custom_notification.title");
        String message_body = notification != null ? notification.getBody() : i_fcm_msg.getData().get("custom_notification.body");

        Uri appSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification.Builder android_notification_builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(message_title)
                .setContentText(message_body)
                .setAutoCancel(true)
                .setSound(appSound)
                .setContentIntent(pending_intent);

        // A "notification_icon" drawable looked up in the running package replaces the icon
        // compiled into this library; a result of 0 means there is none and the library icon
        // stays.
        int icon_id = getResources().getIdentifier("notification_icon", "drawable", getPackageName());
        if (icon_id != 0)
        {
            android_notification_builder.setSmallIcon(icon_id);
        }

        // The app_name string stands in for a message with no title, when the app's package
        // defines it.
        int resource_id = getResources().getIdentifier("app_name", "string", getPackageName());
        if (resource_id != 0 && message_title == null)
        {
            android_notification_builder.setContentTitle(getString(resource_id));
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 101 means each new notification replaces the one already shown rather than
        // stacking.
        notificationManager.notify(PENDING_MESSAGE_PROCESSING_CODE, android_notification_builder.build());
    }
}
