/*
 * Configures the shared game framework for this app when the process starts. onCreate turns off
 * certain native runtime options and points GameActivity's static resource-id fields at this app's
 * icon, strings, paths and drawable, so shared code can read app-specific values without knowing
 * this package's R class. publicKey hands the framework one fixed key string.
 */
package com.selnedor.bubbles;

import com.selnedor.bubbleexplode.R;
import com.selnedor.game.GameActivity;
import com.selnedor.game.GameApp;
import com.selnedor.game.shared.RuntimeConfiguration;

public class Application extends GameApp
{
	@Override
	public void onCreate() {
		super.onCreate();
		
		// These are set after super.onCreate returns, so they hold for code that runs later, such
		// as activities, which Android creates only after the Application's onCreate.
		RuntimeConfiguration.USE_CRYSTAX = false;
		RuntimeConfiguration.USE_GNUSTL_SHARED = false;
		RuntimeConfiguration.DO_NOT_LOAD_IRRLICHT = true;
		
		// Each assignment stores an int resource id, not the value itself; readers resolve it
		// through Resources, so changing an entry here means changing the matching resource in
		// this app.
		GameActivity.R_ICON                                      = R.mipmap.ic_launcher;
		
		GameActivity.R_APP_NAME                                  = R.string.app_name;
		
		GameActivity.R_APP_CANNOT_CONNECT_TITLE                  = R.string.app_cannot_connect_title; 
		GameActivity.R_APP_CANNOT_CONNECT_MESSAGE                = R.string.app_cannot_connect_message;
		GameActivity.R_APP_HELP_URL                              = R.string.app_help_url;
		GameActivity.R_DEFAULT_2X                                = R.drawable.default_2x;
		GameActivity.R_APP_SOUNDS_PATH                           = R.string.app_sounds_path;
		GameActivity.R_APP_DATA_PATH                             = R.string.app_data_path;
		GameActivity.R_APP_RESTORING_TRANSACTIONS                = R.string.app_restoring_transactions;
		GameActivity.R_APP_FACEBOOK_ID                           = R.string.app_facebook_id;
		GameActivity.R_APP_FLURRY_ID                             = R.string.app_flurry_id;
		GameActivity.R_APP_CHARTBOOST_ID                         = R.string.app_chartboost_id;
		GameActivity.R_APP_CHARTBOOST_SIGNATURE                  = R.string.app_chartboost_signature;
		GameActivity.R_APP_POCKET_CHANGE_ID                      = R.string.app_pocket_change_id;
		GameActivity.R_APP_GOOGLE_ADS_ID                         = R.string.app_google_ads_id;
		GameActivity.R_APP_LEARN_MORE                            = R.string.app_learn_more;
		GameActivity.R_APP_BILLING_NOT_SUPPORTED_TITLE           = R.string.app_billing_not_supported_title;
		GameActivity.R_APP_BILLING_NOT_SUPPORTED_MESSAGE         = R.string.app_billing_not_supported_message;
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	@Override
	protected String publicKey() {
		// The literals join with no separators into one key string; keep them unbroken, since any
		// added whitespace or character changes the key.
		return  "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuI3NDMIYM6SeiU0mWfZY" +
			    "XjqfVDjkVzx5sNCBGy1rn7+ByInCB0TStcn18F4PouR1StUwW9veUTfI0fXAM+qj7" +
				"JxI7/+mB3XGNOsnY2FzkZAXokYkxyde9KiVoR9CKlBv0pol2iyc1V+f6W24xpB4t" +
				"9B+s2FQY07klAS+/I8jve7KdTfHLlI93XKEoJS3twu99ZOvChaQVz7Ld0+smx49J" +
				"8Yaoj5n2H8EhdEbvaLDzjsC+S+/xO8jii4Eq5qgIlfJj/Q4uAkGy26oQUOQzSOUK" +
				"jXWzmUEpjiM+xf3jJWXKskwCa02dUpU7U9bnkuNkvwN8VQ4gyi1UHWg5taiCUDN5" +
				"wIDAQAB";
	}
}
