/*
 * Robolectric tests that start the bubbles game activity and check its utility services: sharing,
 * e-mail, image picking with a crop step, downloads, JSON posts, font rendering, multipart
 * uploads, choice of storage and the crash handler. Each test checks either the intents captured
 * by Robolectric shadows or the engine calls named in log.got on the EngineLog rule. Before each
 * test a local HttpServer starts on a free loopback port, and it stops after the test. It answers
 * every path with "got " plus the request body, and url() builds addresses against it.
 */
package com.selnedor.game.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.selnedor.bubbles.BubblesGameActivity;
import com.selnedor.game.shared.GameActivityBaseCore.ExecThreadType;
import com.selnedor.game.shared.EngineLog;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class UtilServicesTest {
    /**
     * As a JUnit rule it is applied around each test, and the tests list the engine calls they
     * expect through its got method.
     */
    @Rule
    public final EngineLog log = new EngineLog();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back, and a backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // For a POST of {"a":1} the echo reply is "got {"a":1}", and for a GET with no body it
            // is just "got ", which the download test reads back.
            byte[] body = ("got " + new String(ex.getRequestBody().readAllBytes())).getBytes();
            // Only the exact path /missing gets 404; /a, /rest and every other path get 200 with
            // the body length as content length.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
            ex.getResponseBody().write(body);
            // Closing the exchange ends the response, which the HttpServer API needs for each
            // request.
            ex.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private BubblesGameActivity start() {
        // setup() takes the activity through create, start and resume and makes it visible before
        // it is returned.
        return Robolectric.buildActivity(BubblesGameActivity.class).setup().get();
    }

    @Test
    public void shareEmailAndImagePickReachTheEngine() throws Exception {
        BubblesGameActivity game = start();
        File shot = new File(game.getFilesDir(), "shots/shot.png"), text = new File(game.getFilesDir(), "log.txt");
        shot.getParentFile().mkdirs();
        Files.write(shot.toPath(), "png".getBytes());
        Files.write(text.toPath(), "log".getBytes());
        // The null middle path stands for a missing attachment, so three paths in must give two
        // streams out, as checked below.
        game.share(new String[] { "a@b.c" }, "subj", "text", new String[] { shot.getPath(), null, text.getPath() });
        // Idling the main looper runs any work the call posted there before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult share = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.intent.getAction());
        assertEquals("subj", share.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        ArrayList<Uri> shared = share.intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, shared.size());
        // Reading through the content resolver proves the shared URIs open the original bytes, not
        // just name the files.
        assertEquals("png", new String(game.getContentResolver().openInputStream(shared.get(0)).readAllBytes()));
        assertEquals("log", new String(game.getContentResolver().openInputStream(shared.get(1)).readAllBytes()));
        // Even a canceled share result is expected to reach the engine as true.
        shadowOf(game).receiveResult(share.intent, Activity.RESULT_CANCELED, null);
        log.got("nativeOnShareExecuted(true)");

        game.sendEmail(new String[] { "a@b.c" }, "hi", "body", new String[] { text.getPath() });
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(game).getNextStartedActivity();
        assertEquals("text/plain", mail.getType());
        assertArrayEquals(new String[] { "a@b.c" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("body", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The stream extra is a list even with a single attachment.
        Uri mailed = (Uri) mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals("log", new String(game.getContentResolver().openInputStream(mailed).readAllBytes()));

        File avatar = new File(game.getFilesDir(), "pics/avatar.png");
        game.pickImageAndSaveToFile(avatar.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setDataAndType(Uri.parse("content://media/1"), "image/*");
        // Registering a resolver for the crop action lets the activity find a cropper, so a crop
        // request is expected after the pick.
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(crop, new android.content.pm.ResolveInfo());
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        ShadowActivity.IntentForResult cropped = shadowOf(game).getNextStartedActivityForResult();
        // The expected output width of 256 matches the 256 by 256 bitmap that the crop answers
        // with below.
        assertEquals(256, cropped.intent.getIntExtra("outputX", 0));
        shadowOf(game).receiveResult(cropped.intent, Activity.RESULT_OK, new Intent());  // no bitmap: nothing picked
        assertFalse(avatar.exists());
        // A second answer to the same crop request carries a bitmap, so the avatar file is written
        // and its path is sent to the engine.
        shadowOf(game).receiveResult(cropped.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)));
        log.got("nativeOnImagePicked(" + avatar.getPath() + ")");
        assertTrue(avatar.length() > 0);
    }

    @Test
    public void tinyDownloadSavesTheFileOrFails() throws Exception {
        BubblesGameActivity game = start();
        File dest = new File(game.getFilesDir(), "dl/a.bin");
        // The first download reports on the GL thread type and the second on the UI thread type,
        // and both are checked through the log.
        long id = game.enqueueDownload(url("/a"), dest.getPath(), ExecThreadType.ETT_GL_THREAD);
        log.got("nativeOnOneDownloadSucceeded(" + id + ", " + url("/a") + ", " + dest.getPath() + ")");
        // A GET sends no body, so the echo server's whole reply is "got ".
        assertEquals("got ", new String(Files.readAllBytes(dest.toPath())));
        // A failed download (bad URL) keeps the previous file.
        id = game.enqueueDownload("nope://x", dest.getPath(), ExecThreadType.ETT_UI_THREAD);
        log.got("nativeOnOneDownloadFailed(" + id + ", nope://x, " + dest.getPath() + ")");
        // The content is still "got " from the first download.
        assertEquals("got ", new String(Files.readAllBytes(dest.toPath())));
    }

    @Test
    public void jsonPostHandsAnswerOrFailureToTheEngine() throws Exception {
        BubblesGameActivity game = start();
        game.postJSONRequest(url("/rest"), "{\"a\":1}");
        log.got("nativeOnJSONPostRequestCompleted(true, got {\"a\":1})");
        // Nothing is expected to listen on loopback port 1, so the connection fails and the engine
        // gets false with a null answer.
        game.postJSONRequest("http://127.0.0.1:1/rest", "{}");
        log.got("nativeOnJSONPostRequestCompleted(false, null)");
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void fontRendererDrawsTextForTheEngine() {
        // Real text drawing needs native graphics, whose sandbox cannot load the engine again.
        FontRenderer fonts = new FontRenderer();
        // A font name that no system has is used, and the text must still render below.
        fonts.initTypeface("no such font");
        assertNotNull(fonts.enumSysFontNames());
        ImageBuffer img = fonts.renderA8R8G8B8Text("Hi", 20, 0xffffffff, true);
        assertEquals(ImageBuffer.FORMAT_A8R8G8B8, img.format);
        // Four bytes per pixel, so an image 10 wide and 5 high needs 200 bytes.
        assertEquals(img.width * img.height * 4, img.data.length);
        // An empty string renders an image of zero width.
        assertEquals(0, fonts.renderA8R8G8B8Text("", 20, 0xffffffff, true).width);
    }

    @Test
    public void postedAttachmentEndsWhereTheFileEnds() throws Exception {
        // The application context is enough here, since the upload request is built directly and
        // no activity is started.
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "up.bin");
        Files.write(file.toPath(), "abc".getBytes());
        java.util.concurrent.atomic.AtomicReference<String> body = new java.util.concurrent.atomic.AtomicReference<>();
        // This context records the raw request body, and as the longer prefix it takes /up from
        // the echo context on "/".
        server.createContext("/up", ex -> {
            body.set(new String(ex.getRequestBody().readAllBytes()));
            // A length of -1 means the response has no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        // doInBackground runs on the test thread, so the upload has finished before the assertion
        // and no executor is needed.
        new AsyncHttpPostRequest(1, null, new HttpPostRequestArgs("b", null,
                new HttpRequestAttachmentParams("f", "up.bin", file.getPath()))).doInBackground(url("/up"));
        // The file bytes "abc" must follow the part's blank line directly, then CRLF and the
        // closing --b-- line, so nothing else follows the file; the body is the failure message.
        assertTrue(body.get(), body.get().endsWith("\r\n\r\nabc\r\n--b--\r\n"));
    }

    @Test
    public void storageGoesExternalWhenInternalIsFull() {
        // The arguments are block count, free blocks and available blocks, so internal storage
        // here is entirely free and the data path stays internal.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        BubblesGameActivity game = start();
        assertEquals(game.getFilesDir().getAbsolutePath(), game.getGameDataPath());
        // Not enough space inside, the external cache has room.
        shadowOf(game.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Internal storage drops to 10 available blocks, while the permission, the mounted state
        // and a free external store make the external cache the expected path.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 10, 10);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        assertEquals(game.getExternalCacheDir().getAbsolutePath(), game.getGameDataPath());
    }

    @Test
    public void crashHandlerFlagsUnityAdsCrashesAndPassesThemOn() {
        List<Throwable> passed = new ArrayList<>();
        // It is set before start() so that the activity's handler can pass crashes on to it, and
        // the list records what arrives.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed.add(e));
        BubblesGameActivity game = start();
        RuntimeException crash = new RuntimeException("boom");
        // A frame in com.unity3d.ads is what marks this crash as coming from Unity Ads.
        crash.setStackTrace(new StackTraceElement[] { new StackTraceElement("com.unity3d.ads.X", "run", "X.java", 1) });
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // The marker file's name ends with the app's version code.
        assertTrue(new File(game.getFilesDir(), "unity_ads_crash_" + game.getVersionCode()).exists());
        assertEquals(List.of(crash), passed);
        // Resetting the handler keeps it from reaching later tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void systemDownloadManagerMovesTheFileInAndReportsIt() throws Exception {
        // Permission, mounted external storage and free space are set before the activity starts,
        // so the download is expected to go to the system DownloadManager, whose shadow holds the
        // request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        org.robolectric.android.controller.ActivityController<BubblesGameActivity> c = Robolectric.buildActivity(BubblesGameActivity.class).setup();
        BubblesGameActivity game = c.get();
        String dest = game.getWritablePath() + "/dl/level.txt";
        // Nothing fetches from port 1 here, because the test writes the downloaded file itself
        // below.
        long id = game.enqueueDownload("http://127.0.0.1:1/level.txt", dest, com.selnedor.game.shared.GameActivityBaseCore.ExecThreadType.ETT_DEFAULT);
        // The system's download service: it fetches to the request's destination and says so.
        android.app.DownloadManager dm = (android.app.DownloadManager) game.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        android.app.DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertNotNull(request);
        // The request's destination is a file URI, turned here into a local File.
        File fetched = new File(java.net.URI.create(shadowOf(request).getDestination().toString()));
        Files.write(fetched.toPath(), "level".getBytes());
        shadowOf(request).setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
        c.pause();  // it completes while the game is in the background
        // The completion broadcast carries the request id, so the activity can match it to the
        // download it enqueued.
        game.sendBroadcast(new android.content.Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
        log.got("nativeOnOneDownloadSucceeded(" + id);
        // The fetched bytes must end up at the destination path the game asked for.
        assertEquals("level", new String(Files.readAllBytes(new File(dest).toPath())));
    }
}
