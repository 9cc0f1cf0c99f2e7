/*
 * Acts as a launcher that immediately forwards to another activity. It reads that activity's class
 * name from its own manifest meta-data key "splash_screen.activity_to_start" and caches the class
 * in a static field. It then starts that activity with the incoming extras and action, using
 * custom transition animations, and finishes. If the meta-data or class is missing, it simply
 * finishes.
 */
package com.selnedor.splashscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

public class SplashScreenActivity extends Activity
{
    private static final String TAG = "com.selnedor.splashscreen.SplashScreenActivity";

    /**
     * Static, so once it is resolved, later launches within the same process skip the meta-data
     * lookup.
     */
    private static Class s_class_to_start = null;
    public static final String activity_class_key = "splash_screen.activity_to_start";

    private void startTargetActivity(Class i_class_to_start, Bundle i_extras)
    {
        Intent intent = new Intent(this, i_class_to_start);

        // REORDER_TO_FRONT brings an existing instance of the target forward instead of stacking a
        // new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        if (i_extras != null)
        {
            intent.putExtras(i_extras);
        }

        if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT)
        {
            Intent last_intent = getIntent();

            if (last_intent != null)
            {
                // Copying the action lets the target see how the splash screen was launched, and
                // not only its extras.
                intent.setAction(last_intent.getAction());
                startActivity(intent);
            }
            else
            {
                startActivity(intent);
            }
        }
        else
        {
            startActivity(intent);
        }

        overridePendingTransition(R.anim.splash_enter_animation, R.anim.splash_exit_animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        System.runFinalization();
        System.gc();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // This path returns without calling finish, so the activity is closed by onPause when the
        // target comes to the front.
        if (s_class_to_start != null)
        {
            startTargetActivity(s_class_to_start, extras);

            return;
        }

        try
        {
            ActivityInfo activity_info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            // Absent meta-data or a missing key ends in a NullPointerException from metaData or
            // from Class.forName(null), which the catch below turns into finish().
            String class_name = activity_info.metaData.getString(activity_class_key);
            s_class_to_start = Class.forName(class_name);

            if (s_class_to_start != null)
            {
                startTargetActivity(s_class_to_start, extras);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            finish();
        }
        catch (NullPointerException e)
        {
            finish();
        }
        catch (ClassNotFoundException e)
        {
            finish();
        }

        overridePendingTransition(R.anim.splash_enter_animation, R.anim.splash_exit_animation);

        // Reached on success and on every caught failure, so the splash activity never stays open
        // after onCreate when it has done the lookup.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // setIntent makes the new intent's action the one copied by startTargetActivity.
        setIntent(intent);

        if (s_class_to_start != null)
        {
            startTargetActivity(s_class_to_start, intent.getExtras());
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Finishing on every pause keeps the splash screen out of the back stack once the target
        // activity covers it.
        overridePendingTransition(R.anim.splash_enter_animation, R.anim.splash_exit_animation);

        finish();
    }
}

/*

    The activity to start is read from the meta-data of this activity's manifest entry:

        <meta-data
          android:name="splash_screen.activity_to_start"
          android:value="com.example.package_name.ActivityClass" />

*/
