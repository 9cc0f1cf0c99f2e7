/*
 * Ties a native game engine to Android's Google Play Games sign-in, in-app billing and rewarded-ad
 * providers, relaying results back to native code on the GL surface thread. onCreate builds the
 * sign-in client. onResume checks Play Services and signs in silently, and the sign-in outcome
 * reaches onConnected/onDisconnected and then native code. After the splash hides, billing setup
 * queries an inventory that is cached in m_iabSKUInventory, which getProductInfo and
 * devConsumeNonConsumableIAPs later read. Purchase and subscription ownership is mirrored in
 * shared-preference flags keyed by SKU and fed back into the next inventory query. UI work goes
 * through runOnUiThread and native callbacks through runOnGlSurface.
 */
package com.selnedor.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.Task;
import com.selnedor.common.ProductInfo;
import com.selnedor.game.ads.AdMobSDKSupport;
import com.selnedor.game.ads.FacebookAdSDKSupport;
import com.selnedor.game.ads.IRewardedAdSupport;
import com.selnedor.game.ads.MyTargetSDKSupport;
import com.selnedor.game.ads.NativeAdViewBridgeInterface;
import com.selnedor.game.ads.UnityAdsSDKSupport;
import com.selnedor.game.shared.GameActivityBase;
import com.selnedor.game.util.HttpPostJSONRequest;
import com.selnedor.game.util.iab.IabHelper;
import com.selnedor.game.util.iab.IabResult;
import com.selnedor.game.util.iab.Inventory;
import com.selnedor.game.util.iab.Purchase;
import com.selnedor.game.util.iab.SkuDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Abstract, so a concrete subclass supplies the game; it can override allow_rendering_on_pause and
 * isGoogleSignInAllowed, both false here, to enable rendering during rewarded ads and the Play
 * Games sign-in path.
 */
public abstract class GameActivity extends GameActivityBase
{
    /**
     * Built from the package and simple class name, giving "com.selnedor.game.GameActivity".
     */
    static final String TAG = GameActivity.class.getPackage().getName() + "." + GameActivity.class.getSimpleName();
	
    // request codes we use when invoking an external activity
    static final int RC_REQUEST       		= 10001;
    /**
     * onActivityResult matches this code to recognise the result of the explicit sign-in intent
     * started by beginUserInitiatedSignIn.
     */
    static final int RC_SIGN_IN      		= 9001;
    static final int RC_UNUSED        		= 9002; // unused result code

    /**
     * Created once in onCreate; the silent and explicit sign-in methods check it for null before
     * use.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Both clients are bound to the signed-in account in onConnected and cleared in
     * onDisconnected; a non-null client is one of the conditions every submit and show method
     * checks.
     */
    AchievementsClient mAchievementsClient;
    LeaderboardsClient mLeaderboardsClient;
	
    /**
     * Set by initInAppBilling and reset to null in onDestroy; asynchronous billing callbacks test
     * it for null to detect that the activity was disposed meanwhile.
     */
    IabHelper 			m_iabHelper;
    
    /**
     * Flag in this activity's private preferences (getPreferences), set true on sign-in success
     * and false on failure; isGoogleSignInRequired reads it.
     */
    final private String signin_required_key = "shs_google_play_signin_key";
    
    /**
     * Null until a successful inventory query stores it; while null, getProductInfo returns null
     * and rerequestProductsDetails starts a new query.
     */
    Inventory 			m_iabSKUInventory = null;

    private final static String TAG_PURCHASE = "purchase";
    /**
     * Endpoint handed to the validator in verifyPurchase and verifyPurchaseList.
     */
    static final String PURCHASE_VERIFICATION_URL = "https://purchase-verify.example/verify_purchase/android";
    
    /**
     * Finds the first run of digits with an optional one- or two-digit fraction after a comma or
     * dot, e.g. "1,99 €" yields "1,99", which getProductInfo turns into 1.99.
     */
    final static Pattern pricePattern 	= Pattern.compile("[0-9]+([,.][0-9]{1,2})?");
    final static String PRICE_REGEXP 	= "[0-9]+([,.][0-9]{1,2})?";
    
    /**
     * Ownership flags are stored under prefix plus SKU in the default shared preferences, e.g. SKU
     * "x" becomes "non_consumable_purchase_x" or "subscription_x".
     */
    private final static String PURCHASE_KEY_PREFIX	    = "non_consumable_purchase_";
    private final static String SUBSCRIPTION_KEY_PREFIX     = "subscription_";	
    private final static String DB_INITIALIZED  = "db_initialized";
    
    /**
     * Each provider stays null until initAds creates it; a create method can itself return null
     * when its required resource ids are missing.
     */
    private AdMobSDKSupport			m_AdMob 			= null;
    private FacebookAdSDKSupport	m_FacebookAd 		= null;
    private MyTargetSDKSupport	m_MyTargetSDK 			= null;
    private UnityAdsSDKSupport	m_UnityAds 		= null;

	/**
	 * Holds IRewardedAdSupport instances as a raw list; registerRewardedAdProvider keeps nulls and
	 * duplicates out, and isAnyRewardedAdShowing casts each element back.
	 */
	private ArrayList				m_providers   = new ArrayList();
	
	/**
	 * Caches a successful inventory and tells native code the product list is ready.
	 */
	IabHelper.QueryInventoryFinishedListener m_iabGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
	{
		public void onQueryInventoryFinished(IabResult result, Inventory inventory)
		{
			// have we been disposed of in the meantime? If so, quit.
			if (m_iabHelper == null) return;
			
			if (!result.isSuccess())
			{
				complain("Failed to query inventory: " + result);
				return;
			}
			
			// Stored before the native notification is posted, so native code that then calls
			// getProductInfo finds details.
			m_iabSKUInventory = inventory;
			
			// The native callback must run on the GL surface thread, not on the billing callback's
			// thread.
			runOnGlSurface(new Runnable()
			{
				@Override
				public void run()
				{
					nativeOnProductListReceived();
				}
			});
		}
	};
	
	/**
	 * Same handling as m_iabGotInventoryListener: disposal check, failure report or caching plus
	 * native notification.
	 */
	IabHelper.QueryInventoryFinishedListener m_iabGotAvailablePurchasesPricesListener = new IabHelper.QueryInventoryFinishedListener()
	{
		public void onQueryInventoryFinished(IabResult result, Inventory inventory)
		{
			m_iabGotInventoryListener.onQueryInventoryFinished(result, inventory);
		}
	};
	
