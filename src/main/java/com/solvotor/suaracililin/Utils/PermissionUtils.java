package com.solvotor.suaracililin.Utils;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class PermissionUtils {
    /**
     * Asks for the given runtime permissions; the answer arrives in the activity's
     * onRequestPermissionsResult with requestCode.
     */
    public static void PermissionCheck(Activity activity, String[] permissions, int requestCode) {
        // Returns at once. The outcome, even for permissions already granted, comes only through
        // the callback.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
