/*
 * Keeps small app settings in one private SharedPreferences file named after the package plus
 * "_settings.xml". Integers go under keys the caller gives, and a single replay flag goes under
 * the fixed key "BOL". Each write uses commit, so it is saved synchronously before the method
 * returns.
 */
package com.solvotor.suaracililin.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsDB {
	/**
	 * Int keys share the file with the boolean "BOL" entry, so reusing that key name here would
	 * store an int where getReplay expects a boolean.
	 */
	public static void putData(Context activity, int data, String key) {
		SharedPreferences settings = activity.getSharedPreferences(
                activity.getPackageName()+"_settings.xml", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, data);
		editor.commit();
	}
	public static int getData(Context activity, String key) {
		SharedPreferences settings = activity.getSharedPreferences(
                activity.getPackageName()+"_settings.xml", Context.MODE_PRIVATE);
		// 10 is returned when key has never been stored.
		return settings.getInt(key,10);
	}
	public static void putReplay(Context activity, boolean replay){
		SharedPreferences settings = activity.getSharedPreferences(
                activity.getPackageName()+"_settings.xml", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("BOL", replay);
		editor.commit();
	}
	/**
	 * Returns false until putReplay has stored a value.
	 */
	public static boolean getReplay(Context activity){
		SharedPreferences settings = activity.getSharedPreferences(
                activity.getPackageName()+"_settings.xml", Context.MODE_PRIVATE);
		return settings.getBoolean("BOL",false);
	}	
 }
