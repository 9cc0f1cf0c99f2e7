/*
 * Post-processes a parsed native ad section in place and returns it. For each banner it caches an
 * eligible video and stores the cached path in the video data. It marks the banner image, the icon
 * and every card image for caching. When image autoloading is on, it then loads all collected
 * images in one batch.
 */
package com.my.target;

import android.content.Context;

import com.my.target.common.models.ImageData;
import com.my.target.common.models.VideoData;
import com.my.target.core.models.banners.NativeAdCard;
import com.my.target.core.models.banners.NativeBanner;
import com.my.target.core.models.sections.NativeAdSection;

import java.util.ArrayList;
import java.util.List;

public final class CacheImagePreparer extends SectionPostProcessor {

    @Override
    public final Section process(Section section, AdParams adParams, Context context) {
        // Assumes the section is a NativeAdSection; any other type fails the cast.
        NativeAdSection result = (NativeAdSection) section;

        List<NativeBanner> banners = result.getBanners();
        List<ImageData> images = new ArrayList<>();

        for (NativeBanner banner : banners) {

            VideoBanner videoBanner = banner.getVideoBanner();
            if (videoBanner != null) {
                VideoData videoData = (VideoData) videoBanner.getMediaData();
                // A video is cached only when video autoloading is requested and its data marks
                // itself cacheable; otherwise it keeps streaming from its URL.
                if (videoData != null && adParams.isAutoLoadVideo() && videoData.isCacheable()) {

                    // VideoMediaSourceFactory later prefers the path stored through setData over
                    // the URL.
                    String pathToCachedVideo = (String) CacheManager.getInstance().cacheFile(videoData.getUrl(), context);
                    videoData.setData(pathToCachedVideo);
                }
            }

            ImageData imageData = banner.getImage();
            if (imageData != null) {
                imageData.useCache(true);
                images.add(imageData);
            }

            ImageData iconData = banner.getIcon();
            if (iconData != null) {
                iconData.useCache(true);
                images.add(iconData);
            }
            List<NativeAdCard> nativeAdCards = banner.getNativeAdCards();
            for (NativeAdCard nativeAdCard : nativeAdCards) {
                ImageData cardImageData = nativeAdCard.getImage();
                if (cardImageData != null) {
                    cardImageData.useCache(true);
                    images.add(cardImageData);
                }
            }
        }

        // Images are flagged for the cache even when autoloading is off; in that case only the
        // network load is skipped.
        if (adParams.isAutoLoadImages() && images.size() > 0) {
            ImageLoader.create(images).load(context);
        }

        return result;
    }

    public static CacheImagePreparer create() {
        return new CacheImagePreparer();
    }

    private CacheImagePreparer() {}
}
