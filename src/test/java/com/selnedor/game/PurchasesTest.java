/*
 * Runs the bubbles game activity under Robolectric to test the store: price queries, billing
 * unavailable, purchases answered by BuyScreen, and server validation. A local HTTP server answers
 * the validation requests, and the promo-code dialog is also tested. Helpers start the activity,
 * poll for asynchronous results while advancing the main looper, and deliver the buy screen's
 * answer back to the activity. tearDown resets PlayBilling and stops any server after each test.
 */
package com.selnedor.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.android.vending.billing.BuyScreen;
import com.android.vending.billing.PlayBilling;
import com.selnedor.bubbles.BubblesGameActivity;
import com.selnedor.game.shared.EngineLog;
import com.selnedor.game.util.iab.Purchase;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PurchasesTest {
    @Rule
    public final EngineLog log = new EngineLog();

    private HttpServer server;

    /**
     * Runs after every test; a server a test started is stopped with no delay.
     */
    @After
    public void tearDown() {
        PlayBilling.reset();
        if (server != null) server.stop(0);
    }

    /**
     * Polls up to 500 times, each time sleeping 10 ms and advancing the main looper 16 ms.
     * Main-thread posts from background threads can run during this loop, and the test fails if
     * done is still false at the end.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        assertTrue(done.getAsBoolean());
    }

    private GameActivity start() throws InterruptedException {
        GameActivity a = Robolectric.buildActivity(BubblesGameActivity.class).setup().get();
        // Calls onSplashHidden directly, then runs one 16 ms slice of main-looper work.
        a.onSplashHidden();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        return a;
    }

    private GameActivity startWithPrices() throws InterruptedException {
        GameActivity a = start();
        // Waits until the activity's SKU inventory has been filled.
        await(() -> a.m_iabSKUInventory != null);
        return a;
    }

    /** Runs the store's buy screen for the last purchase the game launched and hands its answer back. */
    private static void answerPurchase(GameActivity a) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        // Picks up the last startActivityForResult, which is the buy intent the game launched.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        ActivityController<BuyScreen> store = Robolectric.buildActivity(BuyScreen.class, req.intent).create();
        // BuyScreen is only created, and whatever result code and intent it set in onCreate go
        // back under the original request.
        shadowOf(a).receiveResult(req.intent, shadowOf(store.get()).getResultCode(), shadowOf(store.get()).getResultIntent());
    }

    private void verificationServer(int status) throws Exception {
        // Port 0 lets the system choose a free loopback port, which is read back when the property
        // is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String id;
            try {
                id = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).optString("RequestId");
            } catch (org.json.JSONException e) {
                id = "";
            }
            // Echoes the request's RequestId, or "" for an unparsable body, with the chosen Status
            // in an HTTP 200 reply.
            byte[] reply = ("{\"Status\":" + status + ",\"RequestId\":\"" + id + "\",\"RequestFunction\":\"ValidatePurchase\"}").getBytes();
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        // The verification.url system property points at this server's /verify_purchase/android
        // path.
        System.setProperty("verification.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/verify_purchase/android");
    }

    @Test
    public void setupQueriesPricesAndRerequestReportsThem() throws Exception {
        GameActivity a = startWithPrices();
        assertEquals(1.99f, a.getProductInfo("remove_ads").price, 0.001f);
        assertEquals("USD", a.getProductInfo("remove_ads").currencyCode);
        assertNull(a.getProductInfo("not_in_store"));
        // Clearing the inventory makes the await below wait for a fresh query rather than the
        // first one.
        a.m_iabSKUInventory = null;
        a.rerequestProductsDetails();
        a.rerequestProductsDetails();  // while the first query runs: skipped
        await(() -> a.m_iabSKUInventory != null);
        assertEquals(4.99f, a.getProductInfo("vip_subscription").price, 0.001f);
        assertEquals(1.99f, a.getProductInfo("remove_ads").price, 0.001f);
    }

    @Test
    public void billingUnavailableShowsDialog() throws Exception {
        // Set before start, so setup sees no billing; the test expects a dialog and a helper that
        // is not set up.
        PlayBilling.unavailable = true;
        GameActivity a = start();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(a.m_iabHelper.isSetupDone());
    }

    @Test
    public void unpaidPurchaseGrantsNothing() throws Exception {
        GameActivity a = startWithPrices();
        a.requestPurchase("remove_ads");
        answerPurchase(a);
        assertFalse(a.isPurchaseRestored("remove_ads"));
    }

    @Test
    public void paidButUnsignedSubscriptionIsRefusedAndNotRestored() throws Exception {
        // With paid set, the buy screen's answer is a paid purchase, yet the test expects it to be
        // refused.
        PlayBilling.paid = true;
        GameActivity a = startWithPrices();
        a.requestSubscriptionPurchase("vip_subscription");
        a.requestPurchase("coins_pack");  // while the subscription is in flight: dropped
        answerPurchase(a);
        // Nothing else was started for result, so the second request never reached the store.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // -1003 equals IabHelper.IABHELPER_VERIFICATION_FAILED; the line must be reported exactly
        // once.
        assertEquals(1, log.got("nativeOnPurchaseStateChanged(vip_subscription, -1003)"));
        assertFalse(a.isSubscriptionRestored("vip_subscription"));
        a.m_iabSKUInventory = null;
        a.rerequestProductsDetails();
        await(() -> a.m_iabSKUInventory != null);
        // A fresh query must not list the refused subscription either.
        assertNull(a.m_iabSKUInventory.getPurchase("vip_subscription"));
    }

    @Test
    public void invalidVerificationShowsValidationFailed() throws Exception {
        verificationServer(5);
        GameActivity a = startWithPrices();
        // The empty signature makes IabHelper.verifyPurchase return false before any cryptography.
        Purchase p = new Purchase("inapp", "{\"productId\":\"remove_ads\",\"purchaseToken\":\"t\"}", "");
        // The callback must never run; only the failure dialog may appear.
        a.verifyPurchaseList(Collections.singletonList(p), verified -> fail());
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Validation failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void promoCodeOkSendsTypedCode() throws Exception {
        GameActivity a = start();
        a.showInputDialog("Promo code", "OK", "Cancel");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText("FREE");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        // OK passes the typed text through unchanged.
        assertEquals("FREE", a.m_promo_code);

        a.showInputDialog("Promo code", "OK", "Cancel");  // cancel sends nothing
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        // Cancel leaves the previously sent code in place.
        assertEquals("FREE", a.m_promo_code);

        a.showInputDialog("Promo code", "OK", "Cancel");  // an empty code is sent as it is
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        assertEquals("", a.m_promo_code);
    }

    @Test
    public void startupRestoreWithNothingOwnedRestoresNothing() throws Exception {
        GameActivity a = startWithPrices();
        // Every in-app and subscription SKU the game lists must be unrestored, as nothing is
        // owned.
        for (String sku : a.nativeGetInAppProductsSKUs()) assertFalse(sku, a.isPurchaseRestored(sku));
        for (String sku : a.nativeGetInAppSubscriptionsSKUs()) assertFalse(sku, a.isSubscriptionRestored(sku));
    }
}
