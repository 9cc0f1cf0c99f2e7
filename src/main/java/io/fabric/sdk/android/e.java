/*
 * Hands the activity to fabric.a on the created, started and resumed events; these three are the
 * only lifecycle methods overridden here.
 */
package io.fabric.sdk.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * See {@link android.app.Application.ActivityLifecycleCallbacks} for more details about
 * these callbacks.
 */
final class e extends c {

    private Fabric fabric;

    e(Fabric fabric) {
        this.fabric = fabric;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        fabric.a(activity);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        fabric.a(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        fabric.a(activity);
    }
}
