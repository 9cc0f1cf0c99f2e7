/*
 * Interprets the verification server's reply for one purchase and calls the task's listener only
 * when the reply confirms it. Replies with any call id other than 1, the id
 * PurchaseVerificationTask assigns, are ignored. Malformed JSON or missing fields end in a logged
 * error, so the listener is never called for a rejected purchase.
 */
package com.selnedor.game;

import android.util.Log;

import com.selnedor.game.util.AsyncHttpPostJSONRequest;
import com.selnedor.game.util.iab.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseVerificationResponseListener implements AsyncHttpPostJSONRequest.Listener {
    final PurchaseVerificationTask task;

    PurchaseVerificationResponseListener(PurchaseVerificationTask task) {
        this.task = task;
    }

    @Override
    public void onRequestSucceeded(int call_id, String json_data) {
        if (call_id == 1) {
            /*
                Parse Json data:
                {
                  "Status": INT,
                  "RequestId": STRING,
                  "RequestFunction": STRING
                  ...
                }
            */
            try {
                // Rejection handling and fraud logging happen inside isVerified; this method only
                // forwards success.
                if (isVerified(task.activity, task.purchase, task.requestId, json_data)) {
                    task.listener.onVerified();
                }
            } catch (JSONException jsonException) {
                Log.e(GameActivity.TAG, "Error: " + jsonException.getLocalizedMessage());
            }
        }
    }

    /**
     * The purchase counts as verified only when status is 0 and the reply echoes requestId and the
     * ValidatePurchase function. A status-0 reply for another request falls through to the generic
     * failure log.
     */
    static boolean isVerified(GameActivity activity, Purchase purchase, String requestId, String json_data) throws JSONException {
        JSONObject parsed_obj = new JSONObject(json_data);
        int status = parsed_obj.getInt("Status");
        // The compareTo checks are exact and case-sensitive; a missing key makes getInt or
        // getString throw JSONException, which the caller logs. Example: status 6 logs
        // iap_fraud_detected and status 3 logs only a plain failure, and both return false.
        if ((status == 0) && (parsed_obj.getString("RequestId").compareTo(requestId) == 0)
                && (parsed_obj.getString("RequestFunction").compareTo("ValidatePurchase") == 0)) {
            activity.logAnalyticsEvent("iap_verified", "product_id", purchase.getSku());
            return true;
        }
        else if((status == 5) || (status == 6) || (status == 7)){
            activity.logAnalyticsEvent("iap_fraud_detected");
            Log.e(GameActivity.TAG, "Error: " + purchase.getOrderId() +  " validation failed (Purchase was most likely a fraud attempt)");
        }
        else {
            Log.e(GameActivity.TAG, "Error: " + purchase.getOrderId() +  " validation failed");
        }
        return false;
    }

    @Override
    public void onRequestFailed(int call_id) {
        // On a transport failure it logs a no-response analytics event and gives up; the listener
        // is not called and nothing here retries.
        if (call_id == 1) {
            task.activity.logAnalyticsEvent("iap_verification_no_response");
            Log.e(GameActivity.TAG, "Error: " + task.purchase.getOrderId() +  " validation failed (due to unknown technical issue)");
        }
    }
}
