/*
 * Post-processes a parsed native section. A section without a banner is dropped. For the "native"
 * view type, the icon and main image are loaded with the given context. A "native" banner whose
 * type is "banner" is kept only when its main image exists and has a bitmap. Returning null
 * discards the section.
 */
package com.my.target;

import android.content.Context;

import com.my.target.common.models.ImageData;
import com.my.target.core.models.banners.NativeAdBanner;
import com.my.target.core.models.sections.NativeSection;

import java.util.ArrayList;

public final class NativeSectionProcessor extends SectionPostProcessor {

    @Override
    public final Section processSection(Section section, AdParams adParams, Context context) {
        ArrayList<ImageData> imagesList;
        ImageData image;

        NativeSection nativeSection = (NativeSection) section;
        NativeAdBanner nativeAdBanner = nativeSection.getBanner();
        if (nativeAdBanner == null) {
            return null;
        }

        // Other view types, such as "html", pass through with no image loading and no bitmap
        // check.
        if ("native".equals(nativeAdBanner.getViewSettings().getViewType())) {
            imagesList = new ArrayList<>();
            image = nativeAdBanner.getIcon();
            if (image != null) {
                imagesList.add(image);
            }

            image = nativeAdBanner.getImage();
            if (image != null) {
                imagesList.add(image);
            }

            // The loader is called only when there is at least one image.
            if (imagesList.size() > 0) {
                ImageLoader.forImages(imagesList).load(context);
            }

            // A "banner"-type banner is dropped when its main image is missing or has no bitmap
            // after the load call.
            if ("banner".equals(nativeAdBanner.getType())) {
                image = nativeAdBanner.getImage();
                if (image == null || image.getBitmap() == null) {
                    return null;
                }
            }
        }

        return nativeSection;
    }

    public static NativeSectionProcessor create() {
        return new NativeSectionProcessor();
    }

    private NativeSectionProcessor() {
    }

}
