// Stand-in for AdMob's VideoController: the video of a native ad.
package com.google.android.gms.ads;

public abstract class VideoController {
    public abstract boolean hasVideoContent();
    public abstract float getAspectRatio();
}
