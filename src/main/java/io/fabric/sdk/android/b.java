package io.fabric.sdk.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Convenient wrapper for forwarding {@link android.app.Application.ActivityLifecycleCallbacks}.
 */
final class b implements Application.ActivityLifecycleCallbacks {
    private c a;
    private a b;

    b(a registry, c callbacks) {
        this.b = registry;
        this.a = callbacks;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        a.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        a.onActivityStarted(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        a.onActivityResumed(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        a.onActivityPaused(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        a.onActivityStopped(activity);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        a.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        a.onActivityDestroyed(activity);
    }
}