	/**
	 * Each of these listeners is constructed with this activity so its callbacks can reach the
	 * activity's billing state.
	 */
	IabHelper.OnIabPurchaseFinishedListener m_iabPurchaseFinishedListener = new PurchaseFinishedListener(this);
	
	IabHelper.OnConsumeFinishedListener m_iabConsumeFinishedListener = new ConsumeFinishedListener(this);
	
	IabHelper.OnConsumeMultiFinishedListener m_iabConsumeMultiFinishedListener = new ConsumeMultiFinishedListener(this);
	
	IabHelper.OnConsumeMultiFinishedListener m_devIABConsumeNonConsumableFinishedListener = new NonConsumableConsumeMultiFinishedListener(this);
	
	/**
	 * Written on the UI thread by the promo-code dialog and read on the GL surface when passed to
	 * nativeOnPromoCodeInput.
	 */
	String m_promo_code = "";
	
	protected GameActivity()
	{
	}
	 
	/**
	 * Looks up each ad unit id by resource name; getIdentifier returns 0 for a missing resource,
	 * which maps to a null argument or an absent native-id entry.
	 */
	private final AdMobSDKSupport createAdMobInstance()
	{
		String       package_name = getPackageName();
		Resources    resources    = getResources();
		
		int admob_banner_ad_unit_id     = resources.getIdentifier("admob_banner_ad_unit_id", "string", package_name);
		int admob_interstitial_ad_unit_id     = resources.getIdentifier("admob_interstitial_ad_unit_id", "string", package_name);
		int admob_interstitial_video_ad_unit_id     = resources.getIdentifier("admob_interstitial_video_ad_unit_id", "string", package_name);
		int admob_rewarded_video_ad_unit_id     = resources.getIdentifier("admob_rewarded_video_ad_unit_id", "string", package_name);		
		int NATIVE_CUSTOM_AD		    = resources.getIdentifier("ADMOB_NATIVE_CUSTOM_AD", "string", package_name);
		int NATIVE_INTERSTITIAL_AD		= resources.getIdentifier("ADMOB_NATIVE_INTERSTITIAL_AD", "string", package_name);
		int NATIVE_BANNER_AD_MENU		= resources.getIdentifier("ADMOB_NATIVE_BANNER_AD_MENU", "string", package_name);
		int NATIVE_BANNER_AD_GAMEPLAY	= resources.getIdentifier("ADMOB_NATIVE_BANNER_AD_GAMEPLAY", "string", package_name);
				
		// Only native placements whose string resources exist get an entry, keyed by the same name
		// as the resource.
		Hashtable native_ids = new Hashtable();
		
		if(NATIVE_CUSTOM_AD != 0)
			native_ids.put("ADMOB_NATIVE_CUSTOM_AD", resources.getString(NATIVE_CUSTOM_AD));
		
		if(NATIVE_INTERSTITIAL_AD != 0)
			native_ids.put("ADMOB_NATIVE_INTERSTITIAL_AD", resources.getString(NATIVE_INTERSTITIAL_AD));
		
		if(NATIVE_BANNER_AD_MENU != 0)
			native_ids.put("ADMOB_NATIVE_BANNER_AD_MENU", resources.getString(NATIVE_BANNER_AD_MENU));
					
		if(NATIVE_BANNER_AD_GAMEPLAY != 0)
			native_ids.put("ADMOB_NATIVE_BANNER_AD_GAMEPLAY", resources.getString(NATIVE_BANNER_AD_GAMEPLAY));
		
		// An instance is built only if an interstitial or interstitial-video unit exists;
		// otherwise the current m_AdMob is returned, null on a first call, so initAds will try
		// again on its next call.
		if(admob_interstitial_ad_unit_id != 0 || admob_interstitial_video_ad_unit_id != 0 )
			{
				m_AdMob = new AdMobSDKSupport(this, (admob_banner_ad_unit_id != 0 ? resources.getString(admob_banner_ad_unit_id) : null), 
												  (admob_interstitial_ad_unit_id != 0 ? resources.getString(admob_interstitial_ad_unit_id) : null),
												  (admob_interstitial_video_ad_unit_id != 0 ? resources.getString(admob_interstitial_video_ad_unit_id) : null),
												  (admob_rewarded_video_ad_unit_id != 0 ? resources.getString(admob_rewarded_video_ad_unit_id) : null),
												  native_ids);				
			}
		
		return m_AdMob;
	}
	
	/**
	 * Needs app_facebook_id; without it nothing is created and the current field value (null at
	 * first) is returned, while each missing placement resource becomes a null argument.
	 */
	private final FacebookAdSDKSupport createFacebookAdInstance()
	{
		String       package_name = getPackageName();
		Resources    resources    = getResources();
		
		int app_facebook_id    = resources.getIdentifier("app_facebook_id", "string", package_name);
		
		int FACEBOOK_NATIVE_INTERSTITIAL_AD = resources.getIdentifier("FACEBOOK_NATIVE_INTERSTITIAL_AD", "string", package_name);
		int FACEBOOK_NATIVE_BANNER_AD_GAMEPLAY = resources.getIdentifier("FACEBOOK_NATIVE_BANNER_AD_GAMEPLAY", "string", package_name);
		int FACEBOOK_NATIVE_BANNER_AD_MENU = resources.getIdentifier("FACEBOOK_NATIVE_BANNER_AD_MENU", "string", package_name);
		int FACEBOOK_NATIVE_CUSTOM_AD = resources.getIdentifier("FACEBOOK_NATIVE_CUSTOM_AD", "string", package_name);
		int FACEBOOK_REWARDED_VIDEO_AD = resources.getIdentifier("FACEBOOK_REWARDED_VIDEO_AD", "string", package_name);
		int FACEBOOK_INTERSTITIAL_AD = resources.getIdentifier("FACEBOOK_INTERSTITIAL_AD", "string", package_name);
		
		if(app_facebook_id != 0)
		{
			m_FacebookAd = new FacebookAdSDKSupport(this, resources.getString(app_facebook_id),
											  (FACEBOOK_NATIVE_INTERSTITIAL_AD != 0 ? resources.getString(FACEBOOK_NATIVE_INTERSTITIAL_AD) : null),
											  (FACEBOOK_NATIVE_BANNER_AD_GAMEPLAY != 0 ? resources.getString(FACEBOOK_NATIVE_BANNER_AD_GAMEPLAY) : null),
											  (FACEBOOK_NATIVE_BANNER_AD_MENU != 0 ? resources.getString(FACEBOOK_NATIVE_BANNER_AD_MENU) : null),
											  (FACEBOOK_NATIVE_CUSTOM_AD != 0 ? resources.getString(FACEBOOK_NATIVE_CUSTOM_AD) : null),
											  (FACEBOOK_REWARDED_VIDEO_AD != 0 ? resources.getString(FACEBOOK_REWARDED_VIDEO_AD) : null),
											  (FACEBOOK_INTERSTITIAL_AD != 0 ? resources.getString(FACEBOOK_INTERSTITIAL_AD) : null));
		}
		
		return m_FacebookAd;
	}

