/*
 * Plays songs from the app's assets as a foreground service, picking the song by the static index
 * RESUME_PATH into DataModel's lists, which must already be loaded and hold that index. Each start
 * posts a notification with artist, title and a close button wired to StopServiceReceiver, plays
 * the song, and writes artist, title and cover into MainFragment's static views. When a song ends,
 * it either replays that song after a pause or moves to the next one. A ringing or answered call
 * stops the service, and an optional sleep timer ends the whole process.
 */
package com.solvotor.suaracililin.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.solvotor.suaracililin.Activities.MainActivity;
import com.solvotor.suaracililin.Adapter.SongAdapter;
import com.solvotor.suaracililin.Fragments.MainFragment;
import com.solvotor.suaracililin.Models.DataModel;
import com.solvotor.suaracililin.R;
import com.solvotor.suaracililin.Receivers.StopServiceReceiver;
import com.solvotor.suaracililin.Utils.SettingsDB;

import java.io.IOException;
import java.io.InputStream;

public class MusicPlayService extends Service {
    /**
     * The one player in use; startSong replaces it for each song, and onDestroy releases it and
     * sets it to null.
     */
    public static MediaPlayer player;
    /**
     * Index of the current song into DataModel's lists; the next-song path raises it by one.
     */
    public static int RESUME_PATH;
    /**
     * Set true in onCreate and not reset in this class.
     */
    public static boolean firstStartService = false;
    /**
     * Replay delay timer, started at each song completion when replay is on.
     */
    CountDownTimer countDownTimer;
    /**
     * Sleep timer that ends the process when it runs out.
     */
    CountDownTimer countDownTimerFinish;
    PhoneStateListener phoneStateListener;

    @Override
    public void onCreate() {
        firstStartService = true;
        // On Android O and later the foreground notification is posted already on creation;
        // onStartCommand posts it again for the current song.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        }
        // startSong releases this first player before the first song plays.
        player = new MediaPlayer();
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startMyOwnForeground() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.custom_notify);
        notificationLayout.setImageViewResource(R.id.image, R.mipmap.ic_launcher_round);
        // RESUME_PATH must be a valid index here, or get throws IndexOutOfBoundsException.
        notificationLayout.setTextViewText(R.id.title, DataModel.songArtist.get(RESUME_PATH));
        notificationLayout.setTextViewText(R.id.notifyMessage, DataModel.songName.get(RESUME_PATH));

