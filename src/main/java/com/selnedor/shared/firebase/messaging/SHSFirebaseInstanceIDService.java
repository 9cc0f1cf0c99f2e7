/*
 * Handles a Firebase token refresh by reading the current token, saving it in the default shared
 * preferences under "fcm_registration_token", and broadcasting an "fcm_registration_complete"
 * intent that is limited to this app's own package. Receivers get a boolean result and the token
 * itself.
 */
package com.selnedor.shared.firebase.messaging;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class SHSFirebaseInstanceIDService extends FirebaseInstanceIdService
{
	static final String TAG = "SHSFirebaseIIdSrvc";

	@Override
	public void onTokenRefresh()
	{
		String firebase_token = FirebaseInstanceId.getInstance().getToken();

		sendRegistrationToServer(firebase_token);
	}

	private void sendRegistrationToServer(@NonNull String i_firebase_reg_token)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// apply() writes asynchronously, so a receiver that reads the preference straight after
		// the broadcast may still see the previous value instead of using the token extra.
		prefs.edit().putString("fcm_registration_token", i_firebase_reg_token).apply();

		Intent local_intent = new Intent("fcm_registration_complete");
		// The result is true only for a non-empty token, so "" is reported as a failed
		// registration.
		local_intent.putExtra("fcm_registration_result", !i_firebase_reg_token.isEmpty());
		local_intent.putExtra("fcm_registration_token", i_firebase_reg_token);

		sendBroadcast(local_intent.setPackage(getPackageName()));
	}
}