	/**
	 * Slot arguments are 0 for a missing resource; with golds_release each present resource
	 * selects a fixed slot number, otherwise its string is parsed with Integer.parseInt, so the
	 * string must be a decimal integer or NumberFormatException escapes.
	 */
	private final MyTargetSDKSupport createMyTargetInstance(boolean golds_release)
	{
		String       package_name = getPackageName();
		Resources    resources    = getResources();
		
		int MYTARGET_NATIVE_INTERSTITIAL_AD = resources.getIdentifier("MYTARGET_NATIVE_INTERSTITIAL_AD", "string", package_name);
		int MYTARGET_NATIVE_BANNER_AD_GAMEPLAY = resources.getIdentifier("MYTARGET_NATIVE_BANNER_AD_GAMEPLAY", "string", package_name);
		int MYTARGET_NATIVE_BANNER_AD_MENU = resources.getIdentifier("MYTARGET_NATIVE_BANNER_AD_MENU", "string", package_name);
		int MYTARGET_NATIVE_CUSTOM_AD = resources.getIdentifier("MYTARGET_NATIVE_CUSTOM_AD", "string", package_name);
		int MYTARGET_REWARDED_VIDEO_AD = resources.getIdentifier("MYTARGET_REWARDED_VIDEO_AD", "string", package_name);
		
		if(golds_release)// fixed slot ids instead of the ones from the resources
		{
			m_MyTargetSDK = new MyTargetSDKSupport(this, (MYTARGET_NATIVE_INTERSTITIAL_AD != 0 ? 6590 : 0), 
													 (MYTARGET_NATIVE_BANNER_AD_GAMEPLAY != 0 ? 6590 : 0),
													 (MYTARGET_NATIVE_BANNER_AD_MENU != 0 ? 6590 : 0),
													 (MYTARGET_NATIVE_CUSTOM_AD != 0 ? 6590 : 0),
													 (MYTARGET_REWARDED_VIDEO_AD != 0 ? 45101 : 0));
		}
		else
		{
			m_MyTargetSDK = new MyTargetSDKSupport(this, (MYTARGET_NATIVE_INTERSTITIAL_AD != 0 ? Integer.parseInt(resources.getString(MYTARGET_NATIVE_INTERSTITIAL_AD)) : 0),
												   		 (MYTARGET_NATIVE_BANNER_AD_GAMEPLAY != 0 ? Integer.parseInt(resources.getString(MYTARGET_NATIVE_BANNER_AD_GAMEPLAY)) : 0),
												   		 (MYTARGET_NATIVE_BANNER_AD_MENU != 0 ? Integer.parseInt(resources.getString(MYTARGET_NATIVE_BANNER_AD_MENU)) : 0),
												   		 (MYTARGET_NATIVE_CUSTOM_AD != 0 ? Integer.parseInt(resources.getString(MYTARGET_NATIVE_CUSTOM_AD)) : 0),
													   	 (MYTARGET_REWARDED_VIDEO_AD != 0 ? Integer.parseInt(resources.getString(MYTARGET_REWARDED_VIDEO_AD)) : 0));
		}
		
		return m_MyTargetSDK;
	}
	
	/**
	 * No resources are read here; the instance is stored and returned.
	 */
	private final UnityAdsSDKSupport createUnityAdsInstance()
	{
		m_UnityAds = new UnityAdsSDKSupport(this);
		return m_UnityAds;
	}

    @Override
    public void allowPersonalizedAds(boolean need_personalized_ads)
    {
    	super.allowPersonalizedAds(need_personalized_ads);
    }
    
	/**
	 * @return whether Google sign-in is allowed and the user has signed in before.
	 */
	final protected boolean isGoogleSignInRequired()
	{
		if(!isGoogleSignInAllowed()) return false;
		
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		return prefs.getBoolean(signin_required_key, false);
	}
	
	
    /*
     * Indicates whether google services are currently connected and user signed.
     */
    protected boolean isSignedIn() {
    	// Relies on the account GoogleSignIn caches for this app, not on the client fields, so it
    	// can be true before onConnected has run in this activity.
    	return (GoogleSignIn.getLastSignedInAccount(this) != null);
    }

    /** Call once to start a silent sign in attempt */
    protected void signInSilently()
    {
    	if(mGoogleSignInClient != null)
    	{
    		// The outcome is delivered to SignInResultListener on this activity; onResume calls
    		// this on every resume.
    		mGoogleSignInClient.silentSignIn().addOnCompleteListener(this, new SignInResultListener(this));
    	}
    }
	

    /** Called when we are connected to google services and a user signed in. */
    final void onConnected(GoogleSignInAccount googleSignInAccount)
    {
      // Clients are bound to this specific account, so a new sign-in replaces both before native
      // code is told of success.
      mAchievementsClient = Games.getAchievementsClient(this, googleSignInAccount);
      mLeaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);

