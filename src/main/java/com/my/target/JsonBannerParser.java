/*
 * Parses a JSON response into native banners. It picks the object keyed by the requested ad
 * format, reads that object's banners array, and runs each entry through NativeAdBannerParser.
 * Results are appended to the given section, or to a new one. A null return means nothing usable
 * was found.
 */
package com.my.target;

import android.content.Context;

import com.my.target.core.models.banners.NativeBanner;
import com.my.target.core.models.sections.NativeAdSection;
import com.my.target.core.parsers.NativeAdBannerParser;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonBannerParser extends SectionParserBase {

    @Override
    public final Section parse(String data, ParseParams parseParams, Section section, AdParams adParams, Context context) {

        NativeAdSection result = (NativeAdSection) section;

        JSONObject json = parseJson(data, context);

        if (json == null) {
            return null;
        }
        // Top-level keys are ad formats; a response without the requested format yields null.
        json = json.optJSONObject(adParams.getFormat());
        // checking for the appropriate format
        if (json == null) {
            return null;
        }
        // Trying to get banners array
        JSONArray banners = json.optJSONArray("banners");
        if (banners == null || banners.length() <= 0) {
            return null;
        }

        if (result == null) {
            // A passed-in section is filled further rather than replaced.
            result = NativeAdSection.newSection();
        }

        NativeAdBannerParser bannerParser = NativeAdBannerParser.create(parseParams, adParams, context);

        int count = adParams.getBannersCount();
        if (count > 0) {
            int size = banners.length();
            // Clamps the request to what the array holds, e.g. 5 requested with 3 entries parses
            // 3.
            if (count > size) {
                count = size;
            }
        } else {
            // no positive count requested: parse a single banner
            count = 1;
        }

        for (int i = 0; i < count; i += 1) {
            json = banners.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so fewer banners than count can be
            // added.
            if (json != null) {
                NativeBanner banner = NativeBanner.newBanner();
                bannerParser.parse(json, banner);
                result.addBanner(banner);
            }
        }
        // The count includes banners already in a passed-in section, so such a section is returned
        // even when no new banner was parsed.
        if (result.getBannersCount() > 0) {
            return result;
        }
        return null;
    }

    public static SectionParserBase newParser() {
        return new JsonBannerParser();
    }

    private JsonBannerParser() {}
}
