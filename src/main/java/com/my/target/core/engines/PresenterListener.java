/*
 * Receives slider events from the presenter and turns them into engine actions. A banner click
 * goes to the shared click handler and then to the ad's listener, the first display of a banner
 * sends its playbackStarted stat, and a close click dismisses the engine. Click and shown events
 * need a live presenter to get a Context, so they are dropped once the engine has cleared
 * presenterRef or the presenter has been collected.
 */
package com.my.target.core.engines;

import android.content.Context;

import com.my.target.ads.InterstitialSliderAd;
import com.my.target.ClickHandler;
import com.my.target.StatSender;
import com.my.target.core.models.banners.ImageBanner;
import com.my.target.core.presenters.SliderPresenter;

final class PresenterListener
implements SliderPresenter.Listener {
    final InterstitialSliderAdEngine slider;

    PresenterListener(InterstitialSliderAdEngine interstitialSliderAdEngine) {
        this.slider = interstitialSliderAdEngine;
    }

    @Override
    public final void onBannerClick(ImageBanner banner) {
        SliderPresenter presenter = this.slider.presenterRef != null ? (SliderPresenter)this.slider.presenterRef.get() : null;
        if (presenter == null) {
            return;
        }
        Context context = presenter.getView().getContext();
        ClickHandler.getInstance().handleClick(banner, context);
        InterstitialSliderAd.InterstitialSliderAdListener interstitialAdListener = this.slider.ad.getListener();
        if (interstitialAdListener != null) {
            interstitialAdListener.onClick(this.slider.ad);
        }
    }

    @Override
    public final void onBannerShown(ImageBanner banner) {
        SliderPresenter presenter = this.slider.presenterRef != null ? (SliderPresenter)this.slider.presenterRef.get() : null;
        if (presenter == null) {
            return;
        }
        Context context = presenter.getView().getContext();
        // The stat is sent only the first time a banner is shown, because the engine's list
        // records each banner already reported, so sliding back to it does not send the stat
        // again.
        if (!this.slider.shownBanners.contains(banner)) {
            this.slider.shownBanners.add(banner);
            StatSender.send(banner.getStatHolder().getStats("playbackStarted"), context);
        }
    }

    @Override
    public final void onCloseClick() {
        this.slider.dismiss();
    }
}
