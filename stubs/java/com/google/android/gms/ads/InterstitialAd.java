// Stand-in for AdMob's InterstitialAd (only named as a field type in this build).
package com.google.android.gms.ads;

public final class InterstitialAd {
}
