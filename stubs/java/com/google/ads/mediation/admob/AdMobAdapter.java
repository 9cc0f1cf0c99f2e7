// Stand-in for AdMob's AdMobAdapter: the key under which AdRequest keeps AdMob's own extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
