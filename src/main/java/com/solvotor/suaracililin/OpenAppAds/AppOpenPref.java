/*
 * Keeps one int counter for open ads in a private SharedPreferences file named from the package
 * name, with helpers to write, read and wipe it.
 */
package com.solvotor.suaracililin.OpenAppAds;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class AppOpenPref {
    public static int APP_OPEN_KEY;
    public static String OPEN_ADS_KEY = "OPEN_ADS_COUNTER";

    public static void PutSharedPrefOpenAds(Activity activity, int openAdsCounter){
        SharedPreferences sharedpreferences = activity.getSharedPreferences(activity.getPackageName() + "_openads.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(OPEN_ADS_KEY, openAdsCounter);
        // commit writes synchronously, so a following GetSharedPrefOpenAds sees the new value; its
        // success result is ignored.
        editor.commit();
    }

    public static int GetSharedPrefOpenAds(Activity activity){
        SharedPreferences sharedpreferences = activity.getSharedPreferences(activity.getPackageName() + "_openads.xml", Context.MODE_PRIVATE);
        // Gives 0 when nothing is stored, as after ClearSharedPrefOpenAds.
        return sharedpreferences.getInt(OPEN_ADS_KEY,0);
    }

    public static void ClearSharedPrefOpenAds(Activity activity){
        SharedPreferences sharedpreferences = activity.getSharedPreferences(activity.getPackageName() + "_openads.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // Removes every key in this file, not only OPEN_ADS_KEY.
        editor.clear();
        editor.commit();
    }
}
