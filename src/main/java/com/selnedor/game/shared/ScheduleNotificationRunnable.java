/*
 * Sets a one-shot wake-up alarm for delaySec seconds from now. When it fires, it broadcasts to
 * AlarmReceiver with the text, the app name as title, the type and the sound path as extras.
 */
package com.selnedor.game.shared;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.selnedor.game.AlarmReceiver;

import java.util.Calendar;

class ScheduleNotificationRunnable implements Runnable {
    final GameActivityBaseCore activity;
    final int delaySec;
    final String messageType;
    final String text;
    ScheduleNotificationRunnable(GameActivityBaseCore activity, int delaySec, String messageType, String text) {
        this.activity = activity;
        this.delaySec = delaySec;
        this.messageType = messageType;
        this.text = text;
    }
    @Override
    public void run() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // For example, delaySec 3600 sets the alarm one hour from now; a time in the past
            // makes the alarm fire right away.
            calendar.add(Calendar.SECOND, delaySec);
            new StringBuilder().append("fire notification in ").append(String.valueOf(delaySec)).append(" sec");
            Intent intent = new Intent(activity, AlarmReceiver.class);
            // The action carries the message type, so each type gets its own PendingIntent and its
            // own alarm.
            final String message_action_str = "com.shs." + messageType;
            intent.setAction(message_action_str);
            intent.putExtra("notification_text", text);
            intent.putExtra("notification_title", activity.getString(GameActivityBaseCore.R_APP_NAME));
            intent.putExtra("notification_type", messageType);
            intent.putExtra("notification_sound_path", activity.getNotificationSoundPath());
            // Extras do not count when PendingIntents are matched. A second call with the same
            // type reuses the PendingIntent, FLAG_UPDATE_CURRENT puts in the new extras, and set
            // replaces the earlier alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Get the AlarmManager service
            AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm fires.
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
        catch(Exception e) {
            // Any failure is rethrown unchecked, with the original exception kept as the cause.
            RuntimeException catch_ex = new RuntimeException("fireNotification exception");
            catch_ex.initCause(e);
            throw catch_ex;
        }
    }
}
