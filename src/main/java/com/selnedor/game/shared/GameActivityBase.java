/*
 * Connects two ad SDKs to the game activity: a Google Mobile Ads banner and Chartboost
 * interstitial, video and rewarded-video placements, with rewarded-video results passed on to
 * native code. onCreate starts Chartboost first, then Mobile Ads if an app id resource exists. The
 * lifecycle overrides forward to Chartboost and the banner AdView, and onStart and onPostResume
 * pre-cache all three Chartboost locations. setBannerVisible builds or tears down a single AdView
 * on the UI thread. The Chartboost delegate shares a completion flag between its rewarded-video
 * callbacks, so a close without a completed view is reported to native code as a failure.
 */
package com.selnedor.game.shared;

import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError.CBClickError;
import com.chartboost.sdk.Model.CBError.CBImpressionError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.selnedor.game.IFilesExtractionObserver;
import com.selnedor.game.IFramePainter;
import com.selnedor.game.IScreenOffReaction;

public abstract class GameActivityBase extends GameActivityBaseCore implements
		SensorEventListener, IFilesExtractionObserver, IFramePainter, IScreenOffReaction
{	
	/**
	 * Empty here; a subclass can override it to add its own post-init work.
	 */
	public void onAfterInit(){
		
	}


	/**
	 * Read by initChartboost to decide whether Chartboost data collection is restricted; the
	 * default false means restricted.
	 */
	public boolean isAdPersonalizationEnabled() {
		return isAdPersonalizationEnabled;
	}

	/**
	 * Only takes effect on Chartboost the next time initChartboost runs, since that is where the
	 * flag is handed to the SDK; calling it after onCreate leaves the already-applied setting
	 * unchanged.
	 */
	public void allowPersonalizedAds(boolean bAllow) {
		isAdPersonalizationEnabled = bAllow;
	}

	private boolean isAdPersonalizationEnabled = false;
		
	/**
	 * String resource ids read with getString in initChartboost, so both must be set before
	 * onCreate runs; an id of 0 makes getString throw Resources.NotFoundException.
	 */
	public static int R_APP_CHARTBOOST_ID;
	public static int R_APP_CHARTBOOST_SIGNATURE;


	@Override
	public void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);

		initChartboost();

		// getIdentifier returns 0 when no string resource named app_admob_id is packaged, in which
		// case Mobile Ads is never initialized.
		int idGoogleApp = getResources().getIdentifier("app_admob_id", "string", getPackageName());
		if( idGoogleApp != 0) {

			String sIdGoogleApp = getString(idGoogleApp);
		    MobileAds.initialize(getApplicationContext(), sIdGoogleApp);
		}
       
	}
	
	/**
	 * Returns (0, 0) when the banner is disabled; otherwise the smart-banner pixel size multiplied
	 * per axis by screenResolutionChangeAspect.
	 */
	protected Point getAdMobBannerSize(){
		Point p = new Point();
		
		if (inner_disable_ad_banner() == false) {
			int smart_banner_w = AdSize.SMART_BANNER.getWidthInPixels(this);
			int smart_banner_h = AdSize.SMART_BANNER.getHeightInPixels(this);
			
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("smart_banner_original( w:");
			stringBuilder.append(smart_banner_w);
			stringBuilder.append(", h: ");
			stringBuilder.append(smart_banner_h);
			stringBuilder.append(")");

			// The compound multiply stores back into an int, so any fractional product is
			// truncated: a width of 1080 with a factor of 0.75 becomes 810, and 1081 with 0.75
			// also becomes 810.
			smart_banner_w *= screenResolutionChangeAspect().x;
			smart_banner_h *= screenResolutionChangeAspect().y;
										
			stringBuilder = new StringBuilder();
			stringBuilder.append("smart_banner_scaled( w:");
			stringBuilder.append(smart_banner_w);
			stringBuilder.append(", h: ");
			stringBuilder.append(smart_banner_h);
			stringBuilder.append(")");
						
			p = new Point(smart_banner_w, smart_banner_h);
		}

		return p;
	}
	
	/**
	 * Leaves the banner untouched while the splash screen is up or the web view is shown;
	 * otherwise the banner is shown only when both native checks pass and hidden in every other
	 * case.
	 */
	private void updateBannerVisibility() 
	{
		if (isSplashScreenVisible() == true) return;
		
		if (m_webView == null || m_webView.isShown() !=true) {			
			if ( nativeJavaBannerAdsEnabled() && nativeShouldShowBannerCurrently() )
				setBannerVisible(true);
			else
				setBannerVisible(false);
		}
	}
	
	@Override
	protected void onPause() {
		// The banner is paused before the superclass pause runs and is resumed after the
		// superclass resume runs in onResume.
		if (m_adView != null)
			m_adView.pause();
		
		super.onPause();
		
		Chartboost.onPause(this);

	}
		
	@Override 
	protected void onResume() {
		super.onResume();
		if (null != m_adView)
			m_adView.resume();
		
		Chartboost.onResume(this);
	}
	
	/**
	 * Re-requests any of the three locations that has no cached ad, so ads can be ready again
	 * after returning from the background.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		
		if (!Chartboost.hasInterstitial(chartboost_location_interstitial))
			Chartboost.cacheInterstitial(chartboost_location_interstitial); 

		if (!Chartboost.hasInterstitial(chartboost_location_video))
			Chartboost.cacheInterstitial(chartboost_location_video); 

		if (!Chartboost.hasRewardedVideo(chartboost_location_rewarded_video))
			Chartboost.cacheRewardedVideo(chartboost_location_rewarded_video);
		
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		
		// Chartboost is told about the start before the caching checks below query it.
		Chartboost.onStart(this);

		if(!Chartboost.hasInterstitial(chartboost_location_video))
			Chartboost.cacheInterstitial(chartboost_location_video); 
	
		if(!Chartboost.hasInterstitial(chartboost_location_interstitial))
			Chartboost.cacheInterstitial(chartboost_location_interstitial); 

		if(!Chartboost.hasRewardedVideo(chartboost_location_rewarded_video))
			Chartboost.cacheRewardedVideo(chartboost_location_rewarded_video);
		
	}
	@Override
	protected void onStop(){
		// Chartboost is notified before the superclass stop, mirroring onStart where it is
		// notified after.
		Chartboost.onStop(this);

		super.onStop();
	}

	@Override
    protected void onDestroy() 
    {	
		// Destroys the banner before the SDK and superclass teardown.
		if (m_adView != null)
			m_adView.destroy();

       // Any exception from Chartboost.onDestroy is caught and dropped so that super.onDestroy
       // still runs.
       try {
    	   Chartboost.onDestroy(this); 
       }
       catch (Exception e){
    	   e.getMessage();
       }
    	
       super.onDestroy();
    }
	
	@Override
	public void onBackPressed(){
	    // If an interstitial is on screen, close it. Otherwise continue as normal.
	    if (!Chartboost.onBackPressed())
	        super.onBackPressed();
	}
	
	/**
	 * Last requested banner visibility, View.VISIBLE or View.GONE. The UI-thread runnable reads
	 * this field and not its own parameter, so a later call that lands before the runnable runs
	 * changes what that runnable applies.
	 */
	int m_adViewVisible = View.GONE;

  	/**
  	 * The only banner view; created lazily by setBannerVisible(true) and set back to null when the
  	 * banner is hidden.
  	 */
  	AdView m_adView = null;

	private InterstitialAd m_interstitialAd = null;
	
	/**
	 * A show request is dropped when native code disables banner ads, but a hide is always carried
	 * out. Repeated show calls reuse the existing AdView without reloading it. A hide destroys it,
	 * so the next show builds and loads a fresh one. If inner_disable_ad_banner is true, a show
	 * request does nothing at all.
	 */
	@Override
	public void setBannerVisible(final boolean visible){
		
		if (nativeJavaBannerAdsEnabled() == false && visible == true) {
			return;
		}
		m_adViewVisible = visible ? View.VISIBLE : View.GONE;
		
		runOnUiThread(new Runnable() {			 
		    @Override
		    public void run() {
		    	StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append("Set Visibility: " );
				stringBuilder.append(m_adViewVisible);

	            if (visible && inner_disable_ad_banner() == false) 
		        {
		    	
		    	    if( m_adView == null ) {
		    	
		    	    	m_adView = new AdView(GameActivityBase.this);
					m_adView.setAdUnitId( getString( GameActivityBaseCore.R_APP_GOOGLE_ADS_ID ) );
		    	    
						// Portrait requests a smart banner pinned to the top; any other requested
						// orientation gets a standard banner at the bottom, both centred
						// horizontally.
						int iScreenOrientation = GameActivityBase.this.getRequestedOrientation();
						boolean smartOrientation = iScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

						m_adView.setAdSize( smartOrientation ? AdSize.SMART_BANNER : AdSize.BANNER );

						FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
		            		FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
		            		Gravity.CENTER_HORIZONTAL
		            		| (smartOrientation ? Gravity.TOP : Gravity.BOTTOM)
						);

		            
		            	// addContentView places the banner over the existing content instead of
		            	// replacing it.
		            	GameActivityBase.this.addContentView( m_adView, lp );
		            	m_adView.setLayoutParams(lp);
			
		            	// The ad is requested right after the view is attached, and the stored
		            	// visibility is applied after that request.
		            	AdRequest adRequest = new AdRequest.Builder().build();
		            	m_adView.loadAd(adRequest);

		            	m_adView.setVisibility(m_adViewVisible);
		    	    }

		        }
	            else if (visible == false ) 
		        {
		    	    // Hiding destroys the view after making it GONE and clears the field, so
		    	    // nothing else keeps using a destroyed AdView.
		    	    if( m_adView != null ) {
		    	  	    m_adView.setVisibility(m_adViewVisible);
		    	  	    m_adView.destroy();
		    	  	    m_adView = null;
		    	    }
		        }
	                	
		     }
		});
	}
	
	/**
	 * On the UI thread, hides the web view only if it is currently visible; the analytics event is
	 * logged every time, even when nothing was hidden.
	 */
	@Override
	public void hideFullscreenInterstitials() {
		runOnUiThread(new Runnable() {		 
		    @Override
		    public void run() {
				if (m_webView != null && m_webView.getVisibility() == View.VISIBLE) {
					m_webView.setVisibility(View.GONE);
				}

				logAnalyticsEvent("hideFullscreenBanner");
		     }
		});
	}
	
	/**
	 * Only forwards to the native callback on the UI thread; no view is created here.
	 */
	@Override
	public void showPocketChangeShopView() {
		runOnUiThread(new Runnable() {			
			public void run() {
				nativeOnScoreloopTOSAccepted();
			}
		});
	}


	
	/**
	 * These three location names are shared by caching, availability checks and showing, so
	 * renaming one changes every path for that placement.
	 */
	protected final String chartboost_location_interstitial = "Home Screen";
	protected final String chartboost_location_video = "Startup";
	protected final String chartboost_location_rewarded_video = "Main Menu";

	/**
	 * restrictDataCollection runs before startWithAppId, so the personalization flag in effect at
	 * that moment is the one passed in. The delegate and auto-caching are set before onCreate, and
	 * the same id and signature are also passed to native code.
	 */
	@Override
	public void initChartboost(){

		String chartBoostId = GameActivityBase.this.getString( R_APP_CHARTBOOST_ID );
		String chartboostSign = GameActivityBase.this.getString( R_APP_CHARTBOOST_SIGNATURE );
				
		Chartboost.restrictDataCollection(getApplicationContext(), !isAdPersonalizationEnabled());
		Chartboost.startWithAppId(this, chartBoostId, chartboostSign);
		Chartboost.setDelegate(chartboost_delegate);
		Chartboost.setAutoCacheAds(true);
						
		nativeSetChartboost(chartBoostId, chartboostSign);
				
		Chartboost.onCreate(this);
			
	}
	
	
	/**
	 * Bound through JNI by name and parameter types, so these signatures must match the native
	 * library exactly.
	 */
	public native String nativeCheckIfAdIsAllowed(String adText, int width, int height, float dt, boolean allowVerticalBanners, String tag);
	protected native boolean nativeStartSkillzGame(String zone, int numPlayers);
		
	protected native void nativeAbandonSkillzGame();
	
	
	/**
	 * Every should* callback returns true, so the SDK is never stopped from requesting or
	 * displaying any ad or placement.
	 */
	private ChartboostDelegate chartboost_delegate = new ChartboostDelegate() 
	{

		private final String DELEGATE_TAG = "ChartboostDelegate";
		
		// Reset when a rewarded video is about to display or fails to load, and set on completion.
		// A typical sequence is display (false), complete (true, reward sent to native), then
		// close (no failure sent). Closing before completion leaves it false, so close reports a
		// failure.
		private boolean m_rewarded_video_completely_watched = false;
		
		@Override
		public boolean shouldRequestInterstitial(String location) 
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("SHOULD REQUEST INTERSTITIAL");
			stringBuilder.append(" \'");
			stringBuilder.append( (location == null) ? "null" : location);

			return true;
		}
		@Override
		public boolean shouldDisplayInterstitial(String location) 
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("SHOULD DISPLAY INTERSTITIAL");
			stringBuilder.append(" \'");
			stringBuilder.append( (location == null) ? "null" : location);
			
			return true;
		}

		@Override
		public void didCacheInterstitial(String location) 
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("DID CACHE INTERSTITIAL");
			stringBuilder.append(" \'");
			stringBuilder.append( (location == null) ? "null" : location);
		}

		@Override
		public void didFailToLoadInterstitial(String location, CBImpressionError error) 
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("DID FAIL TO LOAD INTERSTITIAL");
			stringBuilder.append(" \'");
			stringBuilder.append( (location == null) ? "null" : location);
			stringBuilder.append(" Error: ");
			stringBuilder.append(error.name());

		}

		@Override
		public void didDismissInterstitial(String location) 
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("DID DISMISS INTERSTITIAL");
			stringBuilder.append(": ");
			stringBuilder.append((location == null) ? "null" : location);
		}

		@Override
		public void didCloseInterstitial(String location) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("DID CLOSE INTERSTITIAL");
			stringBuilder.append(": ");
			stringBuilder.append((location == null) ? "null" : location);
		}

		@Override
		public void didClickInterstitial(String location) 
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("DID CLICK INTERSTITIAL");
			stringBuilder.append(": ");
			stringBuilder.append((location == null) ? "null" : location);
		}

		@Override
		public void didDisplayInterstitial(String location) 
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("DID DISPLAY INTERSTITIAL");
			stringBuilder.append(": ");
			stringBuilder.append((location == null) ? "null" : location);
		}

		@Override
		public boolean shouldRequestMoreApps(String location) 
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("SHOULD REQUEST MORE APPS");
			stringBuilder.append(": ");
			stringBuilder.append((location == null) ? "null" : location);
			
			return true;
		}

		@Override
		public boolean shouldDisplayMoreApps(String location) 
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("SHOULD DISPLAY MORE APPS");
			stringBuilder.append(": ");
			stringBuilder.append((location == null) ? "null" : location);
			
			return true;
		}

		@Override
		public void didFailToLoadMoreApps(String location, CBImpressionError error) 
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("DID FAIL TO LOAD MOREAPPS");
			stringBuilder.append(" ");
			stringBuilder.append( (location == null) ? "null" : location);
			stringBuilder.append(" Error: ");
			stringBuilder.append(error.name());

		}

		@Override
		public void didCacheMoreApps(String location) 
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("DID CACHE MORE APPS");
			stringBuilder.append(": ");
			stringBuilder.append((location == null) ? "null" : location);

		}

		@Override
		public void didDismissMoreApps(String location) 
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("DID DISMISS MORE APPS");
			stringBuilder.append(" ");
			stringBuilder.append( (location == null) ? "null" : location);

		}

		@Override
		public void didCloseMoreApps(String location) 
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("DID CLOSE MORE APPS");
			stringBuilder.append(": ");
			stringBuilder.append((location == null) ? "null" : location);

		}

		@Override
		public void didClickMoreApps(String location) 
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("DID CLICK MORE APPS");
			stringBuilder.append(": ");
			stringBuilder.append((location == null) ? "null" : location);

		}

		@Override
		public void didDisplayMoreApps(String location) 
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("DID DISPLAY MORE APPS");
			stringBuilder.append(": ");
			stringBuilder.append((location == null) ? "null" : location);
		}
		
		@Override
		public void didFailToRecordClick(String uri, CBClickError error)
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("DID FAILED TO RECORD CLICK");
			stringBuilder.append(" ");
			stringBuilder.append( (uri == null) ? "null" : uri);
			stringBuilder.append(", error: ");
			stringBuilder.append(error.name());
		}
		
		@Override
		public boolean shouldDisplayRewardedVideo(String location) 
		{
			String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", (location == null ? "null" : location));
			
			m_rewarded_video_completely_watched = false;
			
			return true;
		}
		

		
		@Override
		public void didCacheRewardedVideo(String location)
		{
			// The cache notice is handed to runOnGlThreadUICritical rather than run on the SDK
			// callback thread; any Throwable raised while handing it off is caught and discarded.
			String.format("DID CACHE REWARDED VIDEO: '%s'", (location == null ? "null" : location));
			try {			
				runOnGlThreadUICritical(new Runnable() {			
					@Override
					public void run() {
			 			nativeChartboostDidCacheRewardedVideo();
					}
				});	
			}
			catch(Throwable e){
				e.getLocalizedMessage();
			}
		}
		
		@Override
		public void didFailToLoadRewardedVideo(String location, CBImpressionError error)
		{
			String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", (location == null ? "null" : location), error.name() );

			m_rewarded_video_completely_watched = false;
		}
		
		@Override
		public void didDismissRewardedVideo(String location) 
		{
			String.format("DID DISMISS REWARDED VIDEO '%s'", (location == null ? "null" : location));

		}

		@Override
		public void didCloseRewardedVideo(String location) 
		{
			String.format("DID CLOSE REWARDED VIDEO '%s'", (location == null ? "null" : location));
			
			if (!m_rewarded_video_completely_watched){
			
				// Only reached when no completion arrived since the last display or failed load.
				runOnGlThreadUICritical(new Runnable() {			
					@Override
					public void run() {
						nativeChartboostFailedRewardedVideo();
					}
				});
			}
		}
				
		@Override
		public void didClickRewardedVideo(String location) {
			String.format("DID CLICK REWARDED VIDEO '%s'", (location == null ? "null" : location));
			
		}

		@Override
		public void didCompleteRewardedVideo(String location, final int reward) 
		{
			String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", (location == null ? "null" : location), reward);
			
			// Set before the reward is queued, so a close that follows cannot also report a
			// failure.
			m_rewarded_video_completely_watched = true;
			
			runOnGlThreadUICritical(new Runnable() {			
				@Override
				public void run() {
					// reward is final so the anonymous Runnable can capture the value given to
					// this callback.
					nativeChartboostDidCompleteRewardedVideo(reward);
				}
			});
			
		}	
		
		@Override
		public void didDisplayRewardedVideo(String location) {
			String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location);

		}

		@Override
		public void willDisplayVideo(String location) {
			String.format("WILL DISPLAY VIDEO '%s", location);
		}

	};
		
	@Override
	public boolean isChartBoostInterstitialAdAvailable() {
		return Chartboost.hasInterstitial(chartboost_location_interstitial);
	}

	/**
	 * The video placement is cached and shown as an interstitial, so its availability is checked
	 * with hasInterstitial at the video location.
	 */
	@Override
	public boolean isChartBoostVideoAdAvailable() {
		return Chartboost.hasInterstitial(chartboost_location_video);
	}

	@Override
	public boolean isChartBoostRewardedVideoAdAvailable() {
		return Chartboost.hasRewardedVideo(chartboost_location_rewarded_video);
	}
	
			
	/**
	 * If the ad is cached it is shown on the UI thread; otherwise this only requests caching and
	 * shows nothing, so the caller has to try again later.
	 */
	@Override
	public void showChartBoostInterstitialAd() {
			
		if(Chartboost.hasInterstitial(chartboost_location_interstitial))
		{
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Chartboost.showInterstitial(chartboost_location_interstitial);
				}
			});
		}
		else Chartboost.cacheInterstitial(chartboost_location_interstitial);
	
	}
	
	@Override
	public void showChartBoostVideoAd() {
		
		if(Chartboost.hasInterstitial(chartboost_location_video))
		{
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Chartboost.showInterstitial(chartboost_location_video);
				}
			});
		}
		else Chartboost.cacheInterstitial(chartboost_location_video);
	
	}
	
	/**
	 * Same rule as the interstitial: show when cached, otherwise request a cache and display
	 * nothing.
	 */
	@Override
	public void showChartBoostRewardedVideoAd() {
		
		if(Chartboost.hasRewardedVideo(chartboost_location_rewarded_video))
		{
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Chartboost.showRewardedVideo(chartboost_location_rewarded_video);
				}
			});
		}
		else Chartboost.cacheRewardedVideo(chartboost_location_rewarded_video);
	
	}
	
	protected native void nativeSetChallengeMode(boolean b);
	
	/**
	 * Called through the delegate's cache callback once a rewarded video is ready.
	 */
	public native void nativeChartboostDidCacheRewardedVideo();

	@Override
	public native void nativeChartboostDidCompleteRewardedVideo(int reward);

	@Override
	public native void nativeChartboostFailedRewardedVideo();
	
	@Override
	public native void nativeSetChartboost(String chartBoostId, String chartboostSign);
	
	@Override
	public native void nativeOnSizeChanged(int w, int h);
		
	private native void nativeOnScoreloopTOSAccepted();
	
}
