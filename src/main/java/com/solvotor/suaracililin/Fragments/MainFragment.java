/*
 * Builds the player screen: a song list in a RecyclerView, play, back and forward buttons, a seek
 * bar with elapsed and total time, eight Lottie animations, a replay toggle with a repeat-settings
 * dialog, and a banner ad, and it starts loading an interstitial. Playback lives in
 * MusicPlayService's static player, which this fragment reads and drives directly. Views are held
 * in static fields so that static helpers such as PauseAnimation, PlayAnimation and
 * mUpdateTimeTask can reach them; those helpers need onCreateView to have run first. Seek bar
 * refresh is a Handler loop started by updateProgressBar and removed while the user drags. Repeat
 * values go through SettingsDB.
 */
package com.solvotor.suaracililin.Fragments;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.solvotor.suaracililin.Adapter.SongAdapter;
import com.solvotor.suaracililin.AdmobAds.AdaptiveBannerAds;
import com.solvotor.suaracililin.AdmobAds.AwoInterstitialAds;
import com.solvotor.suaracililin.Models.DataModel;
import com.solvotor.suaracililin.R;
import com.solvotor.suaracililin.Services.MusicPlayService;
import com.solvotor.suaracililin.Utils.SettingsDB;
import com.solvotor.suaracililin.Utils.Utilities;

import java.io.IOException;
import java.io.InputStream;

public class MainFragment extends Fragment {
    RecyclerView recyclerView;
    ImageView btnReplay;
    /**
     * Static so that PauseAnimation and PlayAnimation can be called without a fragment instance.
     * They are null until onCreateView assigns them.
     */
    public static LottieAnimationView lot1,lot2,lot3,lot4,lot5,lot6,lot7,lot8;
    public static SeekBar seekBar;
    public static TextView tvTotalDuration,tvStartDuration, tvSongArtistPlayer, tvTitleSongPlayer;
    Button playerPlay,playerForward,playerBack;
    public static CircularImageView img_circle_player;



    /**
     * Playback position in ms kept across the stop/prepare/start cycle of the play button, because
     * stop() does not keep the position.
     */
    public static int savedPosition;
    public static void PauseAnimation(){
        lot1.pauseAnimation();
        lot2.pauseAnimation();
        lot3.pauseAnimation();
        lot4.pauseAnimation();
        lot5.pauseAnimation();
        lot6.pauseAnimation();
        lot7.pauseAnimation();
        lot8.pauseAnimation();

    }
    public static void PlayAnimation(){
        lot1.playAnimation();
        lot2.playAnimation();
        lot3.playAnimation();
        lot4.playAnimation();
        lot5.playAnimation();
        lot6.playAnimation();
        lot7.playAnimation();
        lot8.playAnimation();
    }

