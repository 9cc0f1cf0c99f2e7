/*
 * Parses one store listing from JSON; each getter reads one field and gives "" when the field is
 * absent.
 */
package com.selnedor.game.util.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store listing of one product or subscription: its price and, for subscriptions, its periods.
 */
public class SkuDetails {
    private final String mItemType;
    private final JSONObject mJson;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        mItemType = itemType;
        // Malformed JSON throws here, and queryInventoryAsync turns that into
        // IABHELPER_BAD_RESPONSE.
        mJson = new JSONObject(jsonSkuDetails);
    }

    /**
     * Package-private because Inventory keys its map on it; a later listing with the same product
     * replaces the earlier one.
     */
    String getSku() { return mJson.optString("productId"); }
    public String getPrice() { return mJson.optString("price"); }
    public String getPriceCurrencyCode() { return mJson.optString("price_currency_code"); }
    public String getSubscriptionPeriod() { return mJson.optString("subscriptionPeriod"); }
    public String getFreeTrialPeriod() { return mJson.optString("freeTrialPeriod"); }

    @Override
    public String toString() { return "SkuDetails(type:" + mItemType + "):" + mJson; }
}
