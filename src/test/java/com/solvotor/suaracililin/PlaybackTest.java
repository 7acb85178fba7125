/*
 * Drives playback through the launched app and MusicPlayService: a row tap starts the service,
 * which plays the song and shows it in the notification and panel; the panel buttons, seek bar,
 * replay dialog, sleep timer, notification close button and phone calls are each checked against
 * the static MusicPlayService.player and RESUME_PATH. tapRow runs the service that the tap
 * started, since Robolectric only records the start. Media times come from AppTest's SONG_MS of 65
 * s, and the main looper's clock is moved on with idleFor to reach a song's end.
 */
package com.solvotor.suaracililin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.solvotor.suaracililin.Fragments.MainFragment;
import com.solvotor.suaracililin.Services.MusicPlayService;
import com.solvotor.suaracililin.Utils.SettingsDB;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

public class PlaybackTest extends AppTest {
    /**
     * The decor view lets findViewById search the whole window, fragment views included.
     */
    private View panel() {
        return activity.getWindow().getDecorView();
    }

    private ServiceController<MusicPlayService> tapRow(int position) {
        row(position).performClick();
        return runStartedService();
    }

    @Test
    public void tappingARowPlaysItInTheServiceAndShowsItInNotificationAndPanel() {
        launch();
        ServiceController<MusicPlayService> controller = tapRow(1);
        MusicPlayService service = controller.get();
        assertTrue(MusicPlayService.player.isPlaying());
        // RESUME_PATH holds the index of the song playing, here the tapped row 1.
        assertEquals(1, MusicPlayService.RESUME_PATH);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Applying the RemoteViews inflates the notification layout so its text can be read; the
        // title holds the artist and the message the song name.
        View notificationView = notification.contentView.apply(app, null);
        assertEquals("Pikat", text(notificationView, R.id.title));
        assertEquals("Cililin Ngeplong", text(notificationView, R.id.notifyMessage));
        assertEquals("Cililin Ngeplong", text(panel(), R.id.tvTitleSongPlayer));
        assertEquals("Pikat", text(panel(), R.id.tvSongArtistPlayer));
        ImageView image = activity.findViewById(R.id.img_circle_player);
        // The panel image is expected to be a bitmap with this colour at pixel (32, 32).
        assertEquals(Color.rgb(104, 159, 56), ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(32, 32));
        // No sleep timer is made, as AppTest stores TIMER 0.
        assertNull(ReflectionHelpers.getField(service, "countDownTimerFinish"));

        // Started again for another song, the service lets go of the player that plays.
        MediaPlayer first = MusicPlayService.player;
        MusicPlayService.RESUME_PATH = 2;
        // A second start, with startId 2, for the song index set just above.
        controller.startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(MusicPlayService.player.isPlaying());
        // Once destroyed after both starts, no call reaches the service any more.
        controller.destroy();
        // Changing the call state after destroy must not stop the service, so its call listener is
        // gone.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    private void press(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void playerControlsStartStopResumeSkipSeekAndShowTheTime() {
        launch();
        // Before any song has started, -10 s and +10 s have no player to move.
        press(R.id.playerBack);
        press(R.id.playerForward);
        press(R.id.playerPlay);
        runStartedService();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MusicPlayService.class);
        // Robolectric lists no running services by itself; the service is entered here as running,
        // as it would be on a phone, before the controls are used.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        MediaPlayer player = MusicPlayService.player;
        int at = player.getCurrentPosition();
        press(R.id.playerForward);
        press(R.id.playerForward);
        assertEquals(at + 20000, player.getCurrentPosition());
        assertEquals("10 seconds forward", ShadowToast.getTextOfLatestToast());
        press(R.id.playerBack);
        assertEquals(at + 10000, player.getCurrentPosition());
        assertEquals("10 seconds back", ShadowToast.getTextOfLatestToast());

