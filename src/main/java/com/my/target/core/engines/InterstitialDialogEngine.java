/*
 * Shows a single image banner as an interstitial, hosted either in a dialog or in
 * MyTargetActivity. Each show callback runs the superclass handling first and then builds the same
 * view into the frame layout it is given, so the ad looks the same in both hosts. The built view
 * wires the image and the close button to listeners that call back into this engine through its ad
 * and banner fields.
 */
package com.my.target.core.engines;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.my.target.ads.InterstitialAd;
import com.my.target.AdDialog;
import com.my.target.StatSender;
import com.my.target.common.MyTargetActivity;
import com.my.target.InterstitialImageView;
import com.my.target.core.models.banners.ImageBanner;

public final class InterstitialDialogEngine
extends InterstitialAdEngine {
    final ImageBanner banner;

    /**
     * This is a static factory, and because the constructor is private, instances are created only
     * through it.
     */
    static InterstitialDialogEngine create(InterstitialAd interstitialAd, ImageBanner imageBanner) {
        return new InterstitialDialogEngine(interstitialAd, imageBanner);
    }

    private InterstitialDialogEngine(InterstitialAd interstitialAd, ImageBanner imageBanner) {
        super(interstitialAd);
        this.banner = imageBanner;
    }

    @Override
    public final void onDialogShow(AdDialog dialog, FrameLayout frameLayout) {
        super.onDialogShow(dialog, frameLayout);
        this.buildView(frameLayout);
    }

    @Override
    public final void onActivityCreate(MyTargetActivity myTargetActivity, Intent intent, FrameLayout frameLayout) {
        super.onActivityCreate(myTargetActivity, intent, frameLayout);
        this.buildView(frameLayout);
    }

    private void buildView(ViewGroup viewGroup) {
        InterstitialImageView interstitialView = new InterstitialImageView(viewGroup.getContext());
        interstitialView.setImages(this.banner.getOptimalLandscapeImage(), this.banner.getOptimalPortraitImage(), this.banner.getCloseIcon());
        interstitialView.setAgeRestrictions(this.banner.getAgeRestrictions());
        viewGroup.addView(interstitialView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        interstitialView.getImageView().setOnClickListener(new ImageClickListener(this));
        interstitialView.getCloseButton().setOnClickListener(new CloseClickListener(this));
        // A playbackStarted stat is sent each time the view is built, which means once per dialog
        // show or activity create.
        StatSender.send(this.banner.getStatHolder().getStats("playbackStarted"), viewGroup.getContext());
    }

}
