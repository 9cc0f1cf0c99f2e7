/*
 * Holds the data for one interstitial ad on top of what InterstitialAdBase supplies: an optional
 * video banner, two icons, a style number, four colours and an ordered list of cards. Instances
 * come only from newBanner because the constructor is private. Callers fill the fields through the
 * setters and read them back through the getters. No setter checks its argument, so null icons, a
 * null video banner and any int are stored as given. Each colour keeps its fixed default until its
 * setter is called.
 */
package com.my.target.core.models.banners;

import com.my.target.VideoBanner;
import com.my.target.common.models.ImageData;

import java.util.ArrayList;
import java.util.List;

public final class InterstitialBanner extends InterstitialAdBase
{
    /**
     * Cards stay in the order they were added, and getInterstitialAdCards hands out this same
     * list.
     */
    private final List<BannerCard> interstitialAdCards = new ArrayList<>();
    private VideoBanner videoBanner;

    private ImageData playIcon;
    private ImageData storeIcon;

    private int footerColor = 0xFFFF6666;
    private int ctaButtonColor = 0xFF00ABF2;
    private int ctaButtonTouchColor = 0xFF0076A9;
    private int ctaButtonTextColor = 0xFFFFFFFF;
    /**
     * This is zero until setStyle is called, and the class accepts any value without interpreting
     * it.
     */
    private int style;

    public static InterstitialBanner newBanner()
    {
        return new InterstitialBanner();
    }

    private InterstitialBanner()
    {
    }

    public final void setVideoBanner(VideoBanner videoBanner)
    {
        this.videoBanner = videoBanner;
    }

    public final VideoBanner getVideoBanner()
    {
        return videoBanner;
    }

    public final ImageData getPlayIcon() {
        return playIcon;
    }

    public final void setPlayIcon(ImageData playIcon) {
        this.playIcon = playIcon;
    }

    public final ImageData getStoreIcon() {
        return storeIcon;
    }

    public final void setStoreIcon(ImageData storeIcon) {
        this.storeIcon = storeIcon;
    }

    public final void setFooterColor(int footerColor) {
        this.footerColor = footerColor;
    }

    public final void setCtaButtonColor(int ctaButtonColor) {
        this.ctaButtonColor = ctaButtonColor;
    }

    public final void setCtaButtonTouchColor(int ctaButtonTouchColor) {
        this.ctaButtonTouchColor = ctaButtonTouchColor;
    }

    public final void setCtaButtonTextColor(int ctaButtonTextColor) {
        this.ctaButtonTextColor = ctaButtonTextColor;
    }

    public final int getFooterColor() {
        return footerColor;
    }

    public final int getCtaButtonColor() {
        return ctaButtonColor;
    }

    public final int getCtaButtonTouchColor() {
        return ctaButtonTouchColor;
    }

    public final int getCtaButtonTextColor() {
        return ctaButtonTextColor;
    }

    /**
     * This returns the live list rather than a copy, so adding or removing through it changes this
     * banner's cards.
     */
    public final List<BannerCard> getInterstitialAdCards() {
        return interstitialAdCards;
    }

    public final void addInterstitialAdCard(BannerCard bannerCard)
    {
        // Null and repeated cards are appended too, since nothing is filtered.
        interstitialAdCards.add(bannerCard);
    }

    public final int getStyle() {
        return style;
    }

    public final void setStyle(int style) {
        this.style = style;
    }
}
