/*
 * Supplies the application id as the URI scheme and handles each incoming URI with an empty
 * method, so no URI takes any action.
 */
package com.selnedor.bubbles;

import android.content.Intent;
import android.net.Uri;

import com.selnedor.game.IntentUriHandlerBase;

public class IntentUriHandler extends IntentUriHandlerBase
{
	@Override
	protected String getBundleScheme() {
		return BuildConfig.APPLICATION_ID;
	}
	
	@Override
	protected void processIntentUri(Uri uri, Intent intent) {
	}
}
