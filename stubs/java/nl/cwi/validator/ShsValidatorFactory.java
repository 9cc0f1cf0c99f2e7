// Stand-in for the nl.cwi.validator purchase validator: POSTs the purchase to the verification URL (the system
// property verification.url, when set, points it at this machine) and reports whether the server accepted it.
package nl.cwi.validator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selnedor.game.GameActivity;
import com.selnedor.game.util.iab.Purchase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ShsValidatorFactory {
    public static void launchValidator(String tag, final String requestId, final String url, final Purchase purchase,
                                       final Context context, final GameActivity.PurchaseVerificationListener listener) {
        new Thread(new Runnable() {
            public void run() {
                final ShsValidationResult result = new ShsValidationResult(validate(requestId, url, purchase, context));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        listener.purchaseVerified(purchase, result);
                    }
                });
            }
        }).start();
    }

    static boolean validate(String requestId, String url, Purchase purchase, Context context) {
        try {
            String body = new JSONObject().put("RequestId", requestId).put("SenderId", context.getPackageName())
                    .put("Token", purchase.getToken()).put("ProductId", purchase.getSku()).toString();
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("verification.url", url)).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != 200) return false;
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(reply);
            }
            JSONObject r = new JSONObject(reply.toString("UTF-8"));
            return r.getInt("Status") == 0 && requestId.equals(r.getString("RequestId"))
                    && "ValidatePurchase".equals(r.getString("RequestFunction"));
        } catch (Exception e) {
            return false;
        }
    }
}
