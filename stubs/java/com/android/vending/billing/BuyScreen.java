// Stand-in for the Google Play store's buy screen: answers the purchase at once, unpaid (user canceled),
// or, when test code set PlayBilling.paid, paid and owned but unsigned.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyScreen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Intent out = new Intent().putExtra("RESPONSE_CODE", PlayBilling.USER_CANCELED);
        int resultCode = RESULT_CANCELED;
        if (PlayBilling.paid) {
            try {
                String sku = in.getStringExtra("sku");
                String json = new JSONObject().put("orderId", "GPA." + UUID.randomUUID()).put("packageName", getPackageName())
                        .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("developerPayload", in.getStringExtra("payload")).put("purchaseToken", UUID.randomUUID().toString()).toString();
                PlayBilling.owned.put(sku, new String[] {in.getStringExtra("type"), json});
                // The signature extra is empty here, unlike the Play store, which signs the
                // purchase data with the app's licensing key.
                out.putExtra("RESPONSE_CODE", PlayBilling.OK).putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", "");
                resultCode = RESULT_OK;
            } catch (JSONException e) {
                out.putExtra("RESPONSE_CODE", 6);
            }
        }
        setResult(resultCode, out);
        finish();
    }
}
