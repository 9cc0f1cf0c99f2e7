/*
 * Wraps a Mintegral new-interstitial handler built from a placement id and a unit id, so callers
 * can load, test and show one ad at a time. The constructor creates the handler, applies the
 * current mute preference and attaches a listener whose load callbacks set and clear the loaded
 * flag. Either close callback clears the flag and requests the next ad, so after the first load
 * the unit keeps refilling while loads succeed. The mute mode is read again from the game activity
 * before every load and show, so a change to the game's setting reaches the next ad. onBeforeInit
 * does nothing; all setup happens in the constructor.
 */
package com.selnedor.game.ads;

import android.util.Log;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

class MintegralInterstitialAdController extends MintegralAdController {
    private final String TAG = MintegralInterstitialAdController.class.getSimpleName();
    /**
     * Set only by onResourceLoadSuccess; cleared by a load failure or either close callback. A
     * show failure leaves it as it was.
     */
    private boolean isAdLoaded = false;
    private MBNewInterstitialHandler m_MBInterstitalVideoHandler = null;

    @Override
    protected void onBeforeInit() {
    }

    MintegralInterstitialAdController(MintegralSDKSupport mintegral_sdk_support, String adUnitId, String placementId) {
        super(mintegral_sdk_support, adUnitId, placementId);

        // The handler takes placementId before adUnitId, the reverse of this constructor's
        // parameter order.
        m_MBInterstitalVideoHandler = new MBNewInterstitialHandler(
                mintegral_sdk_support.accessGameActivity(),
                placementId,
                adUnitId
        );

        // Applied once at construction so the handler already carries the game's mute choice
        // before any load or show.
        updateAdMuteState();

        m_MBInterstitalVideoHandler.setInterstitialVideoListener(new NewInterstitialListener() {
            /**
             *  Invoked when an Ad is clicked.
             */
            @Override
            public void onAdClicked(MBridgeIds ids) {
                Log.v(TAG, "onAdClicked: " + ids.toString());

            }

            /**
             *  Invoked when an ad is closed, with the result of the reward alert.
             *  @param ids   Placement ID and unit ID
             *  @param info   Detailed information on rewards.
             */
            @Override
            public void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo info) {
                Log.v(TAG, "onAdCloseWithNIReward: " + ids.toString());
                Log.v(TAG, "onAdCloseWithNIReward reward: " + info.toString());

                Log.v(TAG, "Complete View: " + info.isCompleteView());

                // The alert status only chooses which of the log lines below is written; it does
                // not change the close handling.
                int al_status = info.getRewardAlertStatus();

                if( al_status == MBridgeConstans.IVREWARDALERT_STATUS_NOTSHOWN ) {
                    Log.v(TAG, "al_status #Popup Alert Not exposed");
                }

                if( al_status == MBridgeConstans.IVREWARDALERT_STATUS_CLICKCONTINUE ) {
                    Log.v(TAG, "al_status #User choice to keep playing");
                }

                if( al_status == MBridgeConstans.IVREWARDALERT_STATUS_CLICKCANCEL  ) {
                    Log.v(TAG, "al_status #Choose the cancel option");
                }

                // Handled like onAdClose: the flag is cleared and the next load requested.
                isAdLoaded = false;
                requestAd();
            }

            /**
             *  Invoked when an ad is closed.
             *  @param ids   Placement ID and unit ID
             */
            @Override
            public void onAdClose(MBridgeIds ids, RewardInfo info) {
                Log.v(TAG, "onAdClose complete view: " + info.isCompleteView() + ", " + ids.toString());

                // the next ad must be loaded before show can be called again.
                isAdLoaded = false;
                requestAd();
            }

            /**
             *  Called when an Ad is loaded successfully.
             */
            @Override
            public void onResourceLoadSuccess(MBridgeIds ids) {
                Log.v(TAG, "onResourceLoadSuccess: " + Thread.currentThread() + ", " + ids.toString());
                // The only place isAdReady can become true; onLoadCampaignSuccess just logs.
                isAdLoaded = true;
            }

            /**
             * Called when an Ad fails to load
             */
            @Override
            public void onResourceLoadFail(MBridgeIds ids, String errorCode) {
                Log.v(TAG, "onResourceLoadFail: " + ids.toString());
                // The error code is not logged; the flag drop alone makes show a no-op until
                // another load succeeds.
                isAdLoaded = false;
            }

            /**
             * Called when an Ad is fails to show
             */
            @Override
            public void onShowFail(MBridgeIds ids, String errorCode) {
                // Handled like onAdClose: the flag is cleared and the next load requested.
                Log.v(TAG, "onShowFail: "  + ids.toString());
                isAdLoaded = false;
                requestAd();
            }

            /**
             * Called when video playback completes
             */
            @Override
            public void onVideoComplete(MBridgeIds ids) {
                Log.v(TAG, "onVideoComplete: " + ids.toString());
            }

            @Override
            public void onLoadCampaignSuccess(MBridgeIds ids) {
                Log.v(TAG, "onLoadCampaignSuccess: " + Thread.currentThread() + ", " + ids.toString());
            }

            @Override
            public void onEndcardShow(MBridgeIds ids) {
                Log.v(TAG, "onEndcardShow: " + ids.toString());
            }

            @Override
            public void onAdShow(MBridgeIds ids) {
                Log.v(TAG, "onAdShow: " + ids.toString());
            }
        });
    }

    private void updateAdMuteState() {
        if( m_MBInterstitalVideoHandler != null) {
            // Passes 1 to playVideoMute when the activity's shouldMuteAds returns true, and 2
            // otherwise.
            int mute = m_mintegral_sdk_support.accessGameActivity().shouldMuteAds() ? 1 : 2;
            m_MBInterstitalVideoHandler.playVideoMute(mute);
        }
    }

    public boolean isAdReady() {
        // Requires both a handler and a completed load; false before the first
        // onResourceLoadSuccess.
        return  m_MBInterstitalVideoHandler != null && isAdLoaded ;
    }

    public void requestAd() {
        if( m_MBInterstitalVideoHandler != null ) {
            // Re-reads the mute setting on every load so each new ad follows the current
            // preference.
            updateAdMuteState();
            m_MBInterstitalVideoHandler.load();
        }
    }

    public void show() {
        if( isAdReady() ) {
            // Applied again before showing, since the setting may have changed after the ad
            // loaded.
            updateAdMuteState();
            m_MBInterstitalVideoHandler.show();
        }
    }

    public void terminate() {
    }
}
