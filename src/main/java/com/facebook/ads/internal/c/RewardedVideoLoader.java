package com.facebook.ads.internal.c;

import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.facebook.ads.internal.b.a_2;
import com.facebook.ads.internal.b.aj;
import com.facebook.ads.internal.b.z;

import java.util.Map;

public final class RewardedVideoLoader extends b {
    public RewardedVideoLoader(Context context, AdRequestConfig config) {
        super(context, config);
    }

    /**
     * Null lets the request proceed. An error results only when the config's cacheable flag is set and b()
     * returns false.
     */
    final MediaSessionCompat a() {
        if (!this.f.cacheable) {
            return null;
        }
        if (b()) {
            return null;
        }
        return new MediaSessionCompat(com.facebook.ads.internal.protocol.a.CLEAR_TEXT_SUPPORT_NOT_ALLOWED, "");
    }

    protected final void a(a_2 adapter, MediaControllerCompat placement, Map data) {
        ((z) adapter).a(this.a_3, new RewardedVideoAdapterListener(this), data, this.f.cacheable, this.f.sessionId);
    }

    protected final void d() {
        // d_3 must be the aj that RewardedVideoAdapterListener stores on load. It gets the config's retry count, -1 if never
        // set, before b() is called.
        aj rewardedVideo = (aj) this.d_3;
        rewardedVideo.a(this.f.f_3);
        rewardedVideo.b();
    }
}
