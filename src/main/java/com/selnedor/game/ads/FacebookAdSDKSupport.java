/*
 * Ties the Facebook Audience Network SDK to the game through a map from fixed zone keys to ad
 * controllers. The constructor creates a controller only for each rewarded video or interstitial
 * id it is given and asks each one to load at once. Later requests and shows go to the activity's
 * UI thread through small Runnable classes that look the controller up in the map again when they
 * run. SDK callbacks are passed to the GL surface, and terminate empties the map so every later
 * lookup finds nothing.
 */
package com.selnedor.game.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.selnedor.game.shared.GameActivityBase;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class FacebookAdSDKSupport implements IRewardedAdSupport {

    /* ******************************************************************************** */
    final static String TAG = FacebookAdSDKSupport.class.getName();

    /**
     * Only the rewarded video and interstitial ids are used here; the native banner, native
     * interstitial and custom ids are accepted but not stored.
     */
    public FacebookAdSDKSupport(
            GameActivityBase game_activity_,
            final String APP_ID_,
            String NATIVE_BANNER_AD_MENU_ZONE_ID_,
            String NATIVE_BANNER_AD_GAMEPLAY_ZONE_ID_,
            String NATIVE_INTERSTITIAL_ZONE_ID_,
            String CUSTOM_AD_ZONE_ID_,
            String REWARDED_VIDEO_ZONE_ID_,
            String INTERSTITIAL_ZONE_ID_
    ) {
        m_game_activity = game_activity_;
        APP_ID = APP_ID_;
        ZONE_IDs = new HashMap();

        // A null or empty id leaves the zone out of the map, and every method that looks that key
        // up then treats the zone as absent.
        if ((REWARDED_VIDEO_ZONE_ID_ != null) && (!REWARDED_VIDEO_ZONE_ID_.isEmpty())) {
            ZONE_IDs.put(R_REWARDED_VIDEO_AD_ZONE_ID,
                         new FacebookRewardedVideoAdController(this, REWARDED_VIDEO_ZONE_ID_));
        }

        if ((INTERSTITIAL_ZONE_ID_ != null) && (!INTERSTITIAL_ZONE_ID_.isEmpty())) {
            ZONE_IDs.put(R_INTERSTITIAL_ZONE_ID,
                         new FacebookInterstitialAdController(this, INTERSTITIAL_ZONE_ID_));
        }

        // Registers five device identifiers with AdSettings as test devices before any ad is
        // loaded.
        AdSettings.addTestDevice("6e871eae-c9f1-4cf7-97e8-e0d9ec428208");
        AdSettings.addTestDevice("b94485fdccfd811e7d33a52d4c50ed51");
        AdSettings.addTestDevice("e4ce12987cd49e2047fde02922d0d60e");
        AdSettings.addTestDevice("48787de6e3f3ba1ed80ea96084927250");
        AdSettings.addTestDevice("71ad3930-9485-40fb-b27a-129668ec91fa");

        // Each stored controller gets its first load request here; a Throwable from one is caught
        // so the remaining controllers still get theirs.
        final Iterator itr = ZONE_IDs.values().iterator();
        while (itr.hasNext()) {
            try {
                IAdController ad = (IAdController)itr.next();
                ad.requestAd();
            }
            catch (Throwable throwable) {
                throwable.getLocalizedMessage();
            }
        }
    }
    /* ******************************************************************************** */

    /* ********************************************************************************************* */
    public GameActivityBase accessGameActivity() {
        return m_game_activity;
    }
    /* ********************************************************************************************* */

    /* ********************************************************************************************* */
    private boolean isValidZone(final String ZONE_ID) {
        // Only keys put in by the constructor count, and an emptied map after terminate makes
        // every zone invalid.
        if (!ZONE_IDs.containsKey(ZONE_ID)) {
            return false;
        }
        return true;
    }
    /* ********************************************************************************************* */

    /* ********************************************************************************************* */
    public void requestNativeAd(final String ZONE_ID) {
        // isNativeAdZone accepts no zone, so this request goes no further.
        if (isNativeAdZone(ZONE_ID)) {
            requestAd(ZONE_ID);
        }
    }

    public void requestRewardedVideoAd() {
        requestAd(R_REWARDED_VIDEO_AD_ZONE_ID);
    }

    /**
     * Checks the zone on the calling thread and then defers the SDK call to the UI thread.
     */
    private void requestAd(final String ZONE_ID) {
        if (!isValidZone(ZONE_ID)) {
            return;
        }

        m_game_activity.runOnUiThread(new RequestAdRunnable(this, ZONE_ID));
    }
    /* ********************************************************************************************* */

    /* ********************************************************************************************* */
    public boolean isNativeAdAvailable(final String ZONE_ID) {
        // Native ads are never reported as available.
        return false;
    }

    public boolean isRewardedVideoAdAvailable() {
        return isAdAvailable(R_REWARDED_VIDEO_AD_ZONE_ID);
    }

    /**
     * Null-checks directly instead of going through isValidZone; a missing interstitial zone
     * simply means not available.
     */
    public boolean isInterstitialAdAvailable() {
        IAdController ad = (IAdController)ZONE_IDs.get(R_INTERSTITIAL_ZONE_ID);
        return ((ad != null) && ad.isAdReady());
    }

    // Native ad zones are not supported.
    private boolean isNativeAdZone(final String ZONE_ID) {
        return false;
    }

    /**
     * After isValidZone passes the key is in the map, so the lookup below returns a controller.
     */
    private boolean isAdAvailable(final String ZONE_ID) {
        if (!isValidZone(ZONE_ID)) {
            return false;
        }

        // A missing key has already returned false, so the controller found here is not null.
        IAdController ad = (IAdController)ZONE_IDs.get(ZONE_ID);
        return (ad.isAdReady());
    }

    /**
     * The cast holds because only a FacebookRewardedVideoAdController is ever stored under the
     * rewarded video key.
     */
    @Override
    public boolean isRewardedAdShowing() {
        // Without a rewarded video zone id given to the constructor, no ad is showing.
        FacebookRewardedVideoAdController ad =
                (FacebookRewardedVideoAdController)ZONE_IDs.get(R_REWARDED_VIDEO_AD_ZONE_ID);
        return ((ad != null) && ad.isRewardedAdShowing());
    }
    /* ********************************************************************************************* */

    /* ********************************************************************************************* */
    public void showRewardedVideoAd() {
        // The controller is fetched inside the Runnable on the UI thread, so a zone that is absent
        // at that moment shows nothing.
        m_game_activity.runOnUiThread(new ShowRewardedVideoRunnable(this));
    }

    /**
     * Availability is checked inside the Runnable on the UI thread, right before showing, not at
     * the moment of this call.
     */
    public void showInterstitialAd() {
        m_game_activity.runOnUiThread(new ShowInterstitialRunnable(this));
    }

    public NativeAdInfo getNativeAdInfo(final String ZONE_ID) {
        return null;
    }
    /* ******************************************************************************** */

    /* ******************************************************************************** */
    public void terminate() {
        // Each controller is told to terminate before the map is cleared, so no controller stays
        // reachable through this object.
        if (!ZONE_IDs.isEmpty()) {
            Collection values = ZONE_IDs.values();
            Iterator item_iterator = values.iterator();
            while (item_iterator.hasNext()) {
                IAdController ad = (IAdController)item_iterator.next();
                ad.terminate();
            }
            ZONE_IDs.clear();
        }
    }

    /**
     * The placement id of the failed ad is read on the GL surface; the JNI error call happens only
     * for zones that isNativeAdZone accepts.
     */
    public void onError(final Ad ad_, final AdError error_) {
        try {
            String log_msg = ad_.getPlacementId();
            log_msg += " request error: ";
            log_msg += "(";
            log_msg += error_.getErrorCode();
            log_msg += "): ";
            log_msg += error_.getErrorMessage();
            m_game_activity.runOnGlSurface(new Runnable() {
                @Override public void run() {
                    final String ZONE_ID = ad_.getPlacementId();
                    if (isNativeAdZone(ZONE_ID)) {
                        jniOnAdError(ZONE_ID);
                    }
                }
            });
        }
        catch (Throwable throwable) {
            throwable.getLocalizedMessage();
        }
    }

    /**
     * One SDK load event makes the GL-surface task walk every controller and skip the ones not yet
     * ready.
     */
    public void onAdLoaded() {
        try {
            m_game_activity.runOnGlSurface(new Runnable() {
                @Override public void run() {
                    Iterator iterator = ZONE_IDs.values().iterator();
                    while (iterator.hasNext()) {
                        try {
                            IAdController ad = (IAdController) iterator.next();
                            if (!ad.isAdReady()) {
                                continue;
                            }

                            // The controller's toString result is used as the zone id for the
                            // native check.
                            String ZONE_ID = ad.toString();
                            if (isNativeAdZone(ZONE_ID)) {
                                jniOnAdLoaded(ZONE_ID);
                            }
                        } catch (Throwable throwable) {
                            throwable.getLocalizedMessage();
                        }
                    }
                }
            });
        }
        catch (Throwable throwable) {
            throwable.getLocalizedMessage();
        }
    }

    /**
     * As with errors, the click is passed to the GL surface and reaches JNI only for a native
     * zone.
     */
    public void onAdClicked(final Ad ad_) {
        try {
            m_game_activity.runOnGlSurface(new Runnable() {
                @Override
                public void run() {
                    final String ZONE_ID = ad_.getPlacementId();
                    if (isNativeAdZone(ZONE_ID)) {
                        jniOnAdClicked(ZONE_ID);
                    }
                }
            });
        }
        catch (Throwable throwable) {
            throwable.getLocalizedMessage();
        }
    }

    public native void jniOnAdError(final String zone_id_);

    public native void jniOnAdLoaded(final String zone_id_);

    public native void jniOnAdClicked(final String zone_id_);
    /* ******************************************************************************** */

    /* ********************************************************************************************* */
    // Ad zone key strings.
    public static final String R_APP_ID = "app_facebook_id";
    public static final String R_GAMEPLAY_BANNER_ZONE_ID = "FACEBOOK_NATIVE_BANNER_AD_GAMEPLAY";
    public static final String R_MENU_BANNER_ZONE_ID = "FACEBOOK_NATIVE_BANNER_AD_MENU";
    public static final String R_NATIVE_INTERSTITIAL_ZONE_ID = "FACEBOOK_NATIVE_INTERSTITIAL_AD";
    public static final String R_CUSTOM_AD_ZONE_ID = "FACEBOOK_NATIVE_CUSTOM_AD";
    public static final String R_REWARDED_VIDEO_AD_ZONE_ID = "FACEBOOK_REWARDED_VIDEO_AD";
    public static final String R_INTERSTITIAL_ZONE_ID = "FACEBOOK_INTERSTITIAL_AD";
    public static final String RESOURCE_TYPE = "string";
    /* ********************************************************************************************* */

    /* ********************************************************************************************* */
    private final GameActivityBase m_game_activity;
    private final String APP_ID;
    /**
     * Raw HashMap keyed by the R_ zone constants; values are cast to IAdController wherever they
     * are read.
     */
    final HashMap ZONE_IDs;
    /* ********************************************************************************************* */

    static class RequestAdRunnable implements Runnable {
      final FacebookAdSDKSupport support;
      final String zoneId;

      RequestAdRunnable(FacebookAdSDKSupport support, String zoneId) {
        this.support = support;
        this.zoneId = zoneId;
      }

      public void run() {
        ((IAdController)this.support.ZONE_IDs.get(this.zoneId)).requestAd();
      }
    }

    static class ShowRewardedVideoRunnable implements Runnable {
      final FacebookAdSDKSupport support;

      ShowRewardedVideoRunnable(FacebookAdSDKSupport support) {
        this.support = support;
      }

      /**
       * The key equals R_REWARDED_VIDEO_AD_ZONE_ID. Without that zone nothing is shown.
       */
      public void run() {
        IAdController ad = (IAdController)this.support.ZONE_IDs.get(R_REWARDED_VIDEO_AD_ZONE_ID);
        if (ad != null) ad.show();
      }
    }

    /**
     * Holds the support object and goes back through its own availability check before showing.
     */
    static class ShowInterstitialRunnable implements Runnable {
      final FacebookAdSDKSupport support;

      ShowInterstitialRunnable(FacebookAdSDKSupport support) {
        this.support = support;
      }

      public void run() {
        try {
          // Checking and showing happen together on the UI thread, so the ad cannot be found ready
          // on one thread and shown on another.
          if (this.support.isInterstitialAdAvailable()) {
            IAdController ad = (IAdController)this.support.ZONE_IDs.get(R_INTERSTITIAL_ZONE_ID);
            ad.show();
          }
        }
        catch (Throwable throwable) {
          throwable.getLocalizedMessage();
        }
      }
    }
}
