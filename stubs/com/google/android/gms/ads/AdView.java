/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only what the app calls. Ads
 * load at once, on the main looper, and show no ad content.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    /** No ad is requested here, so the unit id is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Reserves the banner's height. */
    public void setAdSize(AdSize adSize) {
        setMinimumHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
    }

    /**
     * Does nothing here, unlike the library, which requests a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
