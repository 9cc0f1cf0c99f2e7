package io.fabric.sdk.android;

import android.util.Log;

/**
 * Default implementation of the {@link Logger} interface. Output is delivered
 * to the Android log.
 */
public final class DefaultLogger implements Logger {

    /**
     * Minimum level to print. It starts at INFO, so VERBOSE and DEBUG messages are dropped unless
     * forced.
     */
    private int logLevel;

    public DefaultLogger() {
        this.logLevel = Log.INFO;
    }

    @Override
    public final boolean a(int level) {
        return this.logLevel <= level;
    }

    @Override
    public final void a(int level, String tag, String msg) {
        a(level, tag, msg, false);
    }

    @Override
    public final void a(int level, String tag, String msg, boolean force) {
        // force skips the level check entirely.
        if (force || a(level)) {
            Log.println(level, tag, msg);
        }
    }
}
