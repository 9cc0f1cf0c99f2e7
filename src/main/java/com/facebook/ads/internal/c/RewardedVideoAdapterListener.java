package com.facebook.ads.internal.c;

import android.support.v4.media.session.MediaSessionCompat;

import com.facebook.ads.internal.b.aj;
import com.facebook.ads.internal.view.h.z;

final class RewardedVideoAdapterListener implements z {
    private RewardedVideoLoader a_3;

    RewardedVideoAdapterListener(RewardedVideoLoader owner) {
        this.a_3 = owner;
    }

    public final void a() {
        this.a_3.b.a();
    }

    public final void a(aj rewardedVideo) {
        // Stored before the listener hears of it, so RewardedVideoLoader.d() can find the rewarded video.
        this.a_3.d_3 = rewardedVideo;
        this.a_3.b.a(rewardedVideo);
    }

    public final void b() {
        this.a_3.b.b();
    }

    public final void b(aj rewardedVideo) {
        // Report first, then release the rewarded video and let g() continue.
        this.a_3.b.a(new MediaSessionCompat(com.facebook.ads.internal.protocol.a.INTERNAL_ERROR, null));
        RewardedVideoLoader.a(rewardedVideo);
        this.a_3.g();
    }

    public final void c() {
        this.a_3.b.f();
    }

    public final void d() {
        this.a_3.b.g();
    }

    public final void e() {
        this.a_3.b.h();
    }

    public final void f() {
        this.a_3.b.i();
    }

    public final void g() {
        this.a_3.b.j();
    }
}
