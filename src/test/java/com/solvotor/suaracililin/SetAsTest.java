/*
 * Checks the set-as button of each list row at several Android levels, faked by overwriting
 * Build.VERSION.SDK_INT and put back after each test. On the default level the sound is copied to
 * Downloads/Suara Cililin once READ_MEDIA_AUDIO is granted; Android 11 and 12 copy without asking;
 * below Android 11 a menu writes the copy's Uri into the alarm, notification or ringtone setting,
 * with missing permissions asked for through dialogs; a missing asset or failed copy ends in one
 * toast.
 */
package com.solvotor.suaracililin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.solvotor.suaracililin.Activities.MainActivity;
import com.solvotor.suaracililin.Models.DataModel;
import com.solvotor.suaracililin.Utils.RingtonesManager;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SetAsTest extends AppTest {
    /**
     * Read when the test instance is made, before any runOn, so restoreSdk puts back the real
     * level.
     */
    private final int realSdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        runOn(realSdk);
    }

    private void runOn(int sdk) {
        // Setting the static field by reflection makes every SDK_INT check in the app see sdk.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    private void tapSetAs(int position) {
        row(position).findViewById(R.id.imgSetAs).performClick();
        idle();
    }

    private void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private File copyOf(String songPathName) {
        // The folder and file name where the app is expected to put a song's copy.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Suara Cililin/" + songPathName + ".mp3");
    }

    /** Taps the item of the set-as menu titled title; returns the menu. */
    private Dialog choose(String title) {
        // The menu is found through MainActivity's static fragmentManager under the library's tag;
        // findViewsWithText then takes the first view whose text contains title, ignoring case.
        Dialog menu = ((ContextMenuDialogFragment) MainActivity.fragmentManager.findFragmentByTag(ContextMenuDialogFragment.TAG)).getDialog();
        ArrayList<View> found = new ArrayList<>();
        menu.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
        return menu;
    }

    @Test
    public void onAndroid13TheSoundIsCopiedToDownloadsOnceAudioAccessIsGranted() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        launch();
        tapSetAs(0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // With audio access denied, the tap asks for it with request code 21 and copies nothing.
        assertEquals(21, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, request.requestedPermissions);
        assertFalse(copyOf("cililin_gacor").exists());

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        tapSetAs(0);
        // The copy is as long as the asset; an interstitial shows, and the last toast says the
        // phone can't change the ringtone directly.
        assertEquals(app.getAssets().openFd("song/cililin_gacor.mp3").getLength(), copyOf("cililin_gacor").length());
        assertTrue(ShadowToast.showedToast("Now Ad Showing!"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your phone does not support direct ringtone change"));
    }

    @Test
    public void aSongWhoseAssetIsMissingOrWhoseCopyFailsEndsInOops() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        launch();
        // Pointing song 2 at an asset name that does not exist makes the copy fail.
        DataModel.songPathName.set(2, "missing");
        tapSetAs(2);
        assertEquals("Oops! The sound could not be set.", ShadowToast.getTextOfLatestToast());

        // A file where the app's Downloads folder belongs makes the copy itself fail.
        File folder = copyOf("missing").getParentFile();
        // The failed attempt left missing.mp3 in the folder, which has to go before the folder can
        // be deleted and replaced by a plain file.
        assertTrue(copyOf("missing").delete() && folder.delete() && folder.createNewFile());
        // Clears the first Oops so the check below sees a new one.
        ShadowToast.reset();
        tapSetAs(0);
        assertEquals("Oops! The sound could not be set.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void belowAndroid11TheMenuSetsAlarmNotificationOrRingtone() {
        runOn(Build.VERSION_CODES.Q);
        // Android 10's MediaStore took a legacy app's file path, which this SDK's fake one refuses:
        // the plain resolver stands in for it.
        ShadowContentResolver.registerProviderInternal("media", null);
        // Storage permissions are granted here, so the menu is reached without their dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        launch();
        // Each item: menu title, the Settings.System key it writes, and the end of the toast.
        String[][] items = {
                {"Set as alarm", Settings.System.ALARM_ALERT, "is set as alarm sound"},
                {"Set as notification", Settings.System.NOTIFICATION_SOUND, "is set as notification sound"},
                {"Set as ringtone", Settings.System.RINGTONE, "is set as ringtone"}};
        for (String[] item : items) {
            tapSetAs(1);
            assertFalse(choose(item[0]).isShowing());
            // The chosen setting holds the Uri that RingtonesManager made for the copy, and the
            // last MediaStore insert names the copy's path in its DATA column.
            assertEquals(RingtonesManager.newUri.toString(), Settings.System.getString(app.getContentResolver(), item[1]));
            assertEquals("Cililin Ngeplong " + item[2], ShadowToast.getTextOfLatestToast());
            List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
            assertEquals(copyOf("cililin_ngeplong").getAbsolutePath(),
                    inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        }
    }

    @Test
    public void belowAndroid11MissingPermissionsAreAskedForThroughTheDialogs() {
        runOn(Build.VERSION_CODES.Q);
        ShadowAppOpsManager appOps = shadowOf(app.getSystemService(AppOpsManager.class));
        // An errored write-settings op makes the app see no permission to write system settings.
        appOps.setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        launch();
        tapSetAs(0);
        pressOk();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        // OK on the first dialog opens the system page for this package's write-settings access.
        assertEquals("package:com.solvotor.suaracililin", intent.getDataString());

        // Allowed now; the storage permissions are still missing.
        appOps.setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        tapSetAs(0);
        pressOk();
        // With write access, OK on the next dialog asks for storage permissions with request code
        // 69.
        assertEquals(69, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void android11And12CopyWithoutAskingAndBeforeAndroid6TheMenuNeedsNoStoragePermission() {
        runOn(Build.VERSION_CODES.R);
        launch();
        tapSetAs(0);
        assertTrue(copyOf("cililin_gacor").exists());
        // On Android 11 the copy is made and no permission is requested.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        runOn(Build.VERSION_CODES.LOLLIPOP_MR1);
        ShadowContentResolver.registerProviderInternal("media", null);
        // On Android 5.1 only WRITE_SETTINGS is granted, and the menu still sets the ringtone, so
        // no storage permission is needed there.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        tapSetAs(2);
        choose("Set as ringtone");
        assertEquals(RingtonesManager.newUri.toString(), Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
        assertEquals("Cililin Betina is set as ringtone", ShadowToast.getTextOfLatestToast());
    }
}
