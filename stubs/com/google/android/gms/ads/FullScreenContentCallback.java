/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only what the app calls. Ads
 * load at once, on the main looper, and show no ad content.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
