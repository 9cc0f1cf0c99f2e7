// Stand-in for Unity Ads' UnityAds (compile only: nothing in this build creates UnityAdsSDKSupport).
// No ad server is reachable, so no placement is ever ready and show() reports a show error.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    private static IUnityAdsListener listener;

    public static void setDebugMode(boolean debugMode) {}

    public static void initialize(Activity activity, String gameId, IUnityAdsListener l, boolean testMode) {
        listener = l;
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
        if (listener != null) listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
    }
}
