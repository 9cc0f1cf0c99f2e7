/*
 * Loads and shows one rewarded video ad at a time. loadAd discards the current loader through
 * dispose(false) and starts a new one with a RewardedVideoAdListener. That listener sets adLoaded
 * and copies host.reward into the adapter. setReward stores the reward on the host and, once an ad
 * is loaded, also pushes it straight into the adapter, so the reward reaches the adapter whether
 * it is set before or after loading. Exceptions thrown while starting a load are reported and
 * turned into an error callback rather than rethrown.
 */
package com.facebook.ads.internal.display;

import com.facebook.ads.AdError;
import com.facebook.ads.RewardInfo;
import com.facebook.ads.RewardedVideoEventListener;
import com.facebook.ads.internal.adapters.RewardedVideoAdapter;
import com.facebook.ads.internal.c.AdRequestConfig;
import com.facebook.ads.internal.controller.RewardedVideoLoader;
import com.facebook.ads.internal.display.listeners.ListenerState;
import com.facebook.ads.internal.display.listeners.RewardedVideoListenerWrapper;
import com.facebook.ads.internal.protocol.AdPlacementType;
import com.facebook.ads.internal.protocol.AdSizeType;
import com.facebook.ads.internal.protocol.AdTemplate;
import com.facebook.ads.internal.util.reporting.ErrorCodes;
import com.facebook.ads.internal.util.reporting.ErrorReporter;
import com.facebook.ads.internal.view.lifecycle.Destroyable;

/**
 * Holds at most one rewarded video loader. adLoaded is true from a successful load until the next
 * show or destroy.
 */
public class RewardedVideoAdController implements Destroyable {

    private static final String TAG = RewardedVideoAdController.class.getSimpleName();

    final RewardedVideoAdParams host;
    final RewardedVideoEventListener listener;

    boolean adLoaded = false;
    private RewardedVideoLoader loader;

    public final void setReward(RewardInfo reward) {
        host.reward = reward;
        // Before a load finishes, the reward is only stored on the host.
        // RewardedVideoAdListener.onAdLoaded applies it later.
        if (adLoaded) {
            RewardedVideoLoader currentLoader = this.loader;
            // Once loaded, the reward can only be set on a rewarded video adapter. Otherwise
            // IllegalStateException is thrown, with host.reward already updated.
            if (currentLoader.adapter == null) {
                throw new IllegalStateException("no adapter ready to set reward on");
            }
            if (currentLoader.adapter.getPlacementType() != AdPlacementType.REWARDED_VIDEO) {
                throw new IllegalStateException("can only set on rewarded video ads");
            }
            ((RewardedVideoAdapter) currentLoader.adapter).setRewardInfo(reward);
        }
    }

    public RewardedVideoAdController(RewardedVideoAdParams host, ListenerState state, String placementId) {
        this.host = host;
        this.listener = new RewardedVideoListenerWrapper(placementId, state, this, host);
    }

    /**
     * The listener is swapped to RewardedVideoCloseListener before release, so the released
     * loader's callbacks stop reaching RewardedVideoAdListener. The destroyed flag is false from
     * loadAd and true from destroy and load errors. adLoaded is left for callers to reset.
     */
    void dispose(boolean destroyed) {
        if (loader != null) {
            loader.setListener(new RewardedVideoCloseListener(this));
            loader.release(destroyed);
            loader = null;
        }
    }

    public final long getDuration() {
        return loader != null ? loader.getDuration() : -1L;
    }

    public final void loadAd(String sessionId, boolean isAdCacheable) {
        try {
            dispose(false);
            adLoaded = false;
            AdRequestConfig data = new AdRequestConfig(
                    host.uniqueId,
                    AdSizeType.REWARDED_VIDEO,
                    AdPlacementType.REWARDED_VIDEO,
                    AdTemplate.INTERSTITIAL,
                    1);
            // The cacheable flag comes from the caller.
            data.setCacheable(isAdCacheable);
            // The request's session id is the placement id. The sessionId argument is passed to
            // loader.load instead.
            data.setSessionId(host.placementId);
            loader = new RewardedVideoLoader(host.context, data);
            loader.setListener(new RewardedVideoAdListener(this));
            loader.load(sessionId);
        } catch (Exception e) {
            ErrorReporter.report(host.context, "api", ErrorCodes.REWARDED_VIDEO_LOAD_ERROR, e);
            listener.onError(host.getRewardedVideoAd(), AdError.fromCode(2004));
        }
    }

    public final boolean showAd(int delay) {
        if (adLoaded) {
            if (loader != null) {
                // The delay is stored in the loader's show options before show is called.
                loader.showOptions.setDelay(delay);
                loader.show();
                adLoaded = false;
                return true;
            } else {
                // Loaded but without a loader: the flag is cleared and false is returned with no
                // error callback, unlike the not-loaded case below.
                adLoaded = false;
                return false;
            }
        }

        this.listener.onError(this.host.getRewardedVideoAd(), AdError.AD_NOT_READY_ERROR);
        return false;
    }

    @Override
    public final void destroy() {
        dispose(true);
        adLoaded = false;
    }

    public final boolean isAdLoaded() {
        return adLoaded;
    }
}
