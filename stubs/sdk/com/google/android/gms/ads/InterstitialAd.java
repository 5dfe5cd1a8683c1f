/*
 * Stand-in for Google Mobile Ads' interstitial, which no reachable registry serves: the app only
 * names the type.
 */
package com.google.android.gms.ads;

public class InterstitialAd {
}