        press(R.id.playerPlay);
        assertFalse(player.isPlaying());
        int stoppedAt = player.getCurrentPosition();
        press(R.id.playerPlay);
        assertTrue(player.isPlaying());
        // The second press resumes from the paused position, not from the start.
        assertEquals(stoppedAt, player.getCurrentPosition());

        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle();
        // Progress 50 of 100 on a 65 s song is 32.5 s, cut to whole seconds: 32000 ms, the same
        // rule RulesTest checks for progressToTimer.
        assertEquals(32000, player.getCurrentPosition());
        // The time task is run by hand to fill the labels at once; the total 1:05 is SONG_MS.
        MainFragment.mUpdateTimeTask.run();
        assertEquals("0:33", text(panel(), R.id.tvStartDuration));
        assertEquals("1:05", text(panel(), R.id.tvTotalDuration));
    }

    @Test
    public void completionPlaysTheNextSongUpToTheLast() {
        launch();
        tapRow(0);
        // The time-update task is removed before the long idles, so they run only the playback
        // work.
        MainFragment.mHandler.removeCallbacks(MainFragment.mUpdateTimeTask);
        for (int next = 1; next <= 2; next++) {
            // Idling 100 ms past a song's 65 s length lets it complete, which starts the next
            // index; after the last, index 2 stays and nothing plays.
            idleFor(SONG_MS + 100);
            assertEquals(next, MusicPlayService.RESUME_PATH);
            assertTrue(MusicPlayService.player.isPlaying());
        }
        assertEquals("Cililin Betina", text(panel(), R.id.tvTitleSongPlayer));
        idleFor(SONG_MS + 100);
        assertEquals(2, MusicPlayService.RESUME_PATH);
        assertFalse(MusicPlayService.player.isPlaying());
    }

    @Test
    public void withReplayOnTheSameSongStartsAgainAfterTheInterval() {
        SettingsDB.putReplay(app, true);
        // Replay on with an interval of 3, read as seconds by the checks below: still silent 2 s
        // after the end, playing again by 3.5 s, on the same song.
        SettingsDB.putData(app, 3, "INTERVAL");
        launch();
        tapRow(1);
        MainFragment.mHandler.removeCallbacks(MainFragment.mUpdateTimeTask);
        idleFor(SONG_MS + 100);
        idleFor(2000);
        assertFalse(MusicPlayService.player.isPlaying());
        idleFor(1500);
        assertTrue(MusicPlayService.player.isPlaying());
        assertEquals(1, MusicPlayService.RESUME_PATH);
    }

    private void click(AlertDialog dialog, int id, int times) {
        for (int i = 0; i < times; i++) {
            dialog.findViewById(id).performClick();
        }
    }

    @Test
    public void replayToggleAndItsRepeatDialog() {
        launch();
        ImageView replay = activity.findViewById(R.id.btnReplay);
        replay.performClick();
        assertTrue(SettingsDB.getReplay(app));
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), replay.getColorFilter());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("10", text(dialog.getWindow().getDecorView(), R.id.tvIntervalSound));
        // Twelve presses from 10 stop at 0, so the interval has a floor of 0; the timer's remove
        // at 0 leaves it at 0 and two adds make 2.
        click(dialog, R.id.frameIntervalRemove, 12);
        click(dialog, R.id.frameSoundRemove, 1);
        click(dialog, R.id.frameSoundAdd, 2);
        assertEquals("0", text(dialog.getWindow().getDecorView(), R.id.tvIntervalSound));
        assertEquals("2", text(dialog.getWindow().getDecorView(), R.id.tvTimerSound));
        click(dialog, R.id.btnDiscard, 1);
        assertFalse(dialog.isShowing());
        // Discard closes the dialog and leaves the stored values, 10 and AppTest's 0, unchanged.
        assertEquals(10, SettingsDB.getData(app, "INTERVAL"));
        assertEquals(0, SettingsDB.getData(app, "TIMER"));

        replay.performClick();
        assertFalse(SettingsDB.getReplay(app));
        assertEquals(new PorterDuffColorFilter(app.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP), replay.getColorFilter());
        // Turning replay off opens no new dialog: the latest is still the first one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        replay.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog, R.id.frameIntervalAdd, 2);
        click(dialog, R.id.btnApply, 1);
        assertFalse(dialog.isShowing());
        // A new dialog starts again from the stored 10; two adds and Apply store 12.
        assertEquals(12, SettingsDB.getData(app, "INTERVAL"));
    }

    @Test
    public void sleepTimerSchedulesTheProcessEndAfterTimerMinutes() {
        SettingsDB.putData(app, 2, "TIMER");
        launch();
        ServiceController<MusicPlayService> service = tapRow(0);
        CountDownTimer timer = ReflectionHelpers.getField(service.get(), "countDownTimerFinish");
        // TIMER 2 is read as minutes: 2 × 60000 = 120000 ms.
        assertEquals(120000L, (long) ReflectionHelpers.getField(timer, "mMillisInFuture"));
        // Started again, then destroyed, the service cancels it too, so System.exit never runs
        // in the test JVM.
        service.startCommand(0, 2);
        service.destroy();
        assertTrue(ReflectionHelpers.getField(timer, "mCancelled"));
    }

    @Test
    public void closingFromTheNotificationStopsPlaybackAndTheService() {
        launch();
        MusicPlayService service = tapRow(0).get();
        // Takes any stop already queued, so the one read at the end is caused by the close button.
        shadowOf(app).getNextStoppedService();
        MediaPlayer player = MusicPlayService.player;
        View notificationView = shadowOf(service).getLastForegroundNotification().contentView.apply(app, null);
        notificationView.findViewById(R.id.btnCloseNotif).performClick();
        idle();
        // IDLE means the player was reset, and the time task is off the handler.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
        assertFalse(MainFragment.mHandler.hasCallbacks(MainFragment.mUpdateTimeTask));
        assertEquals(MusicPlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void callsStopTheServiceOnAnswerAndThePlayerOnRinging() {
        launch();
        ServiceController<MusicPlayService> service = tapRow(0);
        MediaPlayer player = MusicPlayService.player;
        // The phone-state broadcast is sent first, then the call state is driven through the
        // shadow TelephonyManager.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Going off-hook stops the service but leaves the player playing; ringing then pauses it.
        assertTrue(player.isPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertFalse(player.isPlaying());
        // Android then destroys the stopped service, which lets go of its player.
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void everyRowShowsItsSongDuration() {
        launch();
        for (int i = 0; i < 3; i++) {
            // 1:05 in every row comes from the SONG_MS duration reported for each file.
            assertEquals("1:05", text(row(i), R.id.tvSongDuration));
        }
    }
}
