/*
 * Loads and shows a full-screen AdMob interstitial, keeping one loaded ad in a static field that
 * all callers share. AdmobInterstitialRequest starts a load only when Configs.SHOW_INTERSTITIAL is
 * set. When the load succeeds, it stores the ad and attaches a callback that clears the field once
 * the ad is shown and loads a fresh ad after the ad is dismissed or fails to show.
 * ShowInterstitialAds shows the stored ad, or starts a load when none is ready.
 * ShowInterstitialWithInterval keeps a call counter in a private SharedPreferences file, so that
 * only every third call reaches the show step.
 */
package com.solvotor.suaracililin.AdmobAds;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.solvotor.suaracililin.Configs;

public class AwoInterstitialAds {

    /**
     * The single ad ready to show. Null means nothing is loaded; it is set in onAdLoaded and
     * cleared when the ad is shown, fails to show, or fails to load.
     */
    public static InterstitialAd interstitialAd;
    public static String TAG = "Ads interstitial ";
    /**
     * Scratch holder for the counter value read and incremented in ShowInterstitialWithInterval.
     */
    public static int i;
    public static final String KEY_INT = "KEY_ADMOB";
    public static final String KEY_RATE = "KEY_RATE";

    public static void AdmobInterstitialRequest(final Activity activity) {
        if (Configs.SHOW_INTERSTITIAL) {
            InterstitialAd.load(
                    activity,
                    "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                    new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            // The ad is stored before the full-screen callback is attached, so a
                            // show call made in between would still display it, just without the
                            // reload-on-dismiss behaviour.
                            interstitialAd = ad;
                            Log.i(TAG, "onAdLoaded");
                            super.onAdLoaded(interstitialAd);

                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.d(TAG, "The interstitial ad failed to show.");
                                    Log.d(TAG, adError.toString());
                                    // Dropped and requested again, so no later call retries it.
                                    interstitialAd = null;
                                    AdmobInterstitialRequest(activity);

                                }

                                @Override
                                public void onAdShowedFullScreenContent() {

                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    interstitialAd = null;
                                    Toast.makeText(activity, "Now Ad Showing!", Toast.LENGTH_SHORT).show();
                                    Log.d(TAG, "The ad was shown.");

                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed; load the next ad.
                                    AdmobInterstitialRequest(activity);
                                    Log.d(TAG, "The ad was closed.");

                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i(TAG, loadAdError.getMessage());
                            // A failed load is not retried here. The next ShowInterstitialAds or
                            // ShowInterstitialWithInterval call that finds the field null starts
                            // another request.
                            interstitialAd = null;

                        }
                    });
        }

    }

    public static void ShowInterstitialAds(Activity activity) {
        if (Configs.SHOW_INTERSTITIAL) {
            // A missing ad is never waited for: this call only starts a load, and the ad appears
            // on a later call.
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else {
                AdmobInterstitialRequest(activity);
            }
        }
    }

    public static void PutSharedPrefForAdmob(Activity activity, int intInterstitial) {
        // All three preference helpers build the same file name from the package name plus fixed
        // parts, so they must stay identical or the counter splits across files. commit() writes
        // synchronously.
        SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName() + "_shared" + "Admob.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_INT, intInterstitial);
        editor.commit();

    }
    public static int GetSharedPrefForAdmob(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName() + "_shared" + "Admob.xml", Context.MODE_PRIVATE);
        return preferences.getInt(KEY_INT, 0);

    }
    public static void ClearSharedPrefForAdmob(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName() + "_shared" + "Admob.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Clearing the whole file drops KEY_INT, so GetSharedPrefForAdmob falls back to its
        // default of 0.
        editor.clear();
        editor.commit();
    }

    public static void ShowInterstitialWithInterval(final Activity activity) {
        // Counter trace from 0: the first call stores 1, the second stores 2, and the third sees
        // 2, resets the counter to 0 and shows the ad if one is loaded. The counter is reset even
        // when no ad is ready, so that call only starts a load, and the next show needs three more
        // calls.
        if (GetSharedPrefForAdmob(activity) >= 2) {
            ClearSharedPrefForAdmob(activity);
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else {
                if (Configs.SHOW_INTERSTITIAL) {
                    AdmobInterstitialRequest(activity);
                }
            }
        } else {
            i = GetSharedPrefForAdmob(activity);
            i++;
            PutSharedPrefForAdmob(activity,i);
        }

    }





}
