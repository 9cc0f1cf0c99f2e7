package com.selnedor.bubbleexplode;

import com.selnedor.game.GameActivity;
import com.selnedor.game.shared.RuntimeConfiguration;

public class Application extends android.app.Application {

    @Override
    public void onCreate() {
    	
    	// These flags are set before super.onCreate(), so they already hold by the time any code
    	// run from the platform's onCreate or later startup reads them.
    	RuntimeConfiguration.USE_CRYSTAX = true;
    	RuntimeConfiguration.USE_GNUSTL_SHARED = true;
    	
        super.onCreate();

        // Android runs Application.onCreate before any activity is created, so GameActivity's
        // static resource ids are filled in before any GameActivity instance can read them.
        GameActivity.R_DEFAULT_2X = R.drawable.default_2x;
        GameActivity.R_ICON = R.drawable.icon;
    	GameActivity.R_APP_BILLING_NOT_SUPPORTED_MESSAGE = R.string.app_billing_not_supported_message;
    	GameActivity.R_APP_BILLING_NOT_SUPPORTED_TITLE = R.string.app_billing_not_supported_title;
    	GameActivity.R_APP_DATA_PATH = R.string.app_data_path;
    	GameActivity.R_APP_FLURRY_ID = R.string.app_flurry_id;
    	GameActivity.R_APP_GOOGLE_ADS_ID = R.string.app_google_ads_id;
    	GameActivity.R_APP_POCKET_CHANGE_ID = R.string.app_pocket_change_id;
    	GameActivity.R_APP_FACEBOOK_ID = R.string.app_facebook_id;
        GameActivity.R_APP_NAME = R.string.app_name;
        GameActivity.R_APP_RESTORING_TRANSACTIONS = R.string.app_restoring_transactions;
        GameActivity.R_APP_SOUNDS_PATH = R.string.app_sounds_path;
        GameActivity.R_APP_CANNOT_CONNECT_TITLE = R.string.app_cannot_connect_title;
        GameActivity.R_APP_CANNOT_CONNECT_MESSAGE = R.string.app_cannot_connect_message;
        GameActivity.R_APP_LEARN_MORE = R.string.app_learn_more;
        GameActivity.R_APP_HELP_URL = R.string.app_help_url;
        GameActivity.R_APP_CHARTBOOST_ID = R.string.app_chartboost_id;
        GameActivity.R_APP_CHARTBOOST_SIGNATURE = R.string.app_chartboost_signature;
    	
    }

    @Override
    public void onTerminate() {
        // This method is for use in emulated process environments. It will never be called on a production Android device, where processes are removed by simply killing them; no user code (including this callback) is executed when doing so.
        super.onTerminate();
    }
}
