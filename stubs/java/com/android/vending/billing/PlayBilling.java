// Stand-in for the Google Play billing service: lists the products and prices of stubs/billing/catalogue.properties,
// owns nothing and answers every purchase unpaid. Only test code may set `paid`; even then it signs nothing.
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayBilling {
    public static final int OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4, ITEM_NOT_OWNED = 8;
    /** Test code only: answer purchases as paid. */
    public static volatile boolean paid;
    /** Test code only: a device without the store. */
    public static volatile boolean unavailable;
    /** sku -> {type, purchase json} of what was bought while `paid` was set. */
    static final Map<String, String[]> owned = new ConcurrentHashMap<String, String[]>();

    /** The "service connection": the store's billing service, or null where there is none. */
    public static PlayBilling connect(Context context) {
        return unavailable ? null : new PlayBilling();
    }

    public static void reset() {
        paid = false;
        unavailable = false;
        owned.clear();
    }

    static String[] item(String sku) {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("billing.catalogue", "stubs/billing/catalogue.properties"))) {
            p.load(in);
        } catch (IOException e) {
            return null;
        }
        String v = p.getProperty(sku);
        return v == null ? null : v.split("\\|", -1);
    }

    public int isBillingSupported(String type) {
        return "inapp".equals(type) || "subs".equals(type) ? OK : BILLING_UNAVAILABLE;
    }

    public List<String> getSkuDetails(String type, List<String> skus) throws JSONException {
        List<String> details = new ArrayList<String>();
        for (String sku : skus) {
            String[] i = item(sku);
            if (i == null || !i[0].equals(type)) continue;
            details.add(new JSONObject().put("productId", sku).put("type", type).put("title", i[1]).put("price", i[2])
                    .put("price_currency_code", i[3]).put("subscriptionPeriod", i[4]).put("freeTrialPeriod", i[5]).toString());
        }
        return details;
    }

    /** The intent of the store's buy screen, or null when the catalogue has no such item. */
    public Intent getBuyIntent(Context context, String sku, String type, String payload) {
        String[] i = item(sku);
        if (i == null || !i[0].equals(type)) return null;
        return new Intent(context, BuyScreen.class).putExtra("sku", sku).putExtra("type", type).putExtra("payload", payload);
    }

    /** Owned purchases of a type: purchase json -> signature (none: this store has no signing key). */
    public Map<String, String> getPurchases(String type) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        for (String[] p : owned.values()) {
            if (p[0].equals(type)) result.put(p[1], "");
        }
        return result;
    }

    public int consumePurchase(String token) throws JSONException {
        for (Map.Entry<String, String[]> e : owned.entrySet()) {
            if (token != null && token.equals(new JSONObject(e.getValue()[1]).optString("purchaseToken"))) {
                owned.remove(e.getKey());
                return OK;
            }
        }
        return ITEM_NOT_OWNED;
    }
}
