/*
 * Shows a loaded app-open ad over the started activity each time the process comes to the
 * foreground, and otherwise loads one for a later start. The constructor subscribes to both the
 * activity callbacks, which keep currentActivity, and the process lifecycle, whose ON_START drives
 * onStart. One ad is held in appOpenAd: onStart shows it, the dismissal callback clears it and
 * calls fetchAd, and fetchAd requests nothing while one is held. With Configs.SHOW_OPEN_APP false,
 * onStart neither shows nor loads.
 */
package com.solvotor.suaracililin.OpenAppAds;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.solvotor.suaracililin.Configs;

/**
 * Shows an app-open ad whenever the app comes to the foreground (ProcessLifecycleOwner's ON_START,
 * delivered through AppOpenManager_LifecycleAdapter). The activity in front is tracked through
 * the activity lifecycle callbacks so the ad can be shown over it.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private final Application application;
    private AppOpenAd appOpenAd;
    /**
     * Last started activity, cleared only when that same activity is destroyed; while it is null,
     * onStart loads instead of showing.
     */
    private Activity currentActivity;
    private boolean isShowingAd = false;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!Configs.SHOW_OPEN_APP) {
            return;
        }
        // All three are needed to show; otherwise fetchAd runs, which returns at once if an ad is
        // already held, for example one that loaded while no activity was started.
        if (appOpenAd != null && currentActivity != null && !isShowingAd) {
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // An ad is shown once; the next one is loaded for the next start.
                    appOpenAd = null;
                    isShowingAd = false;
                    // Runs after appOpenAd is nulled, or fetchAd's held-ad check would return
                    // without loading.
                    fetchAd();
                }
            });
            appOpenAd.show(currentActivity);
        } else {
            fetchAd();
        }
    }

    /**
     * Only success is handled: after a failed load appOpenAd stays null and the next onStart
     * requests again.
     */
    private void fetchAd() {
        if (appOpenAd != null) {
            return;
        }
        AppOpenAd.load(application, Configs.APP_OPEN_ID, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
