/*
 * Parses the JSON response for the ad format named in AdParams into a NativeSection. Only the
 * first banner of the format's "banners" array is used. For the "html" view type, the root's
 * html_wrapper is moved into the section and the rest of the root is stored as raw data. Missing
 * JSON, a missing format object, an empty banner list or an invalid banner each give null.
 */
package com.my.target;

import android.content.Context;

import com.my.target.core.models.banners.NativeAdBanner;
import com.my.target.core.models.sections.NativeSection;
import com.my.target.core.parsers.BannerParser;
import com.my.target.core.parsers.SettingsParser;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SectionParser extends SectionParserBase {

    @Override
    public final Section parseSection(String data,
            ParseParams parseParams,
            Section section,
            AdParams adParams,
            Context context) {

        NativeSection nativeSection = (NativeSection) section;
        // Unparseable data gives a null root, and null is returned before any section is created.
        JSONObject root = parseJson(data, context);
        if (root == null) {
            return null;
        }

        JSONObject formatJson = root.optJSONObject(adParams.getFormat());
        if (formatJson == null) {
            return null;
        }

        JSONArray bannersJson = formatJson.optJSONArray("banners");
        // A missing or empty banners array returns null, so the length check below always passes.
        if (bannersJson == null || bannersJson.length() <= 0) {
            return null;
        }

        // A section passed in is reused, keeping what it already holds. Otherwise a new one is
        // made.
        if (nativeSection == null) {
            nativeSection = NativeSection.newSection();
        }

        SettingsParser.newParser();

        JSONObject settings = formatJson.optJSONObject("settings");
        if (settings != null) {
            // The current flag is the default, so a settings object without "hasAdditionalAds"
            // leaves it unchanged.
            nativeSection.setHasAdditionalAds(settings.optBoolean("hasAdditionalAds", nativeSection.hasAdditionalAds()));
        }

        BannerParser parser = BannerParser.create(parseParams, adParams, context);
        if (bannersJson.length() > 0) {
            // Only index 0 is parsed; any further banners are ignored.
            JSONObject bannerJson = bannersJson.optJSONObject(0);
            if (bannerJson != null) {
                NativeAdBanner nativeAdBanner = NativeAdBanner.newBanner();
                // The parser's verdict can still be overturned below when the html wrapper is
                // missing.
                boolean isBannerValid = parser.parseBanner(bannerJson, nativeAdBanner);
                if ("html".equals(nativeAdBanner.getViewSettings().getViewType())) {
                    // The wrapper is taken out of the root before the root is stored, so the raw
                    // data does not carry the HTML a second time. The HTML is set even if
                    // parseBanner returned false.
                    if (root.has("html_wrapper")) {
                        nativeSection.setHtml(root.optString("html_wrapper"));
                        root.remove("html_wrapper");
                        nativeSection.setRawData(root);
                    } else {
                        // A missing wrapper is reported with the slot and URL, and the banner is
                        // marked invalid.
                        ErrorReporter.create("Required field")
                                .withMessage("Section has no HTML_WRAPPER field, required for viewType = html")
                                .withSlotId(adParams.getSlotId())
                                .withUrl(parseParams.getUrl())
                                .report(context);
                        isBannerValid = false;
                    }
                }

                // When null is returned, a section passed in may already have had its
                // hasAdditionalAds flag or HTML changed above.
                if (isBannerValid) {
                    nativeSection.addBanner(nativeAdBanner);
                    return nativeSection;
                }
            }
        }

        return null;
    }

    public static SectionParserBase newParser() {
        return new SectionParser();
    }

    private SectionParser() {
    }
}
