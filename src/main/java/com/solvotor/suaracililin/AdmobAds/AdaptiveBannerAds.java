package com.solvotor.suaracililin.AdmobAds;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solvotor.suaracililin.Configs;

public class AdaptiveBannerAds {
    /**
     * Puts an anchored adaptive banner as wide as the screen into frameLayout and loads it; does
     * nothing while Configs.SHOW_BANNER is false.
     */
    public static void AdaptiveBannerAds(AdView adView, FrameLayout frameLayout, Activity activity) {
        if (Configs.SHOW_BANNER) {
            adView.setAdUnitId(Configs.BANNER_ID);
            DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
            // The adaptive size takes the width in dp, not pixels: 1080 px at density 2.75 gives
            // 392 dp, the cast dropping the fraction.
            int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth));
            // The unit id and the size are both set before loadAd, as the ads library requires.
            frameLayout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
