/*
 * Builds a card for a native ad by copying the click, navigation, rating, domain and category
 * fields of a NativeBanner into a new AdBanner subclass. Cards can be made only through newCard
 * because the constructor is private.
 */
package com.my.target.core.models.banners;

import com.my.target.AdBanner;

public final class NativeAdCard extends AdBanner {

    public static NativeAdCard newCard(NativeBanner nativeBanner)
    {
        // Each field is copied by plain assignment at this moment, so values assigned on the
        // banner later do not reach the card. A null banner throws NullPointerException at the
        // first read.
        NativeAdCard nativeAdCard = new NativeAdCard();
        nativeAdCard.ctaText = nativeBanner.ctaText;
        nativeAdCard.navigationType = nativeBanner.navigationType;
        nativeAdCard.urlscheme = nativeBanner.urlscheme;
        nativeAdCard.bundleId = nativeBanner.bundleId;
        nativeAdCard.directLink = nativeBanner.directLink;
        nativeAdCard.openInBrowser = nativeBanner.openInBrowser;
        nativeAdCard.usePlayStoreAction = nativeBanner.usePlayStoreAction;
        nativeAdCard.deeplink = nativeBanner.deeplink;
        nativeAdCard.clickArea = nativeBanner.clickArea;
        nativeAdCard.rating = nativeBanner.rating;
        nativeAdCard.votes = nativeBanner.votes;
        nativeAdCard.domain = nativeBanner.domain;
        nativeAdCard.category = nativeBanner.category;
        nativeAdCard.subCategory = nativeBanner.subCategory;

        return nativeAdCard;
    }

    private NativeAdCard()
    {
    }
}
