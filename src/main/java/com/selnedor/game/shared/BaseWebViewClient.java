/*
 * Intercepts link navigation in a WebView that shows a full-screen house banner and turns custom
 * URL schemes into app actions. A "banner-image" link opens a confirmation dialog offering the
 * store link taken from its href parameter. "close-fullscreen-banner" hides the view, and "market"
 * or "play" links open externally and also hide it. Each of these paths logs an analytics event.
 * Any other URL is loaded into the same WebView, and the method returns false.
 */
package com.selnedor.game.shared;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient
{
	protected final GameActivityBaseCore m_activity;

	public BaseWebViewClient(GameActivityBaseCore cur_activity)
	{
		m_activity = cur_activity;
	}	

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, String url)
	{
		boolean overriden = false;
		boolean closeWebView = false;

		final Uri uri = Uri.parse(url);

		String scheme = uri.getScheme();
		// compareTo is an exact, case-sensitive match, so only the literal scheme "banner-image"
		// takes this branch.
		int comparison = scheme.compareTo("banner-image");
		if(comparison == 0)
		{
			overriden = true; 
			// Both values come from the query string; for example, name=X makes the title
			// "Download X".
			final String name = uri.getQueryParameter("name");
			final String gotoUrl = uri.getQueryParameter("href");
			// The dialog uses the activity as its context and cannot be cancelled, so the user
			// must press one of the two buttons.
			final AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
			builder
				.setTitle("Download " + name)
				.setIcon(android.R.drawable.btn_star_big_on)
				.setMessage("Check out our new game - " + name)
				.setCancelable(false)
				.setPositiveButton("Go to Google Play",
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id)
						{
							Intent goToPlayIntent = new Intent(Intent.ACTION_VIEW);
							goToPlayIntent.setData(Uri.parse(gotoUrl));
							// A device with no store app for the link starts nothing.
							try {
								m_activity.startActivity(goToPlayIntent);
							} catch (ActivityNotFoundException e) {
								e.getLocalizedMessage();
							}

							// Both buttons hide the banner, and this one does so only after the
							// store intent has been started.
							if ( view.getVisibility() != View.GONE )
							{
								view.setVisibility( View.GONE );
							}

							m_activity.logAnalyticsEvent("fullscreenHouseBannerDialogPositiveClicked",
											   "game_name", name,
											   "goto_url", gotoUrl);
						}
					})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if ( view.getVisibility() != View.GONE )
						{
							view.setVisibility( View.GONE );
						}

						m_activity.logAnalyticsEvent("fullscreenHouseBannerDialogNegativeClicked",
														   "game_name", name,
														   "goto_url", gotoUrl);
					}
				});

				// The pop-up event is logged before the dialog is shown, so it counts every
				// display, not every choice.
				m_activity.logAnalyticsEvent("fullscreenHouseBannerDialogPoppedUp",
						"game_name", name,
						"goto_url", gotoUrl);

				AlertDialog alert = builder.create();
				alert.show();	
		}
		else if ( scheme.compareTo("close-fullscreen-banner") == 0 )
		{
			overriden = true;
			m_activity.logAnalyticsEvent("fullscreenHouseBannerCloseButton");
			closeWebView = true;
		}
		else
		if( scheme.compareTo("market") == 0 || scheme.compareTo("play") == 0 )
		{
			overriden = true;

			m_activity.logAnalyticsEvent("fullscreenHouseBannerWentToGooglePlay", "url", url);

			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			try {
				m_activity.startActivity( intent );
			} catch (ActivityNotFoundException e) {
				e.getLocalizedMessage();
			}
			
			closeWebView = true;
			
		}
		
		// The close and store paths hide the view at once, while the banner-image path leaves it
		// visible until a dialog button is pressed.
		if ( closeWebView )
		{
			view.setVisibility( View.GONE );
		}
		
		// Unknown schemes are loaded inside the same WebView.
		if ( !overriden )
		{
			view.loadUrl(url);
		}
		return overriden;
   }
}
