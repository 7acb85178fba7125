/*
 * Shows the songs held in DataModel's parallel lists (names, artists, asset paths, picture paths)
 * as RecyclerView rows, reading each song's length and picture from the app assets. Tapping a row
 * releases any current MusicPlayService player, stores the chosen asset name in the static
 * songPath and the index in RESUME_PATH, restarts the service and updates MainFragment's player
 * views. Tapping a row's set-as icon passes the song to RingtonesManager, directly on Android 11
 * and later, or through a three-entry context menu on older versions after write-settings and
 * storage permission checks. Because getItemViewType returns the position, each row gets its own
 * view type, and SongHolder takes its song index from that type.
 */
package com.solvotor.suaracililin.Adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.solvotor.suaracililin.Activities.MainActivity;
import com.solvotor.suaracililin.AdmobAds.AwoInterstitialAds;
import com.solvotor.suaracililin.Fragments.MainFragment;
import com.solvotor.suaracililin.Models.DataModel;
import com.solvotor.suaracililin.R;
import com.solvotor.suaracililin.Services.MusicPlayService;
import com.solvotor.suaracililin.Utils.PermissionUtils;
import com.solvotor.suaracililin.Utils.RingtonesManager;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongHolder> {
    /**
     * Static so other classes can read it without an adapter instance; each row tap sets it to the
     * tapped song's path name with ".mp3" appended.
     */
    public static String songPath = "";
    LayoutInflater layoutInflater;
    Activity context;
    /**
     * These view fields are shared by all rows and are re-pointed at the current holder's views on
     * every bind, so they only describe the row most recently bound.
     */
    TextView tvTitleSong, tvSongArtist, tvSongDuration;
    ImageView imgSetAs;
    /**
     * Counts row taps across all rows; it is reset to 0 once it reaches 2, so an interstitial
     * shows on every second tap and the byte never overflows.
     */
    byte adCount = 0;
    CircularImageView img_circle;
    public SongAdapter(Activity context){
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }
    /**
     * Builds the menu entries in the order alarm, notification, ringtone, so the click listeners
     * below receive 0 for alarm, 1 for notification and 2 for ringtone.
     */
    private List<MenuObject> getMenuObjects() {
        List<MenuObject> menuObjects = new ArrayList<>();


        MenuObject ringtone = new MenuObject(context.getResources().getString(R.string.set_ringtone));
        ringtone.setResource(R.drawable.vec_ring);
        ringtone.setBgColor(context.getResources().getColor(R.color.colorPrimary));
        ringtone.setDividerColor(R.color.white);


        MenuObject notification = new MenuObject(context.getResources().getString(R.string.set_as_notif));
        notification.setBgColor(context.getResources().getColor(R.color.colorPrimary));
        notification.setResource(R.drawable.vec_notify);
        notification.setDividerColor(R.color.white);


        MenuObject alarm = new MenuObject(context.getResources().getString(R.string.set_alarm));
        alarm.setBgColor(context.getResources().getColor(R.color.colorPrimary));
        alarm.setResource(R.drawable.vec_alarm);
        alarm.setDividerColor(R.color.white);

        menuObjects.add(alarm);
        menuObjects.add(notification);
        menuObjects.add(ringtone);

        return menuObjects;
    }



    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's parameters are applied.
        View view = layoutInflater.inflate(R.layout.recyview_design,parent,false);
        // viewType equals the row position (see getItemViewType), so the holder receives its song
        // index here.
        return new SongHolder(view, viewType);
    }
    /**
     * WRITE_SETTINGS is a special permission from Android 6 on and is granted in system settings,
     * so Settings.System.canWrite is the check there; older versions use the ordinary permission
     * check.
     */
    public static boolean WriteSettingsCheck(Activity c) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return Settings.System.canWrite(c);
        else
            return ContextCompat.checkSelfPermission(c, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Only called from the Android 13+ branch of the set-as click, so in the shown calls only the
     * READ_MEDIA_AUDIO request runs; request code 21 goes to PermissionUtils with the array to ask
     * for.
     */
    public void CheckPermission2() {
        String[] storageAndSettingsPermissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.READ_MEDIA_AUDIO};

        String[] mediaAudioPermissions = {
                Manifest.permission.READ_MEDIA_AUDIO};

        // From Android 13, audio access is the READ_MEDIA_AUDIO permission, so only that is
        // requested; older versions ask for the storage and settings set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.PermissionCheck(context, mediaAudioPermissions, 21);
            }
        } else {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    ||
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED
                    ||
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS)
                            != PackageManager.PERMISSION_GRANTED
            ) {
                PermissionUtils.PermissionCheck(context, storageAndSettingsPermissions, 21);
            }

        }

    }

    @Override
    public void onBindViewHolder(SongHolder songHolder, int position) {
        // Points the adapter-level fields at this holder's views, so setdata fills the bound row.
        tvTitleSong = songHolder.itemView.findViewById(R.id.tvTitleSong);
        tvSongArtist = songHolder.itemView.findViewById(R.id.tvSongArtist);
        tvSongDuration = songHolder.itemView.findViewById(R.id.tvSongDuration);
        img_circle = songHolder.itemView.findViewById(R.id.img_circle);
        setdata(position);
        // The listener captures this bind's position, so it plays whatever index the row was bound
        // to last.
        songHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adCount++;
                if(adCount>=2){
                    AwoInterstitialAds.ShowInterstitialAds(context);
                    adCount=0;
                }
                // The player is static on the service; it is stopped if playing and released so
                // only one MediaPlayer is held when the new song starts.
                if (MusicPlayService.player!=null) {
                    if (MusicPlayService.player.isPlaying()) {
                        MusicPlayService.player.stop();
                        MainFragment.PauseAnimation();

                    }
                    MusicPlayService.player.release();
                }
                // Shared state for the service: the asset name and index must be set before the
                // service is started.
                songPath=DataModel.songPathName.get(position) +".mp3";
                MusicPlayService.RESUME_PATH=(position);
                Intent intent=new Intent(context, MusicPlayService.class);
                // Stops any running instance before a new start is requested, so the new start
                // begins from the updated songPath and RESUME_PATH.
                context.stopService(intent);

                // From Android 8, starting a service from an app that may be in the background
                // requires startForegroundService, and the framework then expects the service to
                // call startForeground soon after.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(context, intent);
                } else {
                    context.startService(intent);
                }
                // Updates MainFragment's static player views directly, so MainFragment's views
                // must already exist when a row is tapped.
                MainFragment.tvSongArtistPlayer.setText(DataModel.songArtist.get(position));
                MainFragment.tvTitleSongPlayer.setText(DataModel.songName.get(position));
                SetPlayerImage(position);
                MainFragment.PlayAnimation();
            }});
    }

    @Override
    public int getItemCount() {
        // Logs the list size on every call.
        Log.i("TAGSIZE", String.valueOf(DataModel.songPathName.size()));
        // The row count comes from songPathName only, so songName, songArtist and
        // songImagePathName must be at least as long or binding a row throws.
        return  DataModel.songPathName.size();
    }
    /**
     * Returns the length of an asset under "song/" as minutes and two-digit seconds. For example,
     * 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, so "2:05". The open and prepare failures
     * are only logged.
     */
    public String GetSongDuration(String songPathName){
        // If openFd fails, afd stays null and the next block's calls work on that null value.
        AssetFileDescriptor afd = null;
        try {
            afd = context.getAssets().openFd("song/"+songPathName);
        } catch (IOException e) {
            Log.i("HATA",e.toString()+"\n"+songPathName);
            e.printStackTrace();
        }
        // A fresh MediaPlayer is prepared synchronously for each bind just to read the length,
        // then released.
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength() );
            mp.prepare();
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int  duration = mp.getDuration();
        mp.release();
        return String.format("%d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }
    /**
     * Decodes the picture asset "image/" plus the stored file name into the shared img_circle
     * field, which onBindViewHolder has just pointed at the current row.
     */
    public void SetBitmapImage(int i){
        try {
            InputStream inputstream = context.getAssets().open("image/"+DataModel.songImagePathName.get(i));
            Bitmap bitmap= BitmapFactory.decodeStream(inputstream);
            img_circle.setImageBitmap(bitmap);
            inputstream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same decoding as SetBitmapImage, but the bitmap goes to MainFragment's player image instead
     * of a list row.
     */
    private void SetPlayerImage(int i){
        try {
            InputStream inputstream = context.getAssets().open("image/"+DataModel.songImagePathName.get(i));
            Bitmap bitmap= BitmapFactory.decodeStream(inputstream);
            MainFragment.img_circle_player.setImageBitmap(bitmap);
            inputstream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the title, artist, duration and picture for index i through the adapter-level view
     * fields, not through a holder passed in.
     */
    public void setdata(int i) {

        // All four DataModel lists are read at the same index i, so their entries must stay
        // aligned.
        tvTitleSong.setText(DataModel.songName.get(i));
        tvSongArtist.setText(DataModel.songArtist.get(i));
        // The duration is read by opening the asset "song/" plus the path name and ".mp3", the
        // same file name the tap handler stores in songPath.
        tvSongDuration.setText(GetSongDuration(DataModel.songPathName.get(i) + ".mp3"));
        SetBitmapImage(i);


    }


    @Override
    public long getItemId(int position) {
        // The id is just the position; it only identifies rows while the list order stays
        // unchanged.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type; RecyclerView reuses a holder
        // only for the same type, so a holder always stays tied to the song index its constructor
        // received.
        return position;
    }

    class SongHolder extends RecyclerView.ViewHolder {

        /**
         * songPosition is the view type from onCreateViewHolder, i.e. the row's index; the click
         * listener captures it, while the shared imgSetAs field is overwritten by each new holder.
         */
        public SongHolder(View itemView, int songPosition) {
            super(itemView);
            imgSetAs = itemView.findViewById(R.id.imgSetAs);
            imgSetAs.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceType")
                @Override
                public void onClick(View v) {

                    // From Android 11 on, the menu is skipped and the song is passed with type 3,
                    // the same value the menu's first (alarm) entry uses.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){

                            // Android 13+ needs READ_MEDIA_AUDIO before passing the song; between
                            // 11 and 12L no permission is checked here.
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){

                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED  ) {
                                try {
                                    // Any exception from the ad or RingtonesManager call ends in
                                    // the same "oops" toast.
                                    AwoInterstitialAds.ShowInterstitialAds(context);
                                    RingtonesManager.RingtoneManager(context, DataModel.songPathName.get(songPosition),DataModel.songName.get(songPosition),3);
                                } catch (Exception e) {
                                    Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Without the permission nothing is set on this tap; the user has
                                // to tap the icon again after granting it.
                                CheckPermission2();

                            }
                     }else {
                                try {
                                    AwoInterstitialAds.ShowInterstitialAds(context);
                                    RingtonesManager.RingtoneManager(context, DataModel.songPathName.get(songPosition),DataModel.songName.get(songPosition),3);
                                } catch (Exception e) {
                                    Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                }
                            }

                    }else{

                        // Below Android 11, write-settings access is checked first; without it a
                        // dialog sends the user to the system screen that grants it.
                        if (WriteSettingsCheck(context)) {
                            // From Android 6, storage permissions are granted at runtime and must
                            // be checked; below that they are granted at install, so the else
                            // branch opens the menu directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    MenuParams menuParams = new MenuParams();
                                    menuParams.setActionBarSize(180);
                                    menuParams.setMenuObjects(getMenuObjects());
                                    menuParams.setClosableOutside(true);
                                    final ContextMenuDialogFragment contextMenuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);
                                    // Shown through MainActivity's static fragmentManager, so that
                                    // field must be set before any set-as tap.
                                    contextMenuDialogFragment.show(MainActivity.fragmentManager, ContextMenuDialogFragment.TAG);
                                    // The menu positions map to RingtonesManager types: 0 (alarm)
                                    // gives 3, 1 (notification) gives 2, 2 (ringtone) gives 1.
                                    contextMenuDialogFragment.setItemClickListener(new OnMenuItemClickListener() {
                                        @Override
                                        public void onMenuItemClick(View clickedView, final int position2) {
                                            // Runs for every menu choice before the switch.
                                            AwoInterstitialAds.ShowInterstitialAds(context);
                                            switch (position2) {
                                                case 0:
                                                    try {
                                                        AwoInterstitialAds.ShowInterstitialAds(context);
                                                        RingtonesManager.RingtoneManager(context, DataModel.songPathName.get(songPosition),DataModel.songName.get(songPosition),3);
                                                    } catch (Exception e) {
                                                        Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                                    }
                                                    break;
                                                case 1:
                                                    try {
                                                        RingtonesManager.RingtoneManager(context, DataModel.songPathName.get(songPosition),DataModel.songName.get(songPosition),2);
                                                    } catch (Exception e) {
                                                        Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                                    }
                                                    break;
                                                case 2:
                                                    try {
                                                        RingtonesManager.RingtoneManager(context, DataModel.songPathName.get(songPosition),DataModel.songName.get(songPosition), 1);
                                                    } catch (Exception e) {
                                                        Toast.makeText(context, contextMenuDialogFragment.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                                    }
                                                    break;
                                            }
                                        }
                                    });
                                } else {
                                    // Calls the holder's CheckPermission with the adapter's
                                    // activity, which explains and then requests the missing
                                    // permissions.
                                    CheckPermission(context);
                                }
                            } else {
                                MenuParams menuParams = new MenuParams();
                                menuParams.setActionBarSize(180);
                                menuParams.setMenuObjects(getMenuObjects());
                                menuParams.setClosableOutside(true);
                                final ContextMenuDialogFragment contextMenuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);
                                contextMenuDialogFragment.show(MainActivity.fragmentManager, ContextMenuDialogFragment.TAG);
                                contextMenuDialogFragment.setItemClickListener(new OnMenuItemClickListener() {
                                    @Override
                                    public void onMenuItemClick(View clickedView, int position2) {
                                        switch (position2) {
                                            case 0:
                                                try {
                                                    // Same position-to-type mapping as the Android 6+
                                                    // menu above, without ads.
                                                    RingtonesManager.RingtoneManager(context, DataModel.songPathName.get(songPosition),DataModel.songName.get(songPosition),3);
                                                } catch (Exception e) {
                                                    Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                                    // String.valueOf turns a null exception message into
                                                    // "null" so the log call still succeeds.
                                                    Log.i("HATAA", String.valueOf(e.getMessage()));
                                                }
                                                break;
                                            case 1:
                                                try {
                                                    RingtonesManager.RingtoneManager(context, DataModel.songPathName.get(songPosition),DataModel.songName.get(songPosition),2);
                                                } catch (Exception e) {
                                                    Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                                }
                                                break;
                                            case 2:
                                                try {
                                                    RingtonesManager.RingtoneManager(context, DataModel.songPathName.get(songPosition),DataModel.songName.get(songPosition),1);
                                                } catch (Exception e) {
                                                    Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                                }
                                                break;
                                        }
                                    }
                                });
                            }
                        }else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
                            alertDialogBuilder.setMessage(context.getResources().getString(R.string.permission_title));
                            alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // The "package:" URI opens the write-settings screen
                                            // for this app; FLAG_ACTIVITY_NEW_TASK lets the start
                                            // go through even from a non-activity context.
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                                    .setData(Uri.parse("package:"+ context.getPackageName()))
                                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);

                                        }
                                    });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            // The window animation is set after create() and before show() so it
                            // applies when the dialog appears.
                            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                            alertDialog.show();
                        }

                    }




                }
            });


        }

        /**
         * The parameter shadows the adapter's context field; requestPermissions is an Activity
         * method from Android 6, and the only call is inside the Android 6+ branch.
         */
        public void  CheckPermission (Activity context){

            String[] storageAndSettingsPermissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_SETTINGS

            };
            // If any of the three is missing, an explanatory dialog is shown first and the request
            // is made only when the user presses OK.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    ||
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED
                    ||
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS)
                            != PackageManager.PERMISSION_GRANTED

            ) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
                alertDialogBuilder.setMessage(context.getResources().getString(R.string.read_write_permission));
                alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                               // Request code 69 identifies this request in the activity's
                               // onRequestPermissionsResult; all three permissions are asked for
                               // again, including those already granted.
                               context.requestPermissions(storageAndSettingsPermissions, 69);
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                alertDialog.show();
            }
        }
    }
}
