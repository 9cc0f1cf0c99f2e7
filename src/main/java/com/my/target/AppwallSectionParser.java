/*
 * Builds an appwall section from a JSON response by scanning its top-level keys for one of four
 * known section names. The first such section whose "banners" array yields at least one parsed
 * banner wins: its optional "settings" fill the section's icons, title and status icon pairs, and
 * each banner is parsed and checked for an installed app. The result gets the parse info and the
 * raw JSON attached before being returned; null is returned if the JSON does not parse or no
 * section qualifies.
 */
package com.my.target;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.sections.SectionData;
import com.my.target.core.parsers.BannerParser;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppwallSectionParser extends SectionParserBase {

	@Override
	public final Section parseSection(String jsonString, ParseParams parseParams, Section section, AdParams adParams, Context context) {
		// The cast section is only a placeholder; it is replaced by a fresh SectionData for every
		// matching key, so its contents never reach the result.
		SectionData sectionData = (SectionData) section;
		JSONObject jSection = parseJson(jsonString, context);
		if (jSection != null) {
			JSONArray sections = jSection.names();
			com.my.target.core.parsers.JsonParserUtils.init();
			boolean hasAdSections = false;
			// Keys are visited in the order names() returns them, and the loop stops at the first
			// section that ends up with banners.
			for (int index = 0; sections != null && index < sections.length(); index++) {
				String sectionName = sections.optString(index);
				// parsing ad sections
				if ("appwall".equals(sectionName)
						|| "showcaseApps".equals(sectionName)
						|| "showcaseGames".equals(sectionName)
						|| "showcase".equals(sectionName)) {
					JSONObject jObject = jSection.optJSONObject(sectionName);
					JSONArray banners;
					if (jObject != null && (banners = jObject.optJSONArray("banners")) != null && banners.length() > 0) {
						// A new section per matching key, so a key whose banners all fail to parse
						// leaves nothing behind for the next key.
						sectionData = SectionData.newSection(sectionName);
						JSONObject settings = jObject.optJSONObject("settings");
						if (settings != null) {
							Pair pair;
							JSONObject statusIcon;
							// Each optString falls back to the value already on the new section,
							// so a missing settings key keeps the default from newSection.
							sectionData.setTitle(settings.optString("title", sectionData.getTitle()));
							sectionData.setIconHd(settings.optString("icon_hd", sectionData.getIconHd()));
							sectionData.setBubbleIconHd(settings.optString("bubble_icon_hd", sectionData.getBubbleIconHd()));
							sectionData.setLabelIconHd(settings.optString("label_icon_hd", sectionData.getLabelIconHd()));
							sectionData.setGotoAppIconHd(settings.optString("goto_app_icon_hd", sectionData.getGotoAppIconHd()));
							sectionData.setItemHighlightIcon(settings.optString("item_highlight_icon", sectionData.getItemHighlightIcon()));
							JSONArray statusIcons = settings.optJSONArray("icon_status");
							if (statusIcons != null) {
								int length = statusIcons.length();
								for (int j = 0; j < length; j++) {
									statusIcon = statusIcons.optJSONObject(j);
									if (statusIcon != null) {
										// Each status entry becomes a (value, icon_hd) pair;
										// missing fields become empty strings, and entries that
										// are not objects are skipped.
										pair = new Pair(statusIcon.optString("value"), statusIcon.optString("icon_hd"));
										sectionData.getIconStatuses().add(pair);
									}
								}
							}
						}
						// parsing banners
						BannerParser bannerParser = BannerParser.create(sectionData, parseParams, adParams, context);
						for (int i = 0; i < banners.length(); i++) {
							JSONObject bannerDescription = banners.optJSONObject(i);
							if (bannerDescription != null) {
								Banner banner = Banner.newBanner();
								bannerParser.parseBanner(bannerDescription, banner);
								String bundleId = banner.getBundleId();
								if (!TextUtils.isEmpty(bundleId)) {
									PackageManager packageManager = context.getPackageManager();
									Intent intent = packageManager.getLaunchIntentForPackage(bundleId);
                                    // The app counts as installed only if a launch intent exists
                                    // and it resolves to at least one activity with
                                    // MATCH_DEFAULT_ONLY.
                                    banner.setAppInstalled(intent != null && !packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty());
								}
								sectionData.addBanner(banner);
							}
						}
					} else {
						// Reset so the check below cannot treat a section left over from an
						// earlier key as found.
						sectionData = null;
					}
					// A non-empty banners array is not enough: if no element was a JSON object,
					// the section has no banners and scanning continues.
					if (sectionData != null && !sectionData.getBanners().isEmpty()) {
						hasAdSections = true;
						break;
					}
				}
			}
			// return valid section or nothing
			if (hasAdSections) {
				sectionData.setParseInfo(parseParams.getParseInfo());
				sectionData.setRawData(jSection);
				return sectionData;
			}
			return null;
		} else {
			return null;
		}
	}


    public static SectionParserBase newParser() {
        return new AppwallSectionParser();
    }

    private AppwallSectionParser() {}
}
