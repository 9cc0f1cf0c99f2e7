package io.fabric.sdk.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * See {@link android.app.Application.ActivityLifecycleCallbacks} for more details about
 * these callbacks.
 */
final class e extends c {

    private Fabric a;

    e(Fabric fabric) {
        this.a = fabric;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        a.a(activity);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        a.a(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        a.a(activity);
    }
}
