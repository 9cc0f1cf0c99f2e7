package io.fabric.sdk.android;

import android.app.Application;

import java.util.HashSet;
import java.util.Set;

/**
 * Registry of {@link android.app.Application.ActivityLifecycleCallbacks} in use by Fabric.
 */
class a {

    final Set<Application.ActivityLifecycleCallbacks> a =
            new HashSet<Application.ActivityLifecycleCallbacks>();
    final Application b;

    a(Application application) {
        this.b = application;
    }

    /**
     * Wraps the callbacks in a forwarder and registers it. Returns false and registers nothing
     * when no Application was given.
     */
    static boolean access$2600(a registry, c callbacks) {
        if (registry.b != null) {
            b forwarder = new b(registry, callbacks);
            registry.b.registerActivityLifecycleCallbacks(forwarder);
            registry.a.add(forwarder);
            return true;
        }
        return false;
    }

    /**
     * Unregisters every forwarder but keeps the set. Only access$2600 adds entries, and only when
     * b is non-null.
     */
    static void access$2700(a registry) {
        for (Application.ActivityLifecycleCallbacks callbacks : registry.a) {
            registry.b.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }
}
