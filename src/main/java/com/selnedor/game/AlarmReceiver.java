package com.selnedor.game;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;

// essentially, this is the handler for on-device messaging
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent data) {
		// Any failure, such as missing extras, is printed instead of crashing the receiver.
		try	{
			Bundle bundle = data.getExtras();
			String text = bundle.getString("notification_text");
			String title = bundle.getString("notification_title");
			String type = bundle.getString("notification_type");
			String soundPath = bundle.getString("notification_sound_path");

			int icon = 0;
			// The id is always 0, so each new notification replaces the one before.
			int nid = 0;

			// create a builder
			Notification.Builder b = new Notification.Builder(context)
					.setContentTitle(title)
					.setContentText(text)
					;
			
			// finalize the configuring of the notification builder
			b.setAutoCancel(true);
			
			// use the silhouette notification icon on api 21 and above
			Context app_context = context.getApplicationContext();
			String icon_name = "notification_icon";
			// API 21 and above get the silhouette icon.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				icon_name = "notification_icon_silhouette";
			}
			icon = app_context.getResources().getIdentifier(icon_name, "drawable", app_context.getPackageName());
			if (icon != 0) // skip an undefined resource id
				b.setSmallIcon(icon);
			b.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);

			// set the vibration if necessary
			{
				AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				if (am.shouldVibrate(AudioManager.VIBRATE_TYPE_NOTIFICATION)) {
					// No delay, then one 1000 ms vibration.
					long[] pattern = {0, 1000};
					b.setVibrate(pattern);
				}
			}
		
			// create the intent that gets fired when you touch the notification in the tray
	        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes it
	        // each time.
	        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
            b.setContentIntent(pendingIntent);
            
			// get the Notification Manager
			NotificationManager mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				
			// Build the notification and notify...
			mNM.notify(nid, b.build());			
		}	
		catch (Exception e)	{
			e.printStackTrace();			
		}
	}
}
