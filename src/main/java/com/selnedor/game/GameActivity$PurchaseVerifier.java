package com.selnedor.game;

import com.selnedor.game.util.HttpPostJSONRequest;
import com.selnedor.game.util.iab.Purchase;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks one purchase against a remote verification service. isValid waits for the HTTP reply
 * before it returns.
 */
class GameActivity$PurchaseVerifier {
    final GameActivity activity;

    // ======================================================================
    public GameActivity$PurchaseVerifier(GameActivity activity, Purchase purchase) {
        this.activity = activity;
        mVerified = false;

        mPurchase = purchase;
        mVerified = false;
    }

    // ======================================================================
    public boolean isValid() {
        // Reset on every call, so a repeated check cannot return an earlier true.
        mVerified = false;

        //
        // Send request and get reply. Then parse it as JSON.
        //
        String requestUniqueId = UUID.randomUUID().toString();

        String jsonRequest = "";
        try {
            JSONObject requestJSON = new JSONObject();
            // A fresh random id is used per call. The reply must echo it, so a reply to another
            // request is not accepted.
            requestJSON.put("RequestId", requestUniqueId);
            requestJSON.put("SenderId", activity.getPackageName());
            requestJSON.put("Token", mPurchase.getToken());
            requestJSON.put("ProductId", mPurchase.getSku());

            jsonRequest = requestJSON.toString();
        }
        catch(JSONException e) {
            // The request could not be built, so it reports unverified without contacting the
            // server.
            return mVerified;
        }

        if (jsonRequest != null && !jsonRequest.isEmpty()) {
            String jsonReply = HttpPostJSONRequest.execute(
                    "https://api.purchase-verify.example/verify_purchase/android",
                    jsonRequest);
            if (jsonReply != null) {
                try {
                    JSONObject replyJson = new JSONObject(jsonReply);
                    // A missing field makes getInt or getString throw JSONException, which leaves
                    // the purchase unverified.
                    int status = replyJson.getInt("Status");

                    // Status 0 is success; 5, 6 and 7 indicate a fraudulent purchase.
                    if (status == 0 &&
                            replyJson.getString("RequestId").compareTo(requestUniqueId) == 0 &&
                            replyJson.getString("RequestFunction").
                                    compareTo("ValidatePurchase") == 0) {

                        // Only status 0 with a matching RequestId and RequestFunction sets the
                        // result to true.
                        activity.logAnalyticsEvent("iap_verified",
                                "product_id", mPurchase.getSku());
                        mVerified = true;

                    } else if (status == 5 ||
                            status == 6 ||
                            status == 7) {

                        activity.logAnalyticsEvent("iap_fraud_detected");
                    }
                }
                catch(JSONException e) {
                    // Malformed reply; the purchase stays unverified.
                }
            } else {
                // A null reply means the server gave no answer, and the purchase stays unverified.
                activity.logAnalyticsEvent("iap_verification_no_response");
            }
        }

        return mVerified;
    }

    // MEMBER VARIABLES
    private boolean mVerified;
    private final Purchase mPurchase;
}
