/*
 * Holds a native ad with an optional video banner and an ordered list of NativeAdCard entries. It
 * is created only through newBanner because the constructor is private.
 */
package com.my.target.core.models.banners;

import com.my.target.AdBanner;
import com.my.target.VideoBanner;

import java.util.ArrayList;
import java.util.List;

public final class NativeBanner extends AdBanner
{
    private final List<NativeAdCard> nativeAdCards = new ArrayList<>();

    private VideoBanner videoBanner;

    public static NativeBanner newBanner()
    {
        return new NativeBanner();
    }

    private NativeBanner()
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

    public final void addNativeAdCard(NativeAdCard nativeAdCard)
    {

        // The card is appended in call order, with no check for null or duplicates.
        nativeAdCards.add(nativeAdCard);
    }

    public final List<NativeAdCard> getNativeAdCards()
    {
        // A new list is built on every call, so callers can change it without affecting this
        // banner. The cards inside it are still the same objects.
        return new ArrayList<>(nativeAdCards);
    }


}
