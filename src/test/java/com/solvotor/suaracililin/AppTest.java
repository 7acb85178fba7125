/*
 * Base of the app's Robolectric tests: before each test it fixes the fake media duration and
 * resets the static state that the app code keeps between tests, and it offers helpers to launch
 * MainActivity, drain the main looper, reach list rows and their text, and run the service the app
 * last started.
 */
package com.solvotor.suaracililin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvotor.suaracililin.Activities.MainActivity;
import com.solvotor.suaracililin.AdmobAds.AwoInterstitialAds;
import com.solvotor.suaracililin.Services.MusicPlayService;
import com.solvotor.suaracililin.Utils.SettingsDB;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The phone every test runs on: the app launched as a user launches it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Every bundled song is 65 s long, as a phone's decoder would report it. */
    protected static final int SONG_MS = 65000;
    protected final Application app = RuntimeEnvironment.getApplication();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void setUpPhone() {
        // Every data source reports SONG_MS as its duration with no preparation delay, so playback
        // can start without waiting.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
        // No sleep timer: its end is System.exit.
        SettingsDB.putData(app, 0, "TIMER");
        // These are static fields, which keep their values from an earlier test in the same JVM
        // unless reset here.
        MusicPlayService.player = null;
        MusicPlayService.RESUME_PATH = 0;
        AwoInterstitialAds.interstitialAd = null;
        Configs.SHOW_INTERSTITIAL = true;
        Configs.SHOW_BANNER = false;
        Configs.SHOW_OPEN_APP = true;
    }

    protected void launch() {
        // setup() takes the activity through create, start and resume; idle then runs the work it
        // posted to the main looper.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected View row(int position) {
        RecyclerView list = activity.findViewById(R.id.recylerview);
        // Only laid-out positions have a holder; any other position gives null and this line
        // throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Runs the service that the app last started, as Android would. */
    protected ServiceController<MusicPlayService> runStartedService() {
        // Each call takes the next started-service intent off the queue, so each intent is used
        // once.
        Intent intent = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(MusicPlayService.class, intent).create().startCommand(0, 1);
    }
}
