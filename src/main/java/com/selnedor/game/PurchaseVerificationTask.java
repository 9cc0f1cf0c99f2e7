/*
 * Sends one purchase to the remote validation endpoint as a JSON POST and routes the reply to
 * PurchaseVerificationResponseListener, which calls the listener on success. The requestId travels
 * in the request so that the reply can be matched back to it.
 */
package com.selnedor.game;

import android.util.Log;

import com.selnedor.game.util.AsyncHttpPostJSONRequest;
import com.selnedor.game.util.iab.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseVerificationTask implements Runnable {
    final GameActivity activity;
    final String requestId;
    final Purchase purchase;
    final GameActivity.PurchaseVerificationListener listener;
    static final String VALIDATION_URL = "https://api.purchase-verify.example/verify_purchase/android";

    PurchaseVerificationTask(GameActivity activity, String requestId, Purchase purchase, GameActivity.PurchaseVerificationListener listener) {
        this.activity = activity;
        this.requestId = requestId;
        this.purchase = purchase;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Call id 1 is the only id the response listener acts on.
        AsyncHttpPostJSONRequest postRequest = new AsyncHttpPostJSONRequest(1,
               new PurchaseVerificationResponseListener(this));

        String validation_url = VALIDATION_URL;
        String json_data = null;
        try {
            json_data = requestJson(activity, requestId, purchase);
        } catch (JSONException jsonException) {
            Log.e(GameActivity.TAG, "Error: " + jsonException.getLocalizedMessage());
            return;
        }
        // A null or empty body means nothing is sent, and the listener is then never called.
        if((json_data == null) || json_data.isEmpty()){
            return;
        }
        postRequest.execute(validation_url, json_data);
    }

    /** The verification request for one purchase, tagged with requestId. */
    static String requestJson(GameActivity activity, String requestId, Purchase purchase) throws JSONException {
        JSONObject json_obj = new JSONObject();
        // Example body: {"RequestId":"r1","SenderId":<package name>,"Token":<purchase
        // token>,"ProductId":<sku>}; JSONObject does not guarantee the key order in the output.
        json_obj.put("RequestId", requestId);
        json_obj.put("SenderId", activity.getPackageName());
        json_obj.put("Token", purchase.getToken());
        json_obj.put("ProductId", purchase.getSku());
        return json_obj.toString();
    }
}