        // Tapping the close button sends a broadcast to StopServiceReceiver; Android 12 and later
        // require a mutability flag such as FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, StopServiceReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        notificationLayout.setOnClickPendingIntent(R.id.btnCloseNotif, pendingIntent);
        Intent resultIntent = new Intent(this, MainActivity.class);
        // Tapping the notification body opens MainActivity through a built back stack.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must equal the id given to the builder below; sound and vibration are
            // turned off on the channel itself because from Android O the channel controls them.
            NotificationChannel chan = new NotificationChannel("Music Play", "Music Play ", NotificationManager.IMPORTANCE_HIGH);
            chan.setLightColor(Color.BLACK);
            chan.enableLights(true);
            chan.setVibrationPattern(null);
            chan.setSound(null, null);
            notificationManager.createNotificationChannel(chan);
        }

        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this, "Music Play")
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setAutoCancel(true)
                .setCustomContentView(notificationLayout)
                .setVibrate(null)
                .setSound(null)
                .setDefaults(-16777216)
                .setContentIntent(resultPendingIntent);

        Notification notification = notifyBuilder.build();
        // The fixed id 45 makes each call replace the same notification rather than add another.
        startForeground(45, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One listener for the service's life; listening again with it only renews it.
        if (phoneStateListener == null) {
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    // stopSelf leads to onDestroy, which unregisters this listener and releases
                    // the player.
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        stopSelf();
                    } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        stopSelf();
                    }
                }
            };
        }
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        startMyOwnForeground();
        try {
            // Any exception, from the list lookup or thrown out of startSong, falls back to
            // SongAdapter.songPath, used as given without adding .mp3.
            startSong(DataModel.songPathName.get(RESUME_PATH) + ".mp3");
        } catch (Exception e) {
            startSong(SongAdapter.songPath);
        }
        if (SettingsDB.getData(this, "TIMER") > 0) {
            // Minutes to milliseconds: a TIMER of 5 gives 60000 * 5 = 300000 ms.
            long setTimer = 60000 * SettingsDB.getData(this, "TIMER");
            // Sleep timer: quit the app once the set minutes have passed, counted from the latest
            // start; the one before is cancelled, as onDestroy only knows this one.
            if (countDownTimerFinish != null) {
                countDownTimerFinish.cancel();
            }
            // Ticks are ignored; only the end matters.
            countDownTimerFinish = new CountDownTimer(setTimer, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    // Ends the whole app process, not just this service, so onDestroy does not
                    // run.
                    System.exit(0);
                }

            }.start();
        }

        // MainFragment's static views must exist when a song starts.
        MainFragment.tvSongArtistPlayer.setText(DataModel.songArtist.get(RESUME_PATH));
        MainFragment.tvTitleSongPlayer.setText(DataModel.songName.get(RESUME_PATH));
        SetPlayerImage(RESUME_PATH);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                if (SettingsDB.getReplay(MusicPlayService.this)) {
                    // Waits INTERVAL seconds (an INTERVAL of 3 gives 3000 ms), then replays from
                    // the start on the same player, which keeps this listener.
                    countDownTimer = new CountDownTimer(SettingsDB.getData(MusicPlayService.this, "INTERVAL") * 1000, 1000) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            player.seekTo(1);
                            player.start();
                        }

                    }.start();
                } else {
                    // Advances only while a later song exists: with 4 songs, index 2 moves to 3,
                    // but at index 3 the check 3 < 3 fails and playback just ends.
                    if (MusicPlayService.RESUME_PATH < (DataModel.songPathName.size() - 1)) {
                        RESUME_PATH++;
                        try {
                            startSong(DataModel.songPathName.get(RESUME_PATH) + ".mp3");
                        } catch (Exception e) {
                            startSong(SongAdapter.songPath);
                        }
                        // startSong made a new player without listeners, so this listener is
                        // attached again to keep advancing.
                        player.setOnCompletionListener(this);
                        MainFragment.tvSongArtistPlayer.setText(DataModel.songArtist.get(RESUME_PATH));
                        MainFragment.tvTitleSongPlayer.setText(DataModel.songName.get(RESUME_PATH));
                        SetPlayerImage(RESUME_PATH);
                    }
                }
            }
        });

        // Starts MainFragment's progress updates for the new song.
        MainFragment.updateProgressBar();

        // If the system kills the service, it is not recreated until it is started again.
        return START_NOT_STICKY;
    }

    private void SetPlayerImage(int songPathId) {
        InputStream ims = null;
        try {
            // Cover images live under image/ in the assets; an IOException is logged and the
            // current image stays.
            ims = this.getAssets().open("image/" + DataModel.songImagePathName.get(songPathId));
            // decodeStream returns null for data it cannot decode, which clears the image view.
            Bitmap bmp = BitmapFactory.decodeStream(ims);
            MainFragment.img_circle_player.setImageBitmap(bmp);
            ims.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private void startSong(String songPath) {

        AssetFileDescriptor descriptor = null;
        try {
            // A missing asset leaves descriptor null, so setDataSource then throws a
            // NullPointerException that this method does not catch; the callers' catch blocks turn
            // that into the fallback song.
            descriptor = this.getAssets().openFd("song/" + songPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A new MediaPlayer is made for every song, after the previous one is released;
        // onStartCommand and the next-song path set the completion listener on it.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            // Offset and length select the song's bytes inside the packaged asset file.
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // prepare blocks until the player is ready; the descriptor is closed only after that.
            player.prepare();
            descriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        player.start();
    }

    @Override
    public void onDestroy() {
        try {
            // Both timers are cancelled, so neither a replay nor the process exit happens after
            // the service is gone.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (countDownTimerFinish != null) {
                countDownTimerFinish.cancel();
            }
        } catch (Exception e) {
        }
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
        if (telephonyManager != null && phoneStateListener != null) {
            // LISTEN_NONE unregisters the call listener.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Nothing plays on once the service is gone; null lets the null checks elsewhere see it.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
