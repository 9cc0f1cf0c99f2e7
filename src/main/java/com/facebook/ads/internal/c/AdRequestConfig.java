/*
 * Holds the settings of one ad request: placement id and type, ad type, format, count and options,
 * plus a session id, a cacheable flag and a retry count that are set after construction.
 * a(Context, listener) passes these, together with global AdSettings values, into a new request
 * object. a() works out which ad type to report when none was given.
 */
package com.facebook.ads.internal.c;

import android.content.Context;

import com.facebook.ads.AdSettings;

import java.util.EnumSet;
import java.util.Random;

public final class AdRequestConfig {
    /**
     * Package-private so the loaders can read it, as RewardedVideoLoader does; it stays null until
     * setSessionId is called.
     */
    String sessionId;
    boolean cacheable;
    final String placementId;
    private final com.facebook.ads.internal.protocol.c adType;
    private com.facebook.ads.internal.protocol.f adFormat;
    private final int adCount;
    final EnumSet<com.facebook.ads.j> adOptions;
    final com.facebook.ads.internal.protocol.g b;
    int f_3;

    /**
     * With a sampleRate of 4, a trace is attached when nextFloat() is below 0.25, and a rate of
     * zero or below skips the draw. The format is passed only when it is set, and the
     * AdSettings.c() value only when it is not DEFAULT; otherwise null is passed.
     */
    final android.support.v4.os.g a(Context context, com.facebook.ads.internal.protocol.j listener) {
        int sampleRate;
        // The caller's stack trace is attached to roughly one in sampleRate requests
        return new android.support.v4.os.g(context, new com.facebook.ads.internal.n.d(context, false), this.placementId, this.adFormat != null ? new com.facebook.ads.internal.a.e(this.adFormat.b(), this.adFormat.a()) : null, this.b, AdSettings.c() != com.facebook.ads.c.DEFAULT ? AdSettings.c().a() : null, this.adCount, AdSettings.a(context), AdSettings.b(), listener, (sampleRate = com.facebook.ads.internal.r.a.D(context)) > 0 && new Random().nextFloat() < 1.0F / sampleRate ? android.support.c.a.g.a(Thread.currentThread().getStackTrace()) : null, this.sessionId);
    }

    public AdRequestConfig(String placementId, com.facebook.ads.internal.protocol.g placementType, com.facebook.ads.internal.protocol.c adType, com.facebook.ads.internal.protocol.f adFormat, int adCount) {
        this(placementId, placementType, adType, adFormat, 1, EnumSet.of(com.facebook.ads.j.NONE));
    }

    public AdRequestConfig(String placementId, com.facebook.ads.internal.protocol.g placementType, com.facebook.ads.internal.protocol.c adType, com.facebook.ads.internal.protocol.f adFormat, int adCount, EnumSet<com.facebook.ads.j> adOptions) {
        this.placementId = placementId;
        this.adType = adType;
        this.adFormat = adFormat;
        this.adCount = adCount;
        this.adOptions = adOptions;
        this.b = placementType;
        // Stays -1 until a(int) sets a retry count; RewardedVideoLoader passes it to the rewarded video unchanged.
        this.f_3 = -1;
    }

    /**
     * An explicit adType wins; otherwise a missing format gives NATIVE, INTERSTITIAL gives
     * INTERSTITIAL, and any other format gives BANNER.
     */
    final com.facebook.ads.internal.protocol.c a() {
        if (this.adType != null) {
            return this.adType;
        }
        if (this.adFormat == null) {
            return com.facebook.ads.internal.protocol.c.NATIVE;
        }

        if (this.adFormat == com.facebook.ads.internal.protocol.f.INTERSTITIAL) {
            return com.facebook.ads.internal.protocol.c.INTERSTITIAL;
        }
        return com.facebook.ads.internal.protocol.c.BANNER;
    }

    public final void a(int retryCount) {
        this.f_3 = retryCount;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }
}
