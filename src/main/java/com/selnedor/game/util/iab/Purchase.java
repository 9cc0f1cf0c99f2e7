/*
 * Keeps one reported purchase: its item type, the exact JSON text used for signature checks, the
 * signature, and the parsed JSON that the getters read.
 */
package com.selnedor.game.util.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: its JSON and the store's signature over that JSON.
 */
public class Purchase {
    private final String mItemType;
    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mJson;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        // Malformed JSON throws here, so a Purchase never exists without parsed data. The opt
        // getters give "" or 0 for absent fields.
        mJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getItemType() { return mItemType; }
    public String getOrderId() { return mJson.optString("orderId"); }
    public String getSku() { return mJson.optString("productId"); }
    public int getPurchaseState() { return mJson.optInt("purchaseState"); }
    public String getDeveloperPayload() { return mJson.optString("developerPayload"); }
    /**
     * Prefers a "token" field and falls back to "purchaseToken"; it is "" if neither is present.
     */
    public String getToken() { return mJson.optString("token", mJson.optString("purchaseToken")); }
    String getOriginalJson() { return mOriginalJson; }
    String getSignature() { return mSignature; }

    @Override
    public String toString() { return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson; }
}
