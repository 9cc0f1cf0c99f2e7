/*
 * Drives one interstitial ad through load, show and destroy, holding at most one
 * InterstitialLoader at a time. load builds an interstitial request sized from the screen and
 * gives the new loader an InterstitialAdListener. That listener sets adLoaded and clears showing
 * as the loader reports back. show succeeds only between a finished load and the next show, load
 * or destroy. Before an old loader is destroyed or released, its listener is replaced with one
 * that holds only this controller, so the old loader's later callbacks no longer reach
 * InterstitialAdListener.
 */
package com.facebook.ads.internal.display;

import android.util.DisplayMetrics;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialEventListener;
import com.facebook.ads.internal.c.AdRequestConfig;
import com.facebook.ads.internal.c.InterstitialLoader;
import com.facebook.ads.internal.display.listeners.InterstitialListenerWrapper;
import com.facebook.ads.internal.display.listeners.ListenerState;
import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.protocol.AdException;
import com.facebook.ads.internal.protocol.AdPlacementType;
import com.facebook.ads.internal.protocol.AdSizeResolver;
import com.facebook.ads.internal.protocol.AdTemplate;
import com.facebook.ads.internal.util.reporting.ErrorCodes;
import com.facebook.ads.internal.util.reporting.ErrorReporter;
import com.facebook.ads.internal.view.lifecycle.Destroyable;

import java.util.EnumSet;

public class InterstitialAdController implements Destroyable {

    private static final String TAG = InterstitialAdController.class.getSimpleName();

    final InterstitialAdParams host;
    /**
     * Wraps the placement id and ListenerState around this controller. Every public callback goes
     * through this object.
     */
    final InterstitialEventListener adListener;

    InterstitialLoader loader;
    /**
     * adLoaded runs from the loader's onAdLoaded until the next show, load or destroy. showing
     * runs from a successful show until dismissal, show end or destroy.
     */
    boolean adLoaded;
    boolean showing;

    public InterstitialAdController(InterstitialAdParams host, ListenerState state, String placementId) {
        this.host = host;
        this.adListener = new InterstitialListenerWrapper(placementId, state, this);
    }

    public final long getDuration() {
        // Returns -1 while there is no loader.
        return loader != null ? loader.getDuration() : -1L;
    }

    public final void load(EnumSet adFormats, String sessionId) {
        // Cleared first, so even a rejected load leaves the controller not ready to show.
        adLoaded = false;

        // A load while an ad is showing is reported and rejected through onError. The current
        // loader is kept.
        if (showing) {
            ErrorReporter.report(
                    host.context,
                    "api",
                    ErrorCodes.LOAD_WHILE_SHOWING,
                    new AdException(AdErrorType.LOAD_CALLED_WHILE_SHOWING_AD, "Interstitial load called while showing interstitial."));
            adListener.onError(host.getInterstitialAd(), new AdError(
                            AdErrorType.LOAD_CALLED_WHILE_SHOWING_AD.getErrorCode(),
                            AdErrorType.LOAD_CALLED_WHILE_SHOWING_AD.getDefaultErrorMessage()));
            return;
        }

        // Destroy any previous loader before starting a new load.
        if (loader != null) {
            loader.setListener(new InterstitialLoadListener(this));
            loader.destroy();
            loader = null;
        }

        DisplayMetrics metrics = host.context.getResources().getDisplayMetrics();
        // The ad size comes from the device's display metrics.
        AdRequestConfig adRequestData = new AdRequestConfig(host.uniqueId,
                AdSizeResolver.fromDisplayMetrics(metrics), AdPlacementType.INTERSTITIAL, AdTemplate.INTERSTITIAL, 1,
                adFormats);
        // The request's session id is set to the placement id. The sessionId argument is passed to
        // loader.load instead.
        adRequestData.setSessionId(host.placementId);

        loader = new InterstitialLoader(host.context, adRequestData);
        // The listener is attached before load, so callbacks raised during load reach it.
        loader.setListener(new InterstitialAdListener(this));
        loader.load(sessionId);
    }

    @Override
    public final void destroy() {
        // The flags are reset only when a loader exists. With no loader, destroy does nothing.
        if (loader != null) {
            loader.setListener(new InterstitialDestroyListener(this));
            loader.release(true);
            loader = null;
            adLoaded = false;
            showing = false;
        }
    }

    public final boolean show() {
        // Each successful show consumes the load: a second show without reloading gets the
        // not-ready error.
        if (adLoaded) {
            if (loader != null) {
                loader.show();
                showing = true;
                adLoaded = false;
                return true;
            } else {
                // If adLoaded is set but there is no loader, it is reported, then execution falls
                // through to the not-ready error and returns false, with adLoaded left true.
                ErrorReporter.report(
                        host.context,
                        "api",
                        ErrorCodes.CONTROLLER_IS_NULL,
                        new AdException(AdErrorType.INTERSTITIAL_CONTROLLER_IS_NULL,
                                AdErrorType.INTERSTITIAL_CONTROLLER_IS_NULL.getDefaultErrorMessage()));
            }
        }

        this.adListener.onError(this.host.getInterstitialAd(), AdError.AD_NOT_READY_ERROR);
        return false;
    }

}
