package io.fabric.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.fabric.sdk.android.services.common.IdManager;
import io.fabric.sdk.android.services.concurrency.PriorityThreadPoolExecutor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Builder class for the configuration of {@link Fabric}.
 */
public final class g {
    private final Context a;

    private Handler d;
    private Kit[] b;
    private Logger e;
    private String f;
    private PriorityThreadPoolExecutor c;
    private InitializationCallback g;

    /**
     * Build a custom configured {@link Fabric} instance.
     *
     * @param context An Android context.
     */
    public g(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }

        this.a = context;
    }

    /**
     * Specify the {@link Kit}s that Fabric will initialize along with it.
     */
    public final g a(Kit... kits) {
        if (this.b != null) {
            throw new IllegalStateException("Kits already set.");
        }
        this.b = kits;
        return this;
    }

    /**
     * Construct the {@link Fabric} instance.
     */
    public final Fabric a() {
        // Any setting left unset gets a default: a new executor, a main-looper handler, the logger
        // DefaultLogger at INFO, the package name as identifier, and the no-op callback.
        if (c == null) {
            c = PriorityThreadPoolExecutor.create();
        }

        if (d == null) {
            d = new Handler(Looper.getMainLooper());
        }

        if (e == null) {
            e = new DefaultLogger();
        }

        if (f == null) {
            f = a.getPackageName();
        }

        if (g == null) {
            g = InitializationCallback.a;
        }

        // With no kits given, an empty map is used.
        Map kitMap = b == null ?
                new HashMap() : Fabric.access$2800(Arrays.asList(b));

        // The application context is passed on instead of the context given to the builder.
        Context appContext = a.getApplicationContext();
        IdManager idManager = new IdManager(appContext, f, null, kitMap.values());

        return new Fabric(appContext, kitMap, c, d,
                e, false, g, idManager, Fabric.access$2900(a));
    }
}
