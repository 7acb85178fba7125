/*
 * Checks the ad code through the launched app: an interstitial loads when the list opens and shows
 * on every second row tap, ShowInterstitialWithInterval lets every third call through using a
 * count kept in shared preferences, the banner appears only with Configs.SHOW_BANNER, and an
 * app-open ad shows on each return to the foreground. The toast "Now Ad Showing!" is the sign that
 * an interstitial was shown. freshProcessLifecycle resets the process lifecycle singleton by
 * reflection and records its observers; the app-open test calls it first, and
 * leaveProcessLifecycle calls it after every test.
 */
package com.solvotor.suaracililin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.AdView;
import com.solvotor.suaracililin.AdmobAds.AwoInterstitialAds;
import com.solvotor.suaracililin.OpenAppAds.AppOpenManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class AdsTest extends AppTest {
    @Test
    public void interstitialLoadsWhenTheListOpensShowsOnEverySecondTapAndLoadsAgain() {
        launch();
        // The ad loaded by the launch alone is kept so the reloaded one can be told apart.
        Object loaded = AwoInterstitialAds.interstitialAd;
        assertNotNull(loaded);
        row(0).performClick();
        assertNull(ShadowToast.getLatestToast());
        row(1).performClick();
        assertEquals("Now Ad Showing!", ShadowToast.getTextOfLatestToast());
        // Showing uses the ad up; the idle below runs the queued reload.
        assertNull(AwoInterstitialAds.interstitialAd);
        idle();
        assertNotNull(AwoInterstitialAds.interstitialAd);
        assertNotSame(loaded, AwoInterstitialAds.interstitialAd);
    }

    @Test
    public void showInterstitialWithIntervalLetsEveryThirdCallThrough() {
        launch();
        AwoInterstitialAds.ShowInterstitialWithInterval(activity);
        AwoInterstitialAds.ShowInterstitialWithInterval(activity);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(2, AwoInterstitialAds.GetSharedPrefForAdmob(activity));
        AwoInterstitialAds.ShowInterstitialWithInterval(activity);
        assertEquals("Now Ad Showing!", ShadowToast.getTextOfLatestToast());
        // The third call resets the count to 0 as it shows: the count goes 1, 2, then 0.
        assertEquals(0, AwoInterstitialAds.GetSharedPrefForAdmob(activity));

        // A third call with no ad loaded shows nothing and requests one.
        idle();
        // With no ad held, the count still returns to 0 on the third call, but nothing shows until
        // the requested ad arrives.
        AwoInterstitialAds.interstitialAd = null;
        ShadowToast.reset();
        for (int call = 0; call < 3; call++) {
            AwoInterstitialAds.ShowInterstitialWithInterval(activity);
        }
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, AwoInterstitialAds.GetSharedPrefForAdmob(activity));
        idle();
        assertNotNull(AwoInterstitialAds.interstitialAd);
    }

    @Test
    public void nothingLoadsOrShowsWhileInterstitialsAreOff() {
        Configs.SHOW_INTERSTITIAL = false;
        launch();
        row(0).performClick();
        row(1).performClick();
        idle();
        assertNull(AwoInterstitialAds.interstitialAd);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void theBannerIsPutInOnlyWhenBannersAreOn() {
        launch();
        // AppTest sets SHOW_BANNER false, so the frame stays empty; a second launch with it on
        // makes a new activity that adds the AdView.
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.frameLayout)).getChildCount());
        Configs.SHOW_BANNER = true;
        launch();
        FrameLayout frame = activity.findViewById(R.id.frameLayout);
        assertTrue(frame.getChildAt(0) instanceof AdView);
        // The test expects a size to have been given to the view, seen as a minimum height above
        // zero.
        assertTrue(frame.getChildAt(0).getMinimumHeight() > 0);
    }

    /** ProcessLifecycleOwner is one for the JVM: each use starts it afresh, observed from here. */
    private List<LifecycleObserver> freshProcessLifecycle() {
        List<LifecycleObserver> observers = new ArrayList<>();
        Object owner = ProcessLifecycleOwner.get();
        // Zeroed counters with pause and stop marked sent make the owner look like a process with
        // no started activity yet.
        ReflectionHelpers.setField(owner, "mStartedCounter", 0);
        ReflectionHelpers.setField(owner, "mResumedCounter", 0);
        ReflectionHelpers.setField(owner, "mPauseSent", true);
        ReflectionHelpers.setField(owner, "mStopSent", true);
        // A new registry drops earlier observers and records each new one, so the test can take
        // the AppOpenManager from the list.
        ReflectionHelpers.setField(owner, "mRegistry", new LifecycleRegistry(ProcessLifecycleOwner.get()) {
            @Override
            public void addObserver(LifecycleObserver observer) {
                observers.add(observer);
                super.addObserver(observer);
            }
        });
        return observers;
    }

    @After
    public void leaveProcessLifecycle() {
        freshProcessLifecycle();
    }

    /**
     * ProcessLifecycleOwner sends ON_STOP after a short delay, which the 1000 ms idle covers; the
     * start then brings ON_START.
     */
    private void toBackgroundAndBack() {
        controller.pause().stop();
        idleFor(1000);
        controller.start();
    }

    @Test
    public void anAppOpenAdShowsWhenTheAppComesToTheForeground() {
        List<LifecycleObserver> observers = freshProcessLifecycle();
        // Running the application's onCreate again adds a fresh AppOpenManager to the recording
        // registry, so it is observers.get(0); the initializer then ties the owner to this app's
        // activity callbacks.
        app.onCreate();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.solvotor.suaracililin.lifecycle-process");
        AppOpenManager manager = (AppOpenManager) observers.get(0);
        launch();
        Object loaded = ReflectionHelpers.getField(manager, "appOpenAd");
        assertNotNull(loaded);
        toBackgroundAndBack();
        // After the return the held ad is used up, and idle brings a different one.
        assertNull(ReflectionHelpers.getField(manager, "appOpenAd"));
        idle();
        Object next = ReflectionHelpers.getField(manager, "appOpenAd");
        assertNotSame(loaded, next);

        Configs.SHOW_OPEN_APP = false;
        toBackgroundAndBack();
        // With app-open ads off, a trip neither shows nor reloads: the same ad stays held.
        assertSame(next, ReflectionHelpers.getField(manager, "appOpenAd"));
    }
}
