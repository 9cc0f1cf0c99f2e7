/*
 * Maps the ordinal of each listed com.facebook.ads.b constant to case number 1 or 2. Other slots
 * stay 0, and a constant missing at run time is skipped.
 */
package com.facebook.ads.internal.c;

final class IntegrationErrorModeSwitchMap {
    static final int[] $SwitchMap$com$facebook$ads$b = new int[com.facebook.ads.b.a().length];

    static {
        try {
            $SwitchMap$com$facebook$ads$b[com.facebook.ads.b.INTEGRATION_ERROR_CRASH_DEBUG_MODE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$facebook$ads$b[com.facebook.ads.b.INTEGRATION_ERROR_CALLBACK_MODE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
