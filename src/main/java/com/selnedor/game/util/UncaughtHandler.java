/*
 * Default handler installed by UncaughtExceptionHelper. It runs the helper's processing, then
 * passes the exception on to the stored previous handler.
 */
package com.selnedor.game.util;

final class UncaughtHandler implements
    Thread.UncaughtExceptionHandler {

    public final void uncaughtException(Thread t, Throwable e) {
        try {
            UncaughtExceptionHelper
            .process(
                UncaughtExceptionHelper.gameActivity,
                t,
                e);
        } catch (Throwable th) {
            // Errors during processing are only printed, so the pass-on below still runs.
            th.printStackTrace();
        }

        // pass the exception on to the previous default handler
       UncaughtExceptionHelper.defaultUncaughtExceptionHandler
            .uncaughtException(t, e);
    }
}