      onSignInSucceeded();
    }

    /** Call when the user clicks the sign in button to start an explicit sign-in attempt. */
    protected void beginUserInitiatedSignIn() {
      // Kick off the sign in process, then the result will come to onActivityResult
      if (mGoogleSignInClient != null) {
        // The result comes back to onActivityResult under RC_SIGN_IN.
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
      }
    }

    /** Call when user explicitly wants to sign out from the app (i.e. form the menu) */
    protected void signOut() {
      if (!isSignedIn())
    	  return;

      // Skipped when no account is cached; the sign-out outcome goes to SignOutListener.
      mGoogleSignInClient.signOut().addOnCompleteListener(this, new SignOutListener(this));
    }

    /** Called when we get disconnected from google services */
    final void onDisconnected()
    {
      // Clearing both clients makes the submit and show methods no-ops until the next onConnected.
      mAchievementsClient = null;
      mLeaderboardsClient = null;
      
      onSignInFailed();
    }
    
    /**
     * Submits player's score, if user is signed in.
     */
    @Override
    public void submitScore()
    {
    	StringBuilder sb = new StringBuilder();
    	sb.append("submitScore(");
    	sb.append(getGameModeName());
    	sb.append(")");
    	
    	// Needs a leaderboards client, a leaderboard mapped to the current game-mode name and a
    	// cached account; the score sent is getGameResult().
    	if( mLeaderboardsClient != null && leaderboardExists(getGameModeName()) && isSignedIn() )
    	{
    		mLeaderboardsClient.submitScore(getLeaderboard(getGameModeName()), getGameResult() );
    	}
    }
    
    /**
     * Submits player's achievement, if user is signed in.
     *
     * @param achievementId of the achievement to submit
     *
     * @param percentage of the achievement to achieve, ex. 0.5f
     */
    @Override
    public void submitAchievement(final String achievementId, double percentage) 
    {
    	// The base class always sees the call; the percentage goes no further, and when all three
    	// conditions hold the achievement is unlocked outright.
    	super.submitAchievement(achievementId, percentage);
    	
    	if(mAchievementsClient != null && achievementExists(achievementId) && isSignedIn() )
    	{
       		mAchievementsClient.unlock(getAchievement(achievementId));
    	}
    }
    
    /**
     * Shows all leaderboards, if user is signed in.
     */
    @Override
    public void showScore(int achievementGroupId, int achievementId)
    {
    	// Both parameters are ignored; all leaderboards are shown, and showLeaderboards repeats
    	// its own checks.
    	if(isInternetAvailable() && isSignedIn())
    	{
    		// Show all leaderboards
    		runOnUiThread(new Runnable()
    		{
    		@Override
    		public void run()
    		{
    		showLeaderboards();
    		}
    		});  
    	}
    }
    
    public void showLeaderboard(String tagID)
    {
    	// Show leaderboard
    	if (mLeaderboardsClient != null && isInternetAvailable() && isSignedIn())
    	{
    		// Leaderboard display is started on the UI thread.
    		runOnUiThread(new ShowLeaderboardTask(this, tagID));
    	}
    }
    
    @Override
    public void showLeaderboards()
    {
    	// Show all leaderboards
    	if (mLeaderboardsClient != null && isInternetAvailable() && isSignedIn())
    	{
	    	// Same checks as showLeaderboard, but for the list of all leaderboards.
	    	runOnUiThread(new ShowAllLeaderboardsTask(this));
    	}
    }
    
    public void showAchievements()
    {
    	// Show all achievements
    	if (mAchievementsClient != null && isInternetAvailable() && isSignedIn())
    	{
	    	// The achievements screen is launched from the UI thread once the client exists and
	    	// the device is online and signed in.
	    	runOnUiThread(new AchievementsRunnable(this));
    	}
    }
    
    public void onAfterInit()
    {  
    	super.onAfterInit();
    }
    

    @Override
    final protected boolean inner_allow_rendering_on_pause()
    {
    	// Rendering continues during pause only if the subclass opts in and at least one
    	// registered provider reports a rewarded ad on screen.
    	return (allow_rendering_on_pause() && isAnyRewardedAdShowing());
    }
    
    private boolean isAnyRewardedAdShowing()
    {
    	// Stops at the first provider showing a rewarded ad; an empty list yields false.
    	Iterator iterator = m_providers.iterator();
    	while (iterator.hasNext()) 
    	{
    	    IRewardedAdSupport provider = (IRewardedAdSupport)iterator.next();
    	    if(provider.isRewardedAdShowing()) return true;
    	}

    	return false;
    }
    
	@Override
    public void eraseSavedData()
	{
		super.eraseSavedData();
		// The file name carries the app version code, e.g. version 42 gives "unity_ads_crash_42"
		// in the files directory; the delete result is not checked.
		String filename = "unity_ads_crash_" + getVersionCode();
		File file = new File(getFilesDir(), filename);
		if( file.exists() ) file.delete();
	}
    
    /**
     * Each provider is created at most once per field; a null result leaves the field null, so a
     * later call retries, and registerRewardedAdProvider ignores the null.
     */
    public void initAds(boolean golds_release)
    {   	
    	if(m_AdMob == null)
    	{
    		m_AdMob = createAdMobInstance();
    		registerRewardedAdProvider(m_AdMob);
    	}
    	
    	// The Facebook provider is only created on API level 23 (M) or later.
    	if(m_FacebookAd == null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
    	{
    		m_FacebookAd = createFacebookAdInstance();
    		registerRewardedAdProvider(m_FacebookAd);
    	}
    	   	
    	if(m_MyTargetSDK == null)
    	{
    		m_MyTargetSDK = createMyTargetInstance(golds_release);
        	registerRewardedAdProvider(m_MyTargetSDK);
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Base setup runs first; the billing flag is then set before sign-in and game-services
        // setup.
        super.onCreate(savedInstanceState);

        m_isInAppPurchasesSupported = true;

        if( mGoogleSignInClient == null )
        {
        	// Uses the default games sign-in options; the null check keeps an existing client
        	// across calls.
        	mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());	
        }
      
        initLeaderboards();
        initAchivements();
    }
    
    private void registerRewardedAdProvider(IRewardedAdSupport pr)
    {
    	// contains compares with equals, so registering the same provider twice keeps one entry.
    	if(pr == null || m_providers.contains(pr)) return;
    	
    	m_providers.add(pr);
    }
    
    @Override
	protected void onSplashHidden()
	{
		super.onSplashHidden();
		
		// Devices whose model, manufacturer or product strings match these patterns skip billing
		// entirely, leaving m_iabHelper null so purchase requests do nothing.
		if(!android.os.Build.MODEL.matches(".*(Kindle).*") &&
				!android.os.Build.MANUFACTURER.matches(".*(Amazon).*") &&
				!android.os.Build.PRODUCT.matches(".*(Kindle).*") )
		{
			initInAppBilling();
		}
	}
    
    @Override
    protected void onDestroy()
    {
		if (m_iabHelper != null)
		{
			// Disposal is deferred until pending billing work finishes; nulling the field makes
			// in-flight listeners return early.
			m_iabHelper.disposeWhenFinished();
			m_iabHelper = null;
		}

		// AdMob is torn down before the base class finishes destroying the activity.
		if( m_AdMob != null) m_AdMob.onDestroy(this);

		super.onDestroy();
    }
    
    @Override
    protected void onStart()
    {
    	super.onStart();
    }

    @Override
    protected void onStop()
    {
    	super.onStop();
    }
    
    @Override
    protected void onPause()
	{
    	// AdMob pauses before the base activity pauses; onResume mirrors this by resuming it after
    	// the base resumes.
    	if( m_AdMob != null) m_AdMob.onPause(this);
    	super.onPause();
	}

    @Override
    protected void onResume()
    {
    	super.onResume();
    	
    	// The Play Services check, which may show a resolution dialog, runs only when online; the
    	// silent sign-in attempt runs regardless.
    	if(isInternetAvailable())
    		checkGooglePlayServices();
    	signInSilently();
    	
    	if( m_AdMob != null) m_AdMob.onResume(this);
    }

    @Override
    public void onBackPressed()
    {
    	super.onBackPressed();
    }

    /**
     * Handles the Google sign-in result and passes the rest on to the billing helper.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	StringBuilder sb = new StringBuilder();
    	sb.append("onActivityResult(");
    	sb.append(Integer.toString(requestCode));
    	sb.append(",");
    	sb.append(Integer.toString(resultCode));
    	sb.append(",");
    	sb.append(data);
    	
    	// The sign-in result is handled first, and the code still falls through so the billing
    	// helper sees every result.
    	if (requestCode == RC_SIGN_IN) {
    	      Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
    	      try {
    	        // getResult throws ApiException on failure, which routes to onDisconnected and an
    	        // error dialog using the exception message or "unknown error".
    	        GoogleSignInAccount account = task.getResult(ApiException.class);
    	        onConnected(account);
    	      } catch (ApiException apiException) {
    	        String message = apiException.getMessage();
    	        if (message == null || message.isEmpty()) {
    	          message = "unknown error";
    	        }
    	        onDisconnected();
    	        
    	        new AlertDialog.Builder(this)
    	        .setMessage(message)
    	        .setNeutralButton(android.R.string.ok, null)
    	        .show();
    	      }
    	    }

    	// Pass on the activity result to the helper for handling
    	if (m_iabHelper == null) {
    		super.onActivityResult(requestCode, resultCode, data);
    		return;
    	}
    	
    	// The helper returns false for requests that are not its own, which then go to the base
    	// class.
    	if( !m_iabHelper.handleActivityResult(requestCode, resultCode, data) ) 
    	{
    		super.onActivityResult(requestCode, resultCode, data);
    	}
    }
    
    // Enables Google Play Services check
    protected final boolean checkGooglePlayServices()
    {
    	// Check that Google Play services is available
    	final int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable( this );
    	// If Google Play services is available
    	if(ConnectionResult.SUCCESS == errorCode)
    	{
    		return true;
    	}
    	else
    	{
    		if( GoogleApiAvailability.getInstance().isUserResolvableError( errorCode ) ) 
    		{
    			// This dialog will attempt to install Play Services component for you
    			Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog( this, errorCode, 1 );
    			errorDialog.show();
    		}
    	}
    	return false;
    }
    
    /**
     *Launches the purchase process with default IapPurchase listener
     */
    @Override
    public void requestPurchase(final String skudId)
    {
    	StringBuilder sb = new StringBuilder();
    	sb.append("Launching purchase flow for ");
    	sb.append(skudId);
    	
    	// Requests made before billing setup finishes, or with no helper, are silently dropped;
    	// the flow itself starts on the UI thread.
    	if (m_iabHelper != null && m_iabHelper.isSetupDone())
    	{
    		runOnUiThread(new PurchaseRunnable(this, skudId));
    	}
    }
    
    @Override
    public void requestSubscriptionPurchase(final String skudId)
    {
    	StringBuilder sb = new StringBuilder();
    	sb.append("Launching purchase flow for ");
    	sb.append(skudId);
    	
    	// Same guard as requestPurchase, but the subscription flow is launched.
    	if (m_iabHelper != null && m_iabHelper.isSetupDone())
    	{
	    	runOnUiThread(new SubscriptionPurchaseRunnable(this, skudId));
    	}
    }
    
    /**
     * Creates the billing helper with the application's public key and sets it up asynchronously;
     * a setup failure shows dialog 1, the cannot-connect dialog from onCreateDialog.
     */
    private void initInAppBilling()
    {
		m_isInAppPurchasesSupported = true; 
		
		final String key = iabPublicKey();
		
		m_iabHelper = new IabHelper(this, key);
		m_iabHelper.enableDebugLogging(false);
		m_iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{
			public void onIabSetupFinished(IabResult result)
			{
		    	if (!result.isSuccess())
		    	{
		    		// Oh noes, there was a problem.
		    		complain("Problem setting up");	    				    
		    		showDialog(1);
		    		return;
		    	}
					
		    	// have we been disposed of in the meantime? If so, quit.
		    	if (m_iabHelper == null)
		    	{
		    		complain("Helper can't be null right after setup");
		    		return;
		    	}
					
		    	// The SKU list comes from native code; for example, with SKUs a, b, c where b has
		    	// a stored purchase flag and c a stored subscription flag,
		    	// current_restored_purchases becomes [b, c].
		    	final String[] aProductSKU = nativeGetInAppProductsSKUs();
		    	final List<String> large_sku_list = new CopyOnWriteArrayList<String>(Arrays.asList(aProductSKU));
		    	
		    	final ArrayList<String> current_restored_purchases = new ArrayList<String>();
		    	
		    	for(String sku :large_sku_list)
		    	{
		    		if(isPurchaseRestored(sku))
					{
		    			current_restored_purchases.add(sku);
					}
		    		else if(isSubscriptionRestored(sku))
		    		{
		    			current_restored_purchases.add(sku);
		    		}
		    	}
		    	
		    	// IAB is fully set up. Now, let's get an inventory of stuff.
		    	try
		    	{
		    		// The query asks for SKU details of every native SKU and passes the locally
		    		// flagged SKUs as the third argument, or null when none are flagged.
		    		if(current_restored_purchases.isEmpty() == false)
		    		{
		    			m_iabHelper.queryInventoryAsync(true, large_sku_list, current_restored_purchases, new RestorePurchasesInventoryListener(GameActivity.this));
		    		}
		    		else
		    		{
		    			m_iabHelper.queryInventoryAsync(true, large_sku_list, null, new RestorePurchasesInventoryListener(GameActivity.this));
		    		}
		    	}
		    	catch(IllegalArgumentException arg_exc)
		    	{
		    		complain("IllegalArgumentException: " + arg_exc.getMessage() );
		    	}
			}
		});
		
    }
    
    /**
     * Casts the application to GameApp, so the manifest's application class must be GameApp or a
     * subclass.
     */
    protected final String iabPublicKey()
    {
    	return ((GameApp)getApplication()).getPublicKey();
    }

    /**
     * Verifies the developer payload of a purchase.
     *
     * @param shs_purchase is a Purchase instance
     *
     * @return boolean true if purchase was verified successsfully, false otherwise.
     */
    boolean verifyDeveloperPayload(Purchase shs_purchase) 
    {
    	String payload = shs_purchase.getDeveloperPayload();
    	// The payload is not checked; every purchase is accepted.
    	return true;
    }
    
    /**
     * Flags live in the app-wide default shared preferences; a missing key reads as false, and
     * each write uses commit, which saves synchronously.
     */
    final boolean isPurchaseRestored(String sku)
    {
    	SharedPreferences shs = PreferenceManager.getDefaultSharedPreferences(this);
    	return shs.getBoolean(PURCHASE_KEY_PREFIX + sku, false);
    }
	
    final void reportPurchaseRestored(String sku)
    {
    	SharedPreferences shs = PreferenceManager.getDefaultSharedPreferences(this);
    	shs.edit().putBoolean(PURCHASE_KEY_PREFIX + sku, true).commit();
    }
	
	/**
	 * Stores false rather than removing the key, which reads the same as never set.
	 */
	final void reportPurchaseCleared(String sku)
    {
    	SharedPreferences shs = PreferenceManager.getDefaultSharedPreferences(this);
    	shs.edit().putBoolean(PURCHASE_KEY_PREFIX + sku, false).commit();
    }

	final boolean isSubscriptionRestored(String sku)
    {
    	SharedPreferences shs = PreferenceManager.getDefaultSharedPreferences(this);
    	return shs.getBoolean(SUBSCRIPTION_KEY_PREFIX + sku, false);
    }
	
    /**
     * An inactive subscription is recorded as false under the same key.
     */
    final void reportSubscriptionRestored(String sku, boolean active)
    {
    	SharedPreferences shs = PreferenceManager.getDefaultSharedPreferences(this);
    	shs.edit().putBoolean(SUBSCRIPTION_KEY_PREFIX + sku, active).commit();
    }
    
    /**
     * The default purchaseVerified calls onVerified only for a valid result; an implementation
     * that needs every result, as verifyPurchaseList does, overrides purchaseVerified.
     */
    public static interface PurchaseVerificationListener 
    {
    	/**
    	* Called back once the purchase is verified.
    	* @param purchaseInfo the Purchase that was verified.
    	* @param validationResult the ShsValidationResult of the purchase.
    	*/
    	public default void purchaseVerified(Purchase purchaseInfo, nl.cwi.validator.ShsValidationResult validationResult) { if(validationResult.isPurchaseValid()) onVerified(); }

        void onVerified();
    }
    
    /**
     * The default forwards the whole list to onVerified without inspecting the results;
     * verifyPurchaseList calls it only after each result has passed.
     */
    public static interface PurchaseListVerificationListener 
    {
    	/**
    	* Called back once the purchases are verified.
    	* @param purchaseInfoList the Purchases that were verified.
    	* @param validationResultsList the ShsValidationResults of the purchases.
    	*/
    	public default void purchasesVerified(List<Purchase> purchaseInfoList, List<nl.cwi.validator.ShsValidationResult> validationResultsList) { onVerified(purchaseInfoList); }

    	void onVerified(List<Purchase> verifiedPurchases);
    }
    
    /**
    * Launches the IAB purchase verification service.

    * @param purchaseInfo the Purchase you're requesting verification of.
    */
    void verifyPurchase(final Purchase purchaseInfo, PurchaseVerificationListener listener) 
    {
    	// A null listener means no validation is launched.
    	if( listener == null ) return;
 	
    	// Each request gets its own random tag passed to the validator.
    	final String TAG_VERIFY_REQUEST = UUID.randomUUID().toString();
    	
    	runOnUiThread(new Runnable()
    	{
    	@Override
	    public void run()
	    {
	    nl.cwi.validator.ShsValidatorFactory.launchValidator(TAG_PURCHASE, TAG_VERIFY_REQUEST, PURCHASE_VERIFICATION_URL, purchaseInfo, GameActivity.this, listener);
	    }
    	});
    }
    
    /**
     * Runs on a new thread: one validator per purchase is launched on the UI thread, each result
     * is appended and counts down a latch, and the thread blocks in await until all results
     * arrive.
     */
    void verifyPurchaseList(final List<Purchase> purchaseList, final PurchaseListVerificationListener purchaseListVerificationListener)
    {
    	if( purchaseListVerificationListener == null ) return;
    	
    	// verify every purchase and wait for all results off the UI thread
    	new Thread(new Runnable()
    	{
        public void run()
        {
    	
        // The latch starts at the list size; an empty list lets await return at once, the check
        // loop never runs and the callback is never called.
        final CountDownLatch latch = new CountDownLatch(purchaseList.size());
        final List<nl.cwi.validator.ShsValidationResult> validation_result_list = new CopyOnWriteArrayList<nl.cwi.validator.ShsValidationResult>();
        int sku_index = 0;
        for(sku_index = 0;sku_index < purchaseList.size();sku_index++)
        {
        final String TAG_VERIFY_REQUEST = UUID.randomUUID().toString();
    	final Purchase purchaseInfo = purchaseList.get(sku_index);
        
       	runOnUiThread(new Runnable()
       	{
       	@Override
   	    public void run()
       	{
       	nl.cwi.validator.ShsValidatorFactory.launchValidator(TAG_PURCHASE, TAG_VERIFY_REQUEST, PURCHASE_VERIFICATION_URL, purchaseInfo, GameActivity.this, new PurchaseVerificationListener()
       	{
    	    public void purchaseVerified(Purchase purchaseInfo, nl.cwi.validator.ShsValidationResult validationResult)
    	    {
    	    	validation_result_list.add(validationResult);
    	    	latch.countDown();
    	    }
    	    public void onVerified() {}
       	});
       	}
       	});
        }   			
    	try 
    	{
    		// Results are checked in arrival order; the first invalid one throws, which leads to a
    		// "Validation failed" alert, while the listener is called only after the last result
    		// passes, on this worker thread.
    		latch.await();
    		int i = 0;try 
    		{ 
    			nl.cwi.validator.ShsValidationResult validationResult; 
    			for (i = 0; i < validation_result_list.size(); i++)    // Validate against failed results
    			{	
    				validationResult = validation_result_list.get(i);
    				if(!validationResult.isPurchaseValid()){
    				complain("Invalid purchase: " + purchaseList.get(i).toString()); 
    				throw new Exception("Invalid purchase: " + purchaseList.get(i).toString()); }
			    	else if(i == validation_result_list.size() - 1)
			    	{
			    	purchaseListVerificationListener.purchasesVerified(purchaseList, validation_result_list);}
    	    	} 
    			}
    			catch (final Exception exception)
    	    	{
    	    			runOnUiThread(new Runnable()
    	    			{
    	    			@Override
    	    			public void run()
    	    			{
    	    				String errorMessageID = "Validation failed";
    	    	    		alert(errorMessageID);
    	    		 	}
    	    			});
    		}
    	} 
    	catch (InterruptedException e) {
    		e.printStackTrace();
    	}
    	} 
    	}).start();
    	
    }
    
    void complain(String message_s)
    {
    	StringBuilder sb = new StringBuilder();
    	sb.append("**** Error: ");
    	sb.append(message_s);
    }
    
    // Shows the message in a dialog
    void alert(String message) {
    	AlertDialog.Builder bld = new AlertDialog.Builder(this);
    	bld.setMessage(message);
    	bld.setNeutralButton("OK", null);
    	StringBuilder sb = new StringBuilder();
    	sb.append("Showing alert dialog: ");
    	sb.append(message);
    	bld.create().show();
    }
    
    @Override
    public void rerequestProductsDetails() 
    {
    	// With a cached inventory the native side is notified directly on the caller's thread;
    	// otherwise a price query is posted to the UI thread if setup is done, and nothing happens
    	// before that.
    	if( this.m_iabSKUInventory != null )
    	{
    		nativeOnProductListReceived();
    	}
    	else
    	{
    		if( m_iabHelper != null && m_iabHelper.isSetupDone() )
    		{
    		runOnUiThread(new QueryPricesTask(this));
    		}
    	}
    }
    
    @Override
    public ProductInfo getProductInfo(String id)
    {
    	// Returns null when the id is null, no inventory is cached or the inventory has no details
    	// for the id.
    	ProductInfo productInfo = null;
    	
    	if( id != null && m_iabSKUInventory != null && m_iabSKUInventory.hasDetails(id) )
    	{
			SkuDetails skuDetails = m_iabSKUInventory.getSkuDetails(id);
			productInfo = new ProductInfo();
			
			// The first numeric match becomes the price after a comma is turned into a dot, e.g.
			// "1,99 €" gives 1.99; with no digits or an unparsable match the price keeps its
			// default.
			Matcher matcher = pricePattern.matcher(skuDetails.getPrice());
			if(matcher.find())
			{
				try
				{
					final String price_string = matcher.group();
					
					if( price_string != null && price_string.isEmpty() == false )
					{
						productInfo.price = Float.parseFloat(price_string.replace(',', '.'));
					}
				}
				catch (NumberFormatException ex)
				{
					// Just ignore this exception			
				}
			}
			
			productInfo.currencyCode = skuDetails.getPriceCurrencyCode();
		
			// The currency code must be an ISO 4217 code accepted by Currency.getInstance;
			// getSymbol returns the symbol for the default locale.
			Currency currency = Currency.getInstance(productInfo.currencyCode);
			if(currency != null)
			{
				productInfo.currencySymbol = currency.getSymbol();
			}
			
			productInfo.freeTrialPeriod = skuDetails.getFreeTrialPeriod();
			productInfo.subscriptionPeriod = skuDetails.getSubscriptionPeriod();
    	}
		
    	return productInfo;
    }

    /**
     * Needs a cached inventory; for each native SKU that is owned and not consumable, its local
     * flag is cleared and its purchase collected, then the list, possibly empty, is consumed on
     * the UI thread.
     */
    void devConsumeNonConsumableIAPs()
    {
    	if( m_iabSKUInventory !=null )
    	{
    		List<Purchase> purchases = new ArrayList<Purchase>();
    		
    		final String[] skus = nativeGetInAppProductsSKUs();
    		
    		for(String sku : skus)
    		{
    			Purchase purchase = m_iabSKUInventory.getPurchase(sku);
    			
    			StringBuilder p = new StringBuilder();
    			p.append("sku: ");
    			p.append(sku);
    			p.append(" purchase: ");
    			p.append((purchase != null ? purchase.toString() : "null") );
    			
    			// Unowned SKUs and consumable products are left untouched.
    			if(purchase == null || nativeIsInAppProductConsumable(sku))
    					continue;

    			if(isPurchaseRestored(sku))
    			{
    				reportPurchaseCleared(sku);
    			}
    			
    			purchases.add(m_iabSKUInventory.getPurchase(sku));
    		}
    		//clear all purchases
    		runOnUiThread(new ConsumeNonConsumableTask(this, purchases));
    	}
    }
    
    @Override
    protected Dialog onCreateDialog(int id) 
    {
		// Id 1 is the cannot-connect dialog shown after billing setup fails; id 2 covers billing
		// not supported; any other id yields no dialog.
		switch (id) 
		{
	  	case 1: // cannot connect
	  		return createDialog(R_APP_CANNOT_CONNECT_TITLE, R_APP_CANNOT_CONNECT_MESSAGE);
	  	case 2: // billing not supported
	  		return createDialog(R_APP_BILLING_NOT_SUPPORTED_TITLE, R_APP_BILLING_NOT_SUPPORTED_MESSAGE);
	  	default:
	  		return null;
		}
    }
  
    private Dialog createDialog(int titleId, int messageId) 
    {
		// The help URL has its language and region placeholders filled before parsing; the
		// negative button opens it through OpenHelpUriClickListener, and the dialog cannot be
		// cancelled by back.
		String helpUrl 			= replaceLanguageAndRegion(getString(R_APP_HELP_URL));
		final Uri uri 			= Uri.parse(helpUrl);
		AlertDialog.Builder builder 	= new AlertDialog.Builder(this);
	
		builder.setTitle(titleId)
		.setIcon(android.R.drawable.stat_sys_warning)
		.setMessage(messageId)
		.setCancelable(false)
		.setPositiveButton(android.R.string.ok, null)
		.setNegativeButton(R_APP_LEARN_MORE, new OpenHelpUriClickListener(this, uri));
		return builder.create();
    }

    /**
     * For an English US locale "help/%lang%/%region%" becomes "help/en/us"; a locale without a
     * country replaces %region% with an empty string, and strings without placeholders return
     * unchanged.
     */
    protected String replaceLanguageAndRegion(String str)
    {
		// Substitute language and or region if present in string
		if (str.contains("%lang%") || str.contains("%region%"))
		{
			Locale locale = Locale.getDefault();
    		str = str.replace("%lang%", locale.getLanguage().toLowerCase()).replace("%region%", locale.getCountry().toLowerCase());
		}
			return str;
    }
    
    /**
     * Hook for subclasses; with false, inner_allow_rendering_on_pause is false even during a
     * rewarded ad.
     */
    protected boolean allow_rendering_on_pause()
    {
    	return false;
    }
    
    /**
     * Hook for subclasses; with false, isGoogleSignInRequired always returns false.
     */
    protected boolean isGoogleSignInAllowed()
    {
    	return false;
    }
    
    /**
     * Implemented in native code; this class calls them through runOnGlSurface, except that
     * rerequestProductsDetails may call nativeOnProductListReceived on the caller's thread.
     */
    protected native void nativeOnSignInFailed();
    protected native void nativeOnSignInSucceeded();
    protected native void nativeOnProductListReceived();
    public native void nativeOnPromoCodeInput(String code);    
    
    /**
     * The stored flag is written only when it is currently true, then native code is told of the
     * failure on the GL surface.
     */
    public void onSignInFailed() {
    	SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
    	if(prefs.getBoolean(signin_required_key, false))
    	{
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putBoolean(signin_required_key, false);
    		editor.commit();
    	}
    	runOnGlSurface(new SignInFailedTask(this));
    	
    }
    
    /**
     * Mirrors onSignInFailed: the flag is set only when not already true, so
     * isGoogleSignInRequired becomes true on later launches if sign-in is allowed.
     */
    public void onSignInSucceeded() {
    	SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
    	if(!prefs.getBoolean(signin_required_key, false))
    	{
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putBoolean(signin_required_key, true);
    		editor.commit();
    	}
    	runOnGlSurface(new SignInSucceededTask(this));
    }
    
    /**
     * The dialog is built on the UI thread with a single text field; yes hands the entered text,
     * or an empty string, to native code on the GL surface, while no cancels without any native
     * call.
     */
    public void showInputDialog(final String message, final String yes, final String no)
    {
    	runOnUiThread(new Runnable()
    	{
    	@Override
    	public void run()
    	{
    	AlertDialog.Builder input_dialog_builder = new AlertDialog.Builder(GameActivity.this);
    	
    	final EditText input = new EditText(GameActivity.this);
    	input_dialog_builder.setView(input);
    	
    	input_dialog_builder.setTitle(message).setPositiveButton(yes, new DialogInterface.OnClickListener()
    	{
    	@Override
    	public void onClick(DialogInterface dialog, int id) 
    	{
    		m_promo_code = "";
    		Editable value = input.getText();
    		
    		if(value != null)
    		{
    			m_promo_code = value.toString();
    		}

  			// The GL runnable reads m_promo_code when it runs, not when the button was pressed.
  			runOnGlSurface(new Runnable()
  			{
	  			@Override
	  			public void run()
	  			{
	  				nativeOnPromoCodeInput(m_promo_code);
	  			}
  			});      			    				    	
    		}
    	});
    	
    	input_dialog_builder.setNegativeButton(no, new DialogInterface.OnClickListener() 
    	{
    	public void onClick(DialogInterface dialog, int id) 
    	{
    	dialog.cancel();
    	}
    	});
    		input_dialog_builder.show();
    	}
    	});
    }
    
    /**
     * Coordinates are divided by the screen aspect factors; compound division on int narrows back
     * to int, truncating, e.g. left 301 with x factor 1.5 becomes 200.
     */
    public void updateViewFrameRect(NativeAdViewBridgeInterface view, int left, int top, int right, int bottom)
    {
    	if(view == null) return;
    	
    	PointF point = screenResolutionChangeAspect();
    	
    	left   /= point.x;
    	right  /= point.x;
    	top    /= point.y;
    	bottom /= point.y;
    	
    	view.setPosition(left, top, right, bottom);
    }
    
    /**
     * A null view is ignored.
     */
    public void destroyView(NativeAdViewBridgeInterface view)
    {
    	if(view != null)
    		view.destroy();
    }
    
    /**
     * A null view is ignored; other values are passed through unchanged.
     */
    public void setViewVisibility(NativeAdViewBridgeInterface view, int visibility )
    {
    	if(view != null)
    		view.setVisibility(visibility);
    }

    /**
     * Checks one purchase synchronously against the validation service, holding the activity for
     * request building, analytics and response checking.
     */
    static class PurchaseVerifier {
        final GameActivity activity;
        private final Purchase mPurchase;

        public PurchaseVerifier(GameActivity activity, Purchase purchase) {
            this.activity = activity;
            mPurchase = purchase;
        }

        /**
         * Each call sends a request with a fresh random id, which the reply must echo. A request
         * that cannot be built, no reply or a malformed one leaves the purchase unverified.
         */
        public boolean isValid() {
            // A new random id per call must be echoed by the reply, so a reply to an earlier
            // request cannot be reused.
            String requestUniqueId = UUID.randomUUID().toString();
            try {
                // The system property "verification.url" overrides the URL from
                // PurchaseVerificationTask.VALIDATION_URL; the request body comes from
                // PurchaseVerificationTask.requestJson.
                String jsonReply = HttpPostJSONRequest.execute(
                        System.getProperty("verification.url", PurchaseVerificationTask.VALIDATION_URL),
                        PurchaseVerificationTask.requestJson(activity, requestUniqueId, mPurchase));
                // A missing reply is logged as an analytics event and treated as unverified.
                if (jsonReply == null) {
                    activity.logAnalyticsEvent("iap_verification_no_response");
                    return false;
                }
                // The reply is checked against the purchase and the request id that was just sent.
                return PurchaseVerificationResponseListener.isVerified(activity, mPurchase, requestUniqueId, jsonReply);
            }
            catch(JSONException e) {
                // A request or reply that cannot be handled as JSON counts as unverified.
                return false;
            }
        }
    }
}
