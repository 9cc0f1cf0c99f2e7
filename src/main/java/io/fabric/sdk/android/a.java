package io.fabric.sdk.android;

import android.app.Application;

import java.util.HashSet;
import java.util.Set;

/**
 * Registry of {@link android.app.Application.ActivityLifecycleCallbacks} in use by Fabric.
 */
class a {

    final Set<Application.ActivityLifecycleCallbacks> registeredCallbacks =
            new HashSet<Application.ActivityLifecycleCallbacks>();
    final Application application;

    a(Application application) {
        this.application = application;
    }

    /**
     * Wraps the callbacks in a forwarder and registers it. Returns false and registers nothing
     * when no Application was given.
     */
    static boolean registerCallbacks(a registry, c callbacks) {
        if (registry.application != null) {
            b forwarder = new b(registry, callbacks);
            registry.application.registerActivityLifecycleCallbacks(forwarder);
            registry.registeredCallbacks.add(forwarder);
            return true;
        }
        return false;
    }

    /**
     * Unregisters every forwarder but keeps the set. Only registerCallbacks adds entries, and only when
     * application is non-null.
     */
    static void unregisterCallbacks(a registry) {
        for (Application.ActivityLifecycleCallbacks callbacks : registry.registeredCallbacks) {
            registry.application.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }
}
