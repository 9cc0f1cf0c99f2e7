/*
 * Displays a slider section of image banners as an interstitial, hosted either by MyTargetActivity
 * or by an AdDialog. showActivity or showDialog sets the showing flag, which blocks a second show
 * until dismiss or a host teardown callback clears it. When the host reports it is ready, the
 * engine keeps a weak reference to it, adds a SliderPresenter view to the host's frame layout and
 * calls the listener's onDisplay. On teardown it drops the bitmaps of every banner in the section,
 * clears its references and calls onDismiss. PresenterListener reads presenterRef to reach the
 * live presenter.
 */
package com.my.target.core.engines;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.my.target.Logger;
import com.my.target.ads.InterstitialSliderAd;
import com.my.target.AdDialog;
import com.my.target.common.MyTargetActivity;
import com.my.target.common.models.ImageData;
import com.my.target.core.models.banners.ImageBanner;
import com.my.target.core.models.sections.SliderSection;
import com.my.target.core.presenters.SliderPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class InterstitialSliderAdEngine
implements AdDialog.DialogListener,
MyTargetActivity.ActivityEngine {
    /**
     * The host and presenter are held through weak references, so the engine does not keep them
     * alive after they are gone; every read checks for a null reference and a cleared referent.
     */
    private WeakReference activityRef;
    final InterstitialSliderAd ad;
    /**
     * Holds the banners whose playbackStarted stat has already been sent, so PresenterListener
     * sends it at most once per banner; nothing here clears it, so it lasts across repeated shows.
     */
    final ArrayList<ImageBanner> shownBanners;
    private final SliderSection section;
    /**
     * This flag is true from a show call until dismiss, onActivityDestroy or onDialogDismiss
     * resets it, and both show methods refuse to run while it is set.
     */
    private boolean showing;
    private WeakReference dialogRef;
    WeakReference presenterRef;

    public static InterstitialSliderAdEngine create(InterstitialSliderAd interstitialSliderAd, SliderSection sliderSection) {
        return new InterstitialSliderAdEngine(interstitialSliderAd, sliderSection);
    }

    private InterstitialSliderAdEngine(InterstitialSliderAd interstitialSliderAd, SliderSection sliderSection) {
        this.ad = interstitialSliderAd;
        this.section = sliderSection;
        this.shownBanners = new ArrayList<>();
    }

    public final void showActivity(Context context) {
        if (this.showing) {
            Logger.info("Unable to open Interstitial Ad twice, please dismiss currently showing ad first");
            return;
        }
        this.showing = true;
        // The engine is handed to the activity through this static field before the activity is
        // started, because the intent carries no extras.
        MyTargetActivity.activityEngine = this;
        Intent intent = new Intent(context, MyTargetActivity.class);
        if (!(context instanceof Activity)) {
            // a non-activity context needs a new task to start the activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public final void showDialog(Context context) {
        if (this.showing) {
            Logger.info("Unable to open Interstitial Ad twice, please dismiss currently showing ad first");
            return;
        }
        this.showing = true;
        // If a dialog created earlier is still showing, no second dialog is created, and the
        // showing flag stays set.
        AdDialog dialog = this.dialogRef == null ? null : (AdDialog)this.dialogRef.get();
        if (dialog != null && dialog.isShowing()) {
            Logger.debug("InterstitialSliderAdEngine.showDialog: dialog already showing");
            return;
        }
        AdDialog.create(this, context).show();
    }

    /**
     * When an activity host is alive, it is finished and the dialog is not touched; otherwise a
     * dialog that is still showing is dismissed. The listener's onDismiss is not called here but
     * from the host's teardown callback.
     */
    public final void dismiss() {
        this.showing = false;
        MyTargetActivity myTargetActivity = this.activityRef == null ? null : (MyTargetActivity)this.activityRef.get();
        if (myTargetActivity != null) {
            myTargetActivity.finish();
            return;
        }
        AdDialog dialog = this.dialogRef == null ? null : (AdDialog)this.dialogRef.get();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onActivityCreate(MyTargetActivity myTargetActivity, Intent intent, FrameLayout frameLayout) {
        // An activity host is recorded only here, and this is what lets dismiss finish the
        // activity later.
        this.activityRef = new WeakReference<>(myTargetActivity);
        myTargetActivity.setTheme(android.R.style.Theme_NoTitleBar);
        // fullscreen
        myTargetActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.initPresenter(frameLayout);
        InterstitialSliderAd.InterstitialSliderAdListener interstitialAdListener = this.ad.getListener();
        if (interstitialAdListener != null) {
            interstitialAdListener.onDisplay(this.ad);
        }
    }

    @Override
    public final void onActivityStart() {
    }

    @Override
    public final void onActivityResume() {
    }

    @Override
    public final void onActivityPause() {
    }

    @Override
    public final void onActivityStop() {
    }

    @Override
    public final void onActivityDestroy() {
        // Resets the same state as onDialogDismiss, so the ad can be shown again after the
        // activity is destroyed.
        this.showing = false;
        this.unloadImages();
        this.presenterRef = null;
        this.activityRef = null;
        InterstitialSliderAd.InterstitialSliderAdListener interstitialAdListener = this.ad.getListener();
        if (interstitialAdListener != null) {
            interstitialAdListener.onDismiss(this.ad);
        }
    }

    @Override
    public final boolean onActivityBackPressed() {
        return true;
    }

    @Override
    public final boolean onActivityOptionsItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public final void onDialogFocusChanged(boolean hasFocus) {
    }

    @Override
    public final void onDialogShow(AdDialog dialog, FrameLayout frameLayout) {
        this.dialogRef = new WeakReference<>(dialog);
        // In a dialog, hiding the status bar depends on the ad's setting, while the activity host
        // always sets the fullscreen flag.
        if (this.ad.isHideStatusBarInDialog()) {
            dialog.hideStatusBar();
        }
        this.initPresenter(frameLayout);
        InterstitialSliderAd.InterstitialSliderAdListener interstitialAdListener = this.ad.getListener();
        if (interstitialAdListener != null) {
            interstitialAdListener.onDisplay(this.ad);
        }
    }

    @Override
    public final void onDialogDismiss() {
        this.showing = false;
        this.unloadImages();
        this.presenterRef = null;
        this.dialogRef = null;
        InterstitialSliderAd.InterstitialSliderAdListener interstitialAdListener = this.ad.getListener();
        if (interstitialAdListener != null) {
            interstitialAdListener.onDismiss(this.ad);
        }
    }

    /**
     * Sets the bitmap of each landscape and portrait image of every banner in the section to null,
     * so the decoded images are released once the ad closes.
     */
    private void unloadImages() {
        Iterator iterator = this.section.getBanners().iterator();
        while (iterator.hasNext()) {
            ImageBanner banner = (ImageBanner)iterator.next();
            Iterator landscapeIterator = banner.getLandscapeImages().iterator();
            while (landscapeIterator.hasNext()) {
                ImageData imageData = (ImageData)landscapeIterator.next();
                imageData.setBitmap(null);
            }
            Iterator portraitIterator = banner.getPortraitImages().iterator();
            while (portraitIterator.hasNext()) {
                ImageData imageData = (ImageData)portraitIterator.next();
                imageData.setBitmap(null);
            }
        }
    }

    /**
     * A new presenter is created on every show and given a fresh listener and the section, and its
     * view is added to fill the frame layout.
     */
    private void initPresenter(FrameLayout frameLayout) {
        SliderPresenter presenter = SliderPresenter.create(frameLayout.getContext());
        this.presenterRef = new WeakReference<>(presenter);
        presenter.setListener(new PresenterListener(this));
        presenter.setSection(this.section);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(presenter.getView(), layoutParams);
    }

}
