/*
 * Robolectric tests of the game's links to Android services outside the engine: touch and back
 * input, web views, outgoing links, toasts, alarms and notifications, push messages and tokens,
 * deep links, and delayed work on the GL thread. Each test launches the game through
 * LaunchTest.launch() and acts on the activity, or on a service, receiver or activity built by
 * Robolectric. It then checks either a shadow's record (started intents, alarms, notifications,
 * loaded URLs) or a line the engine log receives, through got(). The input test writes its own
 * settings file before launch to change how the engine scales touches and answers back presses.
 */
package com.selnedor.game.shared;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.selnedor.bubbleexplode.R;
import com.selnedor.bubbles.BubblesGameActivity;
import com.selnedor.bubbles.IntentUriHandler;
import com.selnedor.game.AlarmReceiver;
import com.selnedor.shared.firebase.messaging.SHSFirebaseInstanceIDService;
import com.selnedor.shared.firebase.messaging.SHSFirebaseMessagingService;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Gives each test its own engine log file.
     */
    @Rule
    public final EngineLog log = new EngineLog();


    /**
     * Reads the private m_paperWebView field that GameEngineActivity declares.
     */
    private static WebView paper(BubblesGameActivity game) throws Exception {
        return (WebView) LaunchTest.field(com.selnedor.game.ge.GameEngineActivity.class, game, "m_paperWebView");
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void touchesReachTheEngineScaledToTheSurfaceAndBackAsksIt() throws Exception {
        File settings = File.createTempFile("engine", ".properties");
        // A resolution_scale of 0.5 halves touch coordinates on the way to the engine.
        // menu_back_handled=true makes the engine take the back press.
        Files.write(settings.toPath(), "resolution_scale=0.5\nmenu_back_handled=true\n".getBytes());
        System.setProperty("spookygame.settings", settings.getPath());
        BubblesGameActivity game = LaunchTest.launch().get();
        game.m_glSurfaceView.layout(0, 0, 1080, 600);  // a new size: UpdateResolutionRunnable
        long t = SystemClock.uptimeMillis();
        game.m_glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 200, 0));
        // The down at (540, 200) reaches the engine as action 0, pointer 0, at (270, 100), half
        // the view coordinates.
        log.got("nativeSendEvent(0, 0, 270, 100)");

        MotionEvent.PointerProperties[] p = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        p[1].id = 1;
        MotionEvent.PointerCoords[] c = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        c[1].x = 100;
        c[1].y = 60;
        // A second pointer, id 1 at (100, 60), going down.
        game.m_glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
        // It arrives as action 5 (pointer down) for id 1 at (50, 30).
        log.got("nativeSendEvent(5, 1, 50, 30)");

        game.onBackPressed();
        log.got("nativeMenuBack(");
        assertFalse(game.isFinishing());  // the engine used the back press
    }

    @Test
    public void webPagesLoadAndHideAndTheHelpPageOpens() throws Exception {
        ActivityController<BubblesGameActivity> ctl = LaunchTest.launch();
        BubblesGameActivity game = ctl.get();
        game.openURL("http://127.0.0.1/news.html");
        assertEquals(View.VISIBLE, game.m_webView.getVisibility());
        // The web view becomes visible and loads the requested URL.
        assertEquals("http://127.0.0.1/news.html", shadowOf(game.m_webView).getLastLoadedUrl());

        WebView paper = paper(game);
        game.loadInsidePaperWebView("<p>hi</p>", "text/html");
        assertEquals("<p>hi</p>", shadowOf(paper).getLastLoadDataWithBaseURL().data);
        // The paper content uses the writable path as a file base URL, so relative links resolve
        // under it.
        assertEquals("file://" + game.getWritablePath() + "/", shadowOf(paper).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(paper.isShown());
        game.exitWebView(paper);
        // Exiting the paper view hides it with GONE.
        assertEquals(View.GONE, paper.getVisibility());

        // The paper client hands every link to the engine and keeps app actions in the game.
        assertTrue(shadowOf(paper).getWebViewClient().shouldOverrideUrlLoading(paper, "appaction://shop/open?item=1"));
        // The appaction URL reaches the engine split into scheme, host, path and query.
        log.got("nativeProcessURLRequest(appaction, shop, /open, item=1)");

        game.showDialog(1);  // cannot connect: Learn more opens app_help_url
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        LaunchTest.idle();
        Intent help = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        java.util.Locale l = java.util.Locale.getDefault();
        // The help URL resource gets its language and region placeholders from the default locale,
        // lower-cased.
        assertEquals(game.getString(R.string.app_help_url).replace("%lang%", l.getLanguage().toLowerCase())
                .replace("%region%", l.getCountry().toLowerCase()), help.getDataString());
    }

    @Test
    public void linksOpenMailStoreOrBrowser() throws Exception {
        BubblesGameActivity game = LaunchTest.launch().get();
        game.openURLInPaperWebView("mailto:help@example.com?subject=Hi&body=Text", false);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        // A mailto link opens a chooser around a mail intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertArrayEquals(new String[] { "help@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The address, subject and body are taken from the link's parts and query.
        assertEquals("Text", mail.getStringExtra(Intent.EXTRA_TEXT));

        game.openURLInPaperWebView("market://details?id=com.example", false);
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=com.example", store.getDataString());
        // A market link opens the store in front of the game.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        shadowOf((android.app.Application) app()).checkActivities(true);  // no store app: the links start nothing, and the game goes on
        game.openURLInPaperWebView("market://details?id=com.example", false);
        // The paper client also claims a play link rather than loading it.
        assertTrue(shadowOf(paper(game)).getWebViewClient().shouldOverrideUrlLoading(paper(game), "play://details?id=com.example"));
        // Turns the activity check off again for the browser cases below.
        shadowOf((android.app.Application) app()).checkActivities(false);

        game.openURLInPaperWebView("http://127.0.0.1/page.html", true);
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Passing true sends the link to an external viewer.
        assertEquals("http://127.0.0.1/page.html", browser.getDataString());
        game.openURLInPaperWebView("http://127.0.0.1/page.html", false);  // other links stay in the web view
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("http://127.0.0.1/page.html", shadowOf(paper(game)).getLastLoadedUrl());
    }

    @Test
    public void toastShowsTitleAndMessage() throws Exception {
        BubblesGameActivity game = LaunchTest.launch().get();
        game.showToast("Title", "Message");
        // Title and message are joined by the platform line separator.
        assertEquals("Title" + System.lineSeparator() + "Message", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scheduledNotificationIsPostedWhenTheAlarmFires() throws Exception {
        BubblesGameActivity game = LaunchTest.launch().get();
        game.scheduleNotification(3600, "daily", "Come back");
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // 3600 is in seconds: the alarm must fall more than 3,500,000 ms from now, leaving room
        // for the time spent since the call.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 3500_000L);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // For the tag daily, the broadcast action is com.shs.daily.
        assertEquals("com.shs.daily", fired.getAction());

        // The receiver is called directly with the saved intent instead of waiting for the alarm.
        new AlarmReceiver().onReceive(app(), fired);
        Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(game.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", n.extras.getString(Notification.EXTRA_TEXT));
        // The posted notification uses id 0, the app name as title, the given text and the default
        // sound.
        assertTrue((n.defaults & Notification.DEFAULT_SOUND) != 0);
    }

    @Test
    public void pushMessageBecomesANotificationAndNewTokenReachesTheGame() throws Exception {
        Intent message = new Intent().putExtra("notification.title", "News").putExtra("notification.body", "A new mode")
                .putExtra("data", "{\"mode\":\"dots\"}");
        // The message's extras are delivered as one start command to the messaging service.
        Robolectric.buildService(SHSFirebaseMessagingService.class, message).create().startCommand(0, 1);
        Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
        assertEquals("News", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new mode", n.extras.getString(Notification.EXTRA_TEXT));
        // The notification with id 101 has a content intent that carries the data's mode key as an
        // extra.
        assertEquals("dots", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("mode"));

        LaunchTest.launch();
        // With the game running, a token refresh reaches the engine with false and the current
        // instance-id token.
        Robolectric.buildService(SHSFirebaseInstanceIDService.class).create().startCommand(0, 1);
        log.got("nativeOnTokenRefresh(false, " + FirebaseInstanceId.getInstance().getToken() + ")");
    }

    @Test
    public void deepLinkStartsTheGameWithItsPromoCode() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("com.selnedor.bubbleexplode://spring2024"));
        assertEquals(IntentUriHandler.class.getName(),
                app().getPackageManager().queryIntentActivities(view, 0).get(0).activityInfo.name);
        IntentUriHandler handler = Robolectric.buildActivity(IntentUriHandler.class, view).create().get();
        Intent start = shadowOf(handler).getNextStartedActivity();
        assertEquals("shs_action_handle_uri", start.getAction());
        // The handler passes the link's host on as promo_code.
        assertEquals("spring2024", start.getStringExtra("promo_code"));
        // The handler finishes after forwarding.
        assertTrue(handler.isFinishing());

        LaunchTest.launch().pause().newIntent(start).resume();  // the running game gets the intent
        // The engine is asked to process a URI with the promo_code key.
        log.got("nativeTryToProcessUri([promo_code])");
    }

    @Test
    public void delayedTasksRunInDelayOrderOnTheGlThreadAndPurchaseAndLowMemoryReachTheEngine() throws Exception {
        BubblesGameActivity game = LaunchTest.launch().get();
        AtomicReference<Thread> ran = new AtomicReference<>();
        List<String> order = new CopyOnWriteArrayList<>();
        long start = System.nanoTime();
        // The 400 ms task is queued before the 50 ms one, so the expected order shows ordering by
        // delay, not by submission. Each task records whether its delay had passed.
        game.runOnGlThreadDelayed(() -> order.add("400 waited " + (System.nanoTime() - start >= 400_000_000L)), 400);
        game.runOnGlThreadDelayed(() -> { ran.set(Thread.currentThread()); order.add("50 waited " + (System.nanoTime() - start >= 50_000_000L)); }, 50);
        // Waits up to 100 idle() calls, roughly 20 s, for both tasks to run.
        for (int i = 0; i < 100 && order.size() < 2; i++) LaunchTest.idle();
        assertEquals(List.of("50 waited true", "400 waited true"), order);
        assertNotNull(ran.get());
        // The thread name shows the task ran on the GL render thread.
        assertTrue(ran.get().getName(), ran.get().getName().startsWith("GLThread"));

        game.purchaseStateChanged("extra_lives", 7);
        // A purchase change reaches the engine with its item and state.
        log.got("nativeOnPurchaseStateChanged(extra_lives, 7)");
        game.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // TRIM_MEMORY_RUNNING_LOW is reported to the engine the same way as onLowMemory.
        log.got("nativeOnLowMemory()");
    }
}
