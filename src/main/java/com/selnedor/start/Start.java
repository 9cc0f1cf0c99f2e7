/*
 * Runs the Launch test through JUnit and exits with 0 or 1. Launch builds the Application,
 * resolves and starts the MAIN/LAUNCHER activity, then builds the activity that the launcher
 * started. It drives that activity through its lifecycle and draws frames by hand. It then prints
 * the views, the latest dialog and toast, and finally stops the activity.
 */
package com.selnedor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.selnedor.game.shared.GameActivityBaseCore;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game as Android would, with Robolectric as the host: the Application from the
 * manifest, the MAIN/LAUNCHER activity, the activity it starts, that activity's lifecycle and the
 * frames the host's GL thread would draw. It prints what shows and the engine stand-in's lines.
 */
public class Start {
    /**
     * Exit code 0 means the test passed; on failure, each failure's trace is printed first.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launch.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // The device: it decodes media (one second each) and has Google Play services.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            android.content.pm.PackageInfo gms = new android.content.pm.PackageInfo();
            gms.packageName = "com.google.android.gms";
            // This is the largest version code an int can hold, so the installed package is not
            // older than any version the app may ask for.
            gms.setLongVersionCode(Integer.MAX_VALUE);
            shadowOf(app.getPackageManager()).installPackage(gms);
            // Robolectric's clock stands still, so vsync waits for it: the frames are drawn below.
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
            System.out.println("application: " + app.getClass().getName());

            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // Takes the first match; this throws if the manifest declares no launcher activity for
            // the package.
            ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
            launch.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            Class<? extends Activity> splashClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup runs create, start, resume and visible, so whatever the launcher starts or
            // finishes during those steps is already recorded.
            Activity splash = Robolectric.buildActivity(splashClass, launch).setup().get();
            System.out.println("launcher: " + splash.getClass().getName() + (splash.isFinishing() ? " (finished)" : ""));

            // This is the first activity the launcher started. If it started none, this is null
            // and the next line throws.
            Intent next = shadowOf(splash).getNextStartedActivity();
            Class<? extends Activity> gameClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> game = Robolectric.buildActivity(gameClass, next).create().start().resume().visible();
            // The cast requires the started activity to be a GameActivityBaseCore, since the
            // drawing calls below are its methods.
            GameActivityBaseCore activity = (GameActivityBaseCore) game.get();
            System.out.println("activity: " + activity.getClass().getName());

            // Robolectric has no GL: draw the frames here as the GL thread would.
            activity.onSurfaceCreated(null, null);
            // Reports a 1280 by 720 surface before the first frame.
            activity.onSurfaceChanged(null, 1280, 720);
            // Each of the 200 frames sleeps 5 ms of real time, then advances the main looper by 16
            // ms. That gives about 3.2 s of main-thread time for posted work and delays.
            for (int i = 0; i < 200; i++) {
                activity.onDrawFrame(null);
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            }
            printViews(activity.getWindow().getDecorView(), "  ");
            // An AlertDialog is printed with its title and message; otherwise the latest dialog of
            // any kind, or "none".
            android.app.AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (alert != null && alert.isShowing())
                System.out.println("dialog: " + shadowOf(alert).getTitle() + " / " + shadowOf(alert).getMessage());
            else
                System.out.println("dialog: " + (dialog != null && dialog.isShowing() ? dialog : "none"));
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

            // Runs back, low memory and the full teardown, so those paths are exercised as well.
            activity.onBackPressed();
            activity.onLowMemory();
            game.pause().stop().destroy();
            // Gives other threads a short real-time wait after destroy before "stopped" is
            // printed.
            Thread.sleep(300);
            System.out.println("stopped");
        }

        /**
         * Views that are not VISIBLE are skipped together with all their children. Each level of
         * depth indents by two more spaces.
         */
        private static void printViews(View v, String indent) {
            if (v.getVisibility() != View.VISIBLE) return;
            System.out.println("view:" + indent + v.getClass().getName());
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) printViews(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