    public static Handler mHandler = new Handler();
    /**
     * Starts the refresh loop after 100 ms. Every later step is scheduled by mUpdateTimeTask
     * itself.
     */
    public static void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * A single shared Runnable, so that removeCallbacks(mUpdateTimeTask) in the seek bar listener
     * cancels exactly the pending refresh.
     */
    public static Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            // Any exception, for example from a null player, is thrown before the repost below, so
            // the loop stops until updateProgressBar is called again.
            try {
                long totalDuration = MusicPlayService.player.getDuration();

                // Updating progress bar
                int progress = Utilities.getProgressPercentage(MusicPlayService.player.getCurrentPosition(), totalDuration);
                seekBar.setProgress(progress);

                // Running this thread again after 1 millisecond
                mHandler.postDelayed(this, 1);

                // Despite its name, tvStartDuration shows the remaining time: with a duration of
                // 180000 ms and a position of 60000 ms it is given 120000 ms.
                tvStartDuration.setText(Utilities.milliSecondsToTimer(MusicPlayService.player.getDuration() - MusicPlayService.player.getCurrentPosition()));
                tvTotalDuration.setText(Utilities.milliSecondsToTimer(MusicPlayService.player.getDuration()));


            } catch (Exception e) {
            }
        }


    };

    /**
     * Opens a dialog that edits the repeat TIMER and INTERVAL values. Each +/- tap writes to
     * SettingsDB at once, so Apply only closes the dialog, while Discard restores the values
     * captured when the dialog opened.
     */
    public void repeatSettingsDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        // Snapshot taken before any edit, so Discard can roll back every tap made in this dialog.
        final int timer = SettingsDB.getData(getActivity(), "TIMER");
        final int interval = SettingsDB.getData(getActivity(), "INTERVAL");


        View view1 = getLayoutInflater().inflate(R.layout.layout_repeat_dialog, null);
        final AlertDialog alertDialog = builder.create();
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        // The eight radii are x/y pairs for the four corners, each 10 px. The transparent paint
        // lets the inflated layout's own background show through.
        shapeDrawable.setShape(new RoundRectShape(new float[]{10, 10, 10, 10, 10, 10, 10, 10}, null, null));
        shapeDrawable.getPaint().setColor(Color.TRANSPARENT);
        final TextView tvIntervalSound = view1.findViewById(R.id.tvIntervalSound);
        final TextView tvTimerSound = view1.findViewById(R.id.tvTimerSound);

        tvIntervalSound.setText("" + SettingsDB.getData(getActivity(), "INTERVAL"));
        tvTimerSound.setText("" + SettingsDB.getData(getActivity(), "TIMER"));

        view1.findViewById(R.id.btnDiscard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

                SettingsDB.putData(getActivity(), timer, "TIMER");
                SettingsDB.putData(getActivity(), interval, "INTERVAL");

            }
        });
        view1.findViewById(R.id.btnApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });
        view1.findViewById(R.id.frameIntervalRemove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guarded so that INTERVAL never goes below 0. The add button has no upper bound.
                if (SettingsDB.getData(getActivity(), "INTERVAL") > 0) {
                    SettingsDB.putData(getActivity(), SettingsDB.getData(getActivity(), "INTERVAL") - 1, "INTERVAL");
                }
                tvIntervalSound.setText("" + SettingsDB.getData(getActivity(), "INTERVAL"));
            }
        });
        view1.findViewById(R.id.frameIntervalAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsDB.putData(getActivity(), SettingsDB.getData(getActivity(), "INTERVAL") + 1, "INTERVAL");
                tvIntervalSound.setText("" + SettingsDB.getData(getActivity(), "INTERVAL"));
            }
        });

        view1.findViewById(R.id.frameSoundRemove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same floor of 0 for TIMER.
                if (SettingsDB.getData(getActivity(), "TIMER") > 0) {
                    SettingsDB.putData(getActivity(), SettingsDB.getData(getActivity(), "TIMER") - 1, "TIMER");
                }
                tvTimerSound.setText("" + SettingsDB.getData(getActivity(), "TIMER"));
            }
        });
        view1.findViewById(R.id.frameSoundAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SettingsDB.putData(getActivity(), SettingsDB.getData(getActivity(), "TIMER") + 1, "TIMER");
                tvTimerSound.setText("" + SettingsDB.getData(getActivity(), "TIMER"));
            }
        });





        // The view must be set before show() for the custom layout to appear.
        alertDialog.getWindow().setBackgroundDrawable(shapeDrawable);
        alertDialog.setView(view1);
        alertDialog.show();
    }
    /**
     * Wires the whole screen in one pass. The static views are assigned here before any listener
     * or the refresh loop can use them. The trailing block then restores the title, artist, image
     * and play state for the track at MusicPlayService.RESUME_PATH.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main,container,false);
        FrameLayout frameLayout = view.findViewById(R.id.frameLayout);
        AdView mAdView = new AdView(getActivity());

        AdaptiveBannerAds.AdaptiveBannerAds(mAdView,frameLayout,getActivity());


        // Starts loading the interstitial early, so that a later show call can find an ad already
        // loaded.
        AwoInterstitialAds.AdmobInterstitialRequest(getActivity());

        recyclerView = view.findViewById(R.id.recylerview);
        btnReplay = view.findViewById(R.id.btnReplay);
        lot1 = view.findViewById(R.id.lot1);
        lot2 = view.findViewById(R.id.lot2);
        lot3 = view.findViewById(R.id.lot3);
        lot4 = view.findViewById(R.id.lot4);
        lot5 = view.findViewById(R.id.lot5);
        lot6 = view.findViewById(R.id.lot6);
        lot7 = view.findViewById(R.id.lot7);
        lot8 = view.findViewById(R.id.lot8);
        seekBar = view.findViewById(R.id.seekBar);
        tvTotalDuration = view.findViewById(R.id.tvTotalDuration);
        tvStartDuration = view.findViewById(R.id.tvStartDuration);

        SongAdapter songAdapter = new SongAdapter(getActivity());
        recyclerView.setAdapter(songAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        tvSongArtistPlayer = view.findViewById(R.id.tvSongArtistPlayer);
        tvTitleSongPlayer = view.findViewById(R.id.tvTitleSongPlayer);
        playerPlay = view.findViewById(R.id.playerPlay);
        playerForward = view.findViewById(R.id.playerForward);
        playerBack = view.findViewById(R.id.playerBack);
        img_circle_player = view.findViewById(R.id.img_circle_player);



        // The tint mirrors the stored replay flag: red when replay is on, colorPrimary when it is
        // off.
        if (SettingsDB.getReplay(getActivity())) {
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
            btnReplay.setColorFilter(porterDuffColorFilter);
        } else {
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            btnReplay.setColorFilter(porterDuffColorFilter);
        }
        btnReplay.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){

                // Toggles the flag and its tint together. Only switching replay on opens the
                // repeat settings dialog.
                if (SettingsDB.getReplay(getActivity())) {
                    PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                    btnReplay.setColorFilter(porterDuffColorFilter);
                    SettingsDB.putReplay(getActivity(), false);
                } else {
                    PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                    btnReplay.setColorFilter(porterDuffColorFilter);
                    SettingsDB.putReplay(getActivity(), true);
                    repeatSettingsDialog();

                }
            }

        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            // When User start drag the slider bar
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // remove message Handler from updating progress bar
                if(MusicPlayService.player !=null){
                    // In this screen ic_play is the icon shown while playing and ic_stop while
                    // stopped, as the state check at the end of onCreateView shows.
                    playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_stop));
                    // A player left stopped by the play button must be prepared again before
                    // start(), so dragging the bar resumes playback.
                    if(!MusicPlayService.player.isPlaying()){
                        try {
                            MusicPlayService.player.prepare();
                            playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        MusicPlayService.player.start();
                    }
                }
                // Stops the refresh loop so that it does not move the thumb back while the user
                // drags it.
                mHandler.removeCallbacks(mUpdateTimeTask);
                Log.i("SEEKBAR","OnstartTouching");
            }

            // When User stop drag the slider bar
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // when user stop drag the slider bar
                mHandler.removeCallbacks(mUpdateTimeTask);
                Log.i("SEEKBAR","onStopTrackingTouch");
                int totalDuration = 0;
                if (MusicPlayService.player != null) {
                    totalDuration = MusicPlayService.player.getDuration();
                    int progress = seekBar.getProgress();
                    // The name totalDuration is reused to hold the target position in ms,
                    // converted from the bar progress by progressToTimer.
                    totalDuration = Utilities.progressToTimer(progress,totalDuration);
                    // Forward or backward to certain seconds
                    MusicPlayService.player.seekTo(totalDuration);
                    Log.i("SEEKBAR", Utilities.milliSecondsToTimer(totalDuration));
                }
                // when user release the slider update the progress
                updateProgressBar();
            }
        });

        playerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps back 10000 ms (10 s), only once a player exists.
                if (MusicPlayService.player == null) return;
                MusicPlayService.player.seekTo(MusicPlayService.player.getCurrentPosition() - 10000);
                Toast.makeText(getActivity(),getResources().getString(R.string.on_second_backward),Toast.LENGTH_SHORT).show();

            }
        });

        playerForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps forward 10000 ms (10 s). As with the back button, only once a player
                // exists.
                if (MusicPlayService.player == null) return;
                MusicPlayService.player.seekTo(MusicPlayService.player.getCurrentPosition() + 10000);
                Toast.makeText(getActivity(),getResources().getString(R.string.on_second_forward),Toast.LENGTH_SHORT).show();

            }
        });

        playerPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent mServiceIntent;
                mServiceIntent = new Intent(getActivity(), MusicPlayService.class);
                // While the service runs, this button toggles playback. stop() loses the position,
                // so it is saved in savedPosition and sought back to after prepare and start.
                if (isMyServiceRunning(MusicPlayService.class)) {
                    // The icons are set before the branch; the resume branch switches to ic_play
                    // only after prepare() has returned without an IOException.
                    if (MusicPlayService.player != null){
                        playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_stop));
                        if (MusicPlayService.player.isPlaying()){
                            PauseAnimation();
                            savedPosition = MusicPlayService.player.getCurrentPosition();
                            MusicPlayService.player.stop();
                        }else{
                            try {
                                MusicPlayService.player.prepare();
                                playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            PlayAnimation();
                            MusicPlayService.player.start();
                            // The bar is moved to the saved spot first, so it does not briefly
                            // show 0 before the seek completes.
                            seekBar.setProgress(Utilities.getProgressPercentage(savedPosition, MusicPlayService.player.getDuration()));
                            MusicPlayService.player.seekTo(savedPosition);

                        }
                    }

                } else {
                    PlayAnimation();

                    // From Android 8.0 a service started this way must go to the foreground, hence
                    // startForegroundService on those versions.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(getActivity(), mServiceIntent);
                        playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));
                    } else {
                        getActivity().startService(mServiceIntent);
                        playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));
                    }
                }

            }
        });

        // RESUME_PATH is used as an index into the DataModel lists. Any exception from these
        // lookups or from the player check is swallowed, so the view is still returned.
        try{
            tvSongArtistPlayer.setText(DataModel.songArtist.get(MusicPlayService.RESUME_PATH));
            tvTitleSongPlayer.setText(DataModel.songName.get(MusicPlayService.RESUME_PATH));
            // setting song image based on Resume Path
            SetPlayerImage(MusicPlayService.RESUME_PATH);


            // Matches the icon and animations to the player's current state when the fragment is
            // recreated during playback.
            if(MusicPlayService.player != null) {
                if (MusicPlayService.player.isPlaying()) {
                    PlayAnimation();
                    playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));
                } else {
                    PauseAnimation();
                    playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_stop));

                }
            }
        }catch(Exception e){

        }



        return view ;
    }

    /**
     * Scans the running services for a class name equal to serviceClass. On newer Android versions
     * the list holds only this app's own services, which covers MusicPlayService.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    // method to set the player list imageview while accessing fragment
    private void SetPlayerImage(int songIndex){
        // The image name comes from DataModel.songImagePathName and is read from the assets
        // "image/" folder. An IOException is only printed, leaving the previous image in place.
        try {
            InputStream ims = getContext().getAssets().open("image/"+DataModel.songImagePathName.get(songIndex));
            // decode image as Bitmap
            Bitmap bitmap = BitmapFactory.decodeStream(ims);
            // set image to ImageView
            img_circle_player.setImageBitmap(bitmap);
            ims.close();
        }
        catch(IOException ex) {
            ex.printStackTrace();
        }
    }

}
