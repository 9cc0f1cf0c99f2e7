package com.selnedor.game.util;

import android.content.Context;

import com.selnedor.game.shared.GameActivityBaseCore;

import java.io.File;
import java.io.IOException;

/**
 * Simple helper class to register the app to get the uncaught exceptions so we
 * can catch the ones Unity ads doesn't and writes a flag file uniquely
 * identifying the build of the app.
 */
public class UncaughtExceptionHelper {

    static GameActivityBaseCore gameActivity;
    static Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;

    private static final String TAG = UncaughtExceptionHelper.class.toString();
    private static final String GAME_ENGINE_CRASH_REPORT_URL = "http://crash-reports.example/game_engine_crash_report";

    private static Thread.UncaughtExceptionHandler myUncaughtExceptionHandler = new UncaughtHandler();

    /**
     * Keeps the prior default handler so UncaughtHandler can pass each exception on to it after
     * the flag check.
     */
    public static void register(GameActivityBaseCore mainActivity) {
        
        gameActivity = mainActivity;
        
        // A second activity keeps the first prior handler: passing on to itself would never end.
        if (Thread.getDefaultUncaughtExceptionHandler() != myUncaughtExceptionHandler)
            defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(myUncaughtExceptionHandler);
    }

    /**
     * Only the throwable's own frames are searched, not those of its causes.
     */
    static void process(final GameActivityBaseCore mainActivity, final Thread t,
            final Throwable e) {

        // If the stack trace contains a Unity3D frame then Unity3D Ads caused
        // the crash, so we write a flag file for this build.
        boolean foundUnityAds = false;

        StackTraceElement[] stackTrace = e.getStackTrace();

        if (null != stackTrace && stackTrace.length > 0) {
            for (StackTraceElement element : stackTrace) {

                String unitySearchString = element.toString();
                // Case-sensitive substring test on each frame's text, which includes the class
                // name.
                if (null != unitySearchString
                        && !unitySearchString.isEmpty()
                        && unitySearchString.contains("unity3d")) {

                    foundUnityAds = true;
                    break;
                }
            }
        }

        if (foundUnityAds) {
        	Context context = gameActivity.getApplicationContext();
            // The version code keys the flag to this build. For example, version 42 gives
            // "unity_ads_crash_42" in the internal files directory.
            String crashFilename = "unity_ads_crash_"
                    + gameActivity.getVersionCode();

            File flagFile = new File(context.getFilesDir(), crashFilename);

            // An existing flag is left as is. A failure to create it is swallowed so the exception
            // still reaches the previous handler.
            if (!flagFile.exists()) {
                try {
                    flagFile.createNewFile();
                } catch (IOException e1) {
                    // ignored
                }
            }
        }
    }
}
