/*
 * Passes each of the seven Application.ActivityLifecycleCallbacks events unchanged to the held c
 * instance. a.registerCallbacks creates one of these for each registration, registers it with the
 * Application and stores it in its set, so unregisterCallbacks can remove it later.
 */
package io.fabric.sdk.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Convenient wrapper for forwarding {@link android.app.Application.ActivityLifecycleCallbacks}.
 */
final class b implements Application.ActivityLifecycleCallbacks {
    private c callbacks;
    /**
     * The registry that created this forwarder; it is stored here, and the events above are
     * forwarded only to callbacks.
     */
    private a registry;

    b(a registry, c callbacks) {
        this.registry = registry;
        this.callbacks = callbacks;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        callbacks.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        callbacks.onActivityStarted(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        callbacks.onActivityResumed(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        callbacks.onActivityPaused(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        callbacks.onActivityStopped(activity);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        callbacks.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        callbacks.onActivityDestroyed(activity);
    }
}
