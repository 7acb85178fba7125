/*
 * Copies a bundled MP3 from the app's assets into a Downloads subfolder named after the app. Below
 * Android R it then registers the copy with the media store and makes it the default ringtone,
 * notification or alarm sound, as chosen by a numeric code. RingtoneContentValues does the
 * registration and leaves the new content URI in the shared static newUri, which the caller reads
 * right after. That call must therefore come before any use of newUri, and overlapping calls
 * overwrite each other's URI. Outcomes are reported to the user through toasts.
 */
package com.solvotor.suaracililin.Utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import com.solvotor.suaracililin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RingtonesManager {
    Activity activity;
    /**
     * Set by every RingtoneContentValues call to the URI its insert returned, and read straight
     * after to point the system setting at the new entry.
     */
    public static  Uri newUri;
    /**
     * FileName names the asset under song/ without its .mp3 extension, and SubName is the title
     * used in the media store and in toasts. The code picks the sound: 1 ringtone, 2 notification,
     * 3 alarm; any other value still copies and registers the file but changes no setting.
     */
    public static void RingtoneManager(Context context, String FileName, String SubName, int code) {
        File direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + "/" + context.getResources().getString(R.string.app_name) + "/");

        if (!direct.exists()) {
            // mkdirs also creates missing parent folders; if it fails, opening the output stream
            // below throws and ends in the oops toast.
            direct.mkdirs();
        }

        // The copy target is Downloads/<app_name>/<FileName>.mp3.
        File songFile = new File(direct, FileName+ ".mp3");

        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        try {
            in = assetManager.open("song/" + FileName+".mp3");
        } catch (IOException e) {
            e.printStackTrace();
        }

        ContentResolver resolver = context.getContentResolver();

        // A failed copy ends here with the oops message, so no partial or empty file is registered.
        try {
            byte[] buf = new byte[1024];
            OutputStream out;
            out = new FileOutputStream(songFile);
            // Streams the asset into the file in 1 KB chunks until read returns -1 at the end of
            // the asset.
            int len = in.read(buf);
            while (len != -1) {
                out.write(buf, 0, len);
                len = in.read(buf);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
            return;
        }
        // Registering by file path and writing the system sound settings are only attempted below
        // API 30; from R on, the file just stays in Downloads.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Registers the copy first so newUri holds its content URI before any setting is
            // changed.
            RingtoneContentValues(songFile, SubName, resolver);
        if (code == 1) {
            try {
                // Both the default-URI call and the Settings.System write need permission to
                // change system settings; any Throwable from this block leads to the
                // delete-and-retry path.
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                Settings.System.putString(resolver, Settings.System.RINGTONE, newUri.toString());
                Toast.makeText(context, SubName + " " + context.getResources().getString(R.string.succesRingTone), Toast.LENGTH_SHORT).show();
            } catch (Throwable t) {
                // Remove the stale media entry for this file and register it again
                if (resolver.delete(MediaStore.Audio.Media.getContentUriForPath(songFile.getAbsolutePath()), MediaStore.MediaColumns.DATA + "=?", new String[]{songFile.getAbsolutePath()}) > 0) {
                    // Reached only when the delete matched at least one row by file path; the
                    // fresh insert replaces newUri before the setting is applied again. With no
                    // row deleted, the error toast is shown instead.
                    RingtoneContentValues(songFile, SubName, resolver);
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                    Settings.System.putString(resolver, Settings.System.RINGTONE, newUri.toString());
                    Toast.makeText(context, SubName + " " + context.getResources().getString(R.string.succesRingTone), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context, SubName + " " + context.getResources().getString(R.string.errorRingTone), Toast.LENGTH_SHORT).show();
            }
        } else if (code == 2) {
            try {
                // Same flow as the ringtone branch, applied to the notification sound.
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
                Settings.System.putString(resolver, Settings.System.NOTIFICATION_SOUND, newUri.toString());
                Toast.makeText(context, SubName + " " + context.getResources().getString(R.string.succesNotifyTone), Toast.LENGTH_SHORT).show();
            } catch (Throwable t) {
                if (resolver.delete(MediaStore.Audio.Media.getContentUriForPath(songFile.getAbsolutePath()), MediaStore.MediaColumns.DATA + "=?", new String[]{songFile.getAbsolutePath()}) > 0) {
                    RingtoneContentValues(songFile, SubName, resolver);
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
                    Settings.System.putString(resolver, Settings.System.NOTIFICATION_SOUND, newUri.toString());
                    Toast.makeText(context, SubName + " " + context.getResources().getString(R.string.succesNotifyTone), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context, SubName + " " + context.getResources().getString(R.string.errorotifyTone), Toast.LENGTH_SHORT).show();
            }
        } else if (code == 3) {
            try {
                // Same flow again, applied to the alarm sound.
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
                Settings.System.putString(resolver, Settings.System.ALARM_ALERT, newUri.toString());
                Toast.makeText(context,SubName + " " + context.getResources().getString(R.string.succesAlarmTone), Toast.LENGTH_SHORT).show();
            } catch (Throwable t) {
                if (resolver.delete(MediaStore.Audio.Media.getContentUriForPath(songFile.getAbsolutePath()),
                        MediaStore.MediaColumns.DATA + "=?", new String[]{songFile.getAbsolutePath()}) > 0) {
                    RingtoneContentValues(songFile, SubName, resolver);
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
                    Settings.System.putString(resolver, Settings.System.ALARM_ALERT, newUri.toString());
                    Toast.makeText(context, SubName + " " + context.getResources().getString(R.string.succesAlarmTone), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context, SubName + " " + context.getResources().getString(R.string.errorAlarmTone), Toast.LENGTH_SHORT).show();
            }
        }
        }else {
            // On API 30 and later the copied file gets no media store entry and no setting is
            // changed.
            Toast.makeText(context,
                    "Your phone does not support direct ringtone change..\n" +
                            "Ringtone downloaded to DOWNLOAD folder!"
                    , Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds the media store row for songFile, flagged for ringtone, notification and alarm use
     * but not as music. It inserts the row into the audio collection picked for the file's path
     * and keeps the returned URI in newUri. SIZE is read from the file, so the copy must be
     * finished before this is called.
     */
    public static ContentValues RingtoneContentValues(File songFile, String SubName, ContentResolver resolver) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, songFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, SubName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, songFile.length());
            values.put(MediaStore.Audio.Media.ARTIST, R.string.app_name);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            newUri = resolver.insert(MediaStore.Audio.Media.getContentUriForPath(songFile.getAbsolutePath()), values);
        return values;
    }
}
