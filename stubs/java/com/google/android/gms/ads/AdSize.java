// Stand-in for AdMob's AdSize: BANNER is 320x50 dp; SMART_BANNER spans the screen width and is
// 32, 50 or 90 dp high for screens up to 400, up to 720 or over 720 dp high.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int widthDp;
    private final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public int getWidthInPixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (widthDp == -1) ? dm.widthPixels : Math.round(widthDp * dm.density);
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int dp = heightDp;
        if (dp == -2) {
            float screenDp = dm.heightPixels / dm.density;
            dp = (screenDp <= 400) ? 32 : (screenDp <= 720) ? 50 : 90;
        }
        return Math.round(dp * dm.density);
    }
}
